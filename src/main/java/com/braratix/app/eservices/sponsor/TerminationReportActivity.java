/*
 * Fetches a sponsor's termination report and then lets the user share or open it as a PDF.
 * onCreate posts a JSON request built from the NationalID and sponsorNo extras to the check-report
 * service, and `handler` receives the reply. On success it starts MompDownloader, whose result
 * reaches `Fileshandler`, which shows a dialog to share the file or open it. The two handlers
 * share ReportLink and ReportPath, and the `logo` spinner runs from onCreate until a handler or a
 * missing connection stops it.
 */
package com.braratix.app.eservices.sponsor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.LoadingImageView;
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

public class TerminationReportActivity extends SherlockFragmentActivity {
	WebView wvReport;
	String NationalID;
	String SponsorNo;
	String ReportPath;
	Helpers oHelpers;
	LoadingImageView logo;
	String ReportLink;
	View ShareView;
	View SendView;
	Resources res;
	/**
	 * Receives the service reply in msg.obj as an APIResult<CheckReportResponse>; status codes 401
	 * and 410 are checked before the success flag.
	 */
	Handler handler = new Handler()
	{ 
	@SuppressLint("SimpleDateFormat")
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		@SuppressWarnings("unchecked")
		APIResult<CheckReportResponse> result = (APIResult<CheckReportResponse>)msg.obj;
		// A 401 only shows a message and leaves this screen open.
		if(result.StatusCode == 401)
		{
			Toast.makeText(TerminationReportActivity.this, getString(R.string.NotAuthorizeForService), Toast.LENGTH_SHORT).show();
		}else if(result.StatusCode == 410){
			Toast.makeText(TerminationReportActivity.this, getString(R.string.UserMustLogout), Toast.LENGTH_SHORT).show();
			Intent i = new Intent(TerminationReportActivity.this, BaseActivity.class);
			// Clearing the static token and CR number, then starting BaseActivity with
			// FLAG_ACTIVITY_CLEAR_TOP, removes the activities above BaseActivity from the back
			// stack after the PKI logout.
			BaseActivity.AccessToken = "";
			BaseActivity.CurrentCrNo = "";
			oHelpers.LogoutPkiUser(TerminationReportActivity.this);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
		else if(result.success)
		{
			// A download starts only when the call succeeded and a report exists; in every other
			// case a message is shown and the screen closes.
			if(result.data.isIsSuccess() && result.data.getIsExist())
			{
				ReportLink = result.data.getReportLink();
				MompDownloader dm = new MompDownloader();
				dm.setHandler(Fileshandler);
				// The file name is built from the national ID, so ID 12345 gives "ter_12345.pdf";
				// the download result goes to Fileshandler.
				dm.execute(ReportLink, "ter_"+NationalID+".pdf", "momp_tr");
			}else{
				Toast.makeText(TerminationReportActivity.this, getString(R.string.omani_wrong_TerminatedNationalNo), Toast.LENGTH_SHORT).show();
				finish();
				logo.stop();		
			}
		}
		else{
			Toast.makeText(TerminationReportActivity.this, getString(R.string.omani_wrong_TerminatedNationalNo), Toast.LENGTH_SHORT).show();
			finish();
			logo.stop();
		}

	}

	};

	/**
	 * Receives the download result, whose msg.obj text is taken as the local file path, and stops
	 * the spinner whatever the outcome.
	 */
	Handler Fileshandler = new Handler()
	{ 
	@SuppressLint("SimpleDateFormat")
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		logo.stop();
		// A screen left during the download shows no options.
		if(msg.obj!= null && !isFinishing())
		{
			ReportPath = msg.obj.toString();
			// The order of the options must match the click indexes below: index 0 shares and
			// index 1 opens.
			CharSequence[] Options  = new CharSequence[] {getString(R.string.ShareReport),getString(R.string.OpenReport) };
			final AlertDialog.Builder builder = new AlertDialog.Builder(TerminationReportActivity.this);
			builder.setTitle(getString(R.string.DeparturePaymentReportOptionsTitle));
			builder.setItems(Options, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The File and Uri are rebuilt from the ReportPath field on each click, so a
					// click uses the path of the latest download.
					File file = new File(ReportPath);
					Uri uri = Uri.fromFile(file);
					if(which == 0)
					{						 
						Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
						emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"example@abc.com"});
						emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Termination Report");
						emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
						emailIntent.setType("application/pdf");

						// The PDF itself is attached as a stream, and the chooser lets the user
						// pick the sending app.
						emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);

						startActivity(Intent.createChooser(emailIntent,
								"Send using:"));
					}
					else if(which==1){
						Intent pdfIntent = new Intent(android.content.Intent.ACTION_VIEW);
						pdfIntent.setDataAndType(uri, "application/pdf");
						pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						// With no PDF viewer installed, a message says so.
						try
						{
							startActivity(pdfIntent);
						}
						catch(ActivityNotFoundException e)
						{
							Toast.makeText(TerminationReportActivity.this,
									Config.isArabic ? "لا يوجد تطبيق لعرض ملفات PDF" : "No application available to view PDF",
									Toast.LENGTH_LONG).show();
						}
					}

				}

			});
			builder.show();
		}}

	};


	/**
	 * Both link views are disabled and hidden before the request starts, so their listeners are
	 * wired but cannot be used from this screen as it stands.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_termination_report);
		initNavigationBar();
		res= getResources();
		oHelpers = new Helpers(); 
		SendView = findViewById(R.id.SendView);
		SendView.setEnabled(false);
		SendView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("application/octet-stream");
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,res.getString(R.string.title_activity_TerminationReport) );
				// The link is wrapped in an HTML anchor and converted with Html.fromHtml; for a
				// link L this gives "<a href=L>" followed by the link text string and "</a>".
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,Html.fromHtml("<a href="+ReportLink+">"+res.getString(R.string.TerminationReportLink)+"</a>"));

				startActivity(Intent.createChooser(sharingIntent, "Email:"));

			}
		});
		ShareView = findViewById(R.id.ShareView);
		ShareView.setEnabled(false);
		ShareView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,res.getString(R.string.title_activity_TerminationReport) );
				// Unlike SendView, this shares the raw link as plain text.
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,ReportLink);
				startActivity(Intent.createChooser(sharingIntent, "Share via"));

			}
		});
		SendView.setVisibility(View.GONE);
		ShareView.setVisibility(View.GONE);
		logo = (LoadingImageView) findViewById(R.id.progress);
		logo.start();
		// Precondition: the launching intent must carry extras, because getExtras() is
		// dereferenced directly.
		NationalID = getIntent().getExtras().getString("NationalID");
		SponsorNo = getIntent().getExtras().getString("sponsorNo");
		
		CheckReportService srv = new CheckReportService();
		JSONObject jObject =new JSONObject();
		try {
			jObject.put("NationalID", NationalID);
			jObject.put("SponsorNo", SponsorNo);
			// LanguageID is 1 when the app is in Arabic and 2 otherwise.
			jObject.put("LanguageID",Config.isArabic?1:2);
			jObject.put("DateFrom", "-99");
			jObject.put("DateTo", "-99");
		} catch (JSONException e) {
		}
		// Without a connection no request is sent, so neither handler runs and the screen stays
		// open with the spinner stopped.
		if(ConnectivityHelper.checkInternetConnection(this))
		{
			srv.setHandler(handler);
			srv.execute(ServiceURLs.BaseUrl + ServiceURLs.TerminationCheckReport, jObject.toString());
		}
		else
			logo.stop();
	}
	//---------------------------- Custom Methods------------------------------------
	private void initNavigationBar() {

		//the toggle button (fake)			
		ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
		// The back button only finishes this activity.
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
