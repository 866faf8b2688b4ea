/*
 * Shows a paged list of self-rejected candidates for the id passed in the "vacId" extra. Each
 * onResume resets the paging state and requests page 1. When scrolling stops near the end of the
 * list, onScrollStateChanged requests the next page. The handler appends each page to dataSource,
 * hands that list to the adapter and stops the spinner. The loading flag blocks overlapping
 * requests, and lastCall stops further requests once a page comes back empty.
 */
package com.braratix.app.eservices.sponsor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braratix.app.R;
import com.braratix.app.adapters.JSCandidatesSelfRejectedAdapter;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.vacancymodule.JSSelfRejectedResponse;
import com.braratix.app.services.sponsor.vacancymodule.JSSelfRejectedService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.util.ArrayList;
import java.util.Locale;

public class CandideatesSelfRejected extends SherlockFragmentActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener{

	ListView list;
	ArrayList<JSSelfRejectedResponse.SelfRejectedJS> dataSource = new ArrayList<JSSelfRejectedResponse.SelfRejectedJS>();
	JSCandidatesSelfRejectedAdapter adapter;
	LoadingImageView logo;
	TitleTextView notFoundTextView;

	/**
	 * -1 means no page has been received yet, so the handler sets this only from the first
	 * successful page after a reset.
	 */
	int totalItems = -1;
	int currentItemsCount;
	int page = 1;
	/**
	 * Set once a page arrives empty; from then on getSearchResultOfPage only stops the spinner and
	 * sends nothing.
	 */
	boolean lastCall;
	/**
	 * True from the moment a request is sent until the handler runs, so further scrolling cannot
	 * start a second request.
	 */
	boolean loading;
	//properties
	String crno;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_candidate_self_rejected);
		
		// This id becomes the third format argument of the request URL in getSearchResultOfPage.
		crno = getIntent().getExtras().getString("vacId");

		initNavigationBar();
		notFoundTextView = (TitleTextView)findViewById(R.id.notFoundTextView);
		list = (ListView)findViewById(R.id.listView);
		list.setOnScrollListener(this);
		list.setOnItemClickListener(this);
		adapter = new JSCandidatesSelfRejectedAdapter(CandideatesSelfRejected.this);
		logo = (LoadingImageView)findViewById(R.id.progress);
		logo.start();
		list.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();

		logo.start();
		// Resetting here rather than in onCreate means that coming back to this screen reloads
		// from page 1 instead of appending the same rows again.
		dataSource.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		lastCall = false;
		currentItemsCount = 0;
		totalItems = -1;
		getSearchResultOfPage(page);


	}
	private void initNavigationBar() {
		ImageButton fakeToggleBtn = (ImageButton)findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CandideatesSelfRejected.this.finish();

			}
		});
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A page is requested only after scrolling stops. With 10 rows
		// loaded, a last visible position of 8 or 9 requests the next page.
		if(scrollState == SCROLL_STATE_IDLE){
			if(!loading && list.getLastVisiblePosition() >= dataSource.size() - 2){
				page++;
				logo.start();
				getSearchResultOfPage(page);
			}
		}
	}

	public void getSearchResultOfPage(int page) {
		if (!lastCall) {
			// get the candidate services
			JSSelfRejectedService oService = new JSSelfRejectedService();
			oService.setHandler(handler);
			// Locale.US keeps the formatted numbers in ASCII digits whatever the device language;
			// the last argument is 1 for Arabic and 2 otherwise.
			final int pageSize = 10;
			loading = true;
			oService.execute(ServiceURLs.BaseUrl + String.format(Locale.US,ServiceURLs.SelfRejectedJS,pageSize,page, crno ,Config.isArabic ? 1 : 2));

		} else {
			logo.stop();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			APIResult<JSSelfRejectedResponse> result = (APIResult<JSSelfRejectedResponse>) msg.obj;
			// Cleared before the success check, so a failed call also lets the next scroll try
			// again.
			loading = false;
			// On a failed call the list is left as it is, the page is stepped back so that it is
			// asked for again, and the spinner is stopped.
			if (result.success && result.data.isIsSuccess()) {

				if (totalItems < 0)
					totalItems = result.data.getSelfRejectedJSList().size();

				// An empty page is taken as the end of the data.
				if (result.data.getSelfRejectedJSList().size() == 0)
					lastCall = true;

				dataSource.addAll(result.data.getSelfRejectedJSList());

				currentItemsCount = currentItemsCount + result.data.getSelfRejectedJSList().size();
				adapter.objects = dataSource;
				adapter.notifyDataSetChanged();
				
				
				// The not-found text appears only when nothing at all has been loaded, not when a
				// later page is merely empty.
				if (result.data.getSelfRejectedJSList().size() == 0 && dataSource.size() == 0)
					notFoundTextView.setVisibility(View.VISIBLE);

			} else if (page > 1)
				page--;

			logo.stop();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
