/*
 * Shows the reasons list for the "crno" value passed in the launching intent. onCreate sets up the
 * list, adapter and loading image, then starts the service request, whose result comes back as a
 * message to the handler. The handler fills the adapter and stops the loading image. The back
 * button closes the activity.
 */
package com.braratix.app.eservices.sponsor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braratix.app.R;
import com.braratix.app.adapters.ForbiddenceReasonsAdapter;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.ForbiddenceReasonResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.sponsor.ForbiddenceReasonService;
import com.braratix.app.settings.ServiceURLs;

import java.util.Locale;

public class ForbiddanceReasonsActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forbiddance_reasons);
		initNavigationBar();
		
		// Find the loading image view
		logo = (LoadingImageView) findViewById(R.id.progress);
		logo.start();
		
		
		list = (ListView) findViewById(R.id.listView);
		adapter = new ForbiddenceReasonsAdapter(this);
		list.setAdapter(adapter);
		
		
		// The launching intent must carry extras with a "crno" string, or this line throws.
		String crno = this.getIntent().getExtras().getString("crno");
		
		ForbiddenceReasonService srv = new ForbiddenceReasonService();
		// The handler is attached before execute, so the service's result message reaches this
		// activity.
		srv.setHandler(handler);
		// When offline, no request runs, so the handler never fires and the loading image is
		// stopped here instead.
		if (ConnectivityHelper.checkInternetConnection(this)) {
			// For a crno of "123", this requests BaseUrl followed by "Sponsor?crNo=123".
			srv.execute(ServiceURLs.BaseUrl + String.format(Locale.US, "Sponsor?crNo=%s", crno));
		} else {
			logo.stop();
		}
	}
	
	
	/**
	 * These fields are set in onCreate before any request starts, so the handler can rely on them.
	 */
	ListView list;
	LoadingImageView logo;
	ForbiddenceReasonsAdapter adapter;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			APIResult<ForbiddenceReasonResponse> result = (APIResult<ForbiddenceReasonResponse>)msg.obj;
			// The list fills only when the call succeeded and the response's own success flag is
			// set. Otherwise it stays empty, but the loading image still stops.
			if(result.success && result.data.isIsSuccess()){
				// This replaces the adapter's whole list, and notifyDataSetChanged makes the
				// ListView redraw its rows.
				adapter.objects = result.data.getReasons();
				adapter.notifyDataSetChanged();					
			}
			logo.stop();
		}
	};
	
	
	private void initNavigationBar() {
		
		ImageButton fakeToggleBtn = (ImageButton)findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
        	
            @Override
            public void onClick(View v) {
            	
            	finish();
            }
        });
		
	}

}
