/*
 * Looks up a clearance by the number the user types and shows its details in a result fragment.
 * onClick checks the field is not empty and that a connection exists, hides the keyboard, shows
 * the progress bar and runs ClearanceDetailsService with the URL-encoded number. The handler
 * receives an APIResult: a successful reply with a result adds
 * PrivateClearanceDetailsResultFragment over content_frame, and anything else shows the
 * wrong-number message for 6000 ms. The locked flag is true while a request is pending and is
 * passed to Helpers.hideErrorMessage. Analytics tracking follows onStart and onStop.
 */
package com.braratix.app.eservices.omani;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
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
import com.braratix.app.entities.omani.ClearanceDetailsResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.omani.ClearanceDetailsService;
import com.braratix.app.settings.ServiceURLs;

import java.util.Locale;

public class PrivateClearanceDetails extends SherlockFragmentActivity implements View.OnClickListener {
	View searchView;
	EditText clearanceIdEdit;
	ContentTextView errorTextView;
	ProgressBar progress;
	/**
	 * True from send until the reply arrives; hideErrorMessage receives the value at the time of
	 * the call, not later changes.
	 */
	boolean locked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_clearance_details);
		searchView = findViewById(R.id.SearchView);
		searchView.setOnClickListener(this);
		clearanceIdEdit = (EditText) findViewById(R.id.clearanceId);
		errorTextView = (ContentTextView) findViewById(R.id.errorMessageText);
		progress = (ProgressBar) findViewById(R.id.progress);
		initNavigationBar();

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

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			APIResult<ClearanceDetailsResponse> result = (APIResult<ClearanceDetailsResponse>) msg.obj;
			// Cleared first so both error branches below pass false to hideErrorMessage.
			locked = false;
			if (result.success) {
				// A call that succeeded but whose data is not flagged successful, or has no
				// result, gets the same message as a failed call.
				if (result.data.isIsSuccess() && result.data.getResult() != null) {
					com.braratix.app.entities.omani.ClearanceDetailsResponse.ClearanceDetails clearance = result.data
							.getResult();
					switchToResultFragment(clearance);
				} else {
					errorTextView.setText(getString(R.string.omani_wrong_clearanceNo));
					errorTextView.setVisibility(View.VISIBLE);
					Helpers.hideErrorMessage(errorTextView, 6000, locked);
				}
			} else {
				errorTextView.setText(getString(R.string.omani_wrong_clearanceNo));
				errorTextView.setVisibility(View.VISIBLE);
				Helpers.hideErrorMessage(errorTextView, 6000, locked);
			}
			// Runs on every reply path, so the bar is hidden whether the lookup worked or not.
			progress.setVisibility(View.INVISIBLE);
		}
	};

	public void switchToResultFragment(com.braratix.app.entities.omani.ClearanceDetailsResponse.ClearanceDetails expat) {
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		// The number is read from the field when the reply arrives, so text edited while waiting
		// is what the fragment shows.
		PrivateClearanceDetailsResultFragment resultFragment = new PrivateClearanceDetailsResultFragment(expat,
				clearanceIdEdit.getText().toString());
		t.add(R.id.content_frame, resultFragment, "main");
		// Each successful search adds another fragment tagged "main" rather than replacing one;
		// allowing state loss lets a late reply commit after state is saved.
		t.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		if (ValidateInput()) {
			// Without a connection nothing is sent and no message is shown.
			if (ConnectivityHelper.checkInternetConnection(this)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
				locked = true;
				progress.setVisibility(View.VISIBLE);
				ClearanceDetailsService srv = new ClearanceDetailsService();
				// Uri.encode escapes the typed number so it cannot break the query, e.g. "12 34"
				// becomes "12%2034"; Locale.US keeps the formatting fixed.
				srv.execute(ServiceURLs.BaseUrl
						+ String.format(Locale.US, "Citizens?clearanceNo=%s", Uri.encode(clearanceIdEdit.getText().toString())));
				srv.setHandler(handler);
			}
		} else {
			errorTextView.setText(getString(R.string.omani_no_clearanceNo));
			errorTextView.setVisibility(View.VISIBLE);
			locked = false;
			Helpers.hideErrorMessage(errorTextView, 6000, locked);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Report the activity start to Analytics
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stop the analytics tracking
		EasyTracker.getInstance(this).activityStop(this);
	}

	private boolean ValidateInput() {
		// Only emptiness is checked; a number made of spaces passes.
		return (clearanceIdEdit.getText().length() > 0);
	}
}
