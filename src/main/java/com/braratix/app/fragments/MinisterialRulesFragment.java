/*
 * Shows a list of ministerial rules loaded from the server. onCreateView sets up an empty adapter
 * and starts the spinner. If the device is online, it sends a RulesService request whose reply
 * goes to rulesHandler, which fills the adapter and stops the spinner. The request only runs when
 * the view is created, so rebuilding the view fetches again, while onResume only sends the
 * analytics event.
 */
package com.braratix.app.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.adapters.RulesListViewAdapter;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.RulesListResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.RulesService;
import com.braratix.app.settings.ServiceURLs;

import java.util.Locale;

@SuppressLint({ "ValidFragment", "InflateParams" })
public class MinisterialRulesFragment extends SherlockFragment{
	public FragmentManager fm;
	BaseActivity base;
	ListView listView;
	RulesListViewAdapter adapter;
	// Spinner shown until the rules reply arrives or the device is found to be offline.
	LoadingImageView logo;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_ministerial_rules, null);
		base = (BaseActivity) getSherlockActivity();
		fm = base.getSupportFragmentManager();
		initNavigationBar(v);
		listView = (ListView) v.findViewById(R.id.listView);
		logo= (LoadingImageView) v.findViewById(R.id.progress);
		logo.start();
		adapter= new RulesListViewAdapter(getSherlockActivity());
		listView.setAdapter(adapter);
		// The handler is attached before execute so the reply has somewhere to go. The request
		// asks for the first page of 20 rules, in the app's language (lang 1 is Arabic, 2 English).
		RulesService srv = new RulesService();
   		srv.setHandler(rulesHandler);
   		// When offline, the spinner stops at once and the list stays empty; no request is sent and
   		// none is retried later.
   		if(ConnectivityHelper.checkInternetConnection(getSherlockActivity())){
   			srv.execute(String.format(Locale.US,"%s%s?lang=%d&page=1&pagesize=20",ServiceURLs.BaseUrl,"Rules",com.braratix.app.settings.Config.isArabic ? 1 : 2));
		} else {
			logo.stop();
		}
		return v;	
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		  
	    EasyTracker.getInstance(getSherlockActivity()).send(MapBuilder
	            .createEvent("MinistryRules",     // Event category (required)
	                         "open",  // Event action (required)
	                         null,   // Event label
	                         null)            // Event value
	            .build());
	}
	
	@SuppressLint("HandlerLeak")
	Handler rulesHandler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			APIResult<RulesListResponse> result = (APIResult<RulesListResponse>) msg.obj;
			if(result.success){
				if(result.data.isIsSuccess()){
					adapter.objects = result.data.getRules();
					adapter.notifyDataSetChanged();
				}	
			}
			logo.stop();
		}
	};
	
	
	private void initNavigationBar(View v) {
		ImageButton fakeToggleBtn = (ImageButton) v.findViewById(R.id.toggleBtn);
		// Re-enables sliding on the activity's menu before toggling it open or closed; nothing
		// happens if base was never set.
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(base != null){
					base.slidingMenu.setSlidingEnabled(true);
					base.toggle();
				}
			}
		});
	}
	
}
