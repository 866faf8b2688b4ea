/*
 * Lets the user enter a national ID and then either opens the employee details screen or fetches a
 * termination report PDF, depending on the "Source" extra ("Termination" or "TerminationReport").
 * In report mode, onClick first looks for a PDF already saved under the momp_tr folder on external
 * storage. If one exists, showDownloadDialog offers to re-download it or reuse it. Otherwise
 * getTerminationReport posts a JSON request through CheckReportService, and its reply reaches
 * handler. On success, handler starts MompDownloader, whose reply reaches Fileshandler, which
 * stores the file path in ReportPath and shows the share/open options dialog.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.CheckReportResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.helpers.MompDownloader;
import com.braratix.app.services.sponsor.CheckReportService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class TerminationActivity extends SherlockFragmentActivity implements
		View.OnClickListener {

	View searchView;
	private ProgressDialog loadingDialog;
	String Source;
	String sponsorNo;
	TitleTextView ttvActivityTitle;
	boolean locked;
	EditText etNationalID;
	ProgressBar progress;
	AlertDialog.Builder builder;
	ContentTextView errorTextView;
	Helpers oHelpers;
	/**
	 * URL of the report returned by the check service; it is passed to MompDownloader as the
	 * download source.
	 */
	String ReportLink;
	/**
	 * Absolute path of the report PDF on the device. It is set either in onClick (existing file)
	 * or in Fileshandler (fresh download), and the options dialog reads it when an item is picked,
	 * so it must be set before builder is shown.
	 */
	String ReportPath;
	/**
	 * Receives the CheckReportService reply, with msg.obj cast to an APIResult of
	 * CheckReportResponse. The loading dialog is left open only on the path that starts a
	 * download; every other branch dismisses it here.
	 */
	Handler handler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			APIResult<CheckReportResponse> result = (APIResult<CheckReportResponse>) msg.obj;
			if (result.StatusCode == 401) {
				loadingDialog.dismiss();
				Toast.makeText(TerminationActivity.this,
						getString(R.string.NotAuthorizeForService),
						Toast.LENGTH_SHORT).show();
			} else if (result.StatusCode == 410) {
				loadingDialog.dismiss();
				Toast.makeText(TerminationActivity.this,
						getString(R.string.UserMustLogout), Toast.LENGTH_SHORT)
						.show();
				// Status 410 wipes the static access token and CR number, logs out the PKI user
				// and returns to BaseActivity with CLEAR_TOP so the screens above it are closed.
				Intent i = new Intent(TerminationActivity.this,
						BaseActivity.class);
				BaseActivity.AccessToken = "";
				BaseActivity.CurrentCrNo = "";
				oHelpers.LogoutPkiUser(TerminationActivity.this);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else {
				if (result.success) {
					// Download the report when it exists
					if (result.data.isIsSuccess()
							&& result.data.getIsExist() == true) {
						// The saved file name is "ter" + ID + a language digit + ".pdf" inside
						// "momp_tr". For example, ID 12345 gives ter123451.pdf in Arabic and
						// ter123452.pdf otherwise, which is the same name onClick checks for.
						ReportLink = result.data.getReportLink();
						MompDownloader dm = new MompDownloader();
						dm.setHandler(Fileshandler);
						dm.execute(ReportLink,
								"ter" + etNationalID.getText().toString()
										+ (Config.isArabic ? Integer.toString(1) : Integer
												.toString(2)) + ".pdf",
								"momp_tr");
					} else {
						Toast.makeText(
								TerminationActivity.this,
								getString(R.string.omani_wrong_TerminatedNationalNo),
								Toast.LENGTH_SHORT).show();
						loadingDialog.dismiss();
					}
				} else {
					Toast.makeText(
							TerminationActivity.this,
							getString(R.string.omani_wrong_TerminatedNationalNo),
							Toast.LENGTH_SHORT).show();
					loadingDialog.dismiss();
				}
			}
		}
	};
	/**
	 * Receives the downloader's reply. It always closes the loading dialog, but shows the options
	 * only when a path came back and the activity is not finishing, since showing a dialog on a
	 * finishing activity can fail.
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
	private AlertDialog DownloadDialog;

	private void initNavigationBar() {
		ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Accepts any non-empty text; the ID's format is not checked here.
	 */
	private boolean ValidateInput() {
		if (etNationalID.getText().length() > 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_termination);
		initNavigationBar();

		oHelpers = new Helpers();
		ttvActivityTitle = (TitleTextView) findViewById(R.id.ttvActivityTitle);
		// Both extras must be present because getExtras() and Source are dereferenced directly. A
		// Source matching neither mode name leaves the default title, and clicks then do nothing.
		Source = getIntent().getExtras().getString("Source");
		sponsorNo = getIntent().getExtras().getString("sponsorNo");

		searchView = findViewById(R.id.SearchView);
		searchView.setOnClickListener(this);
		etNationalID = (EditText) findViewById(R.id.etNationalID);
		errorTextView = (ContentTextView) findViewById(R.id.errorMessageText);
		progress = (ProgressBar) findViewById(R.id.progress);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setTitle(getString(R.string.loading));
		loadingDialog.setMessage(getString(R.string.departure_loading_dialog));
		// Set the title for the mode we came from
		if (Source.equalsIgnoreCase("Termination"))
			ttvActivityTitle.setText(R.string.title_activity_Termination_Employee_Details);
		else if (Source.equalsIgnoreCase("TerminationReport"))
			ttvActivityTitle.setText(R.string.title_activity_TerminationReport);

		// Created once here; showDownloadDialog sets its two buttons each time before showing it.
		DownloadDialog = new AlertDialog.Builder(this).create();
		DownloadDialog.setTitle(getString(R.string.AlreadyExistedFile));

		// The order matters: index 0 is share and index 1 is open, matching the "which" checks in
		// the listener below.
		CharSequence[] Options = { getString(R.string.ShareReport),
				getString(R.string.OpenReport) };
		builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.TerminationReportOptionsTitle));
		builder.setItems(Options, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				File file = new File(ReportPath);
				Uri uri = Uri.fromFile(file);
				if (which == 0) {
					// Sends the PDF as an attachment via EXTRA_STREAM through a chooser, so the
					// user picks the sending app.
					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					emailIntent.putExtra(Intent.EXTRA_EMAIL,
							new String[] { "example@abc.com" });
					emailIntent.putExtra(Intent.EXTRA_SUBJECT,
							"Termination Report");
					emailIntent.putExtra(Intent.EXTRA_TEXT, "");
					emailIntent.setType("application/pdf");
					emailIntent.putExtra(android.content.Intent.EXTRA_STREAM,
							uri);

					startActivity(Intent.createChooser(emailIntent,
							"Send using:"));
				} else if (which == 1) {
					Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
					pdfIntent.setDataAndType(uri, "application/pdf");
					pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// With no PDF viewer installed, the user is told by a short message.
					try {
						startActivity(pdfIntent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(TerminationActivity.this,
								Config.isArabic ? "لا يوجد تطبيق لعرض ملفات PDF" : "No application available to view PDF",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics start and stop are paired with onStart and onStop so each visible session is
		// tracked.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onClick(View v) {
		if (ValidateInput()) {
			// When there is no connection nothing happens, and no message is shown from this
			// method.
			if (ConnectivityHelper.checkInternetConnection(this)) {
				locked = true;

				// Request code 999 lets onActivityResult finish this screen once the details flow
				// returns RESULT_OK.
				if (Source.equalsIgnoreCase("Termination")) {
					Intent i = new Intent(this,
							TerminationEmployeeDetailsActivity.class);
					i.putExtra("NationalID", etNationalID.getText().toString());
					i.putExtra("sponsorNo", sponsorNo);
					startActivityForResult(i, 999);
				} else if (Source.equalsIgnoreCase("TerminationReport")) {
					// check if the file is already existed
					File file = new File(Environment.getExternalStorageDirectory()
							.toString()
							+ "/momp_tr/"
							+ "ter"
							+ etNationalID.getText().toString()
							+ (Config.isArabic ? Integer.toString(1) : Integer
									.toString(2)) + ".pdf");
					// The path is built with the same folder, prefix and language digit as the
					// download in handler, so a report saved earlier for the same ID and language
					// is found here instead of being fetched again.
					if (file.exists()) {
						ReportPath = Environment.getExternalStorageDirectory()
								.toString()
								+ "/momp_tr/"
								+ "ter"
								+ etNationalID.getText().toString()
								+ (Config.isArabic ? Integer.toString(1)
										: Integer.toString(2)) + ".pdf";
						showDownloadDialog();
					} else
						getTerminationReport();
				}
			}
		} else {
			// Show error message and animate it
			errorTextView
					.setText(getString(R.string.omani_no_NationalNumber));
			locked = false;
			// Shows the error text and hands it to Helpers with 6000 and locked=false so it is
			// hidden later.
			Helpers.hideErrorMessage(errorTextView, 6000, locked);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply to the 999 request closes this screen; a cancelled details screen
		// leaves the user here to try another ID.
		if (resultCode == RESULT_OK && requestCode == 999) {
			finish();
		}
	}

	private void showDownloadDialog() {

		// "Re-download" runs the full check-and-download path again, which overwrites the file
		// under the same name.
		DownloadDialog.setButton(AlertDialog.BUTTON_POSITIVE,
				getString(R.string.ReDownload),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						getTerminationReport();
					}
				});
		DownloadDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
				getString(R.string.UseExistingOne),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// "Use existing" reuses the ReportPath that onClick set before opening
						// this dialog.
						builder.show();
					}
				});
		DownloadDialog.show();
	}

	protected void getTerminationReport() {
		CheckReportService srv = new CheckReportService();
		// LanguageID is 1 for Arabic and 2 otherwise, the same digit used in the saved file name.
		// Both date fields are sent as the fixed string "-99".
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("NationalID", etNationalID.getText().toString());
			jObject.put("SponsorNo", sponsorNo);
			jObject.put("LanguageID", Config.isArabic ? 1 : 2);
			jObject.put("DateFrom", "-99");
			jObject.put("DateTo", "-99");
		} catch (JSONException ex) {
		}

		// The connection is rechecked because this is also reached from the re-download button;
		// when offline, no request is sent and no loading dialog is shown.
		if (ConnectivityHelper.checkInternetConnection(this)) {
			srv.setHandler(handler);
			srv.execute(ServiceURLs.BaseUrl
					+ ServiceURLs.TerminationCheckReport, jObject.toString());

			// show Dialog
			loadingDialog.show();
		}
	}
}
