/*
 * Shows a paged list of sponsor cars for the CR number passed in the "crno" extra, asking the
 * Sponsor/GetCars endpoint for ten records per page. onCreate requests page 1. When scrolling
 * stops near the end of the list and more records remain, onScrollStateChanged increments page and
 * requests the next one. Every response arrives on handler, which appends cars to dataSource and
 * updates the counters that decide whether more pages exist. It also clears the loading flag,
 * which stops a second request from starting while one is pending.
 */
package com.braratix.app.eservices.sponsor;

import android.annotation.SuppressLint;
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
import com.braratix.app.adapters.SponsorCarsListViewAdapter;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.SponsorCarResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.VaccanciesService;
import com.braratix.app.services.sponsor.SponsorCarsService;
import com.braratix.app.settings.ServiceURLs;

import java.util.ArrayList;
import java.util.Locale;

public class SponsorCarsActivity  extends SherlockFragmentActivity implements AbsListView.OnScrollListener, View.OnClickListener{

	Helpers						oHelpers;
	LoadingImageView			logo;
	TitleTextView				notFoundTextView;
	/**
	 * -1 means the server total is not yet known, and only the first successful response sets it.
	 * currentItemsCount is the number of cars appended so far.
	 */
	int							totalItems				= -1,
								currentItemsCount;


	ListView					list;
	
	SponsorCarsListViewAdapter	adapter;
	int							page					= 1;
	/**
	 * Once lastCall is true, getSearchResultOfPage skips the network and only stops the spinner.
	 * loading is true while a request is in flight.
	 */
	boolean						lastCall;
	boolean						loading;
	ArrayList<SponsorCarResponse.Car> dataSource					= new ArrayList<SponsorCarResponse.Car>();
	String sponsorNo;
	String crno;
	@SuppressLint("HandlerLeak")
	Handler						handler					= new Handler() {
			@SuppressLint("SimpleDateFormat")
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				APIResult<SponsorCarResponse> result = (APIResult<SponsorCarResponse>) msg.obj;		
				
				// A 401 only shows a message. A 410 clears the static session values, logs the PKI
				// user out and returns to BaseActivity with CLEAR_TOP.
				if(result.StatusCode == 401){
					Toast.makeText(SponsorCarsActivity.this, getString(R.string.NotAuthorizeForService), Toast.LENGTH_SHORT).show();

				} else if(result.StatusCode == 410){
					Toast.makeText(SponsorCarsActivity.this,getString(R.string.UserMustLogout), Toast.LENGTH_SHORT).show();
					//navigate to login page and logout
					Intent i = new Intent(SponsorCarsActivity.this, BaseActivity.class);
					BaseActivity.AccessToken = "";
					BaseActivity.CurrentCrNo = "";
					oHelpers.LogoutPkiUser(SponsorCarsActivity.this);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				} else{
					if (result.success) 
					{
						SponsorCarResponse oSponsorCarResponse = (SponsorCarResponse) result.data;
						if (oSponsorCarResponse.isIsSuccess())
						{
							if(totalItems < 0)
							{
								totalItems = oSponsorCarResponse.getRecordsCounts();
							}
							
							// The counts are compared before this page's cars are added. For an
							// empty result, 0 loaded equals 0 records, so lastCall is set and the
							// not-found text is shown below.
							if(currentItemsCount == oSponsorCarResponse.getRecordsCounts())
							{
								lastCall = true;
							}
							
							dataSource.addAll(oSponsorCarResponse.getCars());
							currentItemsCount += oSponsorCarResponse.getCars().size();
							
							// The adapter holds the same list object, so appending to dataSource
							// and notifying is enough to show the new rows.
							adapter.objects = dataSource;
							adapter.notifyDataSetChanged();
							if(oSponsorCarResponse.getRecordsCounts()==0){
								notFoundTextView.setVisibility(View.VISIBLE);
							}
						}
						else if(page > 1)
						{
							// A failed page is undone so the next scroll asks for the same page
							// again; page 1 is never lowered here.
							page--;
						}
					} 
					else 
					{
						//Global error result
						notFoundTextView.setVisibility(View.VISIBLE);
						if(page > 1)
						{
							page--;
						}
					}
				
					
				}
				// This runs for every status, including 401 and 410, so the spinner stops and
				// later scrolls can start a request.
				loading = false;
				logo.stop();
			};
		};
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sponsor_cars);
		notFoundTextView = (TitleTextView) findViewById(R.id.notFoundTextView);
		initNavigationBar();
		logo = (LoadingImageView) findViewById(R.id.progress);
		logo.start();
		list = (ListView) findViewById(R.id.listView);
		list.setOnScrollListener(this);
		adapter = new SponsorCarsListViewAdapter(this,this);
		
		list.setAdapter(adapter);
		
		// getExtras() must be non-null here, and the "crno" value goes into every request URL.
		crno = getIntent().getExtras().getString("crno");
		
		oHelpers = new Helpers();
		getSearchResultOfPage(page);
	}
	
	private void initNavigationBar() {
		ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		v.getTag();
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		// when scrolling stops near the end of the list, load the next page if more items remain
		if (scrollState == SCROLL_STATE_IDLE)
		{
			// With 10 cars loaded, a last visible position of 8 or 9 qualifies. The total check
			// stops requests past the end, and the loading check stops them while one is pending.
			if (list.getLastVisiblePosition() >= dataSource.size() - 2 && totalItems > currentItemsCount && !loading)
			{
				page++;
				logo.start();
				getSearchResultOfPage(page);
			}
		}		
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) 
	{
		
	}
	
	public void getSearchResultOfPage(int page)
	{
		if(!lastCall)
		{
		VaccanciesService service = new VaccanciesService();
		service.setHandler(handler);
		SponsorCarsService srv = new SponsorCarsService();
		srv.setHandler(handler);
		if (ConnectivityHelper.checkInternetConnection(SponsorCarsActivity.this)) {
			loading = true;
			srv.execute(ServiceURLs.BaseUrl+String.format(Locale.US, "Sponsor/GetCars?crNo=%s&page=%d&pagesize=%d",crno, page, 10));
		} else {
			// Offline, the field is set one below the requested page, undoing the scroll handler's
			// increment so the same page is asked for next time; loading stays false.
			this.page = page - 1;
			logo.stop();
		}
		}else
		{
			logo.stop();
		}
	}
}
