/*
 * Lists the companies attached to the logged-in PKI user and returns the chosen company's CR
 * number to the caller. The companies are read through Helpers rather than over the network. The
 * list is filled in onCreate and refilled in onResume, and it is cleared before each refill so
 * entries are not duplicated. Clicking a company with sponsor type code 1 only shows a message.
 * Any other company is returned as a "CrNo" extra with RESULT_OK.
 */
package com.braratix.app.eservices.sponsor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.adapters.SponsorCompaniesAdapter;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.omani.PkiLoginResponse;

import java.util.ArrayList;
import java.util.Arrays;

public class SponsorCompaniesActivity extends SherlockFragmentActivity implements
		AdapterView.OnItemClickListener{

    ArrayList<PkiLoginResponse.UserCompany> dataSource = new ArrayList<PkiLoginResponse.UserCompany>();
    SponsorCompaniesAdapter adapter;
    BaseActivity baseActivity;
    ListView list;
    LoadingImageView logo;
	TitleTextView notFoundTextView;
	TitleTextView ttvTitle ;
	
    PkiLoginResponse oPkiLoginResponse;
    Helpers oHelpers;
    ProgressDialog progress;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_selector);
		ttvTitle = (TitleTextView) findViewById(R.id.ttvTitle);
        initNavigationBar();
		notFoundTextView = (TitleTextView) findViewById(R.id.notFoundTextView);
        list = (ListView) findViewById(R.id.listView);
        list.setOnItemClickListener(this);
        adapter = new SponsorCompaniesAdapter(SponsorCompaniesActivity.this);
		logo = (LoadingImageView) findViewById(R.id.progress);
		// Hidden because nothing on this screen loads over the network.
		logo.setVisibility(View.GONE);
        
        list.setAdapter(adapter);
        oHelpers = new Helpers();
        oPkiLoginResponse =  oHelpers.getLogedPkiUser(SponsorCompaniesActivity.this);
        	// Replaces the list made by the field initializer; the adapter only gets a reference
        	// to it in getCompanies.
        	dataSource = new ArrayList<PkiLoginResponse.UserCompany>();
		
		progress = new ProgressDialog(this);
		getCompanies();
    }
    
    protected void onResume() {
    	super.onResume();
    	// onResume also runs right after onCreate, so clearing first keeps one copy of each
    	// company.
    	dataSource.clear();
    	getCompanies();
    };
    private void initNavigationBar() {
		ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void getCompanies(){
				// Appends rather than replaces, so callers clear dataSource first when it may
				// already hold companies. The adapter is pointed at the same list object.
				dataSource.addAll(Arrays.asList(oPkiLoginResponse.getUser().getArrUserCompanies()));
		adapter.objects = dataSource;
    	adapter.notifyDataSetChanged();
    	
	}

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
			PkiLoginResponse.UserCompany selectedCompany = dataSource.get(position);

			Intent resultIntent = new Intent();
			if (selectedCompany.getsnSponsorTypeCode() == 1){
				// The activity stays open and sets no result, so the user can pick another
				// company.
				Toast.makeText(this, R.string.servies_not_for_private_company, Toast.LENGTH_LONG).show();
			}else{
				resultIntent.putExtra("CrNo", selectedCompany.getsCRNO());
				setResult(RESULT_OK,resultIntent);
				finish();
			}
	}
}
