/*
 * Shows a paged list of the candidates for one vacancy, filtered by the status code passed in the
 * launching intent. onResume empties the list and requests page 1 through getSearchResultOfPage,
 * which builds the query URL and runs a VacancyCandidatesService whose reply arrives in handler.
 * Stopping a scroll near the end of the list asks for the next page the same way. The handler
 * appends each page to dataSource, which the adapter shares, and the loading flag keeps a second
 * request from starting while one is pending. Tapping a row opens UpdateCandidateApplication for
 * that candidate when its interview flag allows it.
 */
package com.braratix.app.eservices.sponsor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braratix.app.R;
import com.braratix.app.adapters.VacancyCandidatesAdapter;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.vacancymodule.VacancyCandidatesResponse;
import com.braratix.app.services.sponsor.vacancymodule.VacancyCandidatesService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.util.ArrayList;
import java.util.Locale;

public class VacancyCandidates extends SherlockFragmentActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	ListView list; 
    VacancyCandidatesAdapter adapter;
    String crno;
    LoadingImageView logo;
	/**
	 * The same list object is handed to adapter.objects, so clearing or filling it changes what
	 * the list shows once notifyDataSetChanged runs.
	 */
	ArrayList<VacancyCandidatesResponse.VacancyCandidate> dataSource = new ArrayList<VacancyCandidatesResponse.VacancyCandidate>();
    /**
     * Set once a page comes back empty; after that no request is sent until onResume resets it.
     */
    boolean lastCall;
    TitleTextView notFoundTextView;
    /**
     * Status code from the intent; it picks the screen title and is sent as statusId with every
     * request.
     */
    int status = 0;
    TitleTextView ttvTitle;

	 
    int currentItemsCount;
    /**
     * Set only from the first successful reply, and then to that page's item count.
     */
    int totalItems = -1;
    int page = 1;
    boolean loading;
    /**
     * Page number of the request in flight; copied into page only when the reply succeeds, so a
     * failed page is requested again on the next scroll.
     */
    int pendingPage;
    @SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
    	
    	@SuppressLint("SimpleDateFormat")
    	@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg); 
				
				APIResult<VacancyCandidatesResponse> result = (APIResult<VacancyCandidatesResponse>) msg.obj;
				// Only a reply that succeeded and whose body also reports success changes the
				// list; any other reply just clears loading and stops the spinner.
				if(result.success && result.data.isIsSuccess())
				{
					page = pendingPage;
					if(totalItems<0)
							totalItems = result.data.getJobDetails().size();
						
					// An empty page marks the end, e.g. 23 candidates at 10 per page end when page
					// 4 returns nothing.
					if(result.data.getJobDetails().size()==0)
							lastCall=true;
						
					dataSource.addAll(result.data.getJobDetails());
					currentItemsCount +=result.data.getJobDetails().size();
					adapter.objects = dataSource; 
					adapter.notifyDataSetChanged();
					
					notFoundTextView.setVisibility(dataSource.size() == 0 ? View.VISIBLE : View.GONE);
				}
				
				// Cleared after every reply, success or not, so the next idle scroll can start a
				// request.
				loading = false;
				logo.stop(); 
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vacancy_candidates);
		// The vacancy id is kept in crno and sent as vacId in each request URL.
		crno = getIntent().getExtras().getString("vacId");
		status = getIntent().getExtras().getInt("Status");
		
		ttvTitle = (TitleTextView)findViewById(R.id.ttvTitle);
		initNavigationBar();
  		notFoundTextView  = (TitleTextView)findViewById(R.id.notFoundTextView);
		list = (ListView)findViewById(R.id.listView);
		list.setOnScrollListener(this);
		list.setOnItemClickListener(this);
		adapter = new VacancyCandidatesAdapter(this);
		logo = (LoadingImageView)findViewById(R.id.progress);
		logo.start();
		list.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume(); 
		// onResume also runs right after onCreate, so this is where the first page is loaded, and
		// returning to the screen rebuilds the list from the start.
		logo.start();
       dataSource.clear();
        adapter.notifyDataSetChanged(); 
        // reload from the first page, since the list was cleared
        page = 0;
        lastCall = false;
        currentItemsCount = 0;
        // page is 0 here, so page 1 is requested and, on success, becomes the current page.
        getSearchResultOfPage(page + 1);
	}
	
	private void initNavigationBar() {
    	String title = getString(R.string.VacCandediateOptionsValid);
    	
    	// Codes other than 0 to 3 keep the VacCandediateOptionsValid title.
    	if (status == 0)
    		title =  getString(R.string.VacPendingActionCandediates);
    	else if (status == 1)
    		title =  getString(R.string.VacUnderProcessCandediates);
    	else if (status == 2)
    		title =  getString(R.string.VacRejectedCandediates);
    	else if (status == 3)
    		title =  getString(R.string.VacAcceptedCandediates);
		ttvTitle.setText(title);
		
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
		        // Fires when scrolling stops with the last visible row within the last two, e.g.
		        // with 10 rows, last visible index 8 meets 8 >= 10 - 2.
		        if (!loading && list.getLastVisiblePosition() >= dataSource.size()-2  ) { 

			        	logo.start();
			        	getSearchResultOfPage(page + 1);
		        		}
		 }
	}
	
	public void getSearchResultOfPage(int page){
	
		// Once the end was reached, only the spinner started by the caller is stopped.
		if(!lastCall){
			VacancyCandidatesService query =  new VacancyCandidatesService();
    		query.setHandler(handler);
    		// langId is 1 when Config.isArabic is set, otherwise 2.
    		int langParam = 1;
    		if (!Config.isArabic)
    			langParam = 2;
    		// Pages hold 10 candidates each, and page numbers start at 1.
    		String url  = ServiceURLs.BaseUrl + String.format(Locale.US, "JobseekerCandidates/GetVacancyCandidates?pageSize=%d&page=%d&vacId=%s&langId=%d&statusId=%d", 10, page , crno,langParam,status);
    		loading = true;
    		pendingPage = page;
    		query.execute(url);
		}
		else
			logo.stop();
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) { 
		VacancyCandidatesResponse.VacancyCandidate selectedCandidate = dataSource.get(position);
		// Only candidates with no interview flag, or one containing R or J, open the update
		// screen; the rest get a toast.
		if(selectedCandidate.getInter_flag() == null || selectedCandidate.getInter_flag().contains("R") || selectedCandidate.getInter_flag().contains("J")){

		Intent i = new Intent(this , UpdateCandidateApplication.class);
 		i.putExtra("apppId", selectedCandidate.getID()+"");
 		
 		
 		// Interview extras are added only when a flag exists, so for other candidates the next
 		// screen receives just the application id.
 		if(selectedCandidate.getInter_flag() != null)
 		{
 			i.putExtra("interFlag", selectedCandidate.getInter_flag() + "");
 			i.putExtra("interResult", selectedCandidate.getIflag() + "");
				i.putExtra("interFlag", selectedCandidate.getInter_flag() + "");
 			i.putExtra("interDate", selectedCandidate.getInter_Date() + "");
 		}

 		startActivity(i);
 		}
		else
			Toast.makeText(this, getString(R.string.vacancy_company_invalid_form_4), 1).show();
	}
	
	
}
