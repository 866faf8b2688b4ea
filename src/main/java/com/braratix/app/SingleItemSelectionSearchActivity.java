/*
 * Lets the user pick one occupation or one nationality, chosen by the "type" extra, and hands the
 * pick back to the caller as the activity result. Occupations are fetched page by page through
 * OccupationSearchService for the current search text, and the next page is requested when the
 * list comes to rest near its end. Nationalities arrive in a single reply from BaseService. Both
 * kinds of reply pass through handlers wrapped by currentSearchHandler, so a reply to a search
 * that new text has replaced is dropped. Typing restarts the search from page one, while
 * submitting only filters rows already loaded, and the shared fields page, loading, lastCall and
 * filterQuery are reset together whenever the text changes.
 */
package com.braratix.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.NationalitiesSearchResponse;
import com.braratix.app.entities.OccupationSearchResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.parsers.BaseParser;
import com.braratix.app.services.OccupationSearchService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

@SuppressWarnings("rawtypes")
public class SingleItemSelectionSearchActivity extends
		SherlockFragmentActivity implements SearchView.OnQueryTextListener,
		AbsListView.OnScrollListener {
	/**
	 * Created in onCreateOptionsMenu and null until the menu is built; onQueryTextSubmit uses its
	 * window token to hide the keyboard.
	 */
	public SearchView searchView;

	/**
	 * Compared with the "type" extra; any other value gets no adapter and no request.
	 */
	public static final int OccupationType = 1;
	public static final int NationalityType = 2;
	int TYPE;
	/**
	 * One-based page sent with occupation requests. It is raised before a scroll fetch and lowered
	 * again when the request cannot be sent or fails, so the retry asks for the same page: page 3
	 * fails, drops back to 2, and the next idle scroll asks for 3 again.
	 */
	int page = 1;
	String LastSearchKey;
	ArrayAdapter<OccupationSearchResponse.Occupation> adapter;
	/**
	 * Once set, getData sends nothing until onQueryTextChange clears it.
	 */
	boolean lastCall;
	/**
	 * True from sending a request until its handler runs; it stops an idle scroll from sending a
	 * second request while one is in flight.
	 */
	boolean loading;
	/**
	 * Raised on every text change; each request's handler remembers the value it was sent under.
	 */
	int searchGeneration;
	/**
	 * Last submitted query, re-applied after new rows arrive; null means the list is unfiltered.
	 */
	String filterQuery;
	ArrayList<OccupationSearchResponse.Occupation> dataSource = new ArrayList<OccupationSearchResponse.Occupation>();

	ArrayAdapter<NationalitiesSearchResponse.Nationalities> nationalitiesAdapter;
	ArrayList<NationalitiesSearchResponse.Nationalities> nationalitiesDataSource = new ArrayList<NationalitiesSearchResponse.Nationalities>();
	/**
	 * Only set while still negative, from the size of the first non-null occupation page.
	 */
	int totalItems = -1;
	ListView list;
	BaseParser oBaseParser;
	BaseService service1;
	/**
	 * Row shown as checked, or -1 for none; comes from the caller and is cleared on new text
	 * because old positions no longer match.
	 */
	public int LastSelectedPosition;

	private void initTitle() {
		if (TYPE == OccupationType)
			setTitle(getString(R.string.OccupationSearchTitle));
		if (TYPE == NationalityType)
			setTitle(getString(R.string.nationality_search_title));
	}

	/**
	 * Remembers searchGeneration at request time and forwards the reply only if it is unchanged on
	 * arrival: a request sent at generation 3 is ignored once typing has moved it to 4.
	 */
	@SuppressLint("HandlerLeak")
	private Handler currentSearchHandler(final Handler target) {
		final int generation = searchGeneration;
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (generation == searchGeneration)
					target.handleMessage(msg);
			}
		};
	}

	/**
	 * Builds fresh adapters over the same backing lists and attaches the one for TYPE. A filtered
	 * ArrayAdapter works from its own copy of the rows, so the handlers rebind before re-filtering
	 * to include rows added since.
	 */
	private void bindAdapters() {
		adapter = new ArrayAdapter<OccupationSearchResponse.Occupation>(
				getBaseContext(),
				android.R.layout.simple_list_item_single_choice, dataSource);
		nationalitiesAdapter = new ArrayAdapter<NationalitiesSearchResponse.Nationalities>(
				getBaseContext(),
				android.R.layout.simple_list_item_single_choice,
				nationalitiesDataSource);
		if (TYPE == OccupationType)
			list.setAdapter(adapter);
		else if (TYPE == NationalityType)
			list.setAdapter(nationalitiesAdapter);
	}

	/**
	 * The occupation URL takes the encoded search text, Config.PageSize, page and a language code
	 * of 1 for Arabic or 2 otherwise. The nationality request ignores SearchData and page.
	 */
	private void getData(String SearchData) {
		if (!lastCall) {// nothing more to load once an empty page has arrived
			if (TYPE == OccupationType) {
				OccupationSearchService srv = new OccupationSearchService();
				try {

					if (ConnectivityHelper
							.checkInternetConnection(SingleItemSelectionSearchActivity.this)) {
						// The handler is attached before the call so the reply goes through the
						// generation check.
						srv.setHandler(currentSearchHandler(Occupationhandler));
						srv.call(ServiceURLs.BaseUrl
								+ String.format(
										Locale.US,
										ServiceURLs.OccupationSearch,
										URLEncoder.encode(SearchData, "utf-8"),
										Config.PageSize,
										page,
										Config.isArabic ? 1 : 2));
						// Set only once the call is made; with no connection loading stays false,
						// so a later idle scroll can try again.
						loading = true;
					} else if (page > 1)
						page--;
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			}
			// This branch sends its request without a connectivity check.
			if (TYPE == NationalityType) {
				service1 = new BaseService(BaseService.HttpRequestType.HttpGet);
				service1.setHandler(currentSearchHandler(Nationalityhandler));
				service1.execute(ServiceURLs.BaseUrl
						+ String.format(
								Locale.US,
								ServiceURLs.NationaliteisSearch,
								Config.isArabic ? 1 : 2));
				loading = true;
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_item_selection_search);

		// A missing "type" reads as 0 and matches neither type; a missing LastSelectedPosition
		// reads as 0, which checks the first row.
		TYPE = getIntent().getExtras().getInt("type");
		LastSearchKey = getIntent().getExtras().getString("LastSearchKey");
		LastSelectedPosition = getIntent().getExtras().getInt(
				"LastSelectedPosition");

		initTitle();
		list = (ListView) findViewById(R.id.listView);

		bindAdapters();
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setOnScrollListener(this);

		// Runs after the adapters are bound, so the handler's notifyDataSetChanged reaches the
		// adapter on screen.
		getData(LastSearchKey);

		// Returns the tapped item, the search text and the tapped position with RESULT_OK; the
		// caller can pass the last two back on the next launch to restore the list.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The launching intent is reused, so its other extras go back with the result,
				// with these three keys overwritten.
				Intent returnIntent = getIntent();
				if (TYPE == OccupationType) {

					OccupationSearchResponse.Occupation obj = (OccupationSearchResponse.Occupation) list
							.getItemAtPosition(position);
					returnIntent.putExtra("selected", obj);
					returnIntent.putExtra("LastSearchKey", LastSearchKey);
					returnIntent.putExtra("LastSelectedPosition", position);
				}
				if (TYPE == NationalityType) {

					NationalitiesSearchResponse.Nationalities obj = (NationalitiesSearchResponse.Nationalities) list
							.getItemAtPosition(position);
					returnIntent.putExtra("selected", obj);
					returnIntent.putExtra("LastSearchKey", LastSearchKey);
					returnIntent.putExtra("LastSelectedPosition", position);
				}
				setResult(RESULT_OK, returnIntent);

				finish();
			}
		});

	}

	/**
	 * Closes without setting a result, so the caller receives RESULT_CANCELED.
	 */
	public void initNavigationBar() {

		ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Clearing first keeps a rebuilt menu from holding two search items.
		menu.clear();
		searchView = new SearchView(getSupportActionBar().getThemedContext());

		searchView.setQueryHint(getString(R.string.vacancies_search_search_label));
		searchView.setOnQueryTextListener(this);
		menu.add(4, 4, 4, "Search")
				.setIcon(R.drawable.abs__ic_search)
				.setActionView(searchView)
				.setShowAsAction(
						MenuItem.SHOW_AS_ACTION_IF_ROOM
								| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Clears loading first, so a failed reply still allows the next request. Each page is appended
	 * to dataSource, and only an empty page sets lastCall: a short page of 5 rows still lets one
	 * more request go out, which then comes back empty.
	 */
	@SuppressLint("HandlerLeak")
	Handler Occupationhandler = new Handler() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			loading = false;
			// msg.obj must be an APIResult from OccupationSearchService.
			APIResult<OccupationSearchResponse> result = (APIResult<OccupationSearchResponse>) msg.obj;

			if (result.success) {
				if (result.data.isIsSuccess()
						&& result.data.getRequestedOccupationList() != null) {

					if (totalItems < 0)
						totalItems = result.data.getRequestedOccupationList()
								.size();

					if (result.data.getRequestedOccupationList().size() == 0)
						lastCall = true;

					dataSource.addAll(result.data.getRequestedOccupationList());
					if (filterQuery != null) {
						bindAdapters();
						adapter.getFilter().filter(filterQuery);
					}
					adapter.notifyDataSetChanged();
					Log.e("LastSelectedPosition",
							Integer.toString(LastSelectedPosition));
					// Applied again after every page so the restored row stays checked as rows are
					// added.
					if (LastSelectedPosition != -1)
						list.setItemChecked(LastSelectedPosition, true);
				} else if (page > 1)
					page--;
			} else if (page > 1)
				page--;

		}
	};

	/**
	 * Filters only the rows already loaded and sends no request; returning false leaves the
	 * SearchView's own submit handling in place.
	 */
	public boolean onQueryTextSubmit(String query) {

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
		filterQuery = query;
		(TYPE == NationalityType ? nationalitiesAdapter : adapter).getFilter().filter(query);
		return false;
	}

	/**
	 * Each keystroke starts a new search from page one; for nationalities it also fetches the
	 * whole list again.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		Log.e("*****************Received**************************",
				"*************OnChild******************");

		LastSearchKey = newText;
		// Raised before the lists are cleared, so a reply still in flight for the old text is
		// dropped and not appended to the new list.
		searchGeneration++;
		dataSource.clear();
		nationalitiesDataSource.clear();
		page = 1;
		lastCall = false;
		loading = false;
		filterQuery = null;
		// Rebinding throws away any adapter still holding a filtered copy of the old rows.
		bindAdapters();
		LastSelectedPosition = -1;
		getData(newText);

		return false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Only the idle state fetches. With 20 rows at positions 0 to 19, coming to rest with row 18
	 * last visible gives 18 >= 18 and asks for page 2. For nationalities dataSource stays empty,
	 * so the test always passes and lastCall is what stops repeat requests.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if (!loading && list.getLastVisiblePosition() >= dataSource.size() - 2) {
				page = page + 1;
				getData(LastSearchKey);
			}
			break;
		}

	}

	/**
	 * msg.obj holds the raw reply text, which BaseParser turns into a NationalitiesSearchResponse.
	 * Only a successful reply with a non-empty list sets lastCall; an empty or failed reply leaves
	 * it false, so the next idle scroll asks again. No page is undone here.
	 */
	@SuppressLint("HandlerLeak")
	Handler Nationalityhandler = new Handler() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loading = false;
			String Value = msg.obj.toString();
			NationalitiesSearchResponse oNationalitiesSearchResponse = null;
			if (Value != null && !Value.equals("")) {
				oBaseParser = new BaseParser();
				oNationalitiesSearchResponse = (NationalitiesSearchResponse) oBaseParser
						.deserialize(Value, NationalitiesSearchResponse.class);

				if (oNationalitiesSearchResponse.getIsSuccess()
						&& oNationalitiesSearchResponse.getLookupsList() != null
						&& oNationalitiesSearchResponse.getLookupsList().size() > 0) {
					lastCall = true; // the whole list comes in one reply

					nationalitiesDataSource
							.addAll(oNationalitiesSearchResponse
									.getLookupsList());
					if (filterQuery != null) {
						bindAdapters();
						nationalitiesAdapter.getFilter().filter(filterQuery);
					}
					nationalitiesAdapter.notifyDataSetChanged();
					if (LastSelectedPosition != -1)
						list.setItemChecked(LastSelectedPosition, true);
				}
			}
		}
	};
}
