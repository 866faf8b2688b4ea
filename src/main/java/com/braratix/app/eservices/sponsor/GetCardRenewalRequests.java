/*
 * Lists a sponsor's card renewal requests, loads them page by page from a web service for a chosen
 * date range, and lets the user print the PDF of a paid request. onCreate wires the views and
 * requests the first page. getSearchResultOfPage starts a BaseService GET whose reply arrives in
 * handler, which parses it, appends items to CardRenewList and updates the counters that
 * onScrollStateChanged reads before asking for the next page. The paging fields page, lastCall,
 * currentItemsCount and totalItems are shared state that the search button and a successful return
 * from the add-request screen reset. Printing runs from a row's print view through createFile,
 * then optionally the reuse-or-redownload dialog, then printRenewBill and printBillHandler, and
 * ends at the share-or-open chooser.
 */
package com.braratix.app.eservices.sponsor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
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
import com.braratix.app.entities.services.sponsor.GetCardRenewalRequestsResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.helpers.MompDownloader;
import com.braratix.app.parsers.BaseParser;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class GetCardRenewalRequests extends SherlockFragmentActivity
		implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
		DatePickerDialog.OnDateSetListener {
	CardRenewalRequestsAdapter adapter;
	TitleTextView title;
	ListView list;

	BaseParser oBaseParser;
	BaseService service1;
	AlertDialog.Builder builder;
	Helpers oHelpers;

	String sponsorNo, sponsorName, sToken, sCrNo;
	int userId;
	/**
	 * Stays -1 until the first non-empty successful reply sets it from getRowsCount, so scroll
	 * paging, which needs it above currentItemsCount, cannot start before that.
	 */
	int totalItems = -1;
	/**
	 * 1-based index sent as nPageIndex; it is raised before a scroll fetch and lowered again,
	 * never below 1, when a reply brings no items.
	 */
	int page = 1;
	int currentItemsCount;
	/**
	 * When true, getSearchResultOfPage sends no request and only stops the spinner; a new search
	 * and a refresh after adding set it back to false.
	 */
	boolean lastCall;
	/**
	 * True from the moment a request is sent until handler runs, so the scroll listener cannot ask
	 * for a second page while one is pending.
	 */
	boolean loading;
	View SearchView;
	ImageButton addRequest;
	EditText toDateEdit, fromDateEdit;
	View toDateView, fromDateView;
	DatePickerDialog datePickerDialogfrom;
	DatePickerDialog datePickerDialogto;
	/**
	 * Set to 1 by the from field and 2 by the to field; both dialogs report to the same onDateSet,
	 * which uses this to know which field to fill.
	 */
	int lastPickerClicked;
	TitleTextView notFoundTextView;
	String selectedFromDateString;
	String selectedToDateString;
	/**
	 * Accumulates every loaded page; handler points adapter.objects at it after each append.
	 */
	ArrayList<GetCardRenewalRequestsResponse.CardRenewItem> CardRenewList = new ArrayList<GetCardRenewalRequestsResponse.CardRenewItem>();

	/**
	 * filePath is the PDF that the share/open chooser reads at click time, so it must be set
	 * before builder.show(); createFile sets it for an existing file and printBillHandler after a
	 * download.
	 */
	String filePath, printRenewLink;
	/**
	 * Taken from the last item passed to createFile (getView also overwrites them) and used by
	 * printRenewBill for the request URL and the file name.
	 */
	String civil, refNo;

	private ProgressDialog loadingDialog;
	private AlertDialog DownloadDialog;
	LoadingImageView logo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_correction_details_request);

		sponsorNo = getIntent().getStringExtra("sponsorNo");
		sponsorName = getIntent().getStringExtra("sponsorName");
		// getInt returns 0 if the DONE_BY extra is absent; these extras are passed on unchanged to
		// the add-request screen.
		userId = getIntent().getExtras().getInt("DONE_BY");
		sCrNo = getIntent().getStringExtra("crno");
		sToken = getIntent().getStringExtra("AccessToken");

		title = (TitleTextView) findViewById(R.id.title);
		title.setText(getString(R.string.title_activity_get_card_renewal_requests));
		initNavigationBar();
		notFoundTextView = (TitleTextView) findViewById(R.id.notFoundTextView);
		list = (ListView) findViewById(R.id.listView);
		list.setOnScrollListener(this);
		adapter = new CardRenewalRequestsAdapter(this);
		logo = (LoadingImageView) findViewById(R.id.progress);
		logo.start();
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		SearchView = findViewById(R.id.SearchView);
		// Restarts from page 1 with a fresh list and cleared paging state, so results for the new
		// date range replace the old ones instead of being appended.
		SearchView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				page = 1;
				lastCall = false;
				currentItemsCount = 0;
				CardRenewList = new ArrayList<GetCardRenewalRequestsResponse.CardRenewItem>();
				// The adapter must point at the new empty list, because its overridden getCount
				// reads objects rather than the base adapter's storage.
				adapter.objects = CardRenewList;
				adapter.clear();
				adapter.notifyDataSetChanged();
				logo.start();
				getSearchResultOfPage(page);
			}
		});
		oHelpers = new Helpers();
		toDateEdit = (EditText) findViewById(R.id.toDateEdit);
		fromDateEdit = (EditText) findViewById(R.id.fomDateEdit);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setTitle(getString(R.string.loading));
		loadingDialog.setMessage(getString(R.string.departure_loading_dialog));
		DownloadDialog = new AlertDialog.Builder(this).create();
		DownloadDialog.setTitle(getString(R.string.AlreadyExistedFile));
		final CharSequence[] Options = {
				getString(R.string.ShareReport),
				getString(R.string.OpenReport) };
		builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.renew_card));
		// Options order decides which: index 0 shares the PDF through a chooser, index 1 opens it
		// in a PDF viewer.
		builder.setItems(Options, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				File file = new File(filePath);
				Uri uri = Uri.fromFile(file);
				if (which == 0) {
					Intent emailIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
							new String[]{"example@abc.com"});
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Omani Contrat");
					emailIntent.putExtra(Intent.EXTRA_TEXT, "");
					emailIntent.setType("application/pdf");
					emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
					startActivity(Intent.createChooser(emailIntent,
							"Send using:"));

				} else if (which == 1) {
					Intent target = new Intent(Intent.ACTION_VIEW);
					target.setDataAndType(uri, "application/pdf");
					target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// If no app can view PDFs, a message says so.
					try {
						startActivity(target);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(GetCardRenewalRequests.this,
								Config.isArabic ? "لا يوجد تطبيق لعرض ملفات PDF" : "No application available to view PDF",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		// The default range is the current month: c is moved to day 1, the from field shows the
		// calendar's minimum day and the to field the month's actual maximum, e.g. 01/06/YYYY and
		// 30/06/YYYY in a 30-day month 6.
		Calendar c = Calendar.getInstance();
		c.set((Calendar.DAY_OF_MONTH), 1);
		fromDateEdit.setText(String.format(Locale.US, "%02d/%02d/%d",
				c.getMinimum(Calendar.DATE), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.YEAR)));
		toDateEdit.setText(String.format(Locale.US, "%02d/%02d/%d",
				c.getActualMaximum(Calendar.DATE), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.YEAR)));
		// Both pickers open on day 1 of the current month because c was moved there above.
		datePickerDialogfrom = new DatePickerDialog(this, this,
				c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DATE));
		datePickerDialogto = new DatePickerDialog(this, this,
				c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DATE));
		fromDateView = findViewById(R.id.fromDateView);
		fromDateView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				lastPickerClicked = 1;
				datePickerDialogfrom.show();
			}
		});
		toDateView = findViewById(R.id.toDateView);
		toDateView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				lastPickerClicked = 2;
				datePickerDialogto.show();
			}
		});
		// Loads the first page with the default month range.
		getSearchResultOfPage(page);

	}

	private void initNavigationBar() {
		ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Opens the employee search in renewal mode with request code 2000; onActivityResult
		// reloads the list when it returns RESULT_OK. startActivityForResult returns at once, so
		// the spinner stops right after starting.
		addRequest = (ImageButton) findViewById(R.id.addRequest);
		addRequest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == addRequest.getId()) {

					logo.start();

					Intent i = new Intent(GetCardRenewalRequests.this,
							SearchEmployeeActivity.class);
					i.putExtra("sponsorNo", sponsorNo);
					i.putExtra("DONE_BY", userId);
					i.putExtra("sponsorName", sponsorName);
					i.putExtra("CorrectionOrRenew", "Renew");
					i.putExtra("crno", sCrNo);
					i.putExtra("AccessToken", sToken);
					startActivityForResult(i, 2000);
					logo.stop();
				}
			}

		});
	}

	/**
	 * Gets the BaseService reply on the main thread. 401 only shows a toast; 410 clears the shared
	 * session fields, logs the user out and returns to BaseActivity with CLEAR_TOP; any other code
	 * parses msg.obj as a GetCardRenewalRequestsResponse. The spinner stops in every branch.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loading = false;

			if (service1.StatusCode == 401) {
				Toast.makeText(GetCardRenewalRequests.this,
						GetCardRenewalRequests.this
								.getString(R.string.NotAuthorizeForService),
						Toast.LENGTH_SHORT).show();
			} else if (service1.StatusCode == 410) {
				Toast.makeText(GetCardRenewalRequests.this,
						getString(R.string.UserMustLogout), Toast.LENGTH_LONG)
						.show();
				Intent i = new Intent(GetCardRenewalRequests.this,
						BaseActivity.class);
				BaseActivity.AccessToken = "";
				BaseActivity.CurrentCrNo = "";
				oHelpers.LogoutPkiUser(GetCardRenewalRequests.this);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else {
				String Value = msg.obj.toString();
				if (Value != null && !Value.equals("")) {
					oBaseParser = new BaseParser<GetCardRenewalRequestsResponse>();
					GetCardRenewalRequestsResponse oGetCardRenewalRequestsResponse = (GetCardRenewalRequestsResponse) oBaseParser
							.deserialize(Value,
									GetCardRenewalRequestsResponse.class);
					// Items are appended only when the call succeeds with a non-empty list.
					// totalItems takes the server row count and currentItemsCount grows by the
					// page size: with 45 rows, after pages 1 and 2 the count is 40 so a scroll may
					// fetch page 3, and after it 45 stops further fetches.
					if (oGetCardRenewalRequestsResponse.getIsSuccess()
							&& oGetCardRenewalRequestsResponse
									.getLstCardsRenewalTransactions() != null) {
						if (oGetCardRenewalRequestsResponse
								.getLstCardsRenewalTransactions().size() > 0) {
							if (oGetCardRenewalRequestsResponse
									.getLstCardsRenewalTransactions().size() == 0)
								lastCall = true;
							CardRenewList
									.addAll(oGetCardRenewalRequestsResponse
											.getLstCardsRenewalTransactions());
							totalItems = oGetCardRenewalRequestsResponse.getRowsCount();
							currentItemsCount += oGetCardRenewalRequestsResponse
									.getLstCardsRenewalTransactions().size();
							adapter.objects = CardRenewList;
							adapter.notifyDataSetChanged();
							notFoundTextView.setVisibility(View.GONE);
						} else {
							// An empty page, a failed reply or a blank body shows the not-found
							// text and steps page back, so the next scroll fetch asks for the same
							// page again.
							notFoundTextView.setVisibility(View.VISIBLE);
							if (page > 1)
								page--;
						}
					} else {
						notFoundTextView.setVisibility(View.VISIBLE);
						if (page > 1)
							page--;
					}
				} else {

					notFoundTextView.setVisibility(View.VISIBLE);
					if (page > 1)
						page--;
				}
			}

			logo.stop();
		}

	};

	/**
	 * The page parameter hides the field. The URL fixes the page size at 20, sends nLanguage 1 for
	 * Arabic and 2 otherwise, and passes the date fields' text as shown (dd/MM/yyyy); the reply
	 * goes to handler.
	 */
	public void getSearchResultOfPage(int page) {
		if (!lastCall) {
			service1 = new BaseService(BaseService.HttpRequestType.HttpGet);
			service1.setHandler(handler);
			loading = true;
			service1.execute(ServiceURLs.BaseUrl
					+ String.format(
							Locale.US,
							"CardRenwal/GetRequests?nPageIndex=%d&nPageSize=%d&nLanguage=%d&dclSponsorNo=%s&sFromDate=%s&sToDate=%s",
							page, 20, Config.isArabic ? 1 : 2, sponsorNo,
							fromDateEdit.getText().toString(), toDateEdit
									.getText().toString()));
		} else {
			logo.stop();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// The next page is fetched only once scrolling stops, no request is pending, the last
		// visible row is within two of the end and the server reported more rows than are loaded;
		// with 20 rows loaded, last visible position 18 or higher qualifies.
		if (scrollState == SCROLL_STATE_IDLE) {
			if (!loading && list.getLastVisiblePosition() >= CardRenewList.size() - 2
					&& totalItems > currentItemsCount) {
				page++;
				logo.start();
				getSearchResultOfPage(page);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {

	}

	/**
	 * After a successful add (request code 2000) paging is reset and page 1 is fetched into a new
	 * list, which handler then gives to the adapter.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 2000) {
				page = 1;
				CardRenewList = new ArrayList<GetCardRenewalRequestsResponse.CardRenewItem>();
				lastCall = false;
				currentItemsCount = 0;
				getSearchResultOfPage(page);
			}
		}
	}

	// Print file
	protected void createFile(int nPosition) {
		// Get file data
		GetCardRenewalRequestsResponse.CardRenewItem obj = adapter.objects
				.get(nPosition);
		// The position comes from the print view's tag set in getView. The PDF is named renew +
		// civil number + a language digit (1 Arabic, 2 otherwise) under momp_renew in external
		// storage.
		civil = obj.getCIVIL_NO();
		refNo = obj.getREFNO();

		File file = new File(Environment.getExternalStorageDirectory()
				.toString()
				+ "/momp_renew/"
				+ "renew"
				+ civil
				+ (Config.isArabic ? Integer.toString(1) : Integer.toString(2))
				+ ".pdf");
		Log.v("lang",
				Config.isArabic ? Integer.toString(1) : Integer.toString(2));
		// An existing file offers reuse or re-download; otherwise a download starts only when
		// ConnectivityHelper reports a connection.
		if (file.exists()) {
			filePath = Environment.getExternalStorageDirectory().toString()
					+ "/momp_renew/"
					+ "renew"
					+ civil
					+ (Config.isArabic ? Integer.toString(1) : Integer
							.toString(2)) + ".pdf";
			showDownloadDialog();
		} else {
			if (ConnectivityHelper.checkInternetConnection(this)) {
				printRenewBill();
			}
		}

	}

	/**
	 * Fills PrintRenewalCardUrl with refNo then sponsorNo and gives MompDownloader the URL, the
	 * file name and the folder; the name matches the one createFile checks, so a later print finds
	 * the file. The result comes back through printBillHandler.
	 */
	protected void printRenewBill() {
		loadingDialog.show();
		printRenewLink = String
				.format(Locale.US,
						ServiceURLs.PrintRenewalCardUrl,
						refNo, sponsorNo);
		MompDownloader dm = new MompDownloader();
		dm.setHandler(printBillHandler);
		dm.execute(printRenewLink,
				"renew" + civil
						+ (Config.isArabic ? Integer.toString(1) : Integer.toString(2)) + ".pdf",
				"momp_renew");

	}

	// Receive a result from MompDownloader task
	@SuppressLint("HandlerLeak")
	Handler printBillHandler = new Handler() {

		// Dismisses the loading dialog on every message; a non-null msg.obj is taken as the saved
		// file's path and opens the share/open chooser, unless the activity is finishing.
		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingDialog.dismiss();
			if (msg.obj != null && !isFinishing()) {
				filePath = msg.obj.toString();
				builder.show();
			}
		}
	};

	/**
	 * Rows come from the public objects list, not the ArrayAdapter's own storage, which is why
	 * getCount is overridden and callers assign objects directly.
	 */
	public class CardRenewalRequestsAdapter extends ArrayAdapter<String>
			implements View.OnClickListener {
		public ArrayList<GetCardRenewalRequestsResponse.CardRenewItem> objects = new ArrayList<GetCardRenewalRequestsResponse.CardRenewItem>();
		public final Context context;
		LayoutInflater inflator;

		public CardRenewalRequestsAdapter(Context context) {
			super(context, R.layout.list_card_renewal_request_item);
			this.context = context;
			inflator = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {

			return objects.size();
		}

		/**
		 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
		 */
		public class ViewHolder {
			// Components
			View item_background;
			TitleTextView NameTv;
			ContentTextView CivilNoTv, NationalityTv, IssueDateTv,
					ExpireDateTv, RenewDateTv, FeesTv, RequestStatusTv;
			View RequestStatusView;
			View PrintView;
		}

		@SuppressLint({ "NewApi", "InflateParams" })
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			ViewHolder viewHolder;

			// New rows are inflated and get their print listener once; recycled rows reuse both
			// through the tag, so the listener reads the position from the view's tag instead of
			// capturing it.
			if (view == null) {
				view = inflator.inflate(
						R.layout.list_card_renewal_request_item, null);
				viewHolder = new ViewHolder();
				viewHolder.item_background = view
						.findViewById(R.id.item_background);

				viewHolder.NameTv = (TitleTextView) view
						.findViewById(R.id.tvName);

				viewHolder.CivilNoTv = (ContentTextView) view
						.findViewById(R.id.tvCivilNo);

				viewHolder.NationalityTv = (ContentTextView) view
						.findViewById(R.id.tvNationality);

				viewHolder.IssueDateTv = (ContentTextView) view
						.findViewById(R.id.tvIssueDate);

				viewHolder.ExpireDateTv = (ContentTextView) view
						.findViewById(R.id.tvExpireDate);

				viewHolder.RenewDateTv = (ContentTextView) view
						.findViewById(R.id.tvRenewDate);

				viewHolder.FeesTv = (ContentTextView) view
						.findViewById(R.id.tvFees);

				viewHolder.RequestStatusTv = (ContentTextView) view
						.findViewById(R.id.tvRequestStatus);

				viewHolder.RequestStatusView = view
						.findViewById(R.id.RequestStatusView);

				viewHolder.PrintView = view.findViewById(R.id.PrintView);
				viewHolder.PrintView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The tag is reset to the current position on every bind, so a recycled
						// row prints the item it now shows.
						createFile(Integer.parseInt(v.getTag().toString()));

					}
				});

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			GetCardRenewalRequestsResponse.CardRenewItem obj = objects
					.get(position);
			// These fields are overwritten for each bound row; createFile sets them again, so
			// printing uses the clicked item, not the last one drawn.
			civil = obj.getCIVIL_NO();
			refNo = obj.getREFNO();
			viewHolder.NameTv.setText(obj.getWORKER_NAME());
			viewHolder.CivilNoTv.setText(obj.getCIVIL_NO());
			viewHolder.NationalityTv.setText(obj.getNATIONALITY());
			viewHolder.IssueDateTv.setText(Helpers.convertDate(
					obj.getISSUE_DATE(), Config.isArabic,
					Config.isArabic ? "dd-MM-yyyy" : "dd/MM/yyyy"));
			viewHolder.ExpireDateTv.setText(Helpers.convertDate(
					obj.getEXPIRE_DATE(), Config.isArabic,
					Config.isArabic ? "dd-MM-yyyy" : "dd/MM/yyyy"));
			viewHolder.RenewDateTv.setText(Helpers.convertDate(
					obj.getRENEWAL_DATE(), Config.isArabic,
					Config.isArabic ? "dd-MM-yyyy" : "dd/MM/yyyy"));
			viewHolder.FeesTv.setText(String.valueOf(obj.getRENEWAL_FEES()));
			viewHolder.PrintView.setTag(position);
			// Status 0 marks the request unpaid and hides printing; status 1 marks it paid and
			// shows the print view.
			if (obj.getStatus() == 0) {
				viewHolder.RequestStatusTv
						.setText(Config.isArabic ? "غير مدفوع" : "Unpaid");
				viewHolder.PrintView.setVisibility(View.GONE);
				viewHolder.RequestStatusView.setBackgroundColor(Color
						.parseColor("#F8C471"));

			}
			if (obj.getStatus() == 1) {
				viewHolder.RequestStatusTv
						.setText(Config.isArabic ? "مدفوع" : "Paid");
				viewHolder.RequestStatusView.setBackgroundColor(Color
						.parseColor("#95F81F"));
				viewHolder.PrintView.setVisibility(View.VISIBLE);

			}

			return view;
		}

		@Override
		public void onClick(View v) {
		}
	}

	/**
	 * The positive button downloads the PDF again through printRenewBill; the negative one opens
	 * the chooser with the filePath that createFile just set. Both buttons are set again on every
	 * call.
	 */
	private void showDownloadDialog() {
		DownloadDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getString(R.string.ReDownload),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						printRenewBill();
					}
				});
		DownloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				getString(R.string.UseExistingOne),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						builder.show();
					}
				});
		DownloadDialog.show();

	}

	/**
	 * Writes the picked date into the field chosen by lastPickerClicked, as dd/MM/yyyy with the
	 * 0-based month raised by one, e.g. day 5 and month index 0 give 05/01/YYYY. The list
	 * refreshes only when the search view is pressed.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		if (lastPickerClicked == 1) {
			selectedFromDateString = String.format(Locale.US, "%02d/%02d/%d",
					dayOfMonth, monthOfYear + 1, year);
			fromDateEdit.setText(selectedFromDateString);

		}

		else if (lastPickerClicked == 2) {
			selectedToDateString = String.format(Locale.US, "%02d/%02d/%d",
					dayOfMonth, monthOfYear + 1, year);
			toDateEdit.setText(selectedToDateString);
		}

	}

}
