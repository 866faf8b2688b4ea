/*
 * Shows a sponsor's employee cards that are close to expiry in a paged list. The seek bar picks a
 * window of one to three months. Page 1 is requested on start, and the next page whenever
 * scrolling stops near the end of the loaded rows. Moving the seek bar clears the list and starts
 * again from page 1. Every response goes through one handler, which either adds records, reports
 * an authorisation or session error, or rolls the page counter back. Tapping an employee opens the
 * card search result, and an OK result from that screen is passed back up.
 */
package com.braratix.app.eservices.sponsor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.adapters.GoingToExpireCardsAdapter;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.ClearanceCardResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.VaccanciesService;
import com.braratix.app.services.sponsor.SponsorCardsService;
import com.braratix.app.settings.ServiceURLs;

import java.util.ArrayList;
import java.util.Locale;

public class GoingToExpiredCardsActivity  extends SherlockFragmentActivity implements  AbsListView.OnScrollListener,SeekBar.OnSeekBarChangeListener, View.OnClickListener{

	ListView list;
	GoingToExpireCardsAdapter   adapter;
	TitleTextView notFoundTextView;
	LoadingImageView logo;
	/**
	 * Set when a response arrives while currentItemsCount already equals the server's record
	 * count. After that, getSearchResultOfPage only stops the spinner until the seek bar resets
	 * the flag. For example, an empty first response (0 records, 0 held) sets it.
	 */
	boolean lastCall;
	boolean loading;
	/**
	 * totalItems stays -1 until the first successful response and is not overwritten by later
	 * pages. page is the last page requested. monthsToExpire always lies in the range 1 to 3.
	 */
	int totalItems = -1 , currentItemsCount = 0,page=1,monthsToExpire=1;
	ArrayList<ClearanceCardResponse.Employee> dataSource=new ArrayList<ClearanceCardResponse.Employee>();
	SeekBar seekBar;
	String sponsorNo,crno,sponsorName,civil;
	int userId;
	/**
	 * Incremented on every seek bar reset. Each request captures the current value so that replies
	 * to older filters can be told apart and ignored.
	 */
	int requestGeneration = 0;
	String sToken;
	Helpers oHelpers;
	
	
	 @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_going_to_expired_cards);  
         
         // Requires the launching intent to carry extras; getExtras() returns null otherwise and
         // these calls would throw.
         sponsorNo = this.getIntent().getExtras().getString("sponsorNo");
         crno= this.getIntent().getExtras().getString("crno");
         sponsorName= this.getIntent().getExtras().getString("sponsorName");
         sToken= this.getIntent().getExtras().getString("AccessToken");
         userId= this.getIntent().getExtras().getInt("DONE_BY");
         
         initNavigationBar();
         initLayout();
         
         logo.start() ;
         
         adapter = new GoingToExpireCardsAdapter(this,this,1);
         list.setAdapter(adapter);
         list.setOnScrollListener(this);
         seekBar.setOnSeekBarChangeListener(this);
         // oHelpers is assigned on a later line, but the response handler that uses it runs only
         // after onCreate returns.
         getSearchResultOfPage(page,monthsToExpire);
         
         oHelpers = new Helpers();

     }
	 
	 private void initLayout(){
		
		notFoundTextView=(TitleTextView) findViewById(R.id.notFoundTextView);
         logo = (LoadingImageView)findViewById(R.id.progress);
         seekBar = (SeekBar)findViewById(R.id.seekBar1);
   		// Progress runs from 0 to 2 and becomes monthsToExpire as progress + 1, so the window is
   		// 1, 2 or 3 months.
   		seekBar.setProgress(0);
         seekBar.setMax(2);
         list = (ListView)findViewById(R.id.listView);
	}
 
	 private void initNavigationBar(){
			
			ImageButton fakeToggleBtn = (ImageButton)findViewById(R.id.backBtn);
			fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
				  
				 @Override
				 public void onClick(View v) {
	                
					 GoingToExpiredCardsActivity.this.finish();
					 
	             }
			});
			
		}
	 

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			
			if (scrollState == SCROLL_STATE_IDLE) {
				// Needs three things: no request in flight, the last visible row within two of the
				// end, and fewer rows held than the server total. Example: with 10 rows held
				// (positions 0-9) and a total of 25, stopping with row 8 or 9 visible asks for
				// page 2.
				if (!loading && list.getLastVisiblePosition() >= dataSource.size() - 2 && totalItems > currentItemsCount) {
						logo.start() ;
						getSearchResultOfPage(page + 1, monthsToExpire);
                }
			}
    		
		}

		 
		 
	public void getSearchResultOfPage(int page,int monthsToExpire){
			if(lastCall==false){
	    		 
			 		
					VaccanciesService service1=new VaccanciesService();
					service1.setHandler(handler);
					SponsorCardsService srv = new SponsorCardsService();
					// A reply is forwarded to the shared handler only if no seek bar reset has
					// happened since this request was made.
					final int generation = requestGeneration;
	        		srv.setHandler(new Handler(){
	        			@Override
	        			public void handleMessage(Message msg) {
	        				if (generation == requestGeneration)
	        					handler.handleMessage(msg);
	        			}
	        		});
	        		if (ConnectivityHelper.checkInternetConnection(this)) {
	        			// page and loading change only when a request is actually sent. When
	        			// offline, the counter stays as it was and the same page is tried again on
	        			// the next idle scroll.
	        			this.page = page;
	        			loading = true;
	        			// Requests 10 records per page. Locale.US keeps the numbers in ASCII
	        			// digits whatever the device language is.
	        			srv.execute( new String[]{ServiceURLs.BaseUrl+String.format(Locale.US, "Sponsor/GetGoingToExpire?sponsorNo=%s&monthToExpire=%d&page=%d&pagesize=%d",sponsorNo,monthsToExpire,page,10)});
					} else {
						logo.stop() ;
					}
	        		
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
				

				APIResult<ClearanceCardResponse> result=(APIResult<ClearanceCardResponse>)msg.obj;	            
				loading = false;
            
            if(result.StatusCode == 401)
        		Toast.makeText(GoingToExpiredCardsActivity.this, getString(R.string.NotAuthorizeForService), Toast.LENGTH_SHORT).show();
            else if(result.StatusCode == 410)
            	{
            		Toast.makeText(GoingToExpiredCardsActivity.this, getString(R.string.UserMustLogout), Toast.LENGTH_SHORT).show();
            		 Activity context = GoingToExpiredCardsActivity.this;
            		 Intent i = new Intent(context , BaseActivity.class);
        			 // On a 410 reply the shared static session values are cleared and the PKI
        			 // user is logged out. FLAG_ACTIVITY_CLEAR_TOP then returns to BaseActivity,
        			 // dropping the screens above it if it is already on the stack.
        			 BaseActivity.AccessToken = "";
    				 BaseActivity.CurrentCrNo = "";
    				 oHelpers.LogoutPkiUser(context);
    					
    				 i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    				 GoingToExpiredCardsActivity.this.startActivity(i);

            	}
            else if(result.success){
					
					if(result.data.isIsSuccess()){
					
			    		if(totalItems <0)
			    			totalItems = result.data.getRecordsCounts();
			    		// Checked before this page's records are added, so it compares the count
			    		// held so far with the server total.
			    		if(currentItemsCount == result.data.getRecordsCounts())
			    			lastCall = true;
			    		dataSource.addAll(result.data.getEmployees());
			    		currentItemsCount = currentItemsCount + result.data.getEmployees().size();
			    		adapter.objects = dataSource ;
			    		adapter.notifyDataSetChanged();
			    		notFoundTextView.setVisibility(View.INVISIBLE);
			    		
			    		// The message is hidden first and shown again only when the server reports
			    		// zero records, which covers a reset that ends up with no matches.
			    		if(result.data.getRecordsCounts()==0){
			    			notFoundTextView.setVisibility(View.VISIBLE);
			    		}
					}
					else if(page > 1)
						page--;
					
			  }
            else{
            	// A transport failure shows the not-found message and rolls back the page, the
            	// same way as a server-side failure.
            	notFoundTextView.setVisibility(View.VISIBLE);
            	if(page > 1)
            		page--;
            }
				logo.stop() ;
			}
			
		};

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			notFoundTextView.setVisibility(View.INVISIBLE);	
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			logo.start();
    		// Bumping the generation before clearing the list stops a late reply for the old month
    		// window from adding rows to the new list.
    		requestGeneration++;
    		dataSource.clear();
    		adapter.notifyDataSetChanged();
    		totalItems = -1;
    		currentItemsCount= 0;
    		page=1;
    		lastCall=false;
    		monthsToExpire = seekBar.getProgress()+1;
    		getSearchResultOfPage(page, monthsToExpire);
		}

		@Override
		public void onClick(View v) {
			if(v.getTag() != null){
    		 	
				 // Each row view carries its Employee as its tag. Views without a tag are ignored.
				 ClearanceCardResponse.Employee selected = (ClearanceCardResponse.Employee)v.getTag();
				 
				 Intent i = new Intent(GoingToExpiredCardsActivity.this , EmployeeSearchResultActivity.class);
		    	  i.putExtra("ActivityNo", 1);
				  i.putExtra("sponsorNo", sponsorNo);
				  i.putExtra("DONE_BY", userId);
				  i.putExtra("sponsorName", sponsorName);
				  i.putExtra("CRNo", crno);
				  i.putExtra("AccessToken", sToken);
				  i.putExtra("CardNo",selected.getCardNo());
				  i.putExtra("CivilId",civil);
				  
				  // Request code 3000 is the only one that onActivityResult acts on.
				  GoingToExpiredCardsActivity.this.startActivityForResult(i, 3000);
				 
    		 }
		}
		
		@Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		   	  
		   	  super.onActivityResult(requestCode, resultCode, data);

			    // An OK result from the employee screen closes this screen with OK as well, so the
			    // caller above also learns of it.
			    if (resultCode == Activity.RESULT_OK && requestCode == 3000) {
				          Intent i = new Intent();
				          this.setResult(Activity.RESULT_OK , i );
				          this.finish();
			    }
	    }

}
