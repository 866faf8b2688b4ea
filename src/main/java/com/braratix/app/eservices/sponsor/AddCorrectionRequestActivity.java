/*
 * Lets a sponsor request corrections to one employee's civil number, nationality, Arabic and
 * English names or passport number. onCreate reads sponsorNo, civilNo and DONE_BY from the intent
 * extras and starts a GET for the employee's current details. The form stays hidden behind a
 * spinner until EmployeeDetailsHandler gets a successful reply with rows and fills in the current
 * values. Each checkbox enables its inputs and clears them when unchecked, and the nationality is
 * picked on SingleItemSelectionSearchActivity and comes back through onActivityResult. Tapping the
 * save view copies the inputs and posts them with the stored current details, and
 * submitModifyRequestHandler reports the outcome and closes the screen. Both handlers read the
 * status from the shared service1 and treat HTTP 410 as a forced logout.
 */
package com.braratix.app.eservices.sponsor;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.braratix.app.SingleItemSelectionSearchActivity;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.BaseResponse;
import com.braratix.app.entities.NationalitiesSearchResponse;
import com.braratix.app.entities.services.sponsor.GetEmployeeDetailsResponse;
import com.braratix.app.parsers.BaseParser;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCorrectionRequestActivity extends SherlockFragmentActivity implements View.OnClickListener, android.widget.CompoundButton.OnCheckedChangeListener {

	EditText CivilEditText;
	EditText NationalityEditText;
	EditText WorkerNameEditText;
	EditText WorkerNameEnEditText;
	EditText PassportEditText;
	CheckBox CivilCheckBox;
	CheckBox NationalityCheckBox;
	CheckBox WorkerNameCheckBox;
	CheckBox PassportCheckBox;
	TitleTextView CivilTv;
	TitleTextView NationalityTv;
	TitleTextView WorkerNameTv;
	TitleTextView WorkerNameEnTv;
	TitleTextView PassportTv;
	View NationalityView;
	View SendRequestView;
	View ActivityView;
	LoadingImageView Progress;
	String civilNo;
	/**
	 * Nationality chosen on the search screen. It is null until one is picked and is reset to null
	 * when its checkbox is unchecked, which leaves NEW_NATIONALITY out of the request.
	 */
	NationalitiesSearchResponse.Nationalities SelectedNationality;

	Helpers oHelpers;
	BaseParser oBaseParser;
	/**
	 * Shared by both requests. Each handler reads StatusCode from it, so it must refer to the
	 * request whose reply is being handled.
	 */
	BaseService service1;

	String sponsorNo;

	/**
	 * Inputs copied when the save view is tapped. Empty strings from unchecked or untouched boxes
	 * are left out of the request.
	 */
	String newCivilNo;
	String newNationality;
	String newNameAR;
	String newNameEN;
	String newPassportNo;

	/**
	 * Current employee details from the lookup. It is set only on a successful reply, and
	 * submitModifyRequest reads every CURRENT_ field and CARD_NO from it.
	 */
	GetEmployeeDetailsResponse.EmployeeDetails oEmployee;

	/**
	 * Handed to the nationality search screen each time it opens, and replaced by the values it
	 * returns when an item is selected. % is the starting key and -1 the starting position.
	 */
	String LastSearchKey = "%";
	int LastSelectedPositionNationality = -1;

	/**
	 * Read from the DONE_BY extra. getInt yields 0 when that extra is absent, and a 0 is sent as
	 * an empty string.
	 */
	int userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_correction_request);

		// getExtras returns null when the starting intent carries no extras, so callers must
		// always supply sponsorNo, civilNo and DONE_BY.
		Bundle extras = getIntent().getExtras();
		sponsorNo = extras.getString("sponsorNo");
		civilNo = extras.getString("civilNo");
		userId = extras.getInt("DONE_BY");

		oHelpers = new Helpers();

		// The reply is handled by EmployeeDetailsHandler, which was created on the main thread and
		// so runs only after onCreate returns. By then initLayout has bound the views it touches.
		getEmployeeDetails();

		initLayout();
		initNavigationBar();

	}

	public void initLayout() {
		ActivityView = findViewById(R.id.activityView);
		CivilEditText = (EditText) findViewById(R.id.civilNoEdit);
		NationalityEditText = (EditText) findViewById(R.id.nationalityEdit);
		WorkerNameEditText = (EditText) findViewById(R.id.workerNameEdit);
		WorkerNameEnEditText = (EditText) findViewById(R.id.workerNameEnEdit);
		PassportEditText = (EditText) findViewById(R.id.passNumberEdit);
		CivilCheckBox = (CheckBox) findViewById(R.id.civilCheckBox);
		CivilCheckBox.setOnCheckedChangeListener(this);
		NationalityCheckBox = (CheckBox) findViewById(R.id.nationalityCheckBox);
		NationalityCheckBox.setOnCheckedChangeListener(this);
		WorkerNameCheckBox = (CheckBox) findViewById(R.id.workerNameCheckBox);
		WorkerNameCheckBox.setOnCheckedChangeListener(this);
		PassportCheckBox = (CheckBox) findViewById(R.id.passNumberBox);
		PassportCheckBox.setOnCheckedChangeListener(this);

		CivilTv = (TitleTextView) findViewById(R.id.civilTv);
		NationalityTv = (TitleTextView) findViewById(R.id.nationalityTv);
		WorkerNameTv = (TitleTextView) findViewById(R.id.workerNameTv);
		WorkerNameEnTv = (TitleTextView) findViewById(R.id.workerNameEnTv);
		PassportTv = (TitleTextView) findViewById(R.id.passNumberTv);
		NationalityView = findViewById(R.id.nationalityView);
		SendRequestView = findViewById(R.id.saveView);
		SendRequestView.setOnClickListener(this);
		Progress = (LoadingImageView) findViewById(R.id.progress);

		// The form stays invisible until the details arrive, so the save view cannot be tapped
		// while oEmployee is still null.
		Progress.setVisibility(View.VISIBLE);
		Progress.start();
		ActivityView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// All four groups are recomputed from the current checkbox states, whichever box fired.
		// Unchecking clears the text, so that value is dropped from the request.
		CivilEditText.setEnabled(CivilCheckBox.isChecked());
		if (!CivilCheckBox.isChecked())
			CivilEditText.setText("");
		// The nationality view gets its click listener here, so it has none until a checkbox first
		// changes. While its box is unchecked, the disabled view does not react to taps.
		NationalityView.setEnabled(NationalityCheckBox.isChecked());
		NationalityView.setOnClickListener(this);
		if (!NationalityCheckBox.isChecked())
		{
			NationalityEditText.setText("");
			SelectedNationality = null;
		}
		// One checkbox governs both the Arabic and the English name inputs.
		WorkerNameEditText.setEnabled(WorkerNameCheckBox.isChecked());
		WorkerNameEnEditText.setEnabled(WorkerNameCheckBox.isChecked());
		if (!WorkerNameCheckBox.isChecked())
		{
			WorkerNameEditText.setText("");
			WorkerNameEnEditText.setText("");
		}
		PassportEditText.setEnabled(PassportCheckBox.isChecked());
		if (!PassportCheckBox.isChecked())
			PassportEditText.setText("");
	}

	private void initNavigationBar() {

		final ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);

		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	/**
	 * GET for the employee's current details. nLanguage is 1 when Config.isArabic is set and 2
	 * otherwise, and Locale.US keeps %d in ASCII digits.
	 */
	public void getEmployeeDetails() {
		service1 = new BaseService(BaseService.HttpRequestType.HttpGet // Select request method
				);
		service1.setHandler(EmployeeDetailsHandler); // Set the handler to call when server return response
		service1.execute(new String[] { // Invoke the service
				ServiceURLs.BaseUrl // Service URI
						+ String.format(
								Locale.US,
								"LabourAuditingRequest/GetEmployee?sCivilNo=%s&nLanguage=%d&dclSponsorNo=%s",
								civilNo,
								Config.isArabic ? 1 : 2, sponsorNo) });

	}

	@SuppressLint("HandlerLeak")
	Handler EmployeeDetailsHandler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 410 ends the session. The static token and CR number are cleared, the PKI user is
			// logged out, and BaseActivity is started with CLEAR_TOP, which removes any activities
			// above it in the task.
			if (service1.StatusCode == 410) {
				Toast.makeText(AddCorrectionRequestActivity.this, getString(R.string.UserMustLogout),
						Toast.LENGTH_LONG).show();
				Intent i = new Intent(AddCorrectionRequestActivity.this, BaseActivity.class);
				BaseActivity.AccessToken = "";
				BaseActivity.CurrentCrNo = "";
				oHelpers.LogoutPkiUser(AddCorrectionRequestActivity.this);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else {
				// Stays false unless the reply parses as successful with a nonzero row count. Any
				// other outcome, including an empty body, shows the error toast and closes the
				// screen.
				boolean bValid = false;

				final String Value = msg.obj.toString();

				if (Value != null && !Value.isEmpty()) {
					oBaseParser = new BaseParser();

					GetEmployeeDetailsResponse oGetEmployeeDetailsResponse = (GetEmployeeDetailsResponse) oBaseParser
							.deserialize(Value, GetEmployeeDetailsResponse.class);

					if (oGetEmployeeDetailsResponse.getIsSuccess() && oGetEmployeeDetailsResponse.getRowsCount() != 0) {

						oEmployee = oGetEmployeeDetailsResponse.getEmployee();
						bValid = true;

						ActivityView.setVisibility(View.VISIBLE);

						initLayoutWithValues();

					}

				}
				if (!bValid) {
					Toast.makeText(
							AddCorrectionRequestActivity.this,
							getString(R.string.omani_wrong_RegisteredTerminationNationalNo), Toast.LENGTH_LONG)
							.show();
					finish();
				}
			}

			// Runs on every path, including logout and failure.
			Progress.stop();
		}

	};

	public void initLayoutWithValues() {

		// These read-only fields show the values before correction, next to the editable inputs.
		CivilTv.setText(oEmployee.getCIVIL_NO());
		NationalityTv.setText(oEmployee.getNATIONALITY());
		WorkerNameTv.setText(oEmployee.getCURRENT_NAME_AR());
		WorkerNameEnTv.setText(oEmployee.getCURRENT_NAME_EN());
		PassportTv.setText(oEmployee.getPASSPORT_NO());

	}

	@Override
	public void onClick(View v) {

		// Views are matched by id, and only the nationality view and the save view are handled.
		if (v.getId() == NationalityView.getId())
			ShowNationalitySearch();

		if (v.getId() == SendRequestView.getId()) {

			newCivilNo = CivilEditText.getText().toString();
			// The nationality is sent as its numeric code turned into text, or null when none is
			// selected.
			newNationality = SelectedNationality == null ? null : Integer.toString(SelectedNationality.getCode_ID());
			newNameAR = WorkerNameEditText.getText().toString();
			newNameEN = WorkerNameEnEditText.getText().toString();
			newPassportNo = PassportEditText.getText().toString();

			submitModifyRequest();
		}

	}

	private void ShowNationalitySearch() {
		// Request code 2 is the one onActivityResult matches.
		Intent i = new Intent(this, SingleItemSelectionSearchActivity.class);
		i.putExtra("type", SingleItemSelectionSearchActivity.NationalityType);
		i.putExtra("LastSearchKey", this.LastSearchKey);
		i.putExtra("LastSelectedPosition", this.LastSelectedPositionNationality);
		startActivityForResult(i, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {

		case 2:

			// On cancel, the previous selection and search state are kept.
			if (resultCode == RESULT_OK) {// Selected
				// data is read only for RESULT_OK, so the search screen must return selected,
				// LastSearchKey and LastSelectedPosition in its result.
				this.SelectedNationality = data.getExtras().getParcelable("selected");
				this.LastSearchKey = data.getExtras().getString("LastSearchKey");
				LastSelectedPositionNationality = data.getExtras().getInt("LastSelectedPosition");
				NationalityEditText.setText(SelectedNationality.getDescription());
			}
			break;

		}
	}

	/**
	 * Example: with only the passport box checked and A123 typed, the body holds CARD_NO, the six
	 * CURRENT_ fields, DONE_BY, NEW_PASSPORT_NO set to A123 and SPONSER_NO.
	 */
	private void submitModifyRequest() {

		// The spinner restarts while the form stays visible.
		Progress.start();

		service1 = new BaseService(BaseService.HttpRequestType.HttpPost // Select request method
				);
		service1.setHandler(submitModifyRequestHandler); // Set the handler to call when server return response

		JSONObject jObject = new JSONObject();
		try {
			jObject.put("CARD_NO", oEmployee.getCARD_NO());
			jObject.put("CURRENT_CIVIL_NO", oEmployee.getCIVIL_NO());
			jObject.put("CURRENT_LABOUR_STATUS", oEmployee.getStatusID());
			jObject.put("CURRENT_NAME_AR", oEmployee.getCURRENT_NAME_AR());
			jObject.put("CURRENT_NAME_EN", oEmployee.getCURRENT_NAME_EN());
			jObject.put("CURRENT_NATIONALITY", oEmployee.getNATIONALITY_ID());
			jObject.put("CURRENT_PASSPORT_NO", oEmployee.getPASSPORT_NO());

			// JSONObject.put accepts mixed types, so DONE_BY is a number when a user id was passed
			// and an empty string when it was 0.
			jObject.put("DONE_BY", userId != 0 ? userId : "");

			// Each NEW_ key is added only when its value is non-null and non-empty, so fields the
			// user left alone are absent rather than blank.
			if (newCivilNo != null && newCivilNo.length() != 0)
				jObject.put("NEW_CIVIL_NO", newCivilNo == null ? null : newCivilNo);
			if (newNameAR != null && newNameAR.length() != 0)
				jObject.put("NEW_NAME_AR", newNameAR == null ? null : newNameAR);
			if (newNameEN != null && newNameEN.length() != 0)
				jObject.put("NEW_NAME_EN", newNameEN == null ? null : newNameEN);
			if (newNationality != null && newNationality.length() != 0)
				jObject.put("NEW_NATIONALITY", newNationality == null ? null : newNationality);
			if (newPassportNo != null && newPassportNo.length() != 0)
				jObject.put("NEW_PASSPORT_NO", newPassportNo == null ? null : newPassportNo);
			jObject.put("SPONSER_NO", sponsorNo);
		} catch (JSONException e) {
		}

		// The JSON body is passed as the second element, after the URL.
		service1.execute(new String[] { // Invoke the service
				ServiceURLs.BaseUrl // Service URI
						+ "LabourAuditingRequest/SubmitModifyRequest",
				jObject.toString() });

	}

	@SuppressLint("HandlerLeak")
	Handler submitModifyRequestHandler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 401 only shows a toast and leaves the screen open.
			if (service1.StatusCode == 401) {
				Toast.makeText(AddCorrectionRequestActivity.this, getString(R.string.NotAuthorizeForService),
						Toast.LENGTH_SHORT).show();
			} else if (service1.StatusCode == 410) {
				Toast.makeText(AddCorrectionRequestActivity.this, getString(R.string.UserMustLogout),
						Toast.LENGTH_LONG).show();
				Intent i = new Intent(AddCorrectionRequestActivity.this, BaseActivity.class);
				BaseActivity.AccessToken = "";
				BaseActivity.CurrentCrNo = "";
				oHelpers.LogoutPkiUser(AddCorrectionRequestActivity.this);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else {
				final String Value = msg.obj.toString();
				if (Value != null && !Value.isEmpty()) {
					oBaseParser = new BaseParser();
					BaseResponse oBaseResponse = (BaseResponse) oBaseParser.deserialize(Value, BaseResponse.class);

					// Success needs both IsSuccess and a positive OperationResult, and only then
					// is RESULT_OK set for the caller. In either case the server's message is
					// shown and the screen closes.
					if (oBaseResponse.getIsSuccess() && oBaseResponse.getOperationResult() > 0) {
						Toast.makeText(AddCorrectionRequestActivity.this, oBaseResponse.getOperationMessage()
								.toString(), Toast.LENGTH_LONG).show();
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);

						finish();
					} else {
						Toast.makeText(AddCorrectionRequestActivity.this, oBaseResponse.getOperationMessage()
								.toString(), Toast.LENGTH_LONG).show();
						finish();
					}

				} else {
					Toast.makeText(AddCorrectionRequestActivity.this, getString(R.string.general_error),
							Toast.LENGTH_LONG).show();
					finish();
				}

			}

			Progress.stop();
		}
	};

}
