/*
 * Implements a login screen with two layouts that replace each other through setContentView: a
 * mobile-number form that shows a random four-digit verification code, and a username/password
 * form. The field text records which layout is active, and onClick uses it to decide which views a
 * click can come from. Each layout's init method must run after its setContentView, because it
 * rebinds the view fields for the new hierarchy. Every request builds a JSON body and runs through
 * PkiLoginService, and the result comes back to PkiloginHandler. The handler re-enables the
 * controls and then either switches the form to registration, saves the session and finishes with
 * RESULT_OK, or shows an error and draws a new code.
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
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.UMSUserRegisterationActivity;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.PkiLoginResponse;
import com.braratix.app.eservices.sponsor.NewUserActivity;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.helpers.Formatters;
import com.braratix.app.services.omani.PkiLoginService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for both layouts itself, so onClick must tell the layouts apart through the text
 * field and not only by view id.
 */
public class CitizenPKiLoginActivity extends SherlockActivity implements View.OnClickListener{
	View btnOk,goToCrLogin, CrloginBtn;
	View goToPkiLogin; 
	EditText MobileNumber,emailEdit;
	ContentTextView lblVerificationCode;
	CheckBox remeberLoginCheck,remeberCrLoginCheck,showPasswordCheck;
	ContentTextView lblPKIHelp,lblPKIRegHelp,pkiHintTV;
	LoadingImageView progress;
	EditText username,password;
	ContentTextView errorMessage;
	/**
	 * Set while a request is running and cleared by the handler or by an offline fallback; it is
	 * also passed to Helpers.hideErrorMessage.
	 */
	boolean locked;
	/**
	 * The code currently on screen; loginLogic and CrLoginLogic send this same number as
	 * VerificationCode.
	 */
	int RandomeNumber;
	RelativeLayout rlCodeSection,rlEmailSection,showPasswordView;
	ContentTextView forgetPasswordLabel;
	/**
	 * Holds either "PkiLoginLayout" or "CrLoginLayout", set by the matching init method.
	 */
	String text,MobileNum ="",Email,CivilNo,RopCivilNo; 
	BaseActivity base;
	/**
	 * Filled only by isValidCrLoginForm, so both stay empty strings until a CR form passes
	 * validation; the handler saves them when asked to remember them.
	 */
	String usermaeStr ="",passwordStr = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
    	// Android requires window features to be requested before setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
		setContentView(R.layout.activity_citiziens_pki_login_new);
    	// Binds the back button, so it has to follow setContentView.
    	initNavigationBar();
		base = base;
    	initPkiLoginLayout();
	}
	
	// Shows a new four-digit verification code
	private void    GenerateRandomVerificationCode(){
		Random r = new Random();
		int min = 1000;
		// nextInt(9000) yields 0 to 8999, so adding 1000 gives 1000 to 9999, which is always four
		// digits (0 becomes 1000, 8999 becomes 9999).
		RandomeNumber = r.nextInt(9000) + min;
		lblVerificationCode.setText(Integer.toString(RandomeNumber));

	}
	private void initPkiLoginLayout() {
		// Marks this layout as active so onClick handles the mobile-number buttons.
		text = "PkiLoginLayout";
		lblVerificationCode = (ContentTextView) findViewById(R.id.lblVerificationCode);
		remeberLoginCheck = (CheckBox) findViewById(R.id.remeberLoginCheck);
		Typeface myfont = Typeface.createFromAsset(getAssets(), Config.TitleFont);
		remeberLoginCheck.setTypeface(myfont);
		lblPKIHelp =    (ContentTextView) findViewById(R.id.lblPKIHelp);
		lblPKIRegHelp = (ContentTextView) findViewById(R.id.lblPKIRegHelp);
		pkiHintTV     = (ContentTextView) findViewById(R.id.pkiHintTV);
		MobileNumber = (EditText) findViewById(R.id.mobileNumberEdit);
		errorMessage = (ContentTextView) findViewById(R.id.errorMessageText);
		emailEdit = (EditText) findViewById(R.id.emailEdit);
		// A new code is drawn each time this layout is built, including when returning from the CR
		// layout.
		GenerateRandomVerificationCode();
		
		btnOk = findViewById(R.id.loginView);
		goToCrLogin = findViewById(R.id.loginByCrView);
		progress = (LoadingImageView) findViewById(R.id.progress);
		rlCodeSection = (RelativeLayout) findViewById(R.id.rlCodeSection);
		rlEmailSection = (RelativeLayout) findViewById(R.id.rlEmailSection);
		showPasswordView = (RelativeLayout) findViewById(R.id.showPasswordView);
		btnOk.setOnClickListener(this);
		goToCrLogin.setOnClickListener(this);
		findViewById(R.id.ssoRegisterView).setOnClickListener(this);
		
		// "Momp" is the same preferences file the handler writes to; an empty stored number fails
		// the length check, so the field stays blank.
		SharedPreferences mPrefs = getBaseContext().getSharedPreferences("Momp", Context.MODE_PRIVATE);  
		String MobilePki = mPrefs.getString("MobileNumber",null);
		if (MobilePki != null && MobilePki.length() > 0){
			MobileNumber.setText(MobilePki);
		}

	}

	private void intCrLoginLayout() {

		// Marks the CR layout as active for onClick.
		text = "CrLoginLayout";
		
		forgetPasswordLabel = (ContentTextView) findViewById(R.id.forgetPasswordLabel);
		forgetPasswordLabel.setOnClickListener(this);
		
		// Looked up again because the previous setContentView replaced the views that the old
		// reference pointed to.
		showPasswordView = (RelativeLayout) findViewById(R.id.showPasswordView);
		showPasswordCheck = (CheckBox) findViewById(R.id.showPasswordChekcbox);
		showPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// Unchecked masks the password; checked shows it as plain text.
				if (!isChecked) {
					password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				} else {
					password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}							
			}
		});
		
		progress = (LoadingImageView) findViewById(R.id.progress);
		remeberCrLoginCheck = (CheckBox) findViewById(R.id.remeberCrLoginCheck);
		Typeface myfont = Typeface.createFromAsset(getAssets(), Config.TitleFont);
		remeberCrLoginCheck.setTypeface(myfont);
		
		// A tap on the surrounding row flips the checkbox, which in turn fires the listener above.
		showPasswordView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(showPasswordCheck.isChecked()){
					showPasswordCheck.setChecked(false);
				}else{
					showPasswordCheck.setChecked(true);
				}
			}
		});
		
		username = (EditText) findViewById(R.id.usernameEdit);
		password = (EditText) findViewById(R.id.passwordEdit);
		if (Config.DEBUG){
			username.setText("YOUR_CR_NUMBER");
			password.setText("YOUR_CR_PASSWORD");
		}
		CrloginBtn = findViewById(R.id.CrloginView);
		goToPkiLogin = findViewById(R.id.goToPkiView);
		errorMessage = (ContentTextView) findViewById(R.id.errorMessageText);
		CrloginBtn.setOnClickListener(this);
		goToPkiLogin.setOnClickListener(this);
		
		SharedPreferences mPrefs = getBaseContext().getSharedPreferences("Momp", Context.MODE_PRIVATE);  
		String userName = mPrefs.getString("username",null);
		String pass = mPrefs.getString("password",null);
		// Both the saved username and the saved password must be non-empty to prefill the form;
		// the handler writes empty strings when remembering is turned off.
		if (userName != null && userName.length() > 0 && pass != null && pass.length() > 0){
			username.setText(userName);
			password.setText(pass);
			
		}
	}
	  
	/**
	 * Locks or unlocks the mobile-number form while a login request runs.
	 */
	private void setControlsEnable(Boolean isEnabled)
	{
		btnOk.setEnabled(isEnabled);
		goToCrLogin.setEnabled(isEnabled);
		remeberLoginCheck.setEnabled(isEnabled);
		MobileNumber.setEnabled(isEnabled);
		emailEdit.setEnabled(isEnabled);
	}

	/**
	 * The registration variant leaves the CR switch and the remember checkbox alone.
	 */
	private void setRegistrationControlsEnable(Boolean isEnabled)
	{
		btnOk.setEnabled(isEnabled);
		emailEdit.setEnabled(isEnabled);
		MobileNumber.setEnabled(isEnabled);
	}
	
	@SuppressLint("HandlerLeak")
	Handler PkiloginHandler = new Handler() 
	{
		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);

			// Expects msg.obj to be the APIResult that PkiLoginService posts.
			APIResult<PkiLoginResponse> result = (APIResult<PkiLoginResponse>) msg.obj;
			
			// Clears the busy state before any branch, so every outcome leaves the controls
			// usable.
			locked = false;
			btnOk.setEnabled(true);
			// CrloginBtn stays null until the CR layout has been built once.
			if (CrloginBtn != null) CrloginBtn.setEnabled(true);
			progress.stop();
			progress.setVisibility(View.INVISIBLE);
			
			setControlsEnable(true);

			if (result.success)
			{
				// Result state -8 turns the mobile-number form into a registration form: the code
				// section is hidden, so the next OK click takes the registration path in onClick.
				if(result.data.getResultState()==-8)
				{
					// Switch the form to registration mode
					rlCodeSection.setVisibility(View.GONE);
					showPasswordView.setVisibility(View.GONE);
					rlEmailSection.setVisibility(View.VISIBLE);
					lblPKIRegHelp.setVisibility(View.VISIBLE);
					goToCrLogin.setVisibility(View.GONE);
					pkiHintTV.setVisibility(View.GONE);
					// Kept for RegisterLogic, which sends it as CivilID.
					RopCivilNo= result.data.getMPKIServiceResult().getCivilNo();
				}
				else
				{
					// Result state 1 is the only branch that stores a session and closes the
					// screen.
					if (result.data.getResultState()==1)
					{
						 SharedPreferences mPrefs = getBaseContext().getSharedPreferences("Momp", Context.MODE_PRIVATE);  
						 SharedPreferences.Editor prefsEditor = mPrefs.edit();  
						 Gson gson = new Gson();  
						
						 // The whole response is serialized with Gson and stored under
						 // UmsUserObject.
						 String json = gson.toJson(result.data);  
						 prefsEditor.putString("UmsUserObject", json); 
						 // A civil ID equal to "00000000" selects the CR credentials to remember;
						 // any other value selects the mobile number.
						 if (result.data.getUser().getsCivilID().equals("00000000")){
							 if(remeberCrLoginCheck.isChecked()){
								 prefsEditor.putString("username", usermaeStr);
								 prefsEditor.putString("password", passwordStr);
							 }else{
								 prefsEditor.putString("username", "");
								 prefsEditor.putString("password", "");
							 }
						}else{
							if(remeberLoginCheck.isChecked()){
								prefsEditor.putString("MobileNumber", MobileNum);
							}else{
								prefsEditor.putString("MobileNumber", "");
							}
						}
						 // commit writes synchronously, so the preferences are saved before
						 // finish.
						 prefsEditor.commit();
							// Publishes the token through a static field on BaseActivity.
							BaseActivity.AccessToken=result.data.getSSORequestToken();
							Intent returnIntent = getIntent();
							// Returns the launching intent to the caller with RESULT_OK.
							setResult(RESULT_OK, returnIntent);
							Toast.makeText(CitizenPKiLoginActivity.this, getString(R.string.PKI_Success_Login), Toast.LENGTH_SHORT).show();
							finish();
					}
					else
					{
						// A non-empty service status message is shown as a toast; otherwise a
						// generic error label appears and is hidden after 6000 ms. Both paths draw
						// a new code, so the next attempt sends a different number.
						if ( ! result.data.getMPKIServiceResult().getSoapStatusMessage().equals(""))
						{
							GenerateRandomVerificationCode();
							Toast.makeText(CitizenPKiLoginActivity.this, result.data.getMPKIServiceResult().getSoapStatusMessage().toString(), Toast.LENGTH_SHORT).show();
						}
						else
						{
							GenerateRandomVerificationCode();
							errorMessage.setText(getString(R.string.login_wrong_credentials));
							errorMessage.setVisibility(View.VISIBLE);
	
							Helpers.hideErrorMessage(errorMessage, 6000, locked);
						}
					}
				}
			}
			else{
				// The call itself failed: the handler draws a new code and shows a general error.
				GenerateRandomVerificationCode();
				Toast.makeText(CitizenPKiLoginActivity.this, getString(R.string.general_error), Toast.LENGTH_SHORT).show();
				}
		}
	};

	private void initNavigationBar()
	{
		ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				// Closes the screen without setting a result.
				finish();
			}
		});
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		// The analytics start here is paired with activityStop in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}	
	
	
		
	
	public boolean isValidForm() 
	{
		   boolean valid = true;	
				// The trimmed number must be 8 to 13 characters long: "12345678" passes, "1234567"
				// fails. Only a passing check stores it in MobileNum.
				if(MobileNumber.getText().toString().trim().length() >=8&&MobileNumber.getText().toString().trim().length() <=13)
				{
					MobileNum=MobileNumber.getText().toString().trim();
					return valid;
				}
				else
				{
					valid = false;
				}			
		   return valid;
	}
		
	public boolean isValidRegistrationForm() 
	{
		   boolean valid = false;	
				// Uses the same length rule plus an email check on the raw text, but stores the
				// trimmed email. MobileNum is not set here.
				if(MobileNumber.getText().toString().trim().length() >=8
					&&MobileNumber.getText().toString().trim().length() <=13
					&& Formatters.isValidEmail(emailEdit.getText().toString()))
				{
					Email=emailEdit.getText().toString().trim();
					valid = true;
				}
		   return valid;
	}
	
	public boolean isValidCrLoginForm() 
	{
		boolean valid = true;
		// Both fields must be non-empty; only then are they copied into usermaeStr and passwordStr
		// for the request.
		if (username.getText().toString().length() > 0 && !username.getText().toString().isEmpty() && password.getText().toString().length()>0 && !password.getText().toString().isEmpty()) {
			usermaeStr = username.getText().toString();
			passwordStr = password.getText().toString();
			
			return valid;
		} else {
			valid = false;
		}
		return valid;
	}

	@Override
	public void onClick(View v) {
		if(text.equals("PkiLoginLayout")){
			if (v.getId() == btnOk.getId()) {
				// A visible code section means login mode, and a hidden one means registration
				// mode after state -8.
				if (rlCodeSection.getVisibility()==View.VISIBLE && isValidForm()) {
					locked = true;
					progress.setVisibility(View.VISIBLE);
					progress.start();
					setControlsEnable(false);
					loginLogic();
				} else if (!isValidForm()) {
					Toast.makeText(CitizenPKiLoginActivity.this,
							getString(R.string.PKI_login_invalid_input_warning),
							Toast.LENGTH_SHORT).show();
				} else if (rlCodeSection.getVisibility()!=View.VISIBLE) {
					if (!isValidRegistrationForm()) {
						Toast.makeText(CitizenPKiLoginActivity.this,
								getString(R.string.PKI_Registeration_invalid_input_warning),
								Toast.LENGTH_SHORT).show();
					} else {
						locked = true;
						progress.setVisibility(View.VISIBLE);
						progress.start();
						setRegistrationControlsEnable(false);
						RegisterLogic();
					}
				}
			} else if (v.getId() == goToCrLogin.getId()) {
				// Swaps to the CR layout; its init and the navigation bar must rebind every view
				// from the new hierarchy.
				setContentView(R.layout.activity_login);
				intCrLoginLayout();
				initNavigationBar();
			} else if (v.getId() == R.id.ssoRegisterView) {
				startActivity(new Intent(CitizenPKiLoginActivity.this, UMSUserRegisterationActivity.class));
			}
		}else if(text.equals("CrLoginLayout")){
			if (v.getId() == CrloginBtn.getId()) {
				if (isValidCrLoginForm()) {
					locked = true;
					progress.setVisibility(View.VISIBLE);
					progress.start();
					CrLoginLogic();
				} else if (!isValidCrLoginForm()) {
					Toast.makeText(CitizenPKiLoginActivity.this,getString(R.string.login_invalid_input_warning),Toast.LENGTH_SHORT).show();
				}
			}else if (v.getId() == forgetPasswordLabel.getId()) {
				// startActivity returns at once, so the spinner is started and stopped within the
				// same click.
				progress.setVisibility(View.VISIBLE);
				progress.start();
				Intent i = new Intent(CitizenPKiLoginActivity.this, NewUserActivity.class);
				startActivity(i);
				progress.stop();
				
			} else if (v.getId() == goToPkiLogin.getId()) {
				// Rebuilding this layout also draws a new verification code.
				setContentView(R.layout.activity_citiziens_pki_login_new);
				initPkiLoginLayout();
				initNavigationBar();
	
			}
		}
	}
	/**
	 * Sends the civil number from the -8 response together with the validated mobile number and
	 * email; LanguageID is 1 when Config.isArabic is set, otherwise 2.
	 */
	private void RegisterLogic()
	{
		PkiLoginService srv = new PkiLoginService();
		
	    JSONObject jObject = new JSONObject();
        try {
        	jObject.put("CivilID",RopCivilNo); 
  	    	jObject.put("MobileNo",MobileNum); 
  	        jObject.put("Email",Email); 
  	    	jObject.put("LanguageID",Config.isArabic? 1 : 2);
       
        } catch (JSONException e) {}
		// When offline, the busy state is undone without any message.
		if(ConnectivityHelper.checkInternetConnection(CitizenPKiLoginActivity.this)){
			srv.setHandler(PkiloginHandler);
			srv.execute(new String[] {
					  ServiceURLs.SSO_Registration_URL,
					  jObject.toString()
			});
			// Stays disabled until the handler re-enables it.
			btnOk.setEnabled(false);
		} else {
			locked = false;
			progress.stop();
			progress.setVisibility(View.INVISIBLE);
			setRegistrationControlsEnable(true);
		}
		
	}
		
	private void loginLogic(){
		PkiLoginService srv = new PkiLoginService();
	    JSONObject jObject = new JSONObject();
		try {
		            // The CR fields are sent too; they are empty unless a CR form was validated
		            // earlier in this activity.
		            jObject.put("CRNO",usermaeStr==null? "":usermaeStr);
		    		jObject.put("CRPassword",passwordStr==null? "":passwordStr);
		    		jObject.put("CivilID","");
		    		jObject.put("MobileNo",MobileNum==null? "":MobileNum    );
		    		// Sends the exact number shown in lblVerificationCode.
		    		jObject.put("VerificationCode",Integer.toString(RandomeNumber));
		    		jObject.put("DeviceID", Config.DeviceID==null? "":Config.DeviceID);
		    		jObject.put("PlatformID", 1);
		    		jObject.put("TokenID",Config.TokenID==null? "":Config.TokenID);
		    		jObject.put("Email","");
		    		jObject.put("GSM", "");
		    		jObject.put("ApplicationID",295 );
		    		jObject.put("LanguageID",Config.isArabic? 1 : 2);
		
		    } catch (JSONException e) {}
		if(ConnectivityHelper.checkInternetConnection(CitizenPKiLoginActivity.this)){
			srv.setHandler(PkiloginHandler);
			srv.execute(new String[] {
					  ServiceURLs.SSO_Login_URL,
					  jObject.toString()
			});
			// Stays disabled until the handler re-enables it.
			btnOk.setEnabled(false);
		} else {
			locked = false;
			progress.stop();
			progress.setVisibility(View.INVISIBLE);
			setControlsEnable(true);
		}
	}
	
	/**
	 * Builds the same payload as loginLogic but posts it to the CR login URL; MobileNum may still
	 * hold a number from an earlier mobile-number attempt.
	 */
	private void CrLoginLogic(){
		PkiLoginService srv = new PkiLoginService();
	    JSONObject jObject = new JSONObject();
		try {
		            jObject.put("CRNO",usermaeStr==null? "":usermaeStr);
		    		jObject.put("CRPassword",passwordStr==null? "":passwordStr);
		    		jObject.put("CivilID","");
		    		jObject.put("MobileNo",MobileNum==null? "":MobileNum    );
		    		jObject.put("VerificationCode",Integer.toString(RandomeNumber));
		    		jObject.put("DeviceID", Config.DeviceID==null? "":Config.DeviceID);
		    		jObject.put("PlatformID", 1);
		    		jObject.put("TokenID",Config.TokenID==null? "":Config.TokenID);
		    		jObject.put("Email","");
		    		jObject.put("GSM", "");
		    		jObject.put("ApplicationID",295 );
		    		jObject.put("LanguageID",Config.isArabic? 1 : 2);
		
		    } catch (JSONException e) {}
		if(ConnectivityHelper.checkInternetConnection(CitizenPKiLoginActivity.this)){
			srv.setHandler(PkiloginHandler);
			srv.execute(new String[] {
					  ServiceURLs.SSO_CR_LOGIN_URL,
					  jObject.toString()
			});
			// Re-enabled by the handler once the result arrives.
			CrloginBtn.setEnabled(false);
		} else {
			// The CR path disables no other controls, so going offline only needs to stop the
			// spinner and show the general error.
			locked = false;
			progress.stop();
			progress.setVisibility(View.INVISIBLE);
			Toast.makeText(CitizenPKiLoginActivity.this, getString(R.string.general_error), Toast.LENGTH_SHORT).show();
		}
		

	}
	
}
