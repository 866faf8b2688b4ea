/*
 * Collects a clearance number and opens ClearanceDetailsActivity for it. Tapping the search view
 * checks that the field is not empty and that a connection is available. It then passes on the
 * clearance number, the "crno" extra from this screen's own intent and an empty password. Empty
 * input shows an error text that Helpers.hideErrorMessage is asked to clear after 6000 ms. onStart
 * and onStop report the screen's lifetime to EasyTracker.
 */
package com.braratix.app.eservices.sponsor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.Helpers;
import com.braratix.app.helpers.ConnectivityHelper;

public class ClearancesSearchActivity extends SherlockFragmentActivity implements View.OnClickListener {
	
	View searchView;
	EditText clearanceIdEdit;
	ContentTextView errorTextView;
	/**
	 * Set to true when a search is launched and to false before the error text is shown; it is
	 * passed to Helpers.hideErrorMessage.
	 */
	boolean locked;
	String CrNo;
	ProgressBar progress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clearances_search);
	
		searchView = findViewById(R.id.SearchView);
		searchView.setOnClickListener(this);
		clearanceIdEdit = (EditText)findViewById(R.id.clearanceId);
		errorTextView = (ContentTextView)findViewById(R.id.errorMessageText);
		progress = (ProgressBar)findViewById(R.id.progress);
		
		CrNo = getIntent().getExtras().getString("crno");
		
		initNavigationBar();
	}
	private void initNavigationBar() {
		ImageButton fakeToggleBtn = (ImageButton)findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClearancesSearchActivity.this.finish();

			}
		});

	}
	@Override
	public void onClick(View v) {
		if(ValidateInput()){
			// With no connection nothing is shown here and no screen is opened.
			if(ConnectivityHelper.checkInternetConnection(ClearancesSearchActivity.this)){
				locked = true;
				Intent i = new Intent (this , ClearanceDetailsActivity.class);
				i.putExtra("clearanceNo", clearanceIdEdit.getText().toString());
				i.putExtra("crno", CrNo);
				i.putExtra("password", "");
				startActivity(i);
				
			}
		}else{
			errorTextView.setText(getString(R.string.omani_no_clearanceNo));
			locked = false;
			Helpers.hideErrorMessage(errorTextView, 6000 ,locked);
		}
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
	
	private boolean ValidateInput(){
		// Only the length is checked, so any non-empty text, including spaces, passes.
		return clearanceIdEdit.getText().length() > 0;
	}
}
