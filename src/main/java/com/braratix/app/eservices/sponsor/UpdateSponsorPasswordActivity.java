/*
 * Changes the password for the record named by the "crno" extra. ValidateInput checks the three
 * password fields locally and returns 1 or one of the error codes. On code 1, onClick posts CRNo,
 * OldPassword and NewPassword through UpdateSponsorPasswordService to ServiceURLs.SecureBaseUrl +
 * "Sponsor/UpdatePassword". `handler` handles the reply. A `locked` flag blocks repeat submissions
 * until the reply arrives or the request is abandoned. When the server accepts, the new password
 * is saved to the private SharedPreferences file "Momp" and the screen closes.
 */
package com.braratix.app.eservices.sponsor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.Helpers;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.UpdateSponsorResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.helpers.Formatters;
import com.braratix.app.services.sponsor.UpdateSponsorPasswordService;
import com.braratix.app.settings.ServiceURLs;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateSponsorPasswordActivity extends SherlockFragmentActivity implements View.OnClickListener {
	
	EditText currentPasswordEdit;
	EditText newPasswordEdit;
	EditText newPasswordConfirmEdit;
	RelativeLayout showPasswordView;
	CheckBox showPasswordCheck;
	String crno;
	View searchBtn;
	ProgressBar progress;
	ContentTextView errorMessage;
	boolean locked;
	Helpers oHelpers;
	/**
	 * Captured when the request is sent, and written to preferences only after the server reports
	 * success.
	 */
	String newPasswordStr;
	
	/**
	 * Result codes of ValidateInput; 1 means valid and has no constant, and onClick maps each
	 * other code to its own message.
	 */
	public static final int INVALIDCURRENT = 2;
	public static final int INVALIDNEWPASSWORD = 3;
	public static final int MISSMATCHNEWPASSWORDCONFIRM = 4;
	public static final int OTHER = 5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_sponsor_password);
		initNavigationBar();
		crno = getIntent().getExtras().getString("crno");
		oHelpers = new Helpers();
		initLayout();		
	}
	
	private void initLayout() {
		showPasswordView = (RelativeLayout) findViewById(R.id.showPasswordView);
		showPasswordCheck = (CheckBox) findViewById(R.id.showPasswordChekcbox);
		currentPasswordEdit = (EditText) findViewById(R.id.currentPasswordEdit);
		newPasswordEdit = (EditText) findViewById(R.id.newPasswordEdit);
		newPasswordConfirmEdit = (EditText) findViewById(R.id.passwordConfirmEdit);
		searchBtn = findViewById(R.id.saveView);
		progress = (ProgressBar) findViewById(R.id.progress);
		errorMessage = (ContentTextView) findViewById(R.id.errorMessageText);
		
		searchBtn.setOnClickListener(this);
		// One checkbox controls masking for all three password fields together: checked shows
		// plain text, unchecked masks.
		showPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (!isChecked) {
					newPasswordEdit
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					newPasswordConfirmEdit
								.setTransformationMethod(PasswordTransformationMethod
										.getInstance());
					currentPasswordEdit
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				} else {
					newPasswordEdit
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					newPasswordConfirmEdit
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					currentPasswordEdit
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				}
			}
		});
		
		// Tapping the whole row flips the checkbox, and setChecked triggers the listener above, so
		// all three fields follow.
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
	 * Built on the UI thread, so replies are handled there; msg.obj must be an
	 * APIResult<UpdateSponsorResponse>.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			APIResult<UpdateSponsorResponse> result = (APIResult<UpdateSponsorResponse>) msg.obj;
			// Cleared first so that every reply path re-enables the save button.
			locked = false;

			// A 401 only shows a toast and leaves the screen open.
			if (result.StatusCode == 401) {
				Toast.makeText(UpdateSponsorPasswordActivity.this,
						getString(R.string.NotAuthorizeForService), Toast.LENGTH_SHORT)
						.show();
			} else if (result.StatusCode == 410) {
				// A 410 clears the static token and crno, logs out through Helpers and restarts
				// BaseActivity, clearing the activities above it in the task.
				Toast.makeText(UpdateSponsorPasswordActivity.this,
						getString(R.string.UserMustLogout), Toast.LENGTH_SHORT)
						.show();
				Intent i = new Intent(UpdateSponsorPasswordActivity.this,
						BaseActivity.class);
				BaseActivity.AccessToken = "";
				BaseActivity.CurrentCrNo = "";
				oHelpers.LogoutPkiUser(UpdateSponsorPasswordActivity.this);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else {
				// If success is false nothing is shown apart from hiding the spinner.
				if (result.success) {

					if (result.data.isIsSuccess()) {

						SharedPreferences preferences;
						SharedPreferences.Editor editor;
						// Overwrites any value under "password" in the private "Momp" file;
						// commit() writes synchronously before the toast and finish().
						preferences = getBaseContext().getSharedPreferences("Momp", Context.MODE_PRIVATE);
						editor = preferences.edit();
						editor.putString("password", newPasswordStr);
						editor.commit();

						Toast.makeText(UpdateSponsorPasswordActivity.this, getString(R.string.update_sponsor_password_6), Toast.LENGTH_LONG)
								.show();
						finish();
					} else {

						// The server answered but reported failure, so the generic validation
						// message 6 is shown and the user can retry.
						errorMessage.setText(getString(R.string.update_sponsor_password_validation_msg_6));
						errorMessage.setVisibility(View.VISIBLE);
						Helpers.hideErrorMessage(errorMessage, 6000, locked);
					}

				}

			}
			// Runs after every reply branch, including the logout case.
			progress.setVisibility(View.INVISIBLE);
		}
	};
	
	/**
	 * Checks, in order, that the current password is non-empty, that the new one passes
	 * Formatters.isValidPassword, and that the confirmation equals it exactly. The first failing
	 * check decides the code. For example, an empty current password with a mismatched
	 * confirmation returns INVALIDCURRENT (2), not MISSMATCHNEWPASSWORDCONFIRM.
	 */
	public int ValidateInput() {
		boolean currentPasswordValidation = false;
		boolean newPasswordValidation = false;
		boolean confirmPassword = false;
		int validationMessage = 0;
		
		// A raw length test, so a field holding only spaces counts as filled.
		if (currentPasswordEdit.getText().length() > 0){
			currentPasswordValidation = true;
		}
		
		newPasswordValidation = Formatters.isValidPassword(newPasswordEdit
				.getText().toString());
		
		// Case- and whitespace-sensitive; two empty fields compare equal, so an empty new password
		// must be rejected by isValidPassword instead.
		confirmPassword = newPasswordEdit.getText().toString()
				.equals(newPasswordConfirmEdit.getText().toString());
		
		if (currentPasswordValidation && newPasswordValidation && confirmPassword){
			validationMessage = 1;
		}
		else if (!currentPasswordValidation){
			validationMessage = INVALIDCURRENT;
		}
		else if ((currentPasswordValidation) && (!newPasswordValidation)){
			validationMessage = INVALIDNEWPASSWORD;
		}
		else if ((currentPasswordValidation) && (newPasswordValidation) && (!confirmPassword)){
			validationMessage = MISSMATCHNEWPASSWORDCONFIRM;
		}
		else {
			validationMessage = OTHER;
		}

		return validationMessage;
	}
	
	@Override
	public void onClick(View v) {

		if (v.getId() == searchBtn.getId()) {

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(currentPasswordEdit.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(newPasswordEdit.getWindowToken(), 0);

			if (!locked) {

				// The lock and spinner go up before validation, and the invalid branch below
				// resets both.
				locked = true;
				progress.setVisibility(View.VISIBLE);
				int validationResult = ValidateInput();
				if (validationResult == 1) {
					
					// Taken from the field at click time, the same text sent as NewPassword.
					newPasswordStr = newPasswordEdit.getText().toString();
					
					UpdateSponsorPasswordService srv = new UpdateSponsorPasswordService();
					JSONObject jObject = new JSONObject();
					try {
						jObject.put("CRNo", crno);
						// The confirmation field is never sent; it is only compared locally.
						jObject.put("OldPassword", currentPasswordEdit.getText().toString());
						jObject.put("NewPassword", newPasswordEdit.getText().toString());
					} catch (JSONException e) {
					}

					if (ConnectivityHelper.checkInternetConnection(this)) {
						srv.setHandler(handler);
						srv.execute(ServiceURLs.SecureBaseUrl + "Sponsor/UpdatePassword",
								jObject.toString());

					} else {
						// Nothing was sent, so release the button again
						progress.setVisibility(View.INVISIBLE);
						locked = false;
					}

				} else {

					progress.setVisibility(View.INVISIBLE);
					// Released before the message is shown, so the user can correct the fields and
					// tap again at once.
					locked = false;	
					// Maps each error code to its own message; any other code falls through to
					// message 5.
					if (validationResult == INVALIDCURRENT){
						errorMessage.setText(getString(R.string.update_sponsor_password_validation_msg_2));
					}
					else if (validationResult == INVALIDNEWPASSWORD){
						errorMessage.setText(getString(R.string.update_sponsor_password_validation_msg_3));
					}
					else if (validationResult == MISSMATCHNEWPASSWORDCONFIRM){
						errorMessage.setText(getString(R.string.update_sponsor_password_validation_msg_4));
					}
					else {
						errorMessage.setText(getString(R.string.update_sponsor_password_validation_msg_5));
					}
					errorMessage.setVisibility(View.VISIBLE);
					// The message is hidden again after 6000 ms.
					Helpers.hideErrorMessage(errorMessage, 6000, locked);
				}

			}
		}
	}
}
