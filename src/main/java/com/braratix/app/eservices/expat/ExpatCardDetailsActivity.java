/*
 * Looks up an expat card by civil ID and passport number. onClick requires both fields to be
 * non-empty, hides the keyboard and, when online, shows the progress bar. It then posts a JSON
 * body to the Expats endpoint through ExpatDetailsService, with handler receiving the result. On
 * success the result is shown in an ExpatDetailsResultFragment added over content_frame; otherwise
 * a wrong-credentials message appears and is hidden after 6000 ms. Analytics tracking starts and
 * stops with the activity.
 */
package com.braratix.app.eservices.expat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.Helpers;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.expats.ExpatDetailsResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.expat.ExpatDetailsService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpatCardDetailsActivity extends SherlockFragmentActivity implements View.OnClickListener {

	View searchView;
	EditText civilEdit;
	EditText passportEdit;
	ContentTextView errorTextView;
	ProgressBar progress;

	/**
	 * Passed to Helpers.hideErrorMessage with each message; handler resets it to false on every
	 * response.
	 */
	boolean locked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expat_card_details);

		// Init Views
		searchView = findViewById(R.id.SearchView);
		searchView.setOnClickListener(this);

		civilEdit = (EditText) findViewById(R.id.civiliIdEdit);
		passportEdit = (EditText) findViewById(R.id.passportEdit);

		errorTextView = (ContentTextView) findViewById(R.id.errorMessageText);
		progress = (ProgressBar) findViewById(R.id.progress);

		// Init navigation bar
		initNavigationBar();

		// Debug builds prefill both fields with sample values.
		if (Config.DEBUG) {
			civilEdit.setText("97407691");
			passportEdit.setText("N006170575");
		}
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
	 * Uses add rather than replace, so each successful search puts another fragment tagged "main"
	 * on content_frame. commitAllowingStateLoss lets the commit go through even if the response
	 * arrives after state was saved, at the cost of the fragment not being restored.
	 */
	public void switchToResultFragment(ExpatDetailsResponse.Expat expat) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		ExpatDetailsResultFragment resultFragment = new ExpatDetailsResultFragment(expat);
		transaction.add(R.id.content_frame, resultFragment, "main");
		transaction.commitAllowingStateLoss();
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

	@Override
	public void onClick(View v) {
		// Fails only when either field is empty; text made only of spaces passes.
		if (ValidateInput()) {
			// Hide keyboard
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(civilEdit.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(passportEdit.getWindowToken(), 0);
			// Sending request for details
			if (ConnectivityHelper.checkInternetConnection(this)) {
				progress.setVisibility(View.VISIBLE);
				ExpatDetailsService srv = new ExpatDetailsService();
				// Json Object
				JSONObject jObject = new JSONObject();
				try {
					jObject.put("CivilId", civilEdit.getText().toString());
					jObject.put("PassportNo", passportEdit.getText().toString());
					// LangId is 1 for Arabic and 2 otherwise.
					jObject.put("LangId", (Config.isArabic ? 1 : 2));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Execute arguments are the endpoint URL followed by the JSON body.
				srv.execute(new String[] {ServiceURLs.SecureBaseUrl + "Expats", jObject.toString()});
				srv.setHandler(handler);
			}
		} else {
			// Display error
			errorTextView.setVisibility(View.VISIBLE);
			errorTextView.setText(getString(R.string.expat_service_1_warning));
			// The missing-field warning is hidden again after 6000 ms.
			Helpers.hideErrorMessage(errorTextView, 6000, locked);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is cast unchecked to the APIResult posted by ExpatDetailsService.
			APIResult<ExpatDetailsResponse> result = (APIResult<ExpatDetailsResponse>) msg.obj;
			locked = false;
			if (result.success) {
				// Needs both a service-level success flag and a non-null Expat; either one missing
				// is reported as wrong credentials.
				if (result.data.isIsSuccess() && result.data.getResult() != null) {
					ExpatDetailsResponse.Expat expat = result.data.getResult();
					switchToResultFragment(expat);
				} else {
					// Wrong credentials
					errorTextView.setText(getString(R.string.expat_wrong_credentials));
					errorTextView.setVisibility(View.VISIBLE);
					Helpers.hideErrorMessage(errorTextView, 6000, locked);
				}
			} else {
				// Request failed
				errorTextView.setText(getString(R.string.expat_wrong_credentials));
				errorTextView.setVisibility(View.VISIBLE);
				Helpers.hideErrorMessage(errorTextView, 6000, locked);
			}
			// Runs after every branch, so the progress bar is hidden whatever the outcome.
			progress.setVisibility(View.INVISIBLE);
		}
	};

	private boolean ValidateInput() {
		// getText().length() counts raw characters, so spaces alone count as input.
		return (civilEdit.getText().length() > 0)
				&& (passportEdit.getText().length() > 0);
	}
}
