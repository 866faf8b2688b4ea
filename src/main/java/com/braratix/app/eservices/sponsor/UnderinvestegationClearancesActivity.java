/*
 * Shows a paged list of clearances for the crno passed in the launching intent. onCreate requests
 * page 1, and each time scrolling stops near the end of the list, the next page is requested while
 * no request is pending and more records remain. `handler` appends each page to dataSource, which
 * the adapter shares. Tapping an item, with this activity as the adapter's click listener, opens
 * ClearanceDetailsActivity with the item's tag as the clearance number.
 */
package com.braratix.app.eservices.sponsor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.adapters.ClearancesAdapter;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.ClearanceResponse;
import com.braratix.app.services.sponsor.ClearancesService;
import com.braratix.app.settings.ServiceURLs;

import java.util.ArrayList;
import java.util.Locale;

public class UnderinvestegationClearancesActivity extends SherlockFragmentActivity implements View.OnClickListener, AbsListView.OnScrollListener {
	
	ListView list;
	LoadingImageView logo;
	ClearancesAdapter adapter;	
	/**
	 * Once set, getSearchResultOfPage sends no more requests.
	 */
	boolean lastCall;
	boolean loading;
	Helpers oHelpers;	
	ArrayList<ClearanceResponse.Clearance> dataSource = new ArrayList<ClearanceResponse.Clearance>();
	/**
	 * -1 means the total is not yet known; it is filled from the first successful reply.
	 */
	int totalItems = -1;	
	/**
	 * Number of the last page requested; the handler rolls it back if the request fails.
	 */
	int page = 1;
	int currentItemsCount;
	String crno;
	
	TitleTextView notFoundTextView;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{ 
	@SuppressLint("SimpleDateFormat")
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		@SuppressWarnings("unchecked")
		APIResult<ClearanceResponse> result = (APIResult<ClearanceResponse>)msg.obj;
		loading = false;
		// The requested page counts as loaded only when its records arrive.
		page--;
		if(result.StatusCode == 401)
		{
			Toast.makeText(UnderinvestegationClearancesActivity.this, getString(R.string.NotAuthorizeForService), Toast.LENGTH_SHORT).show();
		}else if(result.StatusCode == 410){
			Toast.makeText(UnderinvestegationClearancesActivity.this, getString(R.string.UserMustLogout), Toast.LENGTH_SHORT).show();
			Intent i = new Intent(UnderinvestegationClearancesActivity.this, BaseActivity.class);
			BaseActivity.AccessToken = "";
			BaseActivity.CurrentCrNo = "";			
			oHelpers.LogoutPkiUser(UnderinvestegationClearancesActivity.this);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			startActivity(i);
		}
		else if(result.success)
		{
			if(result.data.isIsSuccess()){
				page++;
				// The record count from the first successful reply is used for the rest of the
				// paging.
				if(totalItems < 0)
				{
					totalItems = result.data.getRecordsCounts();
				}
				// Checked before this page's items are added. With 40 records and two pages of 20
				// already loaded, a third reply sets lastCall.
				if(currentItemsCount == result.data.getRecordsCounts())
				{
					lastCall = true;
				}
				dataSource.addAll(result.data.getClearances());
				currentItemsCount += result.data.getClearances().size() ;							
				// The adapter is given the same list object, so the appended items appear after
				// notifyDataSetChanged.
				adapter.objects 	= dataSource;
				adapter.notifyDataSetChanged();
				
				// The "not found" text is shown only when the server reports zero records.
				if(result.data.getRecordsCounts() == 0)
					notFoundTextView.setVisibility(View.VISIBLE);
			}
			
		}
		
		// The spinner stops for every reply, including 401 and 410.
		logo.stop();}

	};
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_underinvestegation_clearances);
		
		crno = getIntent().getExtras().getString("crno");
		initNavigationBar();
		notFoundTextView = (TitleTextView) findViewById(R.id.notFoundTextView);
		list = (ListView) findViewById(R.id.listView);
		list.setOnScrollListener(this);
		// This activity is passed as the click listener, so item taps reach onClick below.
		adapter = new ClearancesAdapter(this,this);
		logo = (LoadingImageView) findViewById(R.id.progress);
		logo.start();
		list.setAdapter(adapter);
		oHelpers = new Helpers();				
		getSearchResultOfPage(page);
	}
	//---------------------------- Custom Methods------------------------------------
	private void initNavigationBar() {

		//the toggle button (fake)			
		ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
			
	}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView v, int scrollState) {
			{
				switch (scrollState) {
	        	case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:        		
	    		// Example: with 20 items loaded and a larger total, an idle scroll whose last
	    		// visible position is 18 or higher requests the next page.
	    		if(!loading && list.getLastVisiblePosition() >= dataSource.size() - 2 &&  totalItems > currentItemsCount){        			
	        			page++;
	        			logo.start();
	        			getSearchResultOfPage(page);
	        		} 
	            break;}}
		}
			
		/**
		 * The page parameter shadows the field. Page 2 for crno X gives
		 * "Sponsor/UninvestegationClearances?crno=X&page=2&pagesize=20"; Locale.US keeps the
		 * digits ASCII.
		 */
		public void getSearchResultOfPage(int page){
			
			if(!lastCall){
				// The flag blocks overlapping requests from onScrollStateChanged until the handler
				// clears it.
				loading = true;
				ClearancesService service = new ClearancesService();
				service.setHandler(handler); 			
				service.execute(ServiceURLs.BaseUrl + String.format(Locale.US, "Sponsor/UninvestegationClearances?crno=%s&page=%d&pagesize=%d", crno,page,20));
			}else{
				logo.stop();
			}
		}
		

		@Override
		public void onClick(View v) {

			// Views without a tag are ignored; the tag's text is sent on as the clearance number.
			if (v.getTag() != null) {
				
	    		String clearanceNo = v.getTag().toString();
	    		
	    		Intent i = new Intent(this,ClearanceDetailsActivity.class);
	    		i.putExtra("clearanceNo", clearanceNo);
	    		getBaseContext().getSharedPreferences("Momp", Context.MODE_PRIVATE);
	    		i.putExtra("crno",crno);
	    		i.putExtra("password", "");
	    		startActivity(i);
	        }
			
		}
		
	 }
