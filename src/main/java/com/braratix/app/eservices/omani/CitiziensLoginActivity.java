/*
 * Signs a citizen in with a national ID and password, or hands off to a PKI login screen, and
 * returns the resulting citizen to the caller. onClick checks both fields and calls loginLogic,
 * which posts JSON to the login endpoint through LoginService. loginHandler receives the
 * APIResult, and on an authenticated response loginSucceededLogic may save the credentials to the
 * "Momp" preferences, then finishes with the citizen as the result. onActivityResult passes a
 * citizen from the PKI screen (request 100) straight back. For request 400 it reads a civil ID and
 * password, the same extras the registration screen returns, and logs in with them.
 */
package com.braratix.app.eservices.omani;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.Helpers;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.LoginResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.omani.LoginService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import org.json.JSONException;
import org.json.JSONObject;

public class CitiziensLoginActivity extends SherlockActivity implements View.OnClickListener {

	View loginBtn;

	String usernameStr;
	String passwordStr;

	View pkiBtn;

	EditText username;
	EditText password;

	ContentTextView errorMessage;
	ProgressBar progress;
	View showPasswordView;

	CheckBox showPasswordCheck;
	CheckBox remeberLoginCheck;

	View resetPasswordBtn;
	boolean locked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citiziens_login);

		initNavigationBar();
		initLayout();

		if (Config.DEBUG) {
			username.setText("12345678");
			// Debug builds prefill the form so a login can be tried without typing.
			password.setText("PASSWORD_PLACEHOLDER");

		}
	}

	private void initLayout() {

		showPasswordView = findViewById(R.id.showPasswordView);
		showPasswordCheck = (CheckBox) findViewById(R.id.showPasswordChekcbox);
		// Unchecked masks the text with dots; checked switches to HideReturnsTransformationMethod,
		// which shows the password in plain text.
		showPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) {
					password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				} else {
					password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
			}
		});

		remeberLoginCheck = (CheckBox) findViewById(R.id.remeberLoginCheck);
		Typeface face = Typeface.createFromAsset(getAssets(), Config.TitleFont);
		remeberLoginCheck.setTypeface(face);

		// Tapping anywhere on the row flips the checkbox, which in turn fires the listener above
		// and updates the password display.
		showPasswordView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (showPasswordCheck.isChecked()) {
					showPasswordCheck.setChecked(false);
				} else {
					showPasswordCheck.setChecked(true);
				}

			}
		});

		username = (EditText) findViewById(R.id.usernameEdit);
		password = (EditText) findViewById(R.id.passwordEdit);
		pkiBtn = findViewById(R.id.pkiUserView);
		loginBtn = findViewById(R.id.loginView);
		progress = (ProgressBar) findViewById(R.id.progress);
		errorMessage = (ContentTextView) findViewById(R.id.errorMessageText);

		loginBtn.setOnClickListener(this);
		pkiBtn.setOnClickListener(this);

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

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Needs usernameStr and passwordStr set first. The username is trimmed in onClick but the
	 * password is not, so a username of only spaces fails while a password of only spaces passes.
	 */
	public boolean isValidForm() {
		return (usernameStr.length() > 0 && passwordStr.length() > 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == loginBtn.getId()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(username.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
			// The progress bar is shown before validation and hidden again in the invalid branch.
			locked = true;
			progress.setVisibility(View.VISIBLE);

			usernameStr = username.getText().toString().trim();
			passwordStr = password.getText().toString();

			if (isValidForm()) {
				loginLogic();
			} else {
				progress.setVisibility(View.INVISIBLE);

				errorMessage.setText(getString(R.string.js_login_invalid_input_warning));
				errorMessage.setVisibility(View.VISIBLE);
				locked = false;
				Helpers.hideErrorMessage(errorMessage, 6000, locked);
			}

		} else if (v.getId() == pkiBtn.getId()) {
			Intent i = new Intent(this, CitizenPKiLoginActivity.class);
			// Request code 100 is the one onActivityResult treats as the PKI result.
			startActivityForResult(i, 100);
		}
	}

	private void loginLogic() {
		LoginService srv = new LoginService();

		JSONObject jObject = new JSONObject();
		try {
			jObject.put("NationalID", usernameStr);
			jObject.put("Password", passwordStr);
		} catch (JSONException e) {
		}
		// With no connection nothing is sent; the progress bar is hidden and the button
		// re-enabled, since the 400 path disables it before calling here.
		if (ConnectivityHelper.checkInternetConnection(this)) {
			srv.setHandler(loginHandler);
			srv.execute(ServiceURLs.SecureBaseUrl + "VacancyLogin/LoginInfo", jObject.toString());
		} else {
			progress.setVisibility(View.INVISIBLE);
			locked = false;
			loginBtn.setEnabled(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 400) {
			if (resultCode == RESULT_OK) {
				// Uses the civilId and password extras that the registration screen sets on
				// success.
				passwordStr = data.getExtras().getString("password");
				usernameStr = data.getExtras().getString("civilId");
				progress.setVisibility(View.VISIBLE);
				// Stays disabled until loginHandler or the no-connection path enables it again.
				loginBtn.setEnabled(false);
				loginLogic();

			}
		} else if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				// return back
				LoginResponse.Citizen citizenFromPkiInterface = data.getParcelableExtra("citizen");

				// The intent that started this screen is reused as the result, so its original
				// extras go back along with the citizen.
				Intent returnIntent = getIntent();
				returnIntent.putExtra("citizen", citizenFromPkiInterface);
				setResult(RESULT_OK, returnIntent);
				finish();

			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	@SuppressLint("HandlerLeak")
	Handler loginHandler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			@SuppressWarnings("unchecked")
			APIResult<LoginResponse> result = (APIResult<LoginResponse>) msg.obj;
			locked = false;
			// Runs for every response, so the button is usable again whatever the outcome.
			loginBtn.setEnabled(true);

			// When the call itself fails, no message is shown; only the progress bar is hidden.
			if (result.success) {
				// Both the success flag and the authenticated flag must be true; any other
				// combination is reported as wrong credentials.
				if (result.data.isIsSuccess() && result.data.isIsAuthenticated()) {
					// success
					loginSucceededLogic(result);

				} else {
					errorMessage.setText(getString(R.string.js_login_wrong_credentials));
					errorMessage.setVisibility(View.VISIBLE);

					Helpers.hideErrorMessage(errorMessage, 6000, locked);
				}
			}
			progress.setVisibility(View.INVISIBLE);

		}

	};

	private void loginSucceededLogic(APIResult<LoginResponse> result) {
		// Private preferences file "Momp"; the credentials are stored under username_citizen and
		// password_citizen.
		SharedPreferences preferences = getBaseContext().getSharedPreferences(
				"Momp", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		if (remeberLoginCheck.isChecked()) {
			editor.putString("username_citizen", usernameStr);
			editor.putString("password_citizen", passwordStr);
		}
		// Commits even when the box is unchecked, so values saved by an earlier login are kept
		// rather than removed.
		editor.commit();

		Intent returnIntent = getIntent();
		// The citizen object comes from the login response and is returned through the launching
		// intent.
		returnIntent.putExtra("citizen", result.data.getCitizen());
		setResult(RESULT_OK, returnIntent);
		finish();
	}
}
