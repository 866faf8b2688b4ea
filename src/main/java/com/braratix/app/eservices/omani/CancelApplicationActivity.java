/*
 * Lets the user cancel one job application: it loads rejection reasons, lets the user pick one,
 * then asks for confirmation and sends the cancellation request. Reasons come from the local
 * database first and from a web service only when none are cached. After a yes/no confirmation it
 * posts the application ID, language, NMRNo, reason code and note to the cancel endpoint. ID,
 * occupation, sponsor and NMRNo arrive as intent extras and are also written to the saved-state
 * bundle. Each of the two Handlers receives one service's result; the progress dialog is shown
 * before a request and dismissed by that handler or by the offline branch.
 */
package com.braratix.app.eservices.omani;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braratix.app.DatabaseConnector;
import com.braratix.app.R;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.CancelVacancyApplicationResponse;
import com.braratix.app.entities.services.sponsor.vacancymodule.CandidateRejectionReasonResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.omani.CancelApplicationService;
import com.braratix.app.services.sponsor.vacancymodule.CandidatewRejectionReasonsService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelApplicationActivity extends SherlockFragmentActivity implements View.OnClickListener {

	/**
	 * rejectionReason and save are container views; clicks on either, or on the reason field, all
	 * reach onClick and are told apart by view id.
	 */
	View rejectionReason, save;
	EditText rejectionReasonEdit, descirtionEdit;
	ProgressDialog progress;
	AlertDialog confirmApplicationCancel;

	/**
	 * reasons and reasonsStrs are parallel lists: reasonsStrs.get(i) is the display name of
	 * reasons.get(i), and the picker relies on that alignment.
	 */
	ArrayList<CandidateRejectionReasonResponse.RejectionReason> reasons = new ArrayList<CandidateRejectionReasonResponse.RejectionReason>();
	ArrayList<String> reasonsStrs = new ArrayList<String>();
	/**
	 * Set only by the picker and null until the user picks an item; its rejection code is sent as
	 * RejCode.
	 */
	CandidateRejectionReasonResponse.RejectionReason selectedReason;
	String applicationId, occupation, sponsor,citizenNMR;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These keys match the intent extra keys read in onCreate and set by
		// CitizenApplicationsActivity, so one set of names covers both a fresh start and
		// recreation.
		outState.putString("ID", applicationId);
		outState.putString("OccupationDescription", occupation);
		outState.putString("SponsorName", sponsor);
		outState.putString("NMRNo", citizenNMR);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		applicationId = savedInstanceState.getString("ID");
		occupation = savedInstanceState.getString("OccupationDescription");
		sponsor = savedInstanceState.getString("SponsorName");
		citizenNMR = savedInstanceState.getString("NMRNo");

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_cancel_application);
		initNavigationBar();
		initLayout();

		// On recreation the values come from the bundle; otherwise they come from intent extras,
		// and getExtras() is assumed non-null here.
		if (savedInstanceState != null) {
			applicationId = savedInstanceState.getString("ID");
			occupation = savedInstanceState.getString("OccupationDescription");
			sponsor = savedInstanceState.getString("SponsorName");

		} else {
			applicationId = getIntent().getExtras().getString("ID");
			occupation = getIntent().getExtras().getString(
					"OccupationDescription");
			sponsor = getIntent().getExtras().getString("SponsorName");
			citizenNMR = getIntent().getExtras().getString("NMRNo");
		}

		// Runs after initLayout because callLoadRejectionReasons shows the progress dialog that
		// initLayout creates.
		initValues();
	}

	private void initValues() {
		DatabaseConnector db= new DatabaseConnector(this);
		// Language ID is 1 for Arabic and 2 otherwise, the same convention used in the cancel
		// request body.
		reasons =db.getRejectionReasons( Config.isArabic ? 1 : 2, "P");
		// An empty cache triggers a network load; otherwise the names are copied in list order so
		// that positions stay aligned with reasons.
		if(reasons.size()==0){
			callLoadRejectionReasons();	
		}else{
			for (int i=0;i<reasons.size();i++){
				this.reasonsStrs.add(reasons.get(i).getName());
			}
		}
	}

	private void callLoadRejectionReasons() {
		// The dialog is shown before the connectivity check, so the offline branch must dismiss
		// it; on the online path rejectionReasonsHandler dismisses it.
		progress.show();
		CandidatewRejectionReasonsService srv = new CandidatewRejectionReasonsService();
		if (ConnectivityHelper.checkInternetConnection(this)) {
			srv.setHandler(rejectionReasonsHandler);
			srv.execute(new String[] { ServiceURLs.BaseUrl
					+ "JobseekerCandidates/GetCandidateRjectionReason" });
		} else {
			// Offline, the reasons list stays empty, so the picker opens with no items.
			progress.dismiss();
		}
	}

	/**
	 * Closes the screen after a toast; used when loading reasons fails or returns none.
	 */
	private void finishWithError() {
		Toast.makeText(
				this,
				"",
				Toast.LENGTH_LONG).show();
		finish();
	}

	private void initLayout() {
		rejectionReason = findViewById(R.id.rejectionView);
		save = findViewById(R.id.sendView);
		rejectionReasonEdit = (EditText) findViewById(R.id.rejectionEdit);
		descirtionEdit = (EditText) findViewById(R.id.descriptionEdit);
		rejectionReasonEdit.setOnClickListener(this);
		rejectionReason.setOnClickListener(this);
		save.setOnClickListener(this);
		// init Progress
		progress = new ProgressDialog(this);
		progress.setTitle(R.string.loading);
		progress.setMessage(getString(R.string.wait_msg));
		// confirmation dialog
		confirmApplicationCancel = new AlertDialog.Builder(this).create();
		confirmApplicationCancel.setTitle(getString(R.string.cancel_app_label));

	}

	private void initNavigationBar() {
		ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private boolean isValidForm() {
		String errorMessage = "";
		boolean valid = true;

		if (!valid) {
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}
		return valid;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == rejectionReason.getId()
				|| id == rejectionReasonEdit.getId()) {
			rejectionReasonPicker();
		} else if (id == save.getId()) {
			if (isValidForm()) {
				// Progress is shown before confirmation: "No" dismisses it, while "Yes" leaves it
				// showing until handler dismisses it after the cancel request.
				progress.show();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						descirtionEdit.getWindowToken(), 0);
				// The template is formatted with the occupation, and both buttons are set again on
				// each click, replacing the previous listeners.
				confirmApplicationCancel
						.setMessage(String
								.format(getString(R.string.vacancy_cancel_confirmation_template),
										occupation));
				confirmApplicationCancel.setButton(AlertDialog.BUTTON_POSITIVE,
						getString(R.string.yes_label),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								callUpdateApplicationRequest();

							}
						});
				confirmApplicationCancel.setButton(AlertDialog.BUTTON_NEGATIVE,
						getString(R.string.no_label),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								progress.dismiss();
							}
						});
				confirmApplicationCancel.show();
			}

		}
	}
	/**
	 * Builds the JSON body; a JSONException is caught and ignored, so the request goes out with
	 * whichever fields were already put. The URL and the body travel as two strings in the execute
	 * array.
	 */
	private void callUpdateApplicationRequest() {
		CancelApplicationService srv = new CancelApplicationService();
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("ID", applicationId);
			jObject.put("LanguageID", Config.isArabic ? 1 : 2);
			jObject.put("NMRNo", citizenNMR);
			jObject.put("RejCode", selectedReason.getRejectionCode());
			jObject.put("RejNote", descirtionEdit.getText()
					.toString());
		} catch (JSONException ex) {
		}
		// Offline, no request is sent; the progress is dismissed and a general error toast is
		// shown.
		if (ConnectivityHelper.checkInternetConnection(this)) {

			srv.setHandler(handler);
			srv.execute(new String[] {
					ServiceURLs.SecureBaseUrl
							+ "Vacancy/CancelVacancy", jObject.toString() });
		} else {
			progress.dismiss();
			Toast.makeText(this, getString(R.string.general_error),
					Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Dismisses progress first. On success with a non-empty list it replaces reasons and appends
	 * the names. This handler only runs when the cache was empty, so reasonsStrs starts empty and
	 * stays aligned. A failed result or an empty list closes the screen via finishWithError.
	 */
	Handler rejectionReasonsHandler = new Handler() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			APIResult<CandidateRejectionReasonResponse> result = (APIResult<CandidateRejectionReasonResponse>) msg.obj;
			progress.dismiss();
			if (result.success) {
				if (result.data.isIsSuccess()
						&& result.data.getCandidateRejctionReason() != null
						&& result.data.getCandidateRejctionReason().size() > 0) {

					reasons = result.data.getCandidateRejctionReason();
					for (int i=0;i<reasons.size();i++){
						reasonsStrs.add(reasons.get(i).getName());
					}
				} else {
					finishWithError();
				}

			} else {
				finishWithError();
			}

		}
	};
	/**
	 * If the monthly cancel limit is exceeded, the server note is shown and the screen stays open.
	 * Otherwise more than 0 affected rows means success and closes the screen, and 0 rows shows a
	 * general error. When result.success is false, only the progress is dismissed.
	 */
	Handler handler = new Handler() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			APIResult<CancelVacancyApplicationResponse> result = (APIResult<CancelVacancyApplicationResponse>) msg.obj;
			progress.dismiss();
			if (result.success) {
				if (result.data.getMonthlyCanceledLimitExceeded()) {
					Toast.makeText(
							CancelApplicationActivity.this,
							result.data
									.getNote(),
							Toast.LENGTH_LONG).show();
				} else {

					if (result.data.getAffectedRows() > 0) {
						Toast.makeText(CancelApplicationActivity.this,
								getString(R.string.cancel_application_success), Toast.LENGTH_LONG)
								.show();
						finish();
					} else {
						Toast.makeText(CancelApplicationActivity.this,
								getString(R.string.general_error), Toast.LENGTH_LONG).show();
					}
				}
			}

		}
	};

	/**
	 * The item array is rebuilt from reasonsStrs each time, so a tapped position indexes both
	 * lists: tapping the third entry (item 2) shows reasonsStrs.get(2) in the field and stores
	 * reasons.get(2).
	 */
	private void rejectionReasonPicker() {
		final CharSequence[] items = reasonsStrs
				.toArray(new CharSequence[reasonsStrs.size()]);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				rejectionReasonEdit.setText(reasonsStrs.get(item));
				selectedReason = reasons.get(item);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}


}
