/*
 * Logs a sponsor in with a CR number and password, or runs a two-step sign-up, and passes the
 * resulting sponsor back to the caller. onClick checks the fields, builds a JSON body and, when
 * online, runs LoginService with handler, whose handleMessage receives the APIResult. A good
 * result with a sponsor can store the credentials in the "Momp" preferences, puts the sponsor into
 * the launching intent and finishes with RESULT_OK; other outcomes show a message. The sign-up
 * path runs NewUserActivity (request 400), then CreateUserActivity (request 300), and returns that
 * sponsor the same way.
 */
package com.braratix.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.google.analytics.tracking.android.EasyTracker;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.Helpers;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.LoginRequest;
import com.braratix.app.entities.services.sponsor.LoginResponse;
import com.braratix.app.eservices.sponsor.CreateUserActivity;
import com.braratix.app.eservices.sponsor.NewUserActivity;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.sponsor.LoginService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {

	ProgressBar progress;	

	CheckBox showPasswordCheck;
	View showPasswordView;
	EditText username, password;
	View loginBtn;
	View newUserBtn;

	ContentTextView errorMessage;

	/**
	 * Set when a login tap starts and cleared when it ends or stops early; its current value is
	 * passed to Helpers.hideErrorMessage.
	 */
	boolean locked;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is cast unchecked, so LoginService must post an APIResult of LoginResponse
			// to this handler.
			APIResult<LoginResponse> result = (APIResult<LoginResponse>) msg.obj;

			// Cleared before branching so every outcome ends the in-flight state; the spinner is
			// hidden after all branches for the same reason.
			locked = false;

			if (result.success) {

				// Login succeeds only when the call worked, the response flag is set and a sponsor
				// is present; the last two failing show the wrong-credentials text, a failed call
				// the general error.
				if (result.data.isIsSuccess()) {
					if(result.data.getResult() != null) {
						SharedPreferences settings = getBaseContext()
								.getSharedPreferences("Momp", Context.MODE_PRIVATE);
						SharedPreferences.Editor prefsEditor = settings.edit();
						// Credentials are written only when remember is checked; if unchecked,
						// nothing new is committed and values saved earlier stay.
						if (remeberLoginCheck.isChecked()) {
							prefsEditor.putString("username", usermaeStr);
							prefsEditor.putString("password", passwordStr);
						} 
						prefsEditor.commit();

						// The launching intent is reused to carry the result back to the caller.
						Intent returnIntent = getIntent();
						LoginResponse.Sponsor sponsor = result.data.getResult();
						// A null expiration date becomes an empty string before the sponsor goes
						// into the intent.
						sponsor.setChamberOfCommerceExpirationDate((sponsor.getChamberOfCommerceExpirationDate() != null) ? sponsor.getChamberOfCommerceExpirationDate() : "");
						returnIntent.putExtra("sponsor", sponsor);
						setResult(RESULT_OK, returnIntent);// Set result
																// code and data
						finish();
					} else {
						errorMessage.setText(getString(R.string.login_wrong_credentials));
						errorMessage.setVisibility(View.VISIBLE);
						Helpers.hideErrorMessage(errorMessage, 6000, locked);
					}
				} else {
					errorMessage.setText(getString(R.string.login_wrong_credentials));
					errorMessage.setVisibility(View.VISIBLE);
					Helpers.hideErrorMessage(errorMessage, 6000, locked);
				}
				
			} else {
				errorMessage.setText(getString(R.string.general_error));
				errorMessage.setVisibility(View.VISIBLE);
				Helpers.hideErrorMessage(errorMessage, 6000, locked);
			} // End if (result.success)

			progress.setVisibility(View.INVISIBLE);
		}
	}; // End handler


	CheckBox remeberLoginCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initNavigationBar();

		showPasswordView = findViewById(R.id.showPasswordView);
		showPasswordCheck = (CheckBox) findViewById(R.id.showPasswordChekcbox);
		showPasswordCheck
		.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecked restores masking; checked swaps in HideReturnsTransformationMethod,
				// which shows the password characters as typed.
				if (!isChecked) {
					password.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				} else {
					password.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				}
			}
		});

		remeberLoginCheck = (CheckBox) findViewById(R.id.remeberLoginCheck);
		
		Typeface TF = Typeface.createFromAsset(getAssets(), Config.TitleFont);
		remeberLoginCheck.setTypeface(TF);

		// Taps on the surrounding view flip the checkbox, which fires the masking listener above.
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

		if (Config.DEBUG) {
			username.setText("0000000");
			password.setText("PASSWORD_PLACEHOLDER");
		}

		loginBtn = findViewById(R.id.loginView);
		newUserBtn = findViewById(R.id.newUserView);
		progress = (ProgressBar) findViewById(R.id.progress);
		errorMessage = (ContentTextView) findViewById(R.id.errorMessageText);

		loginBtn.setOnClickListener(this);
		newUserBtn.setOnClickListener(this);

	}
	
	private void initNavigationBar() {
		ImageButton fakeToggleBtn = (ImageButton)findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { finish(); } });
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

	String usermaeStr, passwordStr;

	/**
	 * The username must have non-space text, but the password is not trimmed, so a password of "
	 * " passes.
	 */
	public boolean ValidateInput() {
		return username.getText().toString().trim().length() > 0
				&& password.getText().toString().length() > 0;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == loginBtn.getId()) {
			// Hides the keyboard from both fields, whichever one had focus.
			InputMethodManager imm = (InputMethodManager)getSystemService(
				      Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(username.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
			
			// The lock and spinner are set before validation, so every branch below must reset
			// them or leave that to the handler.
			locked = true;
			progress.setVisibility(View.VISIBLE);
			
			if (ValidateInput()) {
				usermaeStr = username.getText().toString().trim();
				passwordStr = password.getText().toString(); 

				LoginService srv = new LoginService();

				// The body is sent as {"CRNo": ..., "Password": ...}; LoginRequest only carries
				// the values into it.
				JSONObject jObject = new JSONObject();
				LoginRequest request = new LoginRequest();
				request.setCRNo(usermaeStr);
				request.setPassword(passwordStr);
				try {
					jObject.put("CRNo", request.getCRNo());
					jObject.put("Password", request.getPassword());
				} catch (JSONException e) {
				}

				boolean netstatus = ConnectivityHelper
						.checkInternetConnection(this);		
				// With no connection the spinner and lock are reset and no message is shown.
				if (netstatus) {
					srv.setHandler(handler);
					srv.execute(ServiceURLs.SecureBaseUrl + "Sponsor",
							jObject.toString());
				} else {
					progress.setVisibility(View.INVISIBLE);
					locked = false;
				}
				
			} else {
				progress.setVisibility(View.INVISIBLE);
				errorMessage.setText(getString(R.string.login_invalid_input_warning));
				errorMessage.setVisibility(View.VISIBLE);
				locked = false;
				Helpers.hideErrorMessage(errorMessage, 6000, locked);	
			}
		} else if (v.getId() == newUserBtn.getId()) {
			
			Intent i = new Intent(this, NewUserActivity.class);
			// Request code 400 sends the sign-up result to the first branch of onActivityResult.
			startActivityForResult(i, 400);
			

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 400) {
			if (resultCode == Activity.RESULT_OK) {
				// The email and sms flags and crno from NewUserActivity go unchanged to
				// CreateUserActivity, which is started with request code 300.
				boolean email = data.getExtras().getBoolean("email");
				boolean sms = data.getExtras().getBoolean("sms");
				String crno = data.getExtras().getString("crno");
				
				Log.e("", "");


				Intent i = new Intent(this, CreateUserActivity.class);
				i.putExtra("email", email);
				i.putExtra("sms", sms);
				i.putExtra("crno", crno);


				startActivityForResult(i, 300);
			}
		} else if (requestCode == 300) {
			// A good CreateUserActivity result ends the login the same way as a password login.
			if(resultCode == Activity.RESULT_OK){
				Intent returnIntent = getIntent();
				LoginResponse.Sponsor sponsor = data.getExtras().getParcelable("sponsor");
				sponsor.setChamberOfCommerceExpirationDate((sponsor.getChamberOfCommerceExpirationDate() != null) ? sponsor.getChamberOfCommerceExpirationDate() : "");
				returnIntent.putExtra("sponsor", sponsor);
				setResult(RESULT_OK, returnIntent);// Set result
														// code and data
				finish();
				
				
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
			
			
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
