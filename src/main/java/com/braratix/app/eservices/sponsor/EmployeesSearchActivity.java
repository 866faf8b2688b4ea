/*
 * Search form that opens EmployeeSearchResultActivity for either a civil ID or a card number,
 * using the CR number given in the launching intent. A tap on the search view checks that exactly
 * one field is filled; if so it opens the result screen, otherwise it shows a warning. locked
 * stops repeated taps from opening more than one result screen and is cleared each time the
 * activity resumes. onStart and onStop report the screen to EasyTracker.
 */
package com.braratix.app.eservices.sponsor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.Helpers;

public class EmployeesSearchActivity extends SherlockFragmentActivity implements OnClickListener{

	String crno="";
	
	View searchView;
	EditText civilEdit,cardNoEdit;
	ContentTextView errorTextView;	
	/**
	 * True from the moment a result screen is launched until onResume runs again, so a second
	 * search is possible after returning.
	 */
	boolean locked;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_employees_search);		

		crno=getIntent().getExtras().getString("crno");

		searchView= findViewById(R.id.SearchView);
		searchView.setOnClickListener(this);
		
		civilEdit=(EditText) findViewById(R.id.civiliIdEdit);
		cardNoEdit=(EditText) findViewById(R.id.cardNoEdit);
		errorTextView=(ContentTextView) findViewById(R.id.errorMessageText);
		
		initNavigationBar();
	}
	
	private void initNavigationBar() {
	        ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);                
	        fakeToggleBtn.setOnClickListener(new OnClickListener() {                       
	                @Override
	                public void onClick(View v) {
	                        finish();                       
	                }
	        });                                    
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		locked=false;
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
		boolean z =ValidateInput();		
		// While locked is true neither branch runs and the tap does nothing. With civil ID "123"
		// and an empty card number, z is true and the result screen opens.
		if(!locked & z){
			
			locked=true;
			
			// Only the three search keys are sent, so the result screen reads ActivityNo as 0 and
			// is started without expecting a result.
			Intent i=new Intent(this,EmployeeSearchResultActivity.class);		
			i.putExtra("CardNo",cardNoEdit.getText().toString());
			i.putExtra("CivilId",civilEdit.getText().toString());
			i.putExtra("CRNo", crno);
			
			startActivity(i);
			
		} else if(!locked) {
			
			// The warning covers both rejected cases: both fields empty and both fields filled.
			errorTextView.setText(getString(R.string.company_services_7_warning));
			errorTextView.setVisibility(View.VISIBLE);
			
			locked=false;
			Helpers.hideErrorMessage(errorTextView, 6000, locked);
		}
	}
	
	// Exactly one of civil ID or card number must be filled in
	private boolean ValidateInput(){
		
		// Exactly one non-empty field passes: civil "123" with an empty card number gives true,
		// while both empty or both filled give false.
		if ((civilEdit.getText().length()<=0 && cardNoEdit.getText().length()<=0) || (civilEdit.getText().length()>0 && cardNoEdit.getText().length()>0)){
			return false;
		}else {
			return true;
		}	
		
	}
}
