/*
 * Lets a user create an account for the CR number passed in the intent by entering the
 * verification code they were sent and a password. onClick copies the inputs, IsValidInput checks
 * them, and a valid form is posted as JSON to Sponsor/CreateAccount through LoginService. The
 * reply arrives in handler, which opens BaseActivity on success or shows an error. The locked flag
 * stops repeat submissions: onClick sets it and IsValidInput clears it. A valid form sets it again
 * until handler runs or the connection check fails.
 */
package com.braratix.app.eservices.sponsor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.Helpers;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.CreateUserRequest;
import com.braratix.app.entities.services.sponsor.LoginResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.helpers.Formatters;
import com.braratix.app.services.sponsor.LoginService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateUserActivity extends Activity implements View.OnClickListener
{
	EditText crnoEdit, verificationEdit, passwordEdit, verifyPasswordEdit;
	View newUserViewBtn;
	String verificationCode, password, verifyPassword;
	ProgressBar progress;
	String crno;
	ContentTextView errorMessageTextView;
	/**
	 * While true, clicks on the submit view are ignored.
	 */
	boolean locked;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_user);

		initNavigationBar();

		crnoEdit = (EditText) findViewById(R.id.crnoEdit);
		verificationEdit = (EditText) findViewById(R.id.verificationCodeEdit);
		passwordEdit = (EditText) findViewById(R.id.passwordEdit);
		verifyPasswordEdit = (EditText) findViewById(R.id.verifyPasswordEdit);
		progress = (ProgressBar) findViewById(R.id.progress);
		errorMessageTextView = (ContentTextView) findViewById(R.id.errorMessageText);
		newUserViewBtn = findViewById(R.id.newUserView);

		// Extras are required here, and a missing boolean reads as false, so absent flags lead to
		// the failure toast below.
		boolean email = getIntent().getExtras().getBoolean("email");
		boolean sms = getIntent().getExtras().getBoolean("sms");
		crno = getIntent().getExtras().getString("crno");

		newUserViewBtn.setOnClickListener(this);

		// The field is prefilled for display only; the request sends the crno extra, not the edit
		// text's contents.
		crnoEdit.setText(crno);

		// The four branches cover every email/sms combination, so exactly one toast is shown.
		if (sms == true && email == true)
			Toast.makeText(CreateUserActivity.this, R.string.verification_msg_sent, Toast.LENGTH_LONG).show();
		else if (email == true && sms == false)
			Toast.makeText(CreateUserActivity.this, R.string.verification_email_sent, Toast.LENGTH_LONG).show();
		else if (email == false && sms == true)
			Toast.makeText(CreateUserActivity.this, R.string.verification_gsm_sent, Toast.LENGTH_LONG).show();
		else if (email == false && sms == false)
			Toast.makeText(CreateUserActivity.this, R.string.verfication_msg_faild, Toast.LENGTH_LONG).show();

		if (Config.DEBUG == true)
		{

		}
	}

	private void initNavigationBar()
	{
		ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	/**
	 * Relies on onClick having set verificationCode, password and verifyPassword first. Each
	 * failed check appends its message. For example, an empty code plus mismatched passwords gives
	 * "v1 | v3", while a mismatch alone gives " | v3". The text view is shown even when all checks
	 * pass.
	 */
	boolean IsValidInput()
	{
		String Message = "";
		boolean valid = true;

		// check the verification code
		if (verificationCode.length() <= 0)
		{
			Message = String.format("%s", getString(R.string.new_user_validation_1));
			valid = false;
		}
		// check the password is present and well formed
		boolean isValidPassword = Formatters.isValidPassword(password);
		// Formatters.isValidPassword decides whether the password is well formed; an empty
		// password fails as well.
		if (password.length() <= 0 || isValidPassword == false)
		{
			Message = String.format("%s | %s", Message, getString(R.string.new_user_validation_2));
			valid = false;
		}
		if (!password.equals(verifyPassword))
		{
			Message = String.format("%s | %s", Message, getString(R.string.new_user_validation_3));
			valid = false;
		}

		errorMessageTextView.setText(Message);
		errorMessageTextView.setVisibility(View.VISIBLE);
		// This is cleared here on every path; a valid submission sets it again in onClick until
		// the request finishes.
		locked = false;
		Helpers.hideErrorMessage(errorMessageTextView, 6000, locked);

		return valid;
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == newUserViewBtn.getId() && !locked)
		{
			verificationCode = verificationEdit.getText().toString();
			password = passwordEdit.getText().toString();
			verifyPassword = verifyPasswordEdit.getText().toString();

			// Set before validation so a second tap during this click does nothing.
			locked = true;

			if (IsValidInput() == true)
			{
				locked = true;
				progress.setVisibility(View.VISIBLE);
				LoginService loginService = new LoginService();
				// The server expects the keys UserClaim, CRNo and Token; the password goes in as
				// UserClaim and the verification code as Token.
				JSONObject obj = new JSONObject();
				CreateUserRequest User = new CreateUserRequest();

				User.setUserClaim(password);
				User.setCRNo(crno);
				User.setToken(verificationCode);

				try
				{
					obj.put("UserClaim", User.getUserClaim());
					obj.put("CRNo", User.getCRNo());
					obj.put("Token", User.getToken()); 
				}
				catch (JSONException e)
				{
				}

				// With no connection nothing is sent, so the progress bar is hidden again and the
				// submit view is released.
				if (ConnectivityHelper.checkInternetConnection(this) == true)
				{
					loginService.setHandler(handler);
					// The JSON string is the request body, and the reply is delivered to handler.
					loginService.execute(ServiceURLs.SecureBaseUrl + "Sponsor/CreateAccount", obj.toString());
				}
				else
				{
					progress.setVisibility(View.INVISIBLE);
					locked = false;
				}
			}
		}
	}

	/**
	 * Expects msg.obj to be an APIResult<LoginResponse>. locked is cleared first so the form can
	 * be sent again. When the call succeeds and the server accepts it, the user gets a toast and
	 * BaseActivity with CLEAR_TOP. When the call succeeds but the server rejects it, the
	 * wrong-credentials message appears. A failed call shows no message.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			@SuppressWarnings("unchecked")
			APIResult<LoginResponse> result = (APIResult<LoginResponse>) msg.obj;
			locked = false;

			if (result.success == true)
			{
				if (result.data.isIsSuccess() == true)
				{
					Intent i = new Intent(CreateUserActivity.this, BaseActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					Toast.makeText(CreateUserActivity.this, R.string.registration_successful_msg, Toast.LENGTH_LONG).show();
					startActivity(i);
				}
				else
				{
					errorMessageTextView.setText(getString(R.string.authorization_wrong_credentials));
					errorMessageTextView.setVisibility(View.VISIBLE);
					locked = false;
					Helpers.hideErrorMessage(errorMessageTextView, 6000, locked);
				}
			}

			// The progress bar is hidden on every path through the reply.
			progress.setVisibility(View.INVISIBLE);
		}
	};

	@Override
	protected void onStart()
	{
		super.onStart();
		// EasyTracker activity tracking is started here and stopped in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
