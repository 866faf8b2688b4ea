/*
 * Lists a sponsor's working employees page by page and opens an employee search result when a
 * tagged view is clicked. onCreate reads sponsorNo and crno from the intent and requests page 1;
 * an idle scroll near the end raises page and requests the next one while records remain.
 * getSearchResultOfPage sends the request through a SponsorCardsService whose reply reaches
 * handler, which appends employees to dataSource (shared with the adapter) or reacts to
 * authorization status codes. The page field is stepped back when a request fails or can't be
 * sent, so the next scroll asks for the same page again.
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
import com.braratix.app.adapters.WorkingCardsAdapter;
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

public class WorkingCardsActivity extends SherlockFragmentActivity implements AbsListView.OnScrollListener , View.OnClickListener{

	ListView list; 
    WorkingCardsAdapter adapter;
    LoadingImageView logo;
    boolean lastCall;
    boolean loading;
    int currentItemsCount;
    /**
     * Record count reported by the first successful reply; while it is -1, the totalItems >
     * currentItemsCount test blocks scroll loading.
     */
    int totalItems = -1;
    int page = 1;
    TitleTextView notFoundTextView ;
    ArrayList<ClearanceCardResponse.Employee>   dataSource = new ArrayList<ClearanceCardResponse.Employee>();
    String sponsorNo;
    String crno;
    
    Helpers oHelpers;
    
    @SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
    	
    	@SuppressLint("SimpleDateFormat")
    	@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
				APIResult<ClearanceCardResponse> result = (APIResult<ClearanceCardResponse>) msg.obj; 
				// Cleared before the status checks so that every reply, including errors, lets
				// scrolling start the next request.
				loading = false;
				
				// A 401 only shows a message; the list and page stay as they are.
				if(result.StatusCode == 401)
				{ 
					Toast.makeText(WorkingCardsActivity.this, getString(R.string.NotAuthorizeForService),Toast.LENGTH_SHORT).show();
				}
				else if (result.StatusCode == 410){
					Toast.makeText(WorkingCardsActivity.this, getString(R.string.UserMustLogout),Toast.LENGTH_SHORT).show();
					Intent i = new Intent(WorkingCardsActivity.this, BaseActivity.class);
					BaseActivity.AccessToken = "";
					BaseActivity.CurrentCrNo = "";
					oHelpers.LogoutPkiUser(WorkingCardsActivity.this);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
				else if(result.success)
				{
					if(result.data.isIsSuccess()){
						if(totalItems<0)
								totalItems = result.data.getRecordsCounts();
							
						// Compares the count from before this page is added, so lastCall is set
						// only by a reply that arrives after every record was already loaded.
						if(currentItemsCount==result.data.getRecordsCounts())
								lastCall=true;
							
						dataSource.addAll(result.data.getEmployees());
						
						currentItemsCount +=result.data.getEmployees().size();
						
						adapter.objects = dataSource;
						adapter.notifyDataSetChanged();
						
						// The empty notice appears only when the server reports zero records in
						// total.
						if(result.data.getRecordsCounts() == 0)
		    				notFoundTextView.setVisibility(View.VISIBLE);

					}
					else if(page > 1)
						page--;
		    	}
				else{
					notFoundTextView.setVisibility(View.VISIBLE);
					if(page > 1)
						page--;
				}
				logo.stop();
    }
	};
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_working_cards);
		notFoundTextView = (TitleTextView)findViewById(R.id.notFoundTextView); 
		initNavigationBar();
 		logo = (LoadingImageView)findViewById(R.id.progress);
		logo.start();
		list = (ListView)findViewById(R.id.listView); 
		
	    adapter = new WorkingCardsAdapter(this, this, 1);
		list.setAdapter(adapter);
		list.setOnScrollListener(this);
		
		sponsorNo = getIntent().getExtras().getString("sponsorNo");
		
		crno = getIntent().getExtras().getString("crno");
		
		oHelpers = new Helpers();
		// page is still 1 here, so the first request asks for page 1.
		getSearchResultOfPage(page);
	}
    
    private void initNavigationBar() {
    	ImageButton fakeToggleBtn = (ImageButton)findViewById(R.id.backBtn);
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
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		 if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){ 
		        // Also requires unloaded records, e.g. with 25 records at 10 per page, after page
		        // 3 currentItemsCount is 25 and no further request is made.
		        if (!loading && list.getLastVisiblePosition() >= dataSource.size()-2 && totalItems > currentItemsCount ) { 

		        	// The field is raised before the request; the handler or the offline branch
		        	// lowers it again if nothing arrives.
		        	page = page + 1;
		        	logo.start();
		        	getSearchResultOfPage(page);
		        }
		 }
	}

	/**
	 * The parameter shadows the field, so the offline branch uses this.page to step the field
	 * back.
	 */
	public void getSearchResultOfPage(int page){
	
		if(!lastCall){
			VaccanciesService query =  new VaccanciesService();
    		query.setHandler(handler);
    		SponsorCardsService cardsService = new SponsorCardsService();
    		cardsService.setHandler(handler);
    		
    		// The request is only sent while a connection is available.
    		if (ConnectivityHelper.checkInternetConnection(this))
    		{
	    		// Pages hold 10 employees and page numbers start at 1.
	    		String url  =  ServiceURLs.BaseUrl +  String.format(Locale.US, "Sponsor/GetWorking?sponsorNo=%s&page=%d&pagesize=%d", sponsorNo,page,10);
	    		loading = true;
	    		cardsService.execute(url);
    		}
    		else
    		{
    			// Nothing was sent, so the same page is requested again on the next scroll.
    			if (this.page == page)
    				this.page = page - 1;
    			logo.stop();
    		}
		}
		else
			logo.stop();
	}

	@Override
	public void onClick(View v) {
		// Views without a tag are ignored; a tagged view must carry the Employee for its row.
		if(v.getTag() != null)
		{
			ClearanceCardResponse.Employee selected = (ClearanceCardResponse.Employee)v.getTag();
			Intent i = new Intent(this, EmployeeSearchResultActivity.class);
			// The sponsor's CR number from the intent is passed on along with the chosen
			// employee's card number.
			i.putExtra("CRNo", crno);						
			i.putExtra("CardNo", selected.getCardNo());
			startActivity(i);
		}
	}
}
