/*
 * Shows a sponsor's employee card details and renewal fees, then starts a renewal payment and
 * hands off to a payment page. onCreate reads the sponsor, civil number, user and token extras,
 * fires an HTTP GET for the employee and builds the layout with the spinner running and the
 * content hidden. EmployeeDetailsHandler parses the reply, stores the employee and fee objects,
 * and reveals and fills the layout. Tapping the save view posts a StartPayment request, and
 * CardRenewalPaymentHandler turns a successful reply into a launch of the payment page. Both
 * handlers read the status code from the shared service field and treat 401 and 410 the same way,
 * and a RESULT_OK from the payment page is passed back to the caller.
 */
package com.braratix.app.eservices.sponsor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braratix.app.BaseActivity;
import com.braratix.app.BaseService;
import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.services.sponsor.CardRenewStartPaymentResponse;
import com.braratix.app.entities.services.sponsor.RenewEmployeeCardResponse;
import com.braratix.app.parsers.BaseParser;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the save view and its own checked-change listener for the
 * new-passport check box.
 */
public class AddCardRenewalRequestActivity extends SherlockFragmentActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Filled from intent extras in onCreate and sent unchanged in the GET query and the POST body.
	 */
	String sponsorNo, civilNo, sponsorName;
	/**
	 * Read with getStringExtra, so each is null when the extra is absent; both are only forwarded
	 * to the payment page.
	 */
	String sCrNo, sToken;
	/**
	 * Read from the "DONE_BY" extra and sent as nUserID; getInt yields 0 when the key is missing.
	 */
	int userId;
	private View ActivityView;
	EditText passNumberEdit;
	/**
	 * Replaced by each request, and each handler reads StatusCode from whatever instance this
	 * field holds when its message arrives.
	 */
	BaseService service;
	private LoadingImageView Progress;
	BaseParser oBaseParser;

	Helpers oHelpers;
	/**
	 * Set only by EmployeeDetailsHandler on a verified reply; initLayoutWithValues and
	 * submitCardRenewalRequest both need it non-null.
	 */
	RenewEmployeeCardResponse.RenewCardEmployeeCard oRenewCardEmployeeCard;
	RenewEmployeeCardResponse.CardRenewRenewalFees oCardRenewRenewalFees;
	CardRenewStartPaymentResponse.CardRenewStartPayment oCardRenewStartPayment;

	TitleTextView tvName;
	ContentTextView tvCivilNo, tvNationality, tvIssueDate, tvExpireDate, tvRemainDays, tvCardNo, tvPassportNo,
			tvCardStatus;
	ContentTextView tvSubscriptionFees, tvFees, tvPenaltyAmount, tvTotal;
	View CardStatusView;
	CheckBox passNumberBox;
	/**
	 * Mirrors the check box state and decides whether passNumberEdit is enabled.
	 */
	boolean newPassportChecked;

	View SendRenewRequestView;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_card_renewal_request);
		// getExtras() must return a Bundle here, or the first getString throws.
		sponsorNo = getIntent().getExtras().getString("sponsorNo");
		civilNo = getIntent().getExtras().getString("civilNo");
		userId = getIntent().getExtras().getInt("DONE_BY");
		sponsorName = getIntent().getExtras().getString("sponsorName");

		sCrNo = getIntent().getStringExtra("crno");
		sToken = getIntent().getStringExtra("AccessToken");
		oHelpers = new Helpers();
		// The request starts before initLayout runs. If BaseService delivers its reply as a
		// message to this Handler, that message cannot be handled until onCreate returns, so the
		// views are bound by then.
		getEmployeeDetails();
		initNavigationBar();
		initLayout();
	};

	/**
	 * Finishing here sets no result, so the caller receives RESULT_CANCELED.
	 */
	private void initNavigationBar() {
		final ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/* UI Initializations */

	public void initLayout() {
		ActivityView = findViewById(R.id.activityView);

		tvName = (TitleTextView) findViewById(R.id.tvName);
		tvCivilNo = (ContentTextView) findViewById(R.id.tvCivilNo);
		tvNationality = (ContentTextView) findViewById(R.id.tvNationality);
		tvIssueDate = (ContentTextView) findViewById(R.id.tvIssueDate);
		tvExpireDate = (ContentTextView) findViewById(R.id.tvExpireDate);
		tvRemainDays = (ContentTextView) findViewById(R.id.tvRemainDays);
		tvCardNo = (ContentTextView) findViewById(R.id.tvCardNo);
		tvPassportNo = (ContentTextView) findViewById(R.id.tvPassportNo);
		tvCardStatus = (ContentTextView) findViewById(R.id.tvCardStatus);
		CardStatusView = findViewById(R.id.CardStatusView);
		tvSubscriptionFees = (ContentTextView) findViewById(R.id.tvSubscriptionFees);
		tvFees = (ContentTextView) findViewById(R.id.tvFees);
		tvPenaltyAmount = (ContentTextView) findViewById(R.id.tvPenaltyAmount);
		tvTotal = (ContentTextView) findViewById(R.id.tvTotal);
		passNumberBox = (CheckBox) findViewById(R.id.passNumberBox);
		passNumberEdit = (EditText) findViewById(R.id.passNumberEdit);

		SendRenewRequestView = findViewById(R.id.saveView);
		// The activity itself handles this click, matching on the view's id in onClick.
		SendRenewRequestView.setOnClickListener(this);

		Progress = (LoadingImageView) findViewById(R.id.progress);
		// The spinner runs and the content stays invisible until a verified reply reveals it; each
		// handler stops the spinner on every path.
		Progress.setVisibility(View.VISIBLE);
		Progress.start();

		ActivityView.setVisibility(View.INVISIBLE);

	}

	/* Get Employee Details */

	public void getEmployeeDetails() {

		// The language id is 1 for Arabic and 2 otherwise. For example, English with sponsorNo
		// "123" and civilNo "456" gives
		// "CardRenwal/GetEmployee?nLanguage=2&dclSponsorNo=123&sCivilNo=456". Locale.US keeps the
		// %d digits ASCII.
		service = new BaseService(BaseService.HttpRequestType.HttpGet);
		service.setHandler(EmployeeDetailsHandler);
		service.execute(ServiceURLs.BaseUrl
				+ String.format(Locale.US, "CardRenwal/GetEmployee?nLanguage=%d&dclSponsorNo=%s&sCivilNo=%s",
						Config.isArabic ? 1 : 2, sponsorNo, civilNo));
	}

	@SuppressLint("HandlerLeak")
	Handler EmployeeDetailsHandler = new Handler() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// On 401 only a toast is shown; the screen stays open with the content hidden.
			if (service.StatusCode == 401) {
				Toast.makeText(AddCardRenewalRequestActivity.this,
						AddCardRenewalRequestActivity.this.getString(R.string.NotAuthorizeForService),
						Toast.LENGTH_SHORT).show();
			} else if (service.StatusCode == 410) {
				/* logout */
				Toast.makeText(AddCardRenewalRequestActivity.this,
						AddCardRenewalRequestActivity.this.getString(R.string.UserMustLogout), Toast.LENGTH_LONG)
						.show();
				/* Backing to Menu */
				Intent i = new Intent(AddCardRenewalRequestActivity.this, BaseActivity.class);
				// The static token and CR number are cleared and the user is logged out, then
				// BaseActivity is brought forward with CLEAR_TOP, which removes the activities
				// stacked above it.
				BaseActivity.AccessToken = "";
				BaseActivity.CurrentCrNo = "";
				oHelpers.LogoutPkiUser(AddCardRenewalRequestActivity.this);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else {
				// An empty body shows the error toast and closes the screen without a result.
				String Value = msg.obj.toString();
				if (Value == null || Value.isEmpty()) {
					Toast.makeText(AddCardRenewalRequestActivity.this,
							AddCardRenewalRequestActivity.this.getString(R.string.omani_wrong_RegisteredTerminationNationalNo),
							Toast.LENGTH_LONG).show();
					finish();
				} else {
					oBaseParser = new BaseParser<RenewEmployeeCardResponse>();
					RenewEmployeeCardResponse oRenewEmployeeCardResponse = (RenewEmployeeCardResponse) oBaseParser
							.deserialize(Value, RenewEmployeeCardResponse.class);

					if (oRenewEmployeeCardResponse.getIsSuccess()) {

						// An operation result of -1 shows the blocked-company message and closes
						// the screen.
						if (oRenewEmployeeCardResponse.getOperationResult() == -1) {
							Toast.makeText(AddCardRenewalRequestActivity.this,
									getString(R.string.error_company_is_blocked), Toast.LENGTH_LONG).show();
							finish();
						} else {
							// A row count of zero is reported with the no-need-to-pay message.
							if (oRenewEmployeeCardResponse.getRowsCount() != 0) {

								// Only verified fees store both objects and fill the screen.
								if (oRenewEmployeeCardResponse.getRenewalFees().isbIsVerified()) {

									oRenewCardEmployeeCard = oRenewEmployeeCardResponse.getEmployee();
									oCardRenewRenewalFees = oRenewEmployeeCardResponse.getRenewalFees();
									ActivityView.setVisibility(View.VISIBLE);
									initLayoutWithValues();

								} else {
									// An unverified reply closes the screen only when nStatus is
									// -99 and error codes are present. Otherwise the screen stays
									// open with the content hidden.
									if (oRenewEmployeeCardResponse.getRenewalFees().getnStatus() == -99
											&& oRenewEmployeeCardResponse.getRenewalFees().getErrorsCodes() != null) {

										Toast.makeText(AddCardRenewalRequestActivity.this,
												oRenewEmployeeCardResponse.getRenewalFees().getErrorsMessages()
														.toString(), Toast.LENGTH_LONG).show();
										finish();
									}
								}
							} else {
								Toast.makeText(AddCardRenewalRequestActivity.this,
										getString(R.string.error_no_need_for_pay), Toast.LENGTH_LONG).show();
								finish();
							}

						}
					} else {
						// A reply with isSuccess false also shows the no-need-to-pay message and
						// closes.
						Toast.makeText(AddCardRenewalRequestActivity.this, getString(R.string.error_no_need_for_pay),
								Toast.LENGTH_LONG).show();
						finish();
					}

				}
			}
			Progress.stop();
		};

	};

	/**
	 * Copies the stored employee and fee objects into the views, so it must run only after both
	 * fields are set.
	 */
	@SuppressLint("SimpleDateFormat")
	public void initLayoutWithValues() {

		/* Entries */
		tvName.setText(oRenewCardEmployeeCard.getWORKER_NAME_ARB());
		tvCivilNo.setText(oRenewCardEmployeeCard.getCIVIL_NO());
		tvNationality.setText(oRenewCardEmployeeCard.getNATIONALITY());
		tvIssueDate.setText(oRenewCardEmployeeCard.getISSUE_DATE());
		tvExpireDate.setText(oRenewCardEmployeeCard.getEXPIRE_DATE());
		tvRemainDays.setText(String.valueOf(oRenewCardEmployeeCard.getRemaining_Days()));
		tvCardNo.setText(String.valueOf(oRenewCardEmployeeCard.getCARD_NO()));
		tvPassportNo.setText(oRenewCardEmployeeCard.getPASSPORT_NO());
		tvExpireDate.setText(oRenewCardEmployeeCard.getEXPIRE_DATE());

		// Only status types 1 and 2 set a localized label and a background colour; any other value
		// keeps the layout's defaults.
		if (oRenewCardEmployeeCard.getSTATUS_TYPE_ID() == 1) {
			tvCardStatus.setText(Config.isArabic ? "منتهية" : "Expired");
			CardStatusView.setBackgroundColor(Color.parseColor("#F9776E"));
		}
		if (oRenewCardEmployeeCard.getSTATUS_TYPE_ID() == 2) {
			tvCardStatus.setText(Config.isArabic ? "مشارفة على الإنتهاء" : "Going To Expired");
			CardStatusView.setBackgroundColor(Color.parseColor("#F8C471"));
		}

		// Each amount gets a currency suffix chosen by Config.isArabic, so a subscription fee of 5
		// in English reads "5 O.R".
		tvSubscriptionFees
				.setText(Config.isArabic ? Integer.toString(oCardRenewRenewalFees.getnSubscriptionFees()) + " ر.ع"
						: Integer.toString(oCardRenewRenewalFees.getnSubscriptionFees()) + " O.R");
		tvFees.setText(Config.isArabic ? String.valueOf(oCardRenewRenewalFees.getnFees()) + " ر.ع" : String
				.valueOf(oCardRenewRenewalFees.getnFees()) + " O.R");
		tvPenaltyAmount.setText(Config.isArabic ? String.valueOf(oCardRenewRenewalFees.getnPenaltyAmount()) + " ر.ع"
				: String.valueOf(oCardRenewRenewalFees.getnPenaltyAmount()) + " O.R");
		tvTotal.setText(Config.isArabic ? String.valueOf(oCardRenewRenewalFees.getnTotalAmount()) + " ر.ع" : String
				.valueOf(oCardRenewRenewalFees.getnTotalAmount()) + " O.R");

		/*
		 * Events
		 */
		passNumberBox.setOnCheckedChangeListener(this);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The edit field is disabled first and re-enabled only for passNumberBox. Checking the box
		// enables the field and unchecking disables it.
		passNumberEdit.setEnabled(false);
		switch (buttonView.getId()) {
		case R.id.passNumberBox:
			if (passNumberBox.isChecked()) {
				newPassportChecked = true;
			} else {
				newPassportChecked = false;

			}
			passNumberEdit.setEnabled(newPassportChecked);
			break;
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == SendRenewRequestView.getId()) {
			submitCardRenewalRequest();
		}

	}

	/* Submit Card Renewal Payment */
	private void submitCardRenewalRequest() {
		// The spinner is already visible from initLayout, so restarting it is enough.
		Progress.start();

		// The POST service replaces the GET one in the shared field, so CardRenewalPaymentHandler
		// reads this request's status code.
		service = new BaseService(BaseService.HttpRequestType.HttpPost);
		service.setHandler(CardRenewalPaymentHandler);
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("sCivilNo", civilNo);
			jObject.put("sPassportNo", oRenewCardEmployeeCard.getPASSPORT_NO());
			jObject.put("sCardNo", oRenewCardEmployeeCard.getCARD_NO());
			// The new passport number is added only when the box is checked at submit time and is
			// sent exactly as typed, even if empty.
			if (passNumberBox.isChecked())
				jObject.put("sNewPassportNo", passNumberEdit.getText().toString());
			jObject.put("sLabourName", oRenewCardEmployeeCard.getWORKER_NAME_ARB());
			jObject.put("sSponsorName", sponsorName);
			jObject.put("dclSponsorNo", sponsorNo);
			jObject.put("nNationalityCode", oRenewCardEmployeeCard.getNATIONALITY_NUMERICAL_CODE());
			jObject.put("nUserID", userId);
			jObject.put("nLanguageId", Config.isArabic ? 1 : 2);

		} catch (JSONException ex) {
		}

		// The JSON body is posted as a string to the StartPayment endpoint.
		service.execute(ServiceURLs.BaseUrl + "CardRenwal/StartPayment", jObject.toString());

	}

	@SuppressLint("HandlerLeak")
	Handler CardRenewalPaymentHandler = new Handler() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Handles 401 and 410 the same way as the employee-details handler.
			if (service.StatusCode == 401) {
				Toast.makeText(AddCardRenewalRequestActivity.this,
						AddCardRenewalRequestActivity.this.getString(R.string.NotAuthorizeForService),
						Toast.LENGTH_SHORT).show();
			} else if (service.StatusCode == 410) {
				/* logout */
				Toast.makeText(AddCardRenewalRequestActivity.this,
						AddCardRenewalRequestActivity.this.getString(R.string.UserMustLogout), Toast.LENGTH_LONG)
						.show();
				/* Backing to Menu */
				Intent i = new Intent(AddCardRenewalRequestActivity.this, BaseActivity.class);
				BaseActivity.AccessToken = "";
				BaseActivity.CurrentCrNo = "";
				oHelpers.LogoutPkiUser(AddCardRenewalRequestActivity.this);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else {
				String Value = msg.obj.toString();
				if (Value == null || Value.isEmpty()) {
					Toast.makeText(AddCardRenewalRequestActivity.this,
							AddCardRenewalRequestActivity.this.getString(R.string.omani_wrong_RegisteredTerminationNationalNo),
							Toast.LENGTH_LONG).show();
					finish();
				} else {
					oBaseParser = new BaseParser<CardRenewStartPaymentResponse>();
					CardRenewStartPaymentResponse oCardRenewStartPaymentResponse = (CardRenewStartPaymentResponse) oBaseParser
							.deserialize(Value, CardRenewStartPaymentResponse.class);
					if (oCardRenewStartPaymentResponse.getIsSuccess()) {
						// Only operation result 1 opens the payment page. Request code 300 is the
						// one onActivityResult matches.
						if (oCardRenewStartPaymentResponse.getOperationResult() == 1) {

							oCardRenewStartPayment = oCardRenewStartPaymentResponse.getManpowerCardInformationLocal();

							Intent i = new Intent(AddCardRenewalRequestActivity.this, LoadDeparturePaymentPage.class);
							i.putExtra("PaymentUrl", ServiceURLs.RenewalPaymentUrl);

							i.putExtra("ApplRefNo", oCardRenewStartPaymentResponse.getApplRefNo());
							// The two language tags are chosen by Config.isArabic.
							i.putExtra("Language", Config.isArabic ? "ar-XN" : "en-US");
							i.putExtra("SourceAppl", "114");
							i.putExtra("TokenNo", oCardRenewStartPaymentResponse.getsTokenNo());
							i.putExtra("FieldData", "ID");
							i.putExtra("Accept-Language", Config.isArabic ? "ar-OM-XN" : "en-en-US");
							// The CR number and access token from this activity's own extras are
							// forwarded unchanged.
							i.putExtra("CrNo", sCrNo);
							i.putExtra("AccessToken", sToken);
							AddCardRenewalRequestActivity.this.startActivityForResult(i, 300);
						}

						else {
							// Any other result shows the server's message. Only -4 also closes
							// with RESULT_OK, the same result the caller gets after a completed
							// payment; other results keep the screen open.
							Toast.makeText(AddCardRenewalRequestActivity.this,
									oCardRenewStartPaymentResponse.getOperationMessage().toString(), Toast.LENGTH_LONG)
									.show();
							if (oCardRenewStartPaymentResponse.getOperationResult() == -4) {
								Intent intent = new Intent();
								setResult(RESULT_OK, intent);
								finish();
							}
						}

					} else {
						// A reply with isSuccess false closes the screen without setting a result.
						Toast.makeText(AddCardRenewalRequestActivity.this,
								AddCardRenewalRequestActivity.this.getString(R.string.omani_wrong_RegisteredTerminationNationalNo),
								Toast.LENGTH_LONG).show();
						finish();
					}
				}
			}
			Progress.stop();
		};

	};

	/**
	 * Only RESULT_OK for request 300 is forwarded to the caller, with an empty intent. Any other
	 * outcome keeps this screen open for another attempt.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK && requestCode == 300) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}

	}
}
