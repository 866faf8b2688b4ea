/*
 * Shows a sponsor's correction requests as a list that loads 20 rows at a time from the
 * LabourAuditingRequest/GetRequests endpoint for the sponsorNo passed in the intent. onCreate
 * requests page 1, and each BaseService call posts its reply to handler. The handler parses the
 * reply, appends the rows to NonOmaniDetailsList and points the inner adapter at that list. When
 * scrolling stops near the end, the next page is requested, but only while no load is running and
 * totalItems exceeds currentItemsCount. The add button opens SearchEmployeeActivity with request
 * code 22, and a RESULT_OK return resets paging and reloads from page 1.
 */
package com.braratix.app.eservices.sponsor;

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
import com.braratix.app.entities.services.sponsor.CorrectionNonOmaniDetailsResponse;
import com.braratix.app.parsers.BaseParser;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.util.ArrayList;
import java.util.Locale;

public class CorrectionDetailsRequestActivity extends SherlockFragmentActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener
{
	TitleTextView title;

	int userId;

	/**
	 * Starts at -1 and is set from the server row count on each successful reply; while it is -1
	 * the check totalItems > currentItemsCount (0) fails, so no scroll paging can start before the
	 * first reply.
	 */
	int totalItems = -1;
	/**
	 * Running total of rows received across all pages, compared with totalItems to decide whether
	 * another page exists.
	 */
	int currentItemsCount;

	/**
	 * When true, getSearchResultOfPage sends nothing and only stops the spinner; onActivityResult
	 * sets it back to false.
	 */
	boolean lastCall;
	/**
	 * Set while a request is in flight and cleared at the end of handler, so onScrollStateChanged
	 * cannot start a second load at the same time.
	 */
	boolean loading;

	/**
	 * 1-based index sent as nPageIndex.
	 */
	int page = 1;
	Helpers helpers;

	OmaniContractsAdapter adapter;
	ListView list;
	View dateView;

	String sponsorNo;

	LoadingImageView logo;
	BaseParser<CorrectionNonOmaniDetailsResponse> baseParser;
	/**
	 * Holds the most recent request so handler can read its StatusCode; it is replaced on every
	 * call to getSearchResultOfPage.
	 */
	BaseService service;

	TitleTextView notFoundTextView;
	ArrayList<CorrectionNonOmaniDetailsResponse.NonOmaniDetailsItem> NonOmaniDetailsList = new ArrayList<CorrectionNonOmaniDetailsResponse.NonOmaniDetailsItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_correction_details_request);
		initNavigationBar();

		// The launching intent must carry extras, because getExtras() is dereferenced below; a
		// missing DONE_BY reads as 0.
		sponsorNo = getIntent().getStringExtra("sponsorNo");
		userId = getIntent().getExtras().getInt("DONE_BY");

		title = (TitleTextView) findViewById(R.id.title);
		title.setText(getString(R.string.title_activity_correction_title));

		dateView = findViewById(R.id.dateView);
		dateView.setVisibility(View.GONE);

		
		notFoundTextView = (TitleTextView) findViewById(R.id.notFoundTextView);

		list = (ListView) findViewById(R.id.listView);
		list.setOnScrollListener(this);

		adapter = new OmaniContractsAdapter(this);
		logo = (LoadingImageView) findViewById(R.id.progress);
		// The spinner runs until handler stops it after the first reply.
		logo.start();

		list.setAdapter(adapter);
		list.setOnItemClickListener(this);

		helpers = new Helpers();
		getSearchResultOfPage(page);
	}

	ImageButton addRequest;

	private void initNavigationBar()
	{
		ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		addRequest = (ImageButton) findViewById(R.id.addRequest);

		addRequest.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (v.getId() == addRequest.getId())
				{
					logo.start();
					Intent i = new Intent(CorrectionDetailsRequestActivity.this, SearchEmployeeActivity.class);
					i.putExtra("sponsorNo", sponsorNo);
					i.putExtra("DONE_BY", userId);
					i.putExtra("CorrectionOrRenew", "Correction");
					// 22 is the request code that onActivityResult checks before reloading the
					// list.
					startActivityForResult(i, 22);
					// startActivityForResult returns at once, so the spinner started above is
					// stopped right away.
					logo.stop();
				}
			}
		});
	}

	/**
	 * Runs on the main thread for each reply. StatusCode is checked before the body: 401 shows a
	 * toast. 410 clears the static access token and CR number, logs out the PKI user and returns
	 * to BaseActivity with CLEAR_TOP. Any other code goes on to parsing.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (service.StatusCode == 401)
			{
				Toast.makeText(CorrectionDetailsRequestActivity.this, getString(R.string.NotAuthorizeForService), Toast.LENGTH_SHORT).show();
			}
			else if (service.StatusCode == 410)
			{
				Toast.makeText(CorrectionDetailsRequestActivity.this, getString(R.string.UserMustLogout), Toast.LENGTH_LONG).show();

				CorrectionDetailsRequestActivity act = CorrectionDetailsRequestActivity.this;
				Intent intent = new Intent(CorrectionDetailsRequestActivity.this, BaseActivity.class);

				BaseActivity.AccessToken = "";
				BaseActivity.CurrentCrNo = "";
				
				helpers.LogoutPkiUser(CorrectionDetailsRequestActivity.this);
				
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}
			else
			{
				String Value = msg.obj.toString();

				if (Value != null && !Value.isEmpty())
				{
					baseParser = new BaseParser<CorrectionNonOmaniDetailsResponse>();
					CorrectionNonOmaniDetailsResponse response = baseParser.deserialize(Value, CorrectionNonOmaniDetailsResponse.class);

					// Only a successful reply with at least one row is appended. Anything else
					// shows the not-found text and steps page back, so the same page is asked for
					// again on the next scroll.
					if (response.getIsSuccess() == true && response.getNonOmaniDetailsItem() != null && response.getNonOmaniDetailsItem().size() > 0)
					{
						if (response.getNonOmaniDetailsItem().size() == 0)
							lastCall = true;

						NonOmaniDetailsList.addAll(response.getNonOmaniDetailsItem());

						currentItemsCount += response.getNonOmaniDetailsItem().size();
						// Overwritten on every successful page with the server's total, so later
						// pages can change the paging limit.
						totalItems = response.getRowsCount();
						adapter.objects = NonOmaniDetailsList;
						adapter.notifyDataSetChanged();
					}
					else
					{
						notFoundTextView.setVisibility(View.VISIBLE);
						// Keeps page at 1 or more. For example, an empty reply for page 3 sets
						// page to 2, and the next scroll increments it back to 3.
						if (page > 1)
							page--;
					}
				}
				else
				{
					notFoundTextView.setVisibility(View.VISIBLE);
					if (page > 1)
						page--;
				}
			}
			// Reached on every path, including 401 and 410, so paging and the spinner never stay
			// stuck after a reply.
			loading = false;
			logo.stop();
		}
	};

	/**
	 * Although it extends ArrayAdapter<String>, the row count and row data come only from the
	 * objects list, which handler replaces.
	 */
	public class OmaniContractsAdapter extends ArrayAdapter<String>
	{
		public ArrayList<CorrectionNonOmaniDetailsResponse.NonOmaniDetailsItem> objects = new ArrayList<CorrectionNonOmaniDetailsResponse.NonOmaniDetailsItem>();
		public final Context context;
		LayoutInflater inflator;

		public OmaniContractsAdapter(Context context)
		{
			super(context, R.layout.list_non_omani_old_details_item);
			this.context = context;

			inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			return objects.size();
		}

		@SuppressLint({ "NewApi", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Uses the ViewHolder pattern: a fresh row is inflated once and its child views are
			// cached in the tag, while a recycled convertView reuses that cached holder.
			View itemView = convertView;

			// reuse views
			if (convertView == null)
			{
				// inflate the layout
				itemView = inflator.inflate(R.layout.list_non_omani_old_details_item, null);
				// set up the ViewHolder
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.item_background = itemView.findViewById(R.id.item_background);
				viewHolder.Name = (TitleTextView) itemView.findViewById(R.id.tvName);
				viewHolder.RefNumber = (ContentTextView) itemView.findViewById(R.id.tvRefNo);
				viewHolder.CivilNo = (ContentTextView) itemView.findViewById(R.id.tvCivilNo);
				viewHolder.Nationality = (ContentTextView) itemView.findViewById(R.id.tvNationality);
				viewHolder.PassportNo = (ContentTextView) itemView.findViewById(R.id.tvPassportNo);
				viewHolder.RequestDate = (ContentTextView) itemView.findViewById(R.id.tvRequestDate);
				viewHolder.RequestStatus = (ContentTextView) itemView.findViewById(R.id.tvRequestStatus);
				viewHolder.RequestStatusView = itemView.findViewById(R.id.RequestStatusView);
				// store the holder with the view.
				itemView.setTag(viewHolder);
			}
			else
			{
				itemView = convertView;
			}
			
			ViewHolder holder = (ViewHolder) itemView.getTag();
			CorrectionNonOmaniDetailsResponse.NonOmaniDetailsItem obj = objects.get(position);

			if (obj.getCURRENT_NAME_AR() != null || obj.getCURRENT_NAME_EN() != null)
			{
				// The ternary groups as isArabic ? AR : (EN != null ? EN : AR). An Arabic UI
				// always takes the Arabic name, even when it is null and only the English one
				// exists. Any other UI takes the English name and falls back to Arabic.
				String name = Config.isArabic ?obj.getCURRENT_NAME_AR() : obj.getCURRENT_NAME_EN() != null ? obj.getCURRENT_NAME_EN() : obj.getCURRENT_NAME_AR();
						
				holder.Name.setText(name);
			}
			else
				holder.Name.setText("-");
			holder.RefNumber.setText(obj.getREFCode() != null ? obj.getREFCode() : "-");
			holder.CivilNo.setText(obj.getCIVIL_NO() != null ? obj.getCIVIL_NO(): "-");
			holder.Nationality.setText(obj.getNATIONALITY() != null ? obj.getNATIONALITY(): "-" );
			holder.PassportNo.setText(obj.getPASSPORT_NO() != null ? obj.getPASSPORT_NO() : "-");
			// The date pattern follows the language: dd-MM-yyyy for Arabic and dd/MM/yyyy
			// otherwise.
			String date = Helpers.convertDate(obj.getREQUEST_DATE() , Config.isArabic, Config.isArabic ? "dd-MM-yyyy" : "dd/MM/yyyy");
		
			holder.RequestDate.setText(date);
			
			// Text and colour are reset before the status checks because rows are recycled; a
			// status other than 12 to 15 keeps the empty text and the divider colour.
			holder.RequestStatus.setText("");
			holder.RequestStatusView.setBackgroundResource(R.color.divider);
			//New
			if (obj.getStatus() == 12)
			{
				holder.RequestStatus.setText(Config.isArabic ? "جديد" : "New");
				holder.RequestStatusView.setBackgroundColor(Color.parseColor("#95F81F"));
			}
			// Under Process
			if (obj.getStatus() == 13)
			{
				holder.RequestStatus.setText(Config.isArabic ? "قيد البحث" : "Under Proccess");
				holder.RequestStatusView.setBackgroundColor(Color.parseColor("#F8C471"));
			}
			// Approved
			if (obj.getStatus() == 14)
			{
				holder.RequestStatus.setText(Config.isArabic ? "معتمد" : "Approved");
				holder.RequestStatusView.setBackgroundColor(Color.parseColor("#2667FD"));
			}
			//Rejected
			if (obj.getStatus() == 15)
			{
				holder.RequestStatus.setText(Config.isArabic ? "مرفوض" : "Rejected");
				holder.RequestStatusView.setBackgroundColor(Color.parseColor("#2667FD"));
			}
		
			return itemView;
		}

		public class ViewHolder
		{
			View item_background;
			View RequestStatusView;
			TitleTextView Name;
			ContentTextView RefNumber;
			ContentTextView CivilNo;
			ContentTextView Nationality;
			ContentTextView PassportNo;
			ContentTextView RequestDate;
			ContentTextView RequestStatus;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{

		// Paging is considered only when the list comes to rest, not on every scroll frame.
		if (scrollState == SCROLL_STATE_IDLE)
		{
			// Loads when the last visible row is within two of the end. For example, with 20 rows
			// loaded, last visible position 18 >= 18 and totalItems 45 > 20, so page 2 is fetched.
			if (!loading && list.getLastVisiblePosition() >= NonOmaniDetailsList.size() - 2 && totalItems > currentItemsCount)
			{
				page++;
				logo.start();
				getSearchResultOfPage(page);
			}
		}

	}

	/**
	 * The parameter shadows the page field; callers pass the field's current value.
	 */
	public void getSearchResultOfPage(int page)
	{
		if (!lastCall)
		{
			loading = true;
			service = new BaseService(BaseService.HttpRequestType.HttpGet);
			service.setHandler(handler);

			// Locale.US keeps the formatted numbers as ASCII digits. The page size is fixed at 20,
			// and nLanguage is 1 for Arabic and 2 otherwise.
			service.execute(

			ServiceURLs.BaseUrl +

			String.format(Locale.US,
					"LabourAuditingRequest/GetRequests?nPageIndex=%d&nPageSize=%d&nLanguage=%d&dclSponsorNo=%s", page, 20, !Config.isArabic ? 2 : 1, sponsorNo));
		}
		else
		{
			logo.stop();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
	{

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A new request was added, so paging state is cleared and page 1 is fetched. The next
		// successful reply points adapter.objects at the new list.
		if (resultCode == RESULT_OK && requestCode == 22)
		{
			page = 1;
			NonOmaniDetailsList = new ArrayList<CorrectionNonOmaniDetailsResponse.NonOmaniDetailsItem>();

			lastCall = false;
			currentItemsCount = 0;
			getSearchResultOfPage(page);
		}
	}
}
