/*
 * Collects four text fields, checks that they are filled in and that the email is well formed,
 * then posts them with the device id as JSON to a sponsor verification endpoint through
 * VerifyAuthorizedUserService. The service reports back through handler, which either opens
 * CreateUserActivity or shows an error. The locked flag ties onClick to handler. It stops a second
 * tap from starting another request while one is pending. It is cleared when validation fails,
 * when there is no connection, or when a reply arrives.
 */
package com.braratix.app.eservices.sponsor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.google.analytics.tracking.android.EasyTracker;
import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.Helpers;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.VerifyAuthorizedPersonRequest;
import com.braratix.app.entities.services.sponsor.VerifyAuthorizedPersonResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.helpers.Formatters;
import com.braratix.app.services.sponsor.VerifyAuthorizedUserService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import org.json.JSONException;
import org.json.JSONObject;

public class NewUserActivity extends Activity implements View.OnClickListener  {
	/**
	 * Trimmed copies of the four inputs, refreshed on each accepted tap; IsValidInput reads them
	 * and handler forwards username as the crno extra.
	 */
	String username;
	String cardNo;
	String email;
	String gsm;
	
	EditText usernameEdit;
	EditText cardNoEdit;
	EditText emailEdit;
	EditText gsmEdit;
	
    View newUserViewBtn;
	ContentTextView errorMessageTextView;
	ProgressBar progress;
	/**
	 * Checked at the start of onClick. Failed validation and the response handler both set it back
	 * to false.
	 */
	boolean locked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_user);

		initNavigationBar();
		usernameEdit = (EditText) findViewById(R.id.usernameEdit);
		cardNoEdit = (EditText) findViewById(R.id.idNoEdit);
		emailEdit = (EditText) findViewById(R.id.emailEdit);
		gsmEdit = (EditText) findViewById(R.id.gsmEdit);

		progress = (ProgressBar) findViewById(R.id.progress);
		errorMessageTextView = (ContentTextView) findViewById(R.id.errorMessageText);
		
		newUserViewBtn = findViewById(R.id.newUserView);
		newUserViewBtn.setOnClickListener(this);
		
		if (Config.DEBUG){
			usernameEdit.setText("1000000");
			cardNoEdit.setText("1234567");
			emailEdit.setText("user@mail.example");
			gsmEdit.setText("90000000");
		}
	}

	private void initNavigationBar() {
		ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Builds one message from every failed check, so several errors show at once, and each later
	 * failure is appended after " | ". For example, an empty username and an empty gsm give the
	 * username message, " | ", then the mobile message. An email failure on its own gives " | "
	 * followed by the email message, because message starts empty.
	 */
	boolean IsValidInput(){
		boolean result = true;
		String message = "";
		
		if (username.length() <= 0){
			message = String.format("%s", "ادخل رقم السجل التجاري");
			result = false;
		}
		// The email check fails both for an empty string and for anything Formatters.isValidEmail
		// rejects.
		boolean isEmailValid = Formatters.isValidEmail(email);
		if (email.length() <= 0 || !isEmailValid){
			message = String.format("%s | %s", message, "تأكد من إدخال بريد الكتروني صحيح");
			result = false;
		}
				
		if (cardNo.length() <= 0){
			message = String.format("%s | %s", message, "ادخل رقم بطاقة المفوض");
			result = false;
		}
		
		if (gsm.length() <= 0){
			message = String.format("%s | %s", message, "ادخل رقم الهاتف المحمول");
			result = false;
		}

		// The text view is made visible even when every check passes, in which case message is
		// empty.
		errorMessageTextView.setText(message);
		errorMessageTextView.setVisibility(View.VISIBLE);
		// On success locked stays true until handler runs; on failure it drops to false so the
		// user can correct the fields and tap again.
		locked = result;
		Helpers.hideErrorMessage(errorMessageTextView, 6000, locked);
		
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newUserView:
			// Taps are ignored from the moment validation passes until the reply is handled.
			if (!locked) {
				username = usernameEdit.getText().toString().trim();
				cardNo = cardNoEdit.getText().toString().trim();
				email = emailEdit.getText().toString().trim();
				gsm = gsmEdit.getText().toString().trim();
				
				// Set before validation so the tap is locked at once; IsValidInput then overwrites
				// it with its outcome.
				locked = true;
				if (IsValidInput()) {
					progress.setVisibility(View.VISIBLE);
	                   final VerifyAuthorizedUserService srv = new VerifyAuthorizedUserService();
						JSONObject jObject = new JSONObject();
						VerifyAuthorizedPersonRequest request = new VerifyAuthorizedPersonRequest();
						request.setCRNO(username);
						request.setCivilId(cardNo);
						request.setEmail(email);
						request.setGSM(gsm);
						// The device id from TelephonyManager goes into the request and is sent as
						// DeviceId.
						TelephonyManager tm = (TelephonyManager)getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
						request.setDeviceId(tm.getDeviceId());
						try{
							// The JSON keys are the field names the endpoint receives; the values
							// come from the request object filled just above.
							jObject.put("CRNO", request.getCRNO());
							jObject.put("CivilId", request.getCivilId());
							jObject.put("Email", request.getEmail());
							jObject.put("GSM", request.getGSM());
							jObject.put("DeviceId", request.getDeviceId());
						}
						catch(JSONException e){
							
						}
						// Without a connection no request is made, so the progress bar is hidden
						// and locked cleared here, because handler will never run.
						if (ConnectivityHelper.checkInternetConnection(NewUserActivity.this)) {
							srv.setHandler(handler);
							// The service receives the URL and the JSON body as two separate
							// strings.
							srv.execute(new String[] {	                                	
								ServiceURLs.SecureBaseUrl + "Sponsor/VerifySposorAuthorizedPerson", jObject.toString()});	
								} else {
							progress.setVisibility(View.INVISIBLE);
							locked = false;
								}
				}
			}
			break;
		}
	}
		
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			APIResult<VerifyAuthorizedPersonResponse> result = (APIResult<VerifyAuthorizedPersonResponse>) msg.obj;
			locked = false;

			if (result.success) {

				// Both flags must be true to continue; any other combination is shown as wrong
				// credentials.
				if (result.data.isIsSuccess() && result.data.isIsAuthorized())
				{	
					Intent returnIntent = new Intent(NewUserActivity.this, CreateUserActivity.class);
					// Tells CreateUserActivity which channels the verification code was sent by,
					// and passes the entered username as crno.
					returnIntent.putExtra("email", result.data.isSentVerificationCodeByEmail());
					returnIntent.putExtra("sms", result.data.isSentVerificationCodeBySMS());
					returnIntent.putExtra("crno", username);
	
					// This screen is finished before the next one starts, so going back from
					// CreateUserActivity does not return here.
					finish();
					startActivity(returnIntent);
					}
				else
				{	
					errorMessageTextView.setText(getString(R.string.authorization_wrong_credentials));
					errorMessageTextView.setVisibility(View.VISIBLE);
					locked = false;
					Helpers.hideErrorMessage(errorMessageTextView, 6000, locked);

				}
			} 

			// A failed call, as opposed to a refusal, shows the general error text instead.
			if (!result.success) {
				errorMessageTextView.setText(getString(R.string.general_error));
				errorMessageTextView.setVisibility(View.VISIBLE);
				Helpers.hideErrorMessage(errorMessageTextView, 6000, locked);
			}

			// Runs at the end of every reply, whatever the outcome.
			progress.setVisibility(View.INVISIBLE);
		}
	};



    @Override
    protected void onStart()
    {
        super.onStart();
        /* Report the activity start to analytics */
        EasyTracker.getInstance(this).activityStart(this);
    }
 
    @Override
    protected void onStop()
    {
        super.onStop();
        /* Stop the analytics tracking */
        EasyTracker.getInstance(this).activityStop(this);
    }
}
