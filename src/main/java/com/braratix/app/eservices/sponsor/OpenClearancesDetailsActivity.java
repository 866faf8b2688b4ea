/*
 * Shows a sponsor's open clearances in an expandable list with all groups expanded. A list passed
 * in the intent under openclearances is used directly. Otherwise the list is fetched from the
 * Sponsor endpoint for the sponsorNo extra, and handler fills the adapter when the reply arrives.
 * The handler treats HTTP 401 and 410 statuses apart from normal replies; a 410 ends the session
 * and returns to BaseActivity.
 */
package com.braratix.app.eservices.sponsor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.adapters.OpenClearancesAdapter;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.custom.VerticalExpandableListView2;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.OpenClearancesResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.sponsor.OpenClearancesService;
import com.braratix.app.settings.ServiceURLs;

import java.util.ArrayList;
import java.util.Locale;

public class OpenClearancesDetailsActivity extends SherlockFragmentActivity {
	VerticalExpandableListView2 list;
	/**
	 * Replaced wholesale by the fetched result, and the adapter is pointed at that same list.
	 */
	ArrayList<OpenClearancesResponse.OpenClearance> openClearances = new ArrayList<OpenClearancesResponse.OpenClearance>();
	OpenClearancesAdapter adapter;
	String sponsorNo;
	LoadingImageView logo;
	TitleTextView notFoundTextView;
	Helpers oHelpers;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_clearances_details);
		// Both extras are read from getExtras(), so the intent needs a bundle; the list extra may
		// be absent, which leads to the network fetch below.
		ArrayList<OpenClearancesResponse.OpenClearance> tempOpenClearances = getIntent().getExtras().getParcelableArrayList("openclearances");
		sponsorNo = getIntent().getExtras().getString("sponsorNo");
		oHelpers=new Helpers();
		initNavigationBar();
		
        notFoundTextView = (TitleTextView)  findViewById(R.id.notFoundTextView);
        
        logo = (LoadingImageView) findViewById(R.id.progress);
        logo.start();

		list = (VerticalExpandableListView2) findViewById(R.id.listView);
		list.setGroupIndicator(null);        
		adapter = new OpenClearancesAdapter(this);
		
		// A preloaded list skips the service call; on this path the not-found text is not shown,
		// even for an empty list.
		if (tempOpenClearances != null){
			adapter.clearances = tempOpenClearances;
	        list.setAdapter(adapter);
	        int count = adapter.getGroupCount();
	        for (int position = 0; position < count; position++) {
	        	list.expandGroup(position);
	        }
	        logo.stop();
		}
		else{
			OpenClearancesService srv = new OpenClearancesService();
	        srv.setHandler(handler);
	        
	        // Offline, the spinner stops and the list stays empty with no message.
	        if (!ConnectivityHelper.checkInternetConnection(this)) {
	            logo.stop();
	        } else {
	            // Locale.US keeps the formatted query independent of the device locale.
	            srv.execute(new String[] { ServiceURLs.BaseUrl + String.format(Locale.US,"Sponsor?sponsorNo=%s",sponsorNo) });
	        }			
		}
	}

    @SuppressLint("HandlerLeak") Handler handler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			APIResult<OpenClearancesResponse> result = (APIResult<OpenClearancesResponse>)msg.obj;   
			// Status codes are checked before success, so a 401 or 410 reply never reaches the
			// list update.
			if (result.StatusCode==401) // check if the service is authorized or not for that authorization 
			{
				Toast.makeText(OpenClearancesDetailsActivity.this,OpenClearancesDetailsActivity.this.getString(R.string.NotAuthorizeForService), Toast.LENGTH_SHORT).show();
			}
			else if (result.StatusCode==410) 
			{
				// A 410 clears the static token and registration number and logs out the PKI user
				// through Helpers. It then starts BaseActivity with FLAG_ACTIVITY_CLEAR_TOP, so
				// activities above an existing BaseActivity in the task are closed.
				Toast.makeText(OpenClearancesDetailsActivity.this,OpenClearancesDetailsActivity.this.getString(R.string.UserMustLogout), Toast.LENGTH_SHORT).show();
				Intent i = new Intent(OpenClearancesDetailsActivity.this, BaseActivity.class);
				BaseActivity.AccessToken ="";//delete the previous access token before login again
				BaseActivity.CurrentCrNo ="";//delete the previous Current cr number before login again
				oHelpers.LogoutPkiUser(OpenClearancesDetailsActivity.this);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				
			}
			else
			{
				
				if (result.success) {
					if (result.data.isIsSuccess()){
						// A successful reply with a null result leaves the list unchanged and
						// shows no message.
						if (result.data.getResult() != null) {
							openClearances = result.data.getResult();
							adapter.clearances = openClearances;
					        list.setAdapter(adapter);
					        int count = adapter.getGroupCount();
					        for (int position = 0; position < count; position++) {
					        	list.expandGroup(position);
					        }
					        logo.stop();
					        // An empty but non-null result shows the not-found text.
					        if (openClearances.size() == 0) {
					        	notFoundTextView.setVisibility(View.VISIBLE);
					        }
						}
						
					}
				} 
				else
				{	
					// A failed call shows the same not-found text as an empty result.
					notFoundTextView.setVisibility(View.VISIBLE);
				}
				
			}
			   
				// Stops the spinner on every path, including 401 and 410.
				logo.stop();
		}
	};
	
	private void initNavigationBar() {
		ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
