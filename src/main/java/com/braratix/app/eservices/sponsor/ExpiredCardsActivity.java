/*
 * Lists the sponsor's expired cards ten per request, loading more as the user scrolls. onCreate
 * reads the session extras and requests page 1. onScrollStateChanged asks for the next page once
 * scrolling stops near the end and fewer items are loaded than the server's total. Each response
 * reaches handler, which appends employees to dataSource and updates the counters, or steps page
 * back after a failure. Tapping a row opens EmployeeSearchResultActivity with ActivityNo 1 so
 * renewal is offered, and a RESULT_OK from it (request code 3000) closes this list with RESULT_OK
 * too.
 */
package com.braratix.app.eservices.sponsor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.adapters.ExpiredCardsAdapter;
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

public class ExpiredCardsActivity extends SherlockFragmentActivity implements OnScrollListener,OnClickListener {

	ExpiredCardsAdapter adapter;
	
	String sponsorName,sToken,crno,sponsorNo,civil;
	int userId;
	
	LoadingImageView logo;
	ListView list;
	
	TitleTextView notFoundTextView;
	Helpers oHelpers;
	
	/**
	 * -1 means the total is not yet known; it is set once, from the first successful response.
	 */
	int totalItems=-1;
	/**
	 * Running count of employees appended to dataSource.
	 */
	int currentItemsCount;
	/**
	 * Last page requested; set only when a request is actually sent, and stepped back after a
	 * failed one.
	 */
	int page=1;
	
	/**
	 * Once true, getSearchResultOfPage sends no more requests.
	 */
	boolean lastCall;
	/**
	 * True while a request is in flight; it keeps the scroll callback from sending a duplicate
	 * request.
	 */
	boolean loading;
	
	/**
	 * The adapter is pointed at this same list, so appending here and notifying the adapter is
	 * enough to show new rows.
	 */
	ArrayList<ClearanceCardResponse.Employee> dataSource = new ArrayList<ClearanceCardResponse.Employee>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expired_cards);
		
		notFoundTextView=(TitleTextView) findViewById(R.id.notFoundTextView);
		
		initNavigationBar();
		
		logo=(LoadingImageView) findViewById(R.id.progress);
		logo.start();
		
		list=(ListView) findViewById(R.id.listView);
		list.setOnScrollListener(this);
		adapter  = new ExpiredCardsAdapter(this, this, 1);
		list.setAdapter(adapter);
		
		sponsorNo = getIntent().getExtras().getString("sponsorNo");
		crno = getIntent().getExtras().getString("crno");
		sponsorName = getIntent().getExtras().getString("sponsorName");
		sToken = getIntent().getExtras().getString("AccessToken");
		userId = getIntent().getExtras().getInt("DONE_BY");
		
		// oHelpers is assigned after this call, but the response is handled on the main thread
		// only after onCreate returns, so the 410 branch still finds it set.
		getSearchResultOfPage(page);
		
		oHelpers=new Helpers();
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
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Load the next page once scrolling stops near the end of the list
		if (scrollState == SCROLL_STATE_IDLE) 
		{ 
			// With 10 items loaded, the last visible position 8 meets 10 - 2 = 8, and with
			// totalItems 25 above 10, page 2 is requested.
			if (!loading && (list.getLastVisiblePosition()>=dataSource.size()- 2) && (totalItems>currentItemsCount)) {
	            
	            logo.start();
	            getSearchResultOfPage(page+1);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg ) {
			super.handleMessage(msg);
			
			APIResult<ClearanceCardResponse>result=(APIResult<ClearanceCardResponse>) msg.obj;
			// Cleared before any branch so a failed request does not block later scroll loads.
			loading = false;
			
			if (result.StatusCode==401) {
				
				Toast.makeText(ExpiredCardsActivity.this, getString(R.string.NotAuthorizeForService), Toast.LENGTH_SHORT).show();
				
	        }
	        else if(result.StatusCode==410){
	        	
	        	Toast.makeText(ExpiredCardsActivity.this, getString(R.string.UserMustLogout), Toast.LENGTH_SHORT).show();
				
	        	Intent i=new Intent(ExpiredCardsActivity.this, BaseActivity.class);
	    		
	    		BaseActivity.AccessToken = "";
	    		BaseActivity.CurrentCrNo = "";
	    		
	    		oHelpers.LogoutPkiUser(ExpiredCardsActivity.this);
	    		
	    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);        		    		
	    		startActivity(i);
	        }
			else if(result.success){
				
				if ((result.data.isIsSuccess())) {
					
					// The total from the first successful response is kept even if later pages
					// report a different count.
					if (totalItems<0) {
						totalItems = result.data.getRecordsCounts();
					}
					// Compared before the new items are added; an empty first result (count 0,
					// loaded 0) sets lastCall right away, so no further pages are requested.
					if (currentItemsCount == result.data.getRecordsCounts()) {
						lastCall = true;
					}
					
					dataSource.addAll(result.data.getEmployees());
			        
			        currentItemsCount+=result.data.getEmployees().size();
					
					adapter.objects=dataSource;
					adapter.notifyDataSetChanged();
				
					// A total of zero shows the not-found text over the empty list.
					if (result.data.getRecordsCounts()==0) {
						notFoundTextView.setVisibility(View.VISIBLE);
					}
					
				} else if (page > 1) {
					// page already holds the failed page number, so stepping back makes the next
					// scroll ask for the same page again, e.g. a failed page 3 goes back to 2 and
					// the next request is again page + 1 = 3.
					page--;
				}
			
			} else {
				
				// A failed call shows the not-found text even when earlier pages are already on
				// screen.
				notFoundTextView.setVisibility(View.VISIBLE);
				if (page > 1)
					page--;
			}
			
			// Stops the spinner started by onCreate or by the scroll callback, whichever branch
			// ran.
			logo.stop();
		}
	};
	
	/**
	 * The parameter shadows the field; the field takes the new value only when a request is
	 * actually sent.
	 */
	public void getSearchResultOfPage(int page){
		
		if (!lastCall) {
			VaccanciesService vaccanciesService=new VaccanciesService();
			vaccanciesService.setHandler(handler);
			SponsorCardsService srv=new SponsorCardsService();
			srv.setHandler(handler);	
		    
		    // For sponsorNo "123" and page 2 this gives
		    // "Sponsor/GetExpiredCards?sponsorNo=123&page=2&pagesize=10"; Locale.US keeps the
		    // numbers in ASCII digits whatever the device locale.
		    String format = "Sponsor/GetExpiredCards?sponsorNo=%s&page=%d&pagesize=%d";
		    
			if(ConnectivityHelper.checkInternetConnection(this)){												
				this.page = page;
				loading = true;
				srv.execute(ServiceURLs.BaseUrl+String.format(Locale.US, format, sponsorNo,page,10));
			} else {
				logo.stop();
			}
		}else {
			// After the last page the spinner started by the scroll callback still has to be
			// stopped.
			logo.stop();
		}
		
	}

	@Override
	public void onClick(View v) {
		
		// Rows carry their Employee as the view tag; clicks on views without a tag are ignored.
		if(v.getTag()!=null)
		{
			ClearanceCardResponse.Employee selected=(ClearanceCardResponse.Employee )v.getTag();
			
			Intent i=new Intent(ExpiredCardsActivity.this,EmployeeSearchResultActivity.class);
			// ActivityNo 1 makes the result screen show its renew option.
			i.putExtra("ActivityNo", 1);
			i.putExtra("sponsorNo", sponsorNo);
			i.putExtra("DONE_BY", userId);
		    i.putExtra("sponsorName", sponsorName);
			i.putExtra("CRNo", crno);	
			i.putExtra("AccessToken", sToken);
			i.putExtra("CardNo",selected.getCardNo());
			i.putExtra("CivilId",civil);
			startActivityForResult(i, 3000);
			
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 3000 matches the request code used when the result screen was opened, and RESULT_OK
		// arrives from it only after a completed renewal.
		if(resultCode == RESULT_OK && requestCode==3000){
			
			Intent intent=new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
		
	}
}
