/*
 * Takes a civil number for one sponsor and forwards it, along with the sponsor details received
 * from the caller, to either the correction-request screen or the card-renewal screen. The
 * CorrectionOrRenew extra decides which screen opens. onCreate reads every caller extra once, and
 * onClick validates the input and launches the chosen screen for a result. onActivityResult passes
 * a RESULT_OK from that screen back to this activity's caller and closes this screen.
 */
package com.braratix.app.eservices.sponsor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.helpers.ConnectivityHelper;

@SuppressLint("RtlHardcoded")
public class SearchEmployeeActivity extends SherlockFragmentActivity implements
		View.OnClickListener {
	TitleTextView activityTitle, enterIdTv;
	ContentTextView errorTextView;
	View searchView;
	EditText clearanceIdEdit;
	ProgressBar progress;
	String sServiceName, sponsorName, sponsorNo, sToken, sCrNo;
	int userId;

	boolean locked;

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clearances_search);
		activityTitle = (TitleTextView) findViewById(R.id.title);
		activityTitle.setText(R.string.title_activity_search_employee);
		enterIdTv = (TitleTextView) findViewById(R.id.complaintTitle);
		enterIdTv.setText(R.string.civil_id_validation);
		searchView = findViewById(R.id.SearchView);
		searchView.setOnClickListener(this);
		clearanceIdEdit = (EditText) findViewById(R.id.clearanceId);
		// Numeric input applies only to the keyboard; ValidateInput still checks just that the
		// field is not empty.
		clearanceIdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		errorTextView = (ContentTextView) findViewById(R.id.errorMessageText);
		progress = (ProgressBar) findViewById(R.id.progress);
		// The caller must supply these extras; CorrectionOrRenew is read without a null check and
		// is compared later in onClick.
		sponsorNo = this.getIntent().getExtras().getString("sponsorNo");
		userId = this.getIntent().getExtras().getInt("DONE_BY");
		sponsorName = this.getIntent().getExtras().getString("sponsorName");
		sCrNo = this.getIntent().getStringExtra("crno");
		sToken = this.getIntent().getStringExtra("AccessToken");
		sServiceName = this.getIntent().getExtras()
				.getString("CorrectionOrRenew");
		initNavigationBar();

	}

	private void initNavigationBar() {

		ImageButton fakeToggleBtn = (ImageButton) this
				.findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchEmployeeActivity.this.finish();

			}
		});

	}

	/**
	 * Checks only that some text was entered, with no check on length or format.
	 */
	private boolean ValidateInput() {

		return clearanceIdEdit.getText().length() > 0;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == searchView.getId()) {

			if (this.ValidateInput()) {
				// Without an internet connection the tap does nothing and shows no message.
				if (ConnectivityHelper
						.checkInternetConnection(SearchEmployeeActivity.this)) {

					locked = true;
					// Only the exact values Correction and Renew launch a screen; any other value
					// does nothing. The Renew path also forwards sponsorName, crno and the access
					// token.
					if (sServiceName.equals("Correction")) {
						Intent i = new Intent(this,
								AddCorrectionRequestActivity.class);
						i.putExtra("civilNo", clearanceIdEdit.getText()
								.toString());
						i.putExtra("sponsorNo", sponsorNo);
						i.putExtra("DONE_BY", userId);
						// Request code 1 is the one onActivityResult reacts to.
						startActivityForResult(i, 1);

					}
					if (sServiceName.equals("Renew")) {
						Intent i = new Intent(this,
								AddCardRenewalRequestActivity.class);
						i.putExtra("civilNo", clearanceIdEdit.getText()
								.toString());
						i.putExtra("sponsorNo", sponsorNo);
						i.putExtra("sponsorName", sponsorName);
						i.putExtra("DONE_BY", userId);
						i.putExtra("crno", sCrNo);
						i.putExtra("AccessToken", sToken);
						startActivityForResult(i, 1);

					}

				}

			} else {
				// An empty field shows this error, and Helpers.hideErrorMessage is given 6000 ms
				// and the locked flag.
				errorTextView
						.setText(getString(R.string.authorization_wrong_credentials));
				errorTextView.setVisibility(View.VISIBLE);
				locked = false;
				Helpers.hideErrorMessage(errorTextView, 6000, locked);
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK for request code 1 closes this screen, passing RESULT_OK with an empty
		// intent to the caller; any other result keeps the user on the search form.
		if (resultCode == RESULT_OK && requestCode == 1) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();

		}
	}
}
