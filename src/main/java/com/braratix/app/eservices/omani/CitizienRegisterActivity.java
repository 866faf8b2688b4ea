/*
 * Lets a citizen register by collecting a civil ID, a registration number, a date of birth and a
 * password entered twice, then posts them as JSON to the first-registration endpoint through
 * RegisterService. onClick copies the fields into the string fields, IsValidInput checks them and
 * shows the combined error text, and handler receives the APIResult from the service. The locked
 * flag stops a second submission while a request is running and is cleared when a response arrives
 * or when no connection is found. When registration succeeds, the civil ID and password go back to
 * the caller as the activity result and the screen closes.
 */
package com.braratix.app.eservices.omani;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.Helpers;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.RegisterResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.omani.RegisterService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CitizienRegisterActivity extends SherlockActivity implements View.OnClickListener,
		DatePickerDialog.OnDateSetListener {

	EditText civilIdEdit;
	EditText nmrNoEdit;
	EditText dobEdit;
	/**
	 * Date of birth as dd/MM/yyyy, set by onDateSet; this value is what the request sends as DOB,
	 * not the text read back from dobEdit.
	 */
	String selectedDateString;
	EditText verifyPasswordEdit;
	EditText passwordEdit;
	ContentTextView errorMessageTextView;
	View newUserViewBtn;

	String civilId;
	String nmrNo;
	String dob;
	String password;
	String verifyPassword;

	ProgressBar progress;

	/**
	 * True from the start of a submission until a response arrives or the request is abandoned;
	 * onClick ignores the register button while it is set.
	 */
	boolean locked;

	DatePickerDialog datePickerDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citizien_register);

		initNavigationBar();

		civilIdEdit = (EditText) findViewById(R.id.civilIdEdit);
		nmrNoEdit = (EditText) findViewById(R.id.nmrNoEdit);
		dobEdit = (EditText) findViewById(R.id.dobEdit);
		verifyPasswordEdit = (EditText) findViewById(R.id.verifyPasswordEdit);
		passwordEdit = (EditText) findViewById(R.id.passwordEdit);
		progress = (ProgressBar) findViewById(R.id.progress);
		errorMessageTextView = (ContentTextView) findViewById(R.id.errorMessageText);

		newUserViewBtn = findViewById(R.id.newUserView);
		// The picker opens at 1 January 1990; the month argument is zero-based, so 0 is January.
		datePickerDialog = new DatePickerDialog(this, this, 1990, 0, 1);
		newUserViewBtn.setOnClickListener(this);
		dobEdit.setOnClickListener(this);

		if (Config.DEBUG) {
			civilIdEdit.setText("12345678");
			nmrNoEdit.setText("1234");
			dobEdit.setText("01/01/1980");
			// selectedDateString is filled as well because the request reads it, not the date
			// field's text.
			selectedDateString = "01/01/1980";
		}

	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The picker's month is zero-based, hence the +1; for year 1985, month 4, day 7 this gives
		// "07/05/1985". Locale.US keeps the digits ASCII whatever the device language.
		selectedDateString = String.format(Locale.US, "%02d/%02d/%d", dayOfMonth,
				monthOfYear + 1, year);
		dobEdit.setText(selectedDateString);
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

	/**
	 * Requires onClick to have set civilId, nmrNo, password and verifyPassword first. Each failed
	 * check appends its message with " | ", so if only the civil ID is valid the text starts with
	 * " | ". An empty password fails both the empty and the length check, giving two messages. The
	 * text view is shown even when every check passes, with empty text, and locked is reset to
	 * false here.
	 */
	boolean IsValidInput() {
		String errorMessage = "";

		boolean valid = true;
		if (civilId.length() <= 0) {
			errorMessage = String.format("%s", getString(R.string.civil_id_validation));
			valid = false;
		}

		if (nmrNo.length() <= 0) {
			errorMessage = String.format("%s | %s", errorMessage,
					getString(R.string.nmr_no_validation));
			valid = false;
		}

		if (password.length() <= 0) {
			errorMessage = String.format("%s | %s", errorMessage,
					getString(R.string.password_validation));
			valid = false;
		}

		if (password.length() < 6) {
			errorMessage = String.format("%s | %s", errorMessage,
					getString(R.string.password_length_validation));
			valid = false;
		}

		if (!password.equals(verifyPassword)) {
			errorMessage = String.format("%s | %s", errorMessage,
					getString(R.string.verify_password_validation));
			valid = false;
		}

		errorMessageTextView.setText(errorMessage);
		errorMessageTextView.setVisibility(View.VISIBLE);
		locked = false;
		Helpers.hideErrorMessage(errorMessageTextView, 6000, locked);

		return valid;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == dobEdit.getId()) {
			datePickerDialog.show();
		} else if (v.getId() == newUserViewBtn.getId() && !locked) {

			// Runs only while no request is in flight; the ID and number are trimmed, the
			// passwords are compared exactly as typed.
			civilId = civilIdEdit.getText().toString().trim();
			nmrNo = nmrNoEdit.getText().toString().trim();
			dob = dobEdit.getText().toString();
			password = passwordEdit.getText().toString();
			verifyPassword = verifyPasswordEdit.getText().toString();

			// IsValidInput sets locked back to false, so it is set again once validation passes.
			locked = true;
			if (IsValidInput()) {
				locked = true;
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(civilIdEdit.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(nmrNoEdit.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(verifyPasswordEdit.getWindowToken(), 0);

				progress.setVisibility(View.VISIBLE);
				RegisterService srv = new RegisterService();

				JSONObject jObject = new JSONObject();
				try {
					jObject.put("NationalID", civilId);
					jObject.put("RegisterationNo", nmrNo);
					// Uses the picker's formatted date rather than the dob text read above.
					jObject.put("DOB", selectedDateString);
					jObject.put("Password", password);

				} catch (JSONException e) {
				}
				// Without a connection nothing is sent and no message is shown; the progress bar
				// is hidden and the lock released so the user can retry.
				if (ConnectivityHelper.checkInternetConnection(this)) {
					srv.setHandler(handler);
					// The JSON body is passed as the second argument; the service reports back
					// through handler.
					srv.execute(ServiceURLs.SecureBaseUrl + "VacancyLogin/FirstRegisteration",
							jObject.toString());
				} else {
					progress.setVisibility(View.INVISIBLE);
					locked = false;
				}
			}

		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			@SuppressWarnings("unchecked")
			APIResult<RegisterResponse> result = (APIResult<RegisterResponse>) msg.obj;
			// The lock is released for every response, successful or not.
			locked = false;

			// When the call itself fails, no message is shown; only the progress bar is hidden
			// below.
			if (result.success) {

				// Registration counts as done only when the response reports success and its
				// registration flag equals 1; anything else shows the server's message.
				if (result.data.isIsSuccess() && result.data.getRegisterationFlag() == 1) {
					Intent returnIntent = new Intent();
					// These extra names match what the login screen reads in onActivityResult for
					// request code 400 before logging in with them.
					returnIntent.putExtra("civilId", civilId);
					returnIntent.putExtra("password", password);
					setResult(RESULT_OK, returnIntent);
					finish();
				} else {
					// The server sends the message in both languages; Config.isArabic picks which
					// one is shown.
					if (Config.isArabic) {
						errorMessageTextView.setText(result.data.getResponseMessage_AR());
					} else {
						errorMessageTextView.setText(result.data.getResponseMessage_EN());
					}
					errorMessageTextView.setVisibility(View.VISIBLE);
					locked = false;
					Helpers.hideErrorMessage(errorMessageTextView, 6000, locked);
				}
			}

			progress.setVisibility(View.INVISIBLE);
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// Starts the analytics session for this screen; onStop ends it.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
