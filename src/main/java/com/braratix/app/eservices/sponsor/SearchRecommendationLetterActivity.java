/*
 * Gets a recommendation-letter PDF for a national ID and a chosen occupation. The occupation is
 * picked in SingleItemSelectionSearchActivity and comes back through onActivityResult. Tapping
 * search either reuses a PDF already stored under momp_rl on external storage or posts a JSON
 * request through CheckReportService. handler reads the service result, and when the status is 1
 * it starts MompDownloader. Fileshandler then stores the saved path in ReportPath and shows the
 * share/open list built in initLayout. loadingDialog is shown when a request starts and is
 * dismissed on every branch of handler and when the download finishes.
 */
package com.braratix.app.eservices.sponsor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.SingleItemSelectionSearchActivity;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.Helpers;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.OccupationSearchResponse;
import com.braratix.app.entities.services.sponsor.CheckReportResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.helpers.MompDownloader;
import com.braratix.app.services.sponsor.CheckReportService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchRecommendationLetterActivity extends
		SherlockFragmentActivity implements View.OnClickListener {
	Helpers oHelpers;
	View rlOccupation;
	EditText OccupationEdit;
	OccupationSearchResponse.Occupation SelectedOccupation;
	/**
	 * The picker receives both values and returns them, so it reopens with the previous search key
	 * and selection; "%" is the key sent the first time.
	 */
	String LastSearchKey = "%";
	int LastSelectedPositionOccupation = -1;
	EditText etNationalID;
	ContentTextView errorTextView;
	ProgressBar progress;
	String sponsorNo;
	View searchView;
	AlertDialog.Builder builder;
	/**
	 * This is the local PDF path used by the share and open actions. Either Fileshandler or
	 * onClick (when the file already exists) sets it before builder is shown.
	 */
	String ReportLink;
	String ReportPath;
	private AlertDialog DownloadDialog;
	boolean locked;
	Handler handler = new Handler() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final APIResult<CheckReportResponse> result = (APIResult<CheckReportResponse>) msg.obj;
			if (result.StatusCode == 401) {
				loadingDialog.dismiss();
				Toast.makeText(SearchRecommendationLetterActivity.this,
						getString(R.string.NotAuthorizeForService),
						Toast.LENGTH_SHORT).show();

			} else if (result.StatusCode == 410) {

				loadingDialog.dismiss();
				Toast.makeText(SearchRecommendationLetterActivity.this,
						getString(R.string.UserMustLogout), Toast.LENGTH_SHORT)
						.show();
				Intent i = new Intent(SearchRecommendationLetterActivity.this,
						BaseActivity.class);
				BaseActivity.AccessToken = "";
				BaseActivity.CurrentCrNo = "";
				oHelpers.LogoutPkiUser(SearchRecommendationLetterActivity.this);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				SearchRecommendationLetterActivity.this.startActivity(i);
			} else if (result.success) {
				// Status 1 starts the download. The file name is built the same way onClick
				// searches for it: "rl" + national ID + occupation code + 1 for Arabic or 2
				// otherwise + ".pdf". For example, ID 123 and code 45 in English give
				// rl123452.pdf.
				if (result.data.isIsSuccess() && result.data.getStatuse() == 1) {
					ReportLink = result.data.getReportLink();
					MompDownloader dm = new MompDownloader();
					dm.setHandler(Fileshandler);
					dm.execute(ReportLink, "rl"
							+ etNationalID.getText().toString()
							+ SelectedOccupation.getOccupationCode()
							+ (Config.isArabic ? Integer.toString(1) : Integer
									.toString(2)) + ".pdf", "momp_rl");
				} else if (result.data.isIsSuccess()
						&& result.data.getStatuse() > 1) {
					Toast.makeText(SearchRecommendationLetterActivity.this,
							getString(R.string.NotAuthorizeForRL),
							Toast.LENGTH_SHORT).show();
					loadingDialog.dismiss();

				} else {
					Toast.makeText(SearchRecommendationLetterActivity.this,
							getString(R.string.search_notfound),
							Toast.LENGTH_SHORT).show();
					loadingDialog.dismiss();
				}

			} else {
				Toast.makeText(SearchRecommendationLetterActivity.this,
						getString(R.string.search_notfound), Toast.LENGTH_SHORT)
						.show();
				loadingDialog.dismiss();
			}

		}

	};

	/**
	 * Dismisses the loading dialog first. A null msg.obj only closes it, and the isFinishing check
	 * keeps the dialog from showing on an activity that is closing.
	 */
	Handler Fileshandler = new Handler() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingDialog.dismiss();
			if (msg.obj != null && !isFinishing()) {
				ReportPath = msg.obj.toString();
				builder.show();

			}
		}

	};
	private ProgressDialog loadingDialog;

	private void initNavigationBar() {

		ImageButton fakeToggleBtn = (ImageButton) this
				.findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchRecommendationLetterActivity.this.finish();

			}
		});

	}

	private boolean ValidateInput() {

		// Both values are required because the stored file name and the request body are built
		// from them.
		return etNationalID.getText().length() > 0
				&& SelectedOccupation != null;
	}

	/**
	 * Uses request code 1, which is the only case onActivityResult handles.
	 */
	private void ShowOccupationSearch() {
		Intent i = new Intent(this, SingleItemSelectionSearchActivity.class);
		i.putExtra("type", SingleItemSelectionSearchActivity.OccupationType);
		i.putExtra("LastSearchKey", LastSearchKey);
		i.putExtra("LastSelectedPosition", LastSelectedPositionOccupation);
		startActivityForResult(i, 1);
	}

	private void initLayout() {

		searchView = findViewById(R.id.SearchView);
		searchView.setOnClickListener(this);
		etNationalID = (EditText) findViewById(R.id.etNationalID);
		errorTextView = (ContentTextView) findViewById(R.id.errorMessageText);
		progress = (ProgressBar) findViewById(R.id.progress);
		rlOccupation = findViewById(R.id.rlOccupation);
		OccupationEdit = (EditText) findViewById(R.id.OccupationEdit);
		rlOccupation.setOnClickListener(this);
		OccupationEdit.setOnClickListener(this);
		loadingDialog = new ProgressDialog(
				SearchRecommendationLetterActivity.this);
		loadingDialog.setTitle(getString(R.string.loading));
		loadingDialog.setMessage(getString(R.string.departure_loading_dialog));
		// DownloadDialog is created once here; showDownloadDialog sets its buttons each time it
		// runs.
		DownloadDialog = new AlertDialog.Builder(this).create();
		DownloadDialog
				.setTitle(getString(R.string.AlreadyExistedFile));
		CharSequence[] Options = { getString(R.string.ShareReport),
				getString(R.string.OpenReport) };
		builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.RecommendationLetter));
		// Item 0 shares the PDF and item 1 opens it; both build a file Uri from ReportPath as it
		// stands when the item is tapped.
		builder.setItems(Options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				File file = new File(ReportPath);
				Uri uri = Uri.fromFile(file);
				if (which == 0) {
					final Intent emailIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
							new String[]{"example@abc.com"});
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							"Recommendation Letter");
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
					emailIntent.setType("application/pdf");
					emailIntent.putExtra(android.content.Intent.EXTRA_STREAM,
							uri);
					startActivity(Intent.createChooser(emailIntent, "Send using:")); 
				   
				}

				else if (which == 1) {
					Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
					pdfIntent.setDataAndType(uri,
							"application/pdf");
					pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// If no app can view PDFs, a message says so.
					try {
						startActivity(pdfIntent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(SearchRecommendationLetterActivity.this,
								Config.isArabic ? "لا يوجد تطبيق لعرض ملفات PDF" : "No application available to view PDF",
								Toast.LENGTH_LONG).show();
					}
				}

			}
		});
	}

	/**
	 * The JSON body carries NationalID, SponsorNo, LangID (1 for Arabic, 2 otherwise) and
	 * OccupCode; a JSONException is swallowed. The request is sent only when a connection exists.
	 */
	protected void getRecommendationLetterReport() {
		CheckReportService srv = new CheckReportService();
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("NationalID", etNationalID.getText().toString());
			jObject.put("SponsorNo", sponsorNo);
			jObject.put("LangID", Config.isArabic ? 1 : 2);
			jObject.put("OccupCode", SelectedOccupation.getOccupationCode());
		} catch (JSONException e) {

		}

		if (ConnectivityHelper
				.checkInternetConnection(SearchRecommendationLetterActivity.this)) {
			srv.setHandler(handler);
			srv.execute(ServiceURLs.BaseUrl
					+ ServiceURLs.RecommendationLetterURL, jObject.toString());
			// Shown after execute; handler or Fileshandler dismisses it.
			loadingDialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_recommendation_letter);
		initNavigationBar();
		sponsorNo = getIntent().getExtras().getString("sponsorNo");
		initLayout();
		oHelpers = new Helpers();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics tracking is paired: started in onStart and stopped in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onClick(View v) {
		int selecteId = v.getId();
		if (selecteId == rlOccupation.getId()
				|| selecteId == OccupationEdit.getId()) {
			ShowOccupationSearch();
		} else if (selecteId == searchView.getId()) {
			// Invalid input (no ID or no occupation) does nothing and shows no message.
			if (ValidateInput()) {
				// Looks for a previously downloaded copy before contacting the server.
				File file = new File(
						Environment.getExternalStorageDirectory().toString()
								+ "/momp_rl/"
								+ "rl"
								+ etNationalID.getText().toString()
								+ SelectedOccupation.getOccupationCode()
								+ (Config.isArabic ? Integer.toString(1)
										: Integer.toString(2)) + ".pdf");
				Log.v("lang",
						Config.isArabic ? Integer.toString(1) : Integer
								.toString(2));
				// If the copy exists, the user chooses between downloading again and reusing it.
				if (file.exists()) {
					ReportPath = Environment.getExternalStorageDirectory()
							.toString()
							+ "/momp_rl/"
							+ "rl"
							+ etNationalID.getText().toString()
							+ SelectedOccupation.getOccupationCode()
							+ (Config.isArabic ? Integer.toString(1)
									: Integer.toString(2)) + ".pdf";
					showDownloadDialog();

				} else {

					if (ConnectivityHelper
							.checkInternetConnection(SearchRecommendationLetterActivity.this)) {
						getRecommendationLetterReport();
					} else {
						// With no connection the error text is set, and hideErrorMessage is given
						// 6000 ms and the locked flag.
						errorTextView
								.setText(getString(R.string.RecommendationLetterWrongValidation));
						locked = false;
						Helpers.hideErrorMessage(errorTextView, 6000, locked);

					}
				}

			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case (1): {
			if (resultCode == RESULT_OK) {
				// The picker must return the selected occupation, LastSearchKey and
				// LastSelectedPosition; a result other than RESULT_OK keeps the previous
				// selection.
				SelectedOccupation = data.getExtras().getParcelable("selected");
				LastSearchKey = data.getExtras().getString("LastSearchKey");
				LastSelectedPositionOccupation = data.getExtras().getInt(
						"LastSelectedPosition");
				OccupationEdit.setText(SelectedOccupation.getOccupationDesc());
			}
			break;
		}

		}
	}

	/**
	 * Setting the buttons on every call replaces the earlier listeners. Re-download calls
	 * getRecommendationLetterReport, and reuse shows the share/open list for the ReportPath set in
	 * onClick.
	 */
	private void showDownloadDialog() {
		DownloadDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getString(R.string.ReDownload),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getRecommendationLetterReport();
					}
				});
		DownloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				getString(R.string.UseExistingOne),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						builder.show();
					}
				});
		DownloadDialog.show();
	}

}
