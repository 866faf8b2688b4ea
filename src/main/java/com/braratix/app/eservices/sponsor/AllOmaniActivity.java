/*
 * Lists the employee records returned by Sponsor/GetAllOmani for the crno extra, fetched 20 per
 * page as the user scrolls. onCreate binds the list and adapter and requests page 1. Each reply
 * reaches handler, which appends the employees to dataSource, adds to currentItemsCount and
 * refreshes the adapter. onScrollStateChanged asks for the next page when scrolling stops near the
 * end while fewer items are loaded than the total from the first reply. Once lastCall is set,
 * getSearchResultOfPage stops issuing requests, and HTTP 410 forces a logout.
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
import com.braratix.app.adapters.OmaniEmployeesAdapter;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.LoginResponse;
import com.braratix.app.entities.services.sponsor.OmaniEmployeesResponse;
import com.braratix.app.fragments.services.OmaniFragment;
import com.braratix.app.services.sponsor.OmaniEmployeesService;
import com.braratix.app.settings.ServiceURLs;

import java.util.ArrayList;
import java.util.Locale;

public class AllOmaniActivity extends SherlockFragmentActivity implements View.OnClickListener, AbsListView.OnScrollListener {

	OmaniFragment omaniFragment;
	LoadingImageView logo;
	TitleTextView notFoundTextView;
	String crno;
	LoginResponse.Sponsor sponsor;
	Helpers oHelpers;
	ArrayList<OmaniEmployeesResponse.OmaniEmployee> dataSource = new ArrayList<OmaniEmployeesResponse.OmaniEmployee>();
	OmaniEmployeesAdapter adapter;
	ListView list;

	/**
	 * -1 means no successful reply yet. It is set once from the first successful reply's
	 * RecordsCounts and is not changed afterwards.
	 */
	int totalItems = -1;
	int currentItemsCount;
	String sToken;
	/**
	 * Last page requested. It is raised before each scroll fetch and stepped back when that fetch
	 * fails.
	 */
	int page = 1;

	boolean lastCall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_omani);

		crno = getIntent().getExtras().getString("crno");

		initNavigationBar();
		notFoundTextView = (TitleTextView) findViewById(R.id.notFoundTextView);
		list = (ListView) findViewById(R.id.listView);
		list.setOnScrollListener(this);
		adapter = new OmaniEmployeesAdapter(this, this);
		logo = (LoadingImageView) findViewById(R.id.progress);
		logo.start();
		list.setAdapter(adapter);

		oHelpers = new Helpers();

		getSearchResultOfPage(page);
	}

	private void initNavigationBar() {

		final ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);

		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is cast to APIResult, so the service must deliver one; its StatusCode is
			// checked before data is touched.
			APIResult<OmaniEmployeesResponse> result = (APIResult<OmaniEmployeesResponse>) msg.obj;

			if (result.StatusCode == 401) {
				Toast.makeText(AllOmaniActivity.this, getString(R.string.NotAuthorizeForService), Toast.LENGTH_SHORT)
						.show();
			} else if (result.StatusCode == 410) {
				Toast.makeText(AllOmaniActivity.this, getString(R.string.UserMustLogout), Toast.LENGTH_LONG).show();
				Intent i = new Intent(AllOmaniActivity.this, BaseActivity.class);
				BaseActivity.AccessToken = "";
				BaseActivity.CurrentCrNo = "";
				oHelpers.LogoutPkiUser(AllOmaniActivity.this);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else {

				if (result.success && result.data.isIsSuccess()) {

					if (totalItems < 0)
						totalItems = result.data.getRecordsCounts();

					// Checked before this page is added, so it becomes true only when earlier
					// pages already reached the total. Example with 45 records: pages 1, 2 and 3
					// bring the count to 20, 40 and 45, and then the scroll check totalItems >
					// currentItemsCount stops further fetches.
					if (currentItemsCount == result.data.getRecordsCounts())
						lastCall = true;

					dataSource.addAll(result.data.getEmployees());
					currentItemsCount += result.data.getEmployees().size();
					adapter.objects = dataSource;
					adapter.notifyDataSetChanged();

					// A zero total shows the empty-state text and leaves the list empty.
					if (result.data.getRecordsCounts() == 0)
						notFoundTextView.setVisibility(View.VISIBLE);

				} else if (page > 1) {
					// The failed page is requested again on the next trigger.
					page--;
				}

			}
			logo.stop();
		}
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: with 20 rows loaded, positions run 0 to 19, so stopping with position 18 or
		// later visible requests page 2.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& list.getLastVisiblePosition() >= dataSource.size() - 2 && totalItems > currentItemsCount) {

			page++;

			logo.start();

			getSearchResultOfPage(page);
		}
	}

	public void getSearchResultOfPage(int page) {

		// When lastCall is set, no reply will come to stop the spinner, so it is stopped here.
		if (!lastCall) {
			OmaniEmployeesService service1 = new OmaniEmployeesService();
			service1.setHandler(handler); // Set the handler to call when server return response
			service1.execute(new String[] { // Invoke the service
					ServiceURLs.BaseUrl // Service URI
							+ String.format(Locale.US, "Sponsor/GetAllOmani?crno=%s&page=%d&pagesize=%d", crno, page, 20)
			});
		} else
			logo.stop();
	}

	@Override
	public void onClick(View v) {

		v.getTag();

	}

}
