/*
 * Shows a paged list of runaway-employee cards for one sponsor and fetches 10 records per request,
 * loading the next page as the user scrolls near the end. getSearchResultOfPage starts a
 * SponsorCardsService request, and the result comes back to handler on the main thread. On success
 * the handler appends the employees to dataSource and refreshes the adapter; on failure it rolls
 * page back. The fields page, loading, totalItems, currentItemsCount and lastCall are shared by
 * the scroll listener, the request method and the handler, and together they decide whether
 * another page may be requested. Tapping a row opens the search result for that employee's card.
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

public class RunawayCardsActivity extends SherlockFragmentActivity implements AbsListView.OnScrollListener, View.OnClickListener
{
	
	ListView list;
	ExpiredCardsAdapter adapter;
	LoadingImageView logo;
	/**
	 * totalItems stays -1 until the first successful response sets it from the server's record
	 * count. currentItemsCount sums the employees received so far, and the scroll listener asks
	 * for more only while totalItems exceeds it.
	 */
	int totalItems = -1,currentItemsCount;
	int page = 1;
	/**
	 * Once lastCall is true, getSearchResultOfPage sends no more requests for the life of this
	 * activity.
	 */
	boolean lastCall;
	/**
	 * loading is true from the moment a request is sent until handler runs, so the scroll listener
	 * cannot start a second request while one is in flight.
	 */
	boolean loading;
	TitleTextView notFoundTextView;
	String crno,sponsorNo;
	ArrayList<ClearanceCardResponse.Employee> dataSource= new ArrayList<ClearanceCardResponse.Employee>();
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
				
				@SuppressLint("SimpleDateFormat")
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// The services given this handler are expected to post an APIResult of
					// ClearanceCardResponse as msg.obj; the cast is unchecked.
					final APIResult<ClearanceCardResponse> result = (APIResult<ClearanceCardResponse>) msg.obj;
					loading = false;
					if(result.StatusCode == 401)
					{
						Toast.makeText(RunawayCardsActivity.this,getString(R.string.NotAuthorizeForService), Toast.LENGTH_SHORT).show();

					}
					else if(result.StatusCode == 410)
					{
						
						Toast.makeText(RunawayCardsActivity.this, getString(R.string.UserMustLogout), Toast.LENGTH_SHORT).show();
						// Clears the shared access token and CR number and logs out the PKI user
						// before returning to BaseActivity; FLAG_ACTIVITY_CLEAR_TOP removes the
						// activities above an existing BaseActivity instance.
						Intent i = new Intent(RunawayCardsActivity.this,BaseActivity.class);
						BaseActivity.AccessToken = "";
						BaseActivity.CurrentCrNo = "";
						oHelpers.LogoutPkiUser(RunawayCardsActivity.this);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						RunawayCardsActivity.this.startActivity(i);
					}
					else if(result.success){
					
						if(result.data.isIsSuccess())
						{
							// Only the first successful page sets totalItems; later responses
							// leave it unchanged.
							if(totalItems < 0)
								 totalItems = result.data.getRecordsCounts();
							// This check runs before the current page is added, so it compares
							// against earlier pages only; with 20 records and 20 already loaded,
							// lastCall becomes true.
							if(currentItemsCount == result.data.getRecordsCounts())
								lastCall = true;
							dataSource.addAll(result.data.getEmployees());
							currentItemsCount+= result.data.getEmployees().size();
							// The adapter receives the same list reference, so it sees all pages
							// appended so far.
							adapter.objects = dataSource;
							adapter.notifyDataSetChanged();
							if(result.data.getRecordsCounts() == 0)
								notFoundTextView.setVisibility(View.VISIBLE);
							
						}
						else if(page > 1)
							page--;
					
				}
					else
					{
						notFoundTextView.setVisibility(View.VISIBLE);
						if(page > 1)
							page--;
					}
					
					// The spinner stops on every outcome, including 401 and 410.
					logo.stop();
				}

		};
		Helpers oHelpers;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_runaway_cards);
				notFoundTextView = (TitleTextView) findViewById(R.id.notFoundTextView);
				initNavigationBar();
				logo = (LoadingImageView) findViewById(R.id.progress);
				logo.start();
				list = (ListView) findViewById(R.id.listView);
				adapter = new ExpiredCardsAdapter(RunawayCardsActivity.this,this,2);
				list.setAdapter(adapter);
				list.setOnScrollListener(this);
				// The launching intent must carry both extras.
				sponsorNo = getIntent().getExtras().getString("sponsorNo");
				crno = getIntent().getExtras().getString("crno");
				getSearchResultOfPage(page);
				oHelpers = new Helpers();
		}
		private void initNavigationBar()
		{
	
			ImageButton fakeToggleBtn = (ImageButton) this
					.findViewById(R.id.backBtn);
			fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					RunawayCardsActivity.this.finish();
	
				}
			});
	
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// A request starts only when scrolling is idle, none is in flight, the last visible
			// row is within two rows of the end of the loaded data, and the server reported more
			// records; with 10 loaded, showing row 8 or 9 asks for page + 1.
			if(!loading && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (list.getLastVisiblePosition() >= dataSource.size() - 2) && totalItems > currentItemsCount)
			{
				logo.start();
				getSearchResultOfPage(page + 1);
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		

		}
		/**
		 * The page size is fixed at 10. this.page changes only when a request is actually sent, so
		 * a skipped request leaves the page number as it was.
		 */
		public void getSearchResultOfPage(int page)
		{
			if(!lastCall){
				VaccanciesService service1 = new VaccanciesService();
				service1.setHandler(handler);
				SponsorCardsService srv = new SponsorCardsService();
			    srv.setHandler(handler);
			    if(ConnectivityHelper.checkInternetConnection(RunawayCardsActivity.this))
			    {
			    	this.page = page;
			    	loading = true;
			    	// Locale.US keeps the %d numbers in ASCII digits whatever the device locale
			    	// is.
			    	srv.execute(ServiceURLs.BaseUrl+String.format(Locale.US,"Sponsor/GetRunaway?sponsorNo=%s&page=%d&pagesize=%d", sponsorNo,page,10));
			    }
			    else
			    	logo.stop();
			    
			}
			else
				logo.stop();
			
		}
		@Override
		public void onClick(View v) {
			// Only views tagged with an Employee open the detail screen; a tap on a view without a
			// tag is ignored.
			if(v.getTag() != null)
			{
				ClearanceCardResponse.Employee selected = ((ClearanceCardResponse.Employee)v.getTag());
					Intent i  = new Intent(this,EmployeeSearchResultActivity.class);
					i.putExtra("CRNo",crno);
					i.putExtra("CardNo", selected.getCardNo());
					startActivity(i);
			}
		}
		
		
}
