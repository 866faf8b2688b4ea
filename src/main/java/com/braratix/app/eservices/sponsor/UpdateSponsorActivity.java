/*
 * Lets the user edit the email, gsm and tel values, which are prefilled from the launching
 * intent's extras, and submit them with a password. On a save tap, onClick validates the fields
 * and posts them as JSON through UpdateSponsorService to ServiceURLs.SecureBaseUrl + "Sponsor".
 * The service hands its reply back to `handler`. The `locked` flag is set in onClick and cleared
 * by the handler or by any path that sends nothing, so only one request is in flight at a time. On
 * success the submitted values go back to the caller with RESULT_OK and the screen closes.
 */
package com.braratix.app.eservices.sponsor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.braratix.app.services.sponsor.UpdateSponsorService;
import com.braratix.app.settings.ServiceURLs;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateSponsorActivity extends SherlockFragmentActivity implements View.OnClickListener {

	EditText emailEdit;
	EditText gsmEdit;
	EditText telEdit;
	EditText password;
	RelativeLayout showPasswordView;
	CheckBox showPasswordCheck;
	/**
	 * Read from the "crno" extra and sent unchanged as "CRNo" in the request body.
	 */
	String crno;
	View searchBtn;
	ProgressBar progress;
	ContentTextView errorMessage;
	/**
	 * True from a save tap until a reply arrives or the request is abandoned; while it is true,
	 * further taps only hide the keyboard.
	 */
	boolean locked;
	Helpers oHelpers;

	/**
	 * These three are captured at submission time, so later edits made while the request is
	 * pending do not change what the handler returns to the caller.
	 */
	String gsmStr;
	String telStr;
	String emailStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_sponsor);
		initNavigationBar();
		// The launching intent must carry extras, since getExtras() is dereferenced directly for
		// all four values.
		crno = getIntent().getExtras().getString("crno");
		String tempEmail = getIntent().getExtras().getString("email");
		String tempTel = getIntent().getExtras().getString("tel");
		String tempGsm = getIntent().getExtras().getString("gsm");
		initLayout(tempEmail, tempGsm, tempTel);
		oHelpers = new Helpers();
	}

	private void initLayout(String tempEmail, String tempGsm, String tempTel) {
		showPasswordView = (RelativeLayout) findViewById(R.id.showPasswordView);
		showPasswordCheck = (CheckBox) findViewById(R.id.showPasswordChekcbox);
		emailEdit = (EditText) findViewById(R.id.emailEdit);
		emailEdit.setText(tempEmail);
		gsmEdit = (EditText) findViewById(R.id.gsmEdit);
		gsmEdit.setText(tempGsm);
		telEdit = (EditText) findViewById(R.id.telEdit);
		telEdit.setText(tempTel);
		password = (EditText) findViewById(R.id.passwordEdit);
		searchBtn = findViewById(R.id.saveView);
		progress = (ProgressBar) findViewById(R.id.progress);
		errorMessage = (ContentTextView) findViewById(R.id.errorMessageText);

		searchBtn.setOnClickListener(this);
		// When the box is checked the password is shown as plain text
		// (HideReturnsTransformationMethod); when unchecked it is masked again.
		showPasswordCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (!isChecked) {
							password.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
						} else {
							password.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
						}
					}
				});

		// Tapping anywhere on the row flips the checkbox, and setChecked fires the listener above,
		// so the password masking follows.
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
	 * Returns true only when email, gsm and tel are all non-empty and the email passes
	 * Formatters.isValidEmail. The password is not checked here. For example, an empty gsm gives
	 * false whatever the email holds.
	 */
	public boolean ValidateInput() {
		boolean emailValid = Formatters.isValidEmail(emailEdit.getText()
				.toString());
		return (emailEdit.getText().toString().length() > 0)
				&& (gsmEdit.getText().toString().length() > 0)
				&& (telEdit.getText().toString().length() > 0) && (emailValid);
	}

	/**
	 * Created on the UI thread, so handleMessage runs there and may touch views; msg.obj must be
	 * an APIResult<UpdateSponsorResponse>.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			APIResult<UpdateSponsorResponse> result = (APIResult<UpdateSponsorResponse>) msg.obj;
			// Cleared before any branch, so every reply, including errors, re-enables the save
			// button.
			locked = false;

			if (result.StatusCode == 401) {
				Toast.makeText(UpdateSponsorActivity.this,
						getString(R.string.NotAuthorizeForService), Toast.LENGTH_SHORT)
						.show();
			} else if (result.StatusCode == 410) {
				// Status 410 empties the static session fields, logs out through Helpers and
				// returns to BaseActivity; FLAG_ACTIVITY_CLEAR_TOP removes the activities above an
				// existing BaseActivity in the task.
				Toast.makeText(UpdateSponsorActivity.this,
						getString(R.string.UserMustLogout), Toast.LENGTH_SHORT)
						.show();
				Intent i = new Intent(UpdateSponsorActivity.this,
						BaseActivity.class);
				BaseActivity.AccessToken = "";
				BaseActivity.CurrentCrNo = "";
				oHelpers.LogoutPkiUser(UpdateSponsorActivity.this);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else {
				// When success is false no message is shown; only the spinner is hidden below.
				if (result.success) {

					if (result.data.isIsSuccess()) {

						// The launching intent is reused as the result, so the caller gets back
						// its own extras with "email", "tel" and "gsm" replaced by the submitted
						// values.
						Intent returnIntent = getIntent();
						returnIntent.putExtra("email", emailStr);
						returnIntent.putExtra("tel", telStr);
						returnIntent.putExtra("gsm", gsmStr);

						setResult(Activity.RESULT_OK, returnIntent);

						Toast.makeText(UpdateSponsorActivity.this,
								R.string.update_sponsor_success_msg, Toast.LENGTH_LONG)
								.show();
						finish();
					} else {

						// A reply whose data reports failure is shown as a wrong-password message,
						// and the screen stays open for another try.
						errorMessage
								.setText(getString(R.string.wrong_password));
						errorMessage.setVisibility(View.VISIBLE);
						Helpers.hideErrorMessage(errorMessage, 6000, locked);
					}

				}

			}
			// Runs for every reply, including the 401 and 410 cases.
			progress.setVisibility(View.INVISIBLE);
		}
	};

	@Override
	public void onClick(View v) {

		if (v.getId() == searchBtn.getId()) {

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden on every save tap, even when a request is already pending.
			imm.hideSoftInputFromWindow(emailEdit.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(password.getWindowToken(), 0);

			if (!locked) {

				// Lock and spinner are set before validation, so each failure path below must
				// reset both.
				locked = true;
				progress.setVisibility(View.VISIBLE);
				if (ValidateInput()) {

					emailStr = emailEdit.getText().toString();
					gsmStr = gsmEdit.getText().toString();
					telStr = telEdit.getText().toString();

					UpdateSponsorService srv = new UpdateSponsorService();
					JSONObject jObject = new JSONObject();
					try {
						jObject.put("CRNo", crno);
						jObject.put("Email", emailEdit.getText().toString());
						jObject.put("GSM", gsmEdit.getText().toString());
						jObject.put("TEL", telEdit.getText().toString());
						jObject.put("Password", password.getText().toString());
					} catch (JSONException e) {
					}

					if (ConnectivityHelper.checkInternetConnection(this)) {
						srv.setHandler(handler);
						srv.execute(ServiceURLs.SecureBaseUrl + "Sponsor",
								jObject.toString());

					} else {
						// Nothing was sent, so release the button again
						progress.setVisibility(View.INVISIBLE);
						locked = false;
					}

				} else {

					progress.setVisibility(View.INVISIBLE);
					// The same message is shown whether a field is empty or the email is
					// malformed.
					errorMessage
							.setText(getString(R.string.wrong_email_or_password));
					errorMessage.setVisibility(View.VISIBLE);
					locked = false;
					Helpers.hideErrorMessage(errorMessage, 6000, locked);
				}

			}
		}
	}
}
