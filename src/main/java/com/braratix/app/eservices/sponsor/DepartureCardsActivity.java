/*
 * Lists, page by page, the departed employees of the sponsor number passed in the launching
 * intent. onCreate wires the list and asks for page 1; getSearchResultOfPage sends the request
 * through SponsorCardsService, whose reply comes back to handler, which appends rows or reacts to
 * 401 and 410 codes. Scrolling to rest near the end asks for the next page, while the loading and
 * lastCall flags keep requests from overlapping or repeating. Tapping a row opens that employee's
 * card details.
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

import org.apache.http.HttpStatus;

import java.util.ArrayList;
import java.util.Locale;

public class DepartureCardsActivity extends SherlockFragmentActivity implements
		AbsListView.OnScrollListener, View.OnClickListener {
	Helpers oHelpers;
	ListView list;
	WorkingCardsAdapter adapter;
	TitleTextView notFoundTextView;
	LoadingImageView logo;

	String sponsorNo, crno;
	boolean lastCall, loading;
	/**
	 * totalItems stays -1 until the first successful reply supplies the server's record count;
	 * currentItemsCount counts rows received so far and sets the next page number.
	 */
	int totalItems = -1, currentItemsCount, page = 1;
	ArrayList<ClearanceCardResponse.Employee> dataSource = new ArrayList<ClearanceCardResponse.Employee>();

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			APIResult<ClearanceCardResponse> result = (APIResult<ClearanceCardResponse>) msg.obj;
			if (result.StatusCode == HttpStatus.SC_UNAUTHORIZED) {
				Toast.makeText(DepartureCardsActivity.this,
						getString(R.string.NotAuthorizeForService),
						Toast.LENGTH_SHORT).show();
			} else if (result.StatusCode == HttpStatus.SC_GONE) {
				// A 410 reply clears the shared access token and CR number, logs out the PKI user
				// and returns to BaseActivity with the activities above it cleared.
				Toast.makeText(DepartureCardsActivity.this,
						getString(R.string.UserMustLogout), Toast.LENGTH_SHORT)
						.show();
				Intent i = new Intent(DepartureCardsActivity.this,
						BaseActivity.class);
				BaseActivity.AccessToken = "";
				BaseActivity.CurrentCrNo = "";
				oHelpers.LogoutPkiUser(DepartureCardsActivity.this);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else {
				if (result.success) {
					if (result.data.isIsSuccess()) {
						if (totalItems < 0)
							totalItems = result.data.getRecordsCounts();

						// Checked before this reply's rows are added, so lastCall turns true only
						// when a reply arrives after the count already equals the total;
						// getSearchResultOfPage then stops sending requests.
						if (currentItemsCount == result.data.getRecordsCounts())
							lastCall = true;

						dataSource.addAll(result.data.getEmployees());
						currentItemsCount += result.data.getEmployees().size();
						adapter.objects = dataSource;
						adapter.notifyDataSetChanged();

						// A zero record count shows the not-found text even though the request
						// succeeded.
						if (result.data.getRecordsCounts() == 0)
							notFoundTextView.setVisibility(View.VISIBLE);
					}
				} else {
					notFoundTextView.setVisibility(View.VISIBLE);
				}
			}
			// Reset for every outcome, including 401 and 410, so a later scroll can trigger the
			// next request.
			loading = false;
			logo.stop();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_departure_cards);
		notFoundTextView = (TitleTextView) findViewById(R.id.notFoundTextView);
		initNavigationBar();

		logo = (LoadingImageView) findViewById(R.id.progress);
		logo.start();
		list = (ListView) findViewById(R.id.listView);
		adapter = new WorkingCardsAdapter(this, this, 2);
		list.setAdapter(adapter);
		list.setOnScrollListener(this);

		// sponsorNo goes into each page request and crno into the detail screen opened from a row.
		sponsorNo = getIntent().getExtras().getString("sponsorNo");
		crno = getIntent().getExtras().getString("crno");

		oHelpers = new Helpers();
		getSearchResultOfPage(page);
	}

	private void initNavigationBar() {
		ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DepartureCardsActivity.this.finish();
			}
		});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// load the next page once the list stops near its end
		if (scrollState == SCROLL_STATE_IDLE) {
			// Loads only when no request is in flight, the last visible row is among the final two
			// loaded (with 10 rows, index 8 or 9), and the total says rows remain.
			if (!loading && ((list.getLastVisiblePosition() >= (dataSource.size() - 2))
					&& (totalItems > currentItemsCount))) {
				// The page follows the rows already loaded, so an idle scroll past the threshold
				// asks for the first page not yet received.
				page = currentItemsCount / 10 + 1;
				// With 20 rows received, the line above gives page 20/10+1 = 3; its divisor has to
				// match the page size of 10 sent in getSearchResultOfPage.
				logo.start();
				getSearchResultOfPage(page);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * With lastCall set or no connection, nothing is sent and only the spinner stops; loading
	 * stays false, so a later idle scroll can try again.
	 */
	public void getSearchResultOfPage(int page) {
		if (!lastCall) {
			if (ConnectivityHelper.checkInternetConnection(this)) {
				VaccanciesService service1 = new VaccanciesService();
				service1.setHandler(handler);
				SponsorCardsService srv = new SponsorCardsService();
				srv.setHandler(handler);
				// Set before execute so a scroll that settles while the request runs does not
				// start a second one; handler clears it.
				loading = true;
				srv.execute(ServiceURLs.BaseUrl
						+ String.format(Locale.US,
								"Sponsor/GetDepartured?sponsorNo=%s&page=%d&pagesize=%d",
								sponsorNo, page, 10));
			} else {
				logo.stop();
			}
		} else {
			logo.stop();
		}
	}

	@Override
	public void onClick(View v) {
		// Row views carrying an Employee in their tag open its card details with the CR number and
		// card number; views without a tag are ignored.
		if (v.getTag() != null) {
			ClearanceCardResponse.Employee selected = (ClearanceCardResponse.Employee) v
					.getTag();
			Intent i = new Intent(this, EmployeeSearchResultActivity.class);
			i.putExtra("CRNo", crno);
			i.putExtra("CardNo", selected.getCardNo());
			startActivity(i);
		}
	}

}
