/*
 * Lists the clearances issued for the commercial registration number passed in, 20 at a time, and
 * loads further pages as the user scrolls near the end. Paging works like this: the scroll
 * listener raises page before a request, and the response handler lowers it and raises it again
 * only on success. A tapped row opens the clearance details screen. A 410 reply logs the user out
 * and returns to BaseActivity.
 */
package com.braratix.app.eservices.sponsor;

import android.annotation.SuppressLint;
import android.app.Activity;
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

public class IssuedClearancesActivity extends SherlockFragmentActivity implements View.OnClickListener , AbsListView.OnScrollListener {

	Helpers oHelpers;
	ListView list;
	ArrayList<ClearanceResponse.Clearance> dataSource=new ArrayList<ClearanceResponse.Clearance>();
	ClearancesAdapter adapter;

	TitleTextView notFoundTextView;
	LoadingImageView logo;
	boolean lastCall;
	boolean loading;
	/**
	 * totalItems is -1 until the first successful response. currentItemsCount counts the records
	 * appended so far and starts at 0.
	 */
	int totalItems = -1,currentItemsCount ,page=1;
	
	String crno;
	
	
	 @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_issued_clearances);  
         
         crno= this.getIntent().getExtras().getString("crno");
         initNavigationBar();
         
         notFoundTextView=(TitleTextView) findViewById(R.id.notFoundTextView);
         list = (ListView)findViewById(R.id.listView);
         list.setOnScrollListener(this);
         
         adapter = new ClearancesAdapter(this,this);
         logo = (LoadingImageView)findViewById(R.id.progress);
         logo.start() ;
         list.setAdapter(adapter);
         getSearchResultOfPage(page);
         
         oHelpers = new Helpers();
     }
	 
	 private void initNavigationBar(){
			
			ImageButton fakeToggleBtn = (ImageButton)findViewById(R.id.backBtn);
			fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
				  
				 @Override
				 public void onClick(View v) {
	                
					 IssuedClearancesActivity.this.finish();
					 
	             }
			});
			
		}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// Loads more only when no request is pending, the user has scrolled to within two rows
			// of the end, and the server total has not yet been reached.
			if (!loading && list.getLastVisiblePosition() >= dataSource.size() - 2 && totalItems > currentItemsCount) {
            	page++;
					logo.start() ;
                	getSearchResultOfPage(page);
            }

		}
		
	}
	
	
	public void getSearchResultOfPage(int page){
		if(lastCall==false){
    		 
				// Set before the request and cleared in the handler whatever the reply is, which
				// keeps scroll events from sending overlapping requests.
				loading = true;
				ClearancesService service1=new ClearancesService();
				service1.setHandler(handler);
				// Page size is 20. The page number is the counter as raised by the scroll
				// listener.
				service1.execute( new String[]{ServiceURLs.BaseUrl+String.format(Locale.US, "Sponsor/AllClearances?crno=%s&page=%d&pagesize=%d",crno,page,20)});
				
    			}
    		 else{
    			logo.stop() ;
    		 }
		
	}
		
		
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		 	@SuppressLint("SimpleDateFormat")
		@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				APIResult<ClearanceResponse> result=(APIResult<ClearanceResponse>)msg.obj;
				loading = false;
				// The requested page counts as loaded only when its records arrive.
				page--;
	            
				if(result.StatusCode == 401)
	        		Toast.makeText(IssuedClearancesActivity.this, getString(R.string.NotAuthorizeForService), Toast.LENGTH_SHORT).show();
				else if(result.StatusCode == 410)
	            	{
	            		Toast.makeText(IssuedClearancesActivity.this, getString(R.string.UserMustLogout), Toast.LENGTH_SHORT).show();
	            		 Activity context = IssuedClearancesActivity.this;
	            		 Intent i = new Intent(context , BaseActivity.class);
	        			 BaseActivity.AccessToken = "";
	    				 BaseActivity.CurrentCrNo = "";
	    				 oHelpers.LogoutPkiUser(context);
	    					
	    				 i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    				 IssuedClearancesActivity.this.startActivity(i);

	            	}
            else if(result.success)
					if(result.data.isIsSuccess()){
			    		// Restores the counter that was lowered above. Trace: scrolling to page 2
			    		// sets page to 2, the handler lowers it to 1, and success returns it to 2.
			    		// Any other reply leaves 1, so the next scroll asks for page 2 again.
			    		page++;
			    		if(totalItems <0)
			    			totalItems = result.data.getRecordsCounts();
			    		// Compares the records held before this page is added with the server
			    		// total. An empty first response therefore sets lastCall, and no more
			    		// pages are requested.
			    		if(currentItemsCount == result.data.getRecordsCounts())
			    			lastCall = true;
			    		dataSource.addAll(result.data.getClearances());
			    		currentItemsCount = currentItemsCount + result.data.getClearances().size();
			    		adapter.objects = dataSource ;
			    		adapter.notifyDataSetChanged();

			    		if(result.data.getRecordsCounts()==0){
			    			notFoundTextView.setVisibility(View.VISIBLE);
			    		}
					}
				// Runs after every branch, including the 401 and 410 replies.
				logo.stop() ;
			}
			
		};

		@Override
		public void onClick(View v) {
			if(v.getTag() != null){
    		 	
				 // Each row's tag holds its clearance number, which is passed on as a string.
				 String clearanceNo = v.getTag().toString();

				 Intent i = new Intent(IssuedClearancesActivity.this , ClearanceDetailsActivity.class);
				
				  i.putExtra("clearanceNo", clearanceNo);
				  this.getBaseContext().getSharedPreferences("Momp", Context.MODE_PRIVATE); 
				   i.putExtra("crno", crno);
				   i.putExtra("password","");
				  this.startActivity(i);
				 
    		 }
		}

}
