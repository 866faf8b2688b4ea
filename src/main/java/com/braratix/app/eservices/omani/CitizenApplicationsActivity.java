/*
 * Shows the citizen's applied vacancies as a paged list, fetched ten rows per request, and opens
 * CancelApplicationActivity for a tapped row. onResume resets the paging state and fetches page 1.
 * onScrollStateChanged fetches the next page when the list stops near its end and fewer rows are
 * loaded than the server's total. getSearchResultOfPage sets page and loading before sending;
 * handler clears loading, appends rows and updates the counters, and on failure steps page back so
 * the same page is asked for again. A 410 status clears the stored token and CR number, logs the
 * user out and returns to BaseActivity.
 */
package com.braratix.app.eservices.omani;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import com.braratix.app.adapters.CitizenApplicationsAdapter;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.AppliedVacanciesResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.VaccanciesService;
import com.braratix.app.services.omani.AppliedVacanciesService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CitizenApplicationsActivity extends SherlockFragmentActivity
		implements AbsListView.OnScrollListener, View.OnClickListener {
	ListView list;
	CitizenApplicationsAdapter adapter;
	String citizenNMRNo,crno,sponsorNo;
	ArrayList<AppliedVacanciesResponse.VacancyCitizenApplication> dataSource;
	/**
	 * -1 means the total is not yet known; it is set from the RowCount of the first successful
	 * response.
	 */
	int totalItems = -1;
	/**
	 * Number of rows appended so far; compared with totalItems to decide whether more pages exist.
	 */
	int currentItemsCount;
	/**
	 * Once true, getSearchResultOfPage sends nothing and only stops the loading logo.
	 */
	boolean lastCall;
	/**
	 * True while a request is outstanding, so scroll events cannot start overlapping loads.
	 */
	boolean loading;
	int page = 1;
	ProgressDialog loadingDialog;
	Helpers oHelpers;
	LoadingImageView logo;
	TitleTextView notFoundTextView;
	AlertDialog confirmApplicationCancel;
	/**
	 * Once the handler has assigned this same list to adapter.objects, clearing it in onResume
	 * also empties what the adapter shows.
	 */
	public CitizenApplicationsActivity(){
		dataSource= new ArrayList<AppliedVacanciesResponse.VacancyCitizenApplication>();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("NMRNo", citizenNMRNo);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		citizenNMRNo = savedInstanceState.getString("NMRNo");

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citizen_applications);

		if (savedInstanceState != null) {
			citizenNMRNo = savedInstanceState.getString("NMRNo");

		}
		// Whenever the intent has extras, the "NMR" extra overrides the bundle value; this key
		// differs from "NMRNo", which is used for the bundle and passed onward.
		if (getIntent() != null && getIntent().getExtras() != null){
			citizenNMRNo= getIntent().getExtras().getString("NMR");	
		}
		oHelpers = new Helpers();
		initNavigationBar();
		initLayout();
		
		adapter = new CitizenApplicationsAdapter(this,this);
		list.setAdapter(adapter);
		list.setOnScrollListener(this);
		// getExtras() is assumed non-null here, unlike the guarded read above.
		sponsorNo=getIntent().getExtras().getString("sponsorNo");
		crno=getIntent().getExtras().getString("crno");
		
	}
	/**
	 * Runs each time the screen returns to the foreground, so coming back from a cancellation
	 * reloads the list from page 1.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		logo.start();
		dataSource.clear();
		// reload the list from the first page
		page = 1;
		currentItemsCount = 0;
		totalItems = -1;
		lastCall = false;
		adapter.notifyDataSetChanged();
		getSearchResultOfPage(page);

	}
	private void initLayout() {
		notFoundTextView = (TitleTextView) findViewById(R.id.notFoundTextView);
		logo = (LoadingImageView) findViewById(R.id.progress);
		logo.start();
		list = (ListView) findViewById(R.id.listView);
		// init Progress
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setTitle(getString(R.string.loading));
		loadingDialog.setMessage(getString(R.string.wait_msg));
		// confirmation dialog
		confirmApplicationCancel = new AlertDialog.Builder(this).create();
		confirmApplicationCancel.setTitle(getString(R.string.cancel_app_label));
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
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: 10 rows loaded (positions 0–9) and a RowCount of 25; when scrolling stops with
		// the last visible position at 8 or more, page 2 is requested. While totalItems is still
		// -1, nothing loads.
		if (!loading && (scrollState == SCROLL_STATE_IDLE)
				&& (list.getLastVisiblePosition() >= dataSource.size() - 2)
				&& (totalItems > currentItemsCount)) {
			logo.start();
			getSearchResultOfPage(page + 1);

		}
	}
	Handler handler = new Handler() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			APIResult<AppliedVacanciesResponse> result = (APIResult<AppliedVacanciesResponse>) msg.obj;
			loading = false;
			// Status codes are checked before success, so 401 and 410 responses never touch the
			// list.
			if (result.StatusCode == 401) {
				Toast.makeText(CitizenApplicationsActivity.this, getString(R.string.NotAuthorizeForService),
						Toast.LENGTH_SHORT).show();
			} else if (result.StatusCode == 410) {
				Toast.makeText(CitizenApplicationsActivity.this,
						getString(R.string.UserMustLogout),
						Toast.LENGTH_LONG).show();
				CitizenApplicationsActivity context = CitizenApplicationsActivity.this;

				Intent i = new Intent(CitizenApplicationsActivity.this,
						BaseActivity.class);
				BaseActivity.AccessToken = "";
				BaseActivity.CurrentCrNo = "";
				oHelpers.LogoutPkiUser(CitizenApplicationsActivity.this);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else if (result.success) {
				if (result.data.isIsSuccess()) {
					if (totalItems < 0)
						totalItems = result.data.getRowCount();
					// This check runs before the rows are added. A first response with RowCount 0
					// therefore matches 0 == 0, sets lastCall and shows the not-found text.
					if (currentItemsCount == result.data.getRowCount())
						lastCall = true;
					dataSource.addAll(result.data.getRequestAppliedVacanciesList());
					currentItemsCount += result.data.getRequestAppliedVacanciesList()
							.size();
					adapter.objects = dataSource;
					adapter.notifyDataSetChanged();
					if (result.data.getRowCount() == 0)
						notFoundTextView.setVisibility(View.VISIBLE);
				} else if (page > 1)
					page--;
			} else {
				notFoundTextView.setVisibility(View.VISIBLE);
				if (page > 1)
					page--;
			}
			logo.stop();
		}
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
	/**
	 * The parameter shadows the field; this.page and loading are updated only after the body is
	 * built, just before execute.
	 */
	public void getSearchResultOfPage(int page) {
		if (!lastCall) {
			if (ConnectivityHelper.checkInternetConnection(this)) {
				VaccanciesService vacanciesService= new VaccanciesService();
				vacanciesService.setHandler(handler);
				AppliedVacanciesService srv = new AppliedVacanciesService();
				srv.setHandler(handler);
				JSONObject request = new JSONObject();
				try {
					request.put("PageSize", "10");
					request.put("CurrentPage", page);
					request.put("NMR", citizenNMRNo);
					request.put("LanguageID", Config.isArabic ? 1 : 2);
					this.page = page;
					loading = true;
					srv.execute(new String[] {
							ServiceURLs.SecureBaseUrl
									+ "Vacancy/AppliedVacancies",
							request.toString() });
								
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else
				logo.stop();
		} else
			logo.stop();
	}




	@Override
	public void onClick(View v) {
	
		
		// Rows carry their application as the view tag, and views without a tag are ignored. The
		// extra keys match what CancelApplicationActivity reads, and the ID is sent as a string.
		if(v.getTag() != null){
			AppliedVacanciesResponse.VacancyCitizenApplication application =(AppliedVacanciesResponse.VacancyCitizenApplication)(v.getTag());
			Intent i= new Intent(this,CancelApplicationActivity.class);
			i.putExtra("NMRNo", citizenNMRNo);
			i.putExtra("OccupationDescription", application.getOccupationDescription());
			i.putExtra("SponsorName",application.getSponsorName());
			i.putExtra("ID", application.getID()+"");
			startActivity(i);
		}
	}
	
	

}
