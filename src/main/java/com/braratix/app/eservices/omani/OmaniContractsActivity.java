/*
 * Shows a paged list of contracts fetched from a web service for the civil and registration
 * numbers passed in the launching Intent. onResume resets the paging state and requests page 1,
 * and onScrollStateChanged requests the next page once scrolling stops near the end while rows
 * remain and no request is pending. Each response arrives in the handler, which parses it, appends
 * rows to ContractList and refreshes the adapter, or on status 410 clears the session and returns
 * to BaseActivity. Tapping a row opens a details screen for that contract.
 */
package com.braratix.app.eservices.omani;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braratix.app.BaseActivity;
import com.braratix.app.BaseService;
import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.omani.OmaniContractsResponse;
import com.braratix.app.entities.omani.OmaniContractsResponse.OmaniContractItem;
import com.braratix.app.parsers.BaseParser;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.util.ArrayList;
import java.util.Locale;

public class OmaniContractsActivity extends SherlockFragmentActivity implements AdapterView.OnItemClickListener, android.widget.AbsListView.OnScrollListener {

	OmaniContractsAdapter adapter;
	ListView list;
	TitleTextView title;
	TitleTextView notFoundTextView;

	/**
	 * Read from the Intent extras, sent as sCivilNo and lMompNo in every request, and passed on to
	 * the details screen.
	 */
	String CivilNo, RegNo;
	/**
	 * -1 means no successful page has arrived since the last reset; once set it is compared with
	 * currentItemsCount to decide whether another page exists.
	 */
	int totalItems = -1;
	/**
	 * currentItemsCount counts rows appended so far; page is the 1-based number of the last
	 * requested page.
	 */
	int currentItemsCount, page = 1;
	/**
	 * Once true, getSearchResultOfPage stops the spinner instead of sending a request.
	 */
	boolean lastCall;
	/**
	 * True from the start of a request until the handler runs; the scroll listener sends nothing
	 * while it is set.
	 */
	boolean isLoading;
	/**
	 * All rows from every loaded page in arrival order, so list positions index it directly.
	 */
	ArrayList<OmaniContractItem> ContractList = new ArrayList<OmaniContractsResponse.OmaniContractItem>();
	/**
	 * Replaced on every request; the handler reads the StatusCode of the most recent one.
	 */
	BaseService service1;
	BaseParser oBaseParser;
	Helpers oHelpers;

	LoadingImageView logo;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Cleared before any branch so that failures and empty pages also let scrolling
			// request again.
			isLoading = false;
			if (service1.StatusCode == 410) {
				// Session expired: clear credentials and return to the start screen
				Toast.makeText(OmaniContractsActivity.this, getString(R.string.UserMustLogout), Toast.LENGTH_LONG).show();
				Intent intent = new Intent(OmaniContractsActivity.this, BaseActivity.class);
				BaseActivity.AccessToken = "";
				BaseActivity.CurrentCrNo = "";
				oHelpers.LogoutPkiUser(OmaniContractsActivity.this);
				// CLEAR_TOP finishes the activities above an existing BaseActivity instead of
				// stacking a new one on top.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				String Value = msg.obj.toString();
				if (Value != null && !Value.equals("")) {
					oBaseParser = new BaseParser<OmaniContractsResponse>();
					OmaniContractsResponse oOmaniContractsResponse = (OmaniContractsResponse) oBaseParser.deserialize(Value, OmaniContractsResponse.class);
					// Only a success flag with at least one row counts as data; anything else goes
					// to the not-found handling.
					if (oOmaniContractsResponse.getIsSuccess() == true && oOmaniContractsResponse.getContractList() != null
							&& oOmaniContractsResponse.getContractList().size() > 0) {
						// Set only from the first successful page after a reset. Example: 45 rows
						// at 20 per page arrive as 20, 20, then 5; after the third page
						// currentItemsCount is 45, equal to totalItems, so scrolling stops
						// requesting.
						if (totalItems < 0)
							totalItems = oOmaniContractsResponse.getRowsCount();
						// Checked before this page's rows are counted, so it becomes true only
						// when a page arrives while the count already equals the reported row
						// count.
						if (currentItemsCount == oOmaniContractsResponse.getRowsCount())
							lastCall = true;
						ContractList.addAll(oOmaniContractsResponse.getContractList());
						currentItemsCount += oOmaniContractsResponse.getContractList().size();
						// The adapter holds the same list object, so later appends appear after
						// notifyDataSetChanged.
						adapter.objects = ContractList;
						adapter.notifyDataSetChanged();
						notFoundTextView.setVisibility(View.GONE);
					} else {
						// The message shows only when nothing has loaded at all; a failed later
						// page leaves the existing rows visible.
						if (ContractList.isEmpty())
							notFoundTextView.setVisibility(View.VISIBLE);
						// Rolls back the increment from the scroll listener so the next scroll
						// asks for the same page again; page never drops below 1.
						if (page > 1)
							page--;
					}
				} else {
					if (ContractList.isEmpty())
						notFoundTextView.setVisibility(View.VISIBLE);
					if (page > 1)
						page--;
				}
			}

			// Runs on every path, including the 410 path.
			logo.stop();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_omani);

		initNavigationBar();
		CivilNo = getIntent().getStringExtra("CivilNo");
		RegNo = getIntent().getStringExtra("RegNo");

		title = (TitleTextView) findViewById(R.id.title);
		title.setText(getString(R.string.title_activity_omani_contracts));
		notFoundTextView = (TitleTextView) findViewById(R.id.notFoundTextView);
		list = (ListView) findViewById(R.id.listView);
		list.setOnScrollListener(this);

		adapter = new OmaniContractsAdapter(this);
		logo = (LoadingImageView) findViewById(R.id.progress);
		// The spinner starts here and again in onResume, which runs next.
		logo.start();
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// Created before onResume sends the first request, so it exists when the handler needs it
		// on a 410 response.
		oHelpers = new Helpers();
	}

	/**
	 * Called from onCreate and onResume; each call sets the same listener again.
	 */
	private void initNavigationBar() {
		ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(android.view.View v) {
				finish();
			}
		});
	}

	/**
	 * Empty because paging is decided only when scrolling stops.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Example: with 20 rows, the request fires once the last visible position reaches 18 or more,
	 * a later page exists and nothing is loading.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Load the next page when scrolling stops near the end of the list
		if (scrollState == android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& list.getLastVisiblePosition() >= ContractList.size() - 2 && totalItems > currentItemsCount && !isLoading) {
			// Incremented before the request; the handler decrements it if the page comes back
			// empty.
			page++;
			logo.start();
			getSearchResultOfPage(page);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		logo.start();
		// Resetting the paging and clearing the rows reloads the list from page 1. onResume also
		// runs right after onCreate, so this is the first load too.
		totalItems = -1; currentItemsCount = 0; page = 1; lastCall = false;
		initNavigationBar();
		// Cleared before the request so rows from an earlier visit are not duplicated when page 1
		// arrives again.
		ContractList.clear();
		adapter.notifyDataSetChanged();
		getSearchResultOfPage(page);
	}

	/**
	 * The parameter shadows the field. Language id is 1 for Arabic and 2 otherwise, and page size
	 * is fixed at 20. Locale.US keeps the formatted numbers in ASCII digits.
	 */
	public void getSearchResultOfPage(int page) {
		if (lastCall != true) {
			service1 = new BaseService(BaseService.HttpRequestType.HttpGet);
			service1.setHandler(handler);
			// Set before execute so that a scroll during the request sends no second request.
			isLoading = true;
			service1.execute(
					ServiceURLs.BaseUrl
							+ String.format(Locale.US, "OmaniContracts/GetContracts?sCivilNo=%s&lMompNo=%s&nLanguageId=%d&nPage=%d&nPageSize=%d", CivilNo, RegNo,
									Config.isArabic? 1 : 2, page, 20));
		} else
			logo.stop();
	}

	/**
	 * The position maps straight into ContractList because the adapter renders that list in order.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OmaniContractItem oOmaniContractItem = ContractList.get(position);
		Intent intent = new Intent(this, OmaniContractsDetailsActivity.class);
		intent.putExtra("sContractNo", oOmaniContractItem.getContractNo());
		intent.putExtra("sCivilNo", CivilNo);
		intent.putExtra("lMompNo", RegNo);
		startActivity(intent);
	}

	/**
	 * Extends ArrayAdapter but keeps its own objects list; getCount is overridden so the count
	 * comes from that list and not from the superclass's empty one.
	 */
	public class OmaniContractsAdapter extends ArrayAdapter<String> {
		LayoutInflater inflator;
		public ArrayList<OmaniContractItem> objects = new ArrayList<OmaniContractItem>();
		public final Context context;

		public OmaniContractsAdapter(Context context) {
			super(context, R.layout.list_omani_contract_item);
			this.context = context;
			inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return objects.size();
		}

		public class ViewHolder {
			View item_background;
			TitleTextView Occupation;
			ContentTextView Company, CntNo, CntDate, CntStartDate, CntStatus;
		}

		@SuppressLint({ "NewApi", "InflateParams" })
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			// New rows are inflated once and their view lookups cached in a ViewHolder tag;
			// recycled rows reuse it.
			if (rowView == null) {
				rowView = inflator.inflate(R.layout.list_omani_contract_item, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.item_background = rowView.findViewById(R.id.item_background);
				viewHolder.Occupation = (TitleTextView) rowView.findViewById(R.id.ttvOccupation);
				viewHolder.Company = (ContentTextView) rowView.findViewById(R.id.ttvCompany);
				viewHolder.CntNo = (ContentTextView) rowView.findViewById(R.id.ttvCntNo);
				viewHolder.CntDate = (ContentTextView) rowView.findViewById(R.id.ttvCntDate);
				viewHolder.CntStartDate = (ContentTextView) rowView.findViewById(R.id.ttvCntStartDate);
				viewHolder.CntStatus = (ContentTextView) rowView.findViewById(R.id.ttvCntStatus);
				rowView.setTag(viewHolder);
			}
			ViewHolder holder = (ViewHolder) rowView.getTag();
			OmaniContractItem obj = objects.get(position);
			// Blank values are set explicitly because a recycled row would otherwise keep its
			// previous text.
			if (obj.getOccupationName() != null && obj.getOccupationName().length() > 0)
				holder.Occupation.setText(obj.getOccupationName());
			else
				holder.Occupation.setText("");
			if (obj.getSponsorName() != null && obj.getSponsorName().length() > 0)
				holder.Company.setText(obj.getSponsorName());
			else
				holder.Company.setText("");

			holder.CntNo.setText(String.format(context.getString(R.string.cnt_no_template), obj.getContractNo()));
			// Dates use dd-MM-yyyy in Arabic and dd/MM/yyyy otherwise.
			holder.CntDate
					.setText(String.format(context.getString(R.string.cnt_date_template), Helpers.convertDate(obj.getContractDate(), Config.isArabic, Config.isArabic ? "dd-MM-yyyy" : "dd/MM/yyyy")));
			holder.CntStartDate
					.setText(String.format(context.getString(R.string.cnt_start_date_template), Helpers.convertDate(obj.getStartDate(), Config.isArabic, Config.isArabic ? "dd-MM-yyyy" : "dd/MM/yyyy")));
			// Codes P, R, C and W each map to one label and color; A shows as unpaid unless the
			// payment status is S. Any other code leaves the label empty and keeps the color last
			// set on the recycled view.
			String ContractStatus = "";
			if (Config.isArabic) {
				if (obj.getApprovedStatus().equals("P")) {
					ContractStatus = "تحت الإجراء";
					holder.CntStatus.setTextColor(Color.BLUE);
				} else if (obj.getApprovedStatus().equals("A")) {
					ContractStatus = "غير مدفوع";
					holder.CntStatus.setTextColor(Color.BLUE);
					if (obj.getPaymentStatus().equals("S")) {
						ContractStatus = "مقبول";
						holder.CntStatus.setTextColor(Color.parseColor("#0b8f2a"));
					}
				} else if (obj.getApprovedStatus().equals("R")) {
					ContractStatus = "مرفوض";
					holder.CntStatus.setTextColor(Color.RED);
				} else if (obj.getApprovedStatus().equals("C")) {
					ContractStatus = "ملغي";
					holder.CntStatus.setTextColor(Color.DKGRAY);
				} else if (obj.getApprovedStatus().equals("W")) {
					ContractStatus = "انتظار";
					holder.CntStatus.setTextColor(Color.parseColor("#e88f26"));
				}
			} else {
				if (obj.getApprovedStatus().equals("P")) {
					ContractStatus = "Pending";
					holder.CntStatus.setTextColor(Color.BLUE);
				} else if (obj.getApprovedStatus().equals("A")) {
					ContractStatus = "Unpaid";
					holder.CntStatus.setTextColor(Color.BLUE);
					if (obj.getPaymentStatus().equals("S")) {
						ContractStatus = "Approved";
						holder.CntStatus.setTextColor(Color.parseColor("#0b8f2a"));
					}
				} else if (obj.getApprovedStatus().equals("R")) {
					ContractStatus = "Rejected";
					holder.CntStatus.setTextColor(Color.RED);
				} else if (obj.getApprovedStatus().equals("C")) {
					ContractStatus = "Canceled";
					holder.CntStatus.setTextColor(Color.DKGRAY);
				} else if (obj.getApprovedStatus().equals("W")) {
					ContractStatus = "Waiting";
					holder.CntStatus.setTextColor(Color.parseColor("#e88f26"));
				}
			}

			// The status label fills a localized template, as the number and date rows above do.
			holder.CntStatus.setText(String.format(context.getString(R.string.cnt_status_template), ContractStatus));

			return rowView;
		}
	}
}
