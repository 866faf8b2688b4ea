/*
 * Lists a sponsor's posted vacancies ten at a time, loading the next page when scrolling stops
 * near the end of the list. getSearchResultOfPage starts a PostedVacanciesService request. Handler
 * appends each returned page to dataSource, which the adapter shows. totalItems,
 * currentItemsCount, lastCall and loading together decide whether another page may be requested.
 * Tapping a vacancy opens a dialog whose choice leads either to the self-rejected candidates
 * screen or to a candidate list filtered by status.
 */
package com.braratix.app.eservices.sponsor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.adapters.PostedVacanciesAdapter;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.vacancymodule.PostedVacanciesResponse;
import com.braratix.app.services.sponsor.vacancymodule.PostedVacanciesService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.util.ArrayList;
import java.util.Locale;

public class PostedVacanciesActivity extends SherlockFragmentActivity
		implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	String crno;
	PostedVacanciesAdapter adapter;
	ListView list;
	TitleTextView notFoundTextView;

	ArrayList<PostedVacanciesResponse.SponsorVacancy> dataSource = new ArrayList<PostedVacanciesResponse.SponsorVacancy>();

	com.braratix.app.custom.LoadingImageView logo;

	/**
	 * Holds -1 until the first successful reply, then the server's result count; while it is -1 no
	 * scroll triggers paging, because -1 is never greater than currentItemsCount.
	 */
	int totalItems = -1;
	/**
	 * Running total of items received, compared with totalItems to decide whether more pages
	 * exist.
	 */
	int currentItemsCount;
	/**
	 * Set once a page comes back empty; after that getSearchResultOfPage only stops the spinner.
	 */
	boolean lastCall;
	/**
	 * 1-based number of the most recently requested page.
	 */
	int page = 1;
	/**
	 * True while a page request is in flight.
	 */
	boolean loading;
	Helpers oHelpers;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_posted_vacancies);

		crno = getIntent().getExtras().getString("sponsorNo");

		initNavigationBar();

		notFoundTextView = (TitleTextView) findViewById(R.id.notFoundTextView);
		list = (ListView) findViewById(R.id.listView);
		list.setOnScrollListener(this);

		adapter = new PostedVacanciesAdapter(this);    
		oHelpers=new Helpers();
        logo = (LoadingImageView)findViewById(R.id.progress);
        logo.start();
        
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		
		// Option order matters: onItemClick maps the index of the chosen entry to a screen and a
		// status.
		Options = new CharSequence[] {getString(R.string.VacCandediateOptionsValid) , getString(R.string.VacPendingActionCandediates), getString(R.string.VacUnderProcessCandediates), getString(R.string.VacRejectedCandediates), getString(R.string.VacAcceptedCandediates), getString(R.string.VacCandediateOptionsNotValid)};
			
		getSearchResultOfPage(page);
	}

	private void initNavigationBar() {
		ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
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
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Fires when the last visible row is within the final two loaded items; with 10 items
			// loaded, row index 8 or 9 triggers it.
			if (list.getLastVisiblePosition() >= dataSource.size() - 2) {
				// loading keeps a second request from starting while one is in flight.
				if (totalItems > currentItemsCount && !loading) {
					page = page+1;
					logo.start();
					getSearchResultOfPage(page);						
				}
			} 
		}
	}

	public void getSearchResultOfPage(int page) {
		// The page parameter shadows the field; both callers pass the field's value.
		if (lastCall == false) {
			
	        loading = true;
	        PostedVacanciesService service = new PostedVacanciesService ();
			service.setHandler(handler);
			
			// Page size is fixed at 10, and langId is 1 when Config.isArabic is set, otherwise 2;
			// Locale.US keeps number formatting independent of the device locale.
			service.execute(new String[] { ServiceURLs.BaseUrl + String.format(Locale.US,"JobseekerCandidates/GetVacancies?pageSize=%d&page=%d&sponsorNo=%s&langId=%d", 10, page,  crno, (Config.isArabic ? 1: 2))});
		} else {
			logo.stop();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Cleared first, so any reply, including an error, allows the next page request.
			loading = false;

			APIResult<PostedVacanciesResponse> result = (APIResult<PostedVacanciesResponse>) msg.obj;
			if (result.StatusCode==401) // check if the service is authorized or not for that authorization 
			{
				Toast.makeText(PostedVacanciesActivity.this,PostedVacanciesActivity.this.getString(R.string.NotAuthorizeForService), Toast.LENGTH_SHORT).show();
			}
			else if (result.StatusCode==410) 
			{
				Toast.makeText(PostedVacanciesActivity.this,PostedVacanciesActivity.this.getString(R.string.UserMustLogout), Toast.LENGTH_SHORT).show();
				Intent i = new Intent(PostedVacanciesActivity.this, BaseActivity.class);
				BaseActivity.AccessToken ="";//delete the previous access token before login again
				BaseActivity.CurrentCrNo ="";//delete the previous Current cr number before login again
				oHelpers.LogoutPkiUser(PostedVacanciesActivity.this);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				
			}
			else
			{
				
				if (result.success && result.data.isIsSuccess()) {

					// Only the first successful reply sets totalItems; later counts are ignored.
					if (totalItems < 0) {
						totalItems = result.data.getResultCount();
					}
					// An empty page marks the end of the data even if currentItemsCount is still
					// below totalItems.
					if (result.data.getJobSeekers().size() == 0) {
						lastCall = true;
					}
					dataSource.addAll(result.data.getJobSeekers());
					currentItemsCount += result.data.getJobSeekers().size();    			
					// The adapter shares dataSource itself, so appending and notifying is enough
					// to show the new rows.
					adapter.objects = dataSource;
					adapter.notifyDataSetChanged();
					// The not-found text appears only when nothing has been loaded at all.
					if (result.data.getJobSeekers().size() == 0 && dataSource.size() == 0)
						notFoundTextView.setVisibility(View.VISIBLE);
				} else if (page > 1) {
					// After a failed reply the page number steps back, so the next scroll asks for
					// the same page again; a failure on page 1 leaves page at 1, and 401 or 410
					// replies skip this step.
					page--;
				}
			}
			logo.stop();
		}
	
	};

	
	
	CharSequence[] Options ; 

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int position,	long id) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.VacCandediateOptionsTitle));
				
		builder.setItems(Options, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
		    		// Index 5, the last option, opens CandideatesSelfRejected with only the
		    		// vacancy detail id.
		    		if (which == 5) { // clicked not valid candidates
			    		PostedVacanciesResponse.SponsorVacancy selectedVacancy = dataSource.get(position); 
		               	
			    		Intent i = new Intent(getBaseContext(), CandideatesSelfRejected.class);
						i.putExtra("vacId", selectedVacancy.getVacancydetailid());
						startActivity(i);
						
		    		} else {
		    			// Indices 0 to 4 map to a status of which minus one, so 0 gives -1 and 4
		    			// gives 3; VacancyCandidates receives it as the Status extra along with
		    			// vacId.
		    			int status = 0;
		    			if (which == 0)  // VALID 
		    				status = -1;
		    			else if (which == 1)  // PENDING
		    				status = 0;
		    			else if (which == 2)  // UNDER PROCESS
		    				status = 1;
		    			else if (which == 3)  // REJECTED
		    				status = 2;
		    			else if (which == 4)  // ACCEPTED
		    				status = 3;
			    			
				    	PostedVacanciesResponse.SponsorVacancy selectedVacancy = dataSource.get(position); 
		               		  			    	
				    	Intent i = new Intent(getBaseContext(), VacancyCandidates.class);
				    	i.putExtra("vacId", selectedVacancy.getVacancydetailid());
				    	i.putExtra("Status", status);

				    	startActivity(i);
		    		}
		    		
		    	}
		});
		builder.show();

}

}
