/*
 * Shows the details of one contract fetched from a web service, lets the user accept or reject it,
 * and downloads the contract PDF so it can be shared or opened. onCreate reads the contract, civil
 * and registration numbers from the intent, builds the views and calls getContractDetails. The
 * response arrives in contractDetailHandler, which fills the views and lets SpecifyBtn choose the
 * visible buttons and set the shared status field. onClick is steered by status: "print" downloads
 * the PDF through printContract or offers a cached copy, while "AcceptOrReject" opens a
 * confirmation that posts through acceptContractSrv, after which acceptCntHandler reloads the
 * details.
 */
package com.braratix.app.eservices.omani;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braratix.app.BaseActivity;
import com.braratix.app.BaseService;
import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.omani.OmaniContractsDetailsResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.helpers.MompDownloader;
import com.braratix.app.parsers.BaseParser;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the click listener for the accept and reject views; onClick tells them
 * apart by view id.
 */
public class OmaniContractsDetailsActivity extends SherlockFragmentActivity implements View.OnClickListener {

	// intent
	String sContractNo, sCivilNo, sRegNo, contractPath;
	// Service
	BaseParser oBaseParser;
	/**
	 * Replaced by a new instance for each request, so the handlers read StatusCode from whichever
	 * request was sent last.
	 */
	BaseService oBaseService;
	OmaniContractsDetailsResponse oOmaniContractsDetailsResponse;

	/**
	 * Download URL built by printContract from ServiceURLs.PrintContractUrl.
	 */
	String printCntLink;

	// Accept Or Reject
	String status = "default";

	// comapny detail view
	TitleTextView tvCompanyName, tvCrNo, tvBranch, tvOActivity, tvPhone, tvEmail, tvRegion, tvWilayat, tvAddress,
			tvOccupation;

	// Contract view
	TitleTextView tvStartDate, tvContractType, tvDescription, tvBasicSalary, tvHouse, tvTransport, tvElectricity,
			tvBenifits, tvLivingCondition, tvPhoneAllow, tvAdditionalWork, tvWater, tvMedical, tvMotivation,
			tvNaturalWork, tvTechnical, tvMeals, tvShift, tvAnnualAllowance, tvOtherAllowances, tvTotalSalary;

	// Dynamic Date-Duration Title
	TitleTextView tvDesc;
	// Additional View
	TitleTextView tvTestPeriod, tvAnnulaLeave, tvOtherConditions;

	// Accept And Reject Views
	View allBtnsView, line;
	ScrollView contScrollView;
	View contractDetailsView, acceptView, rejectView;
	TitleTextView acceptTv, rejectTv;

	Helpers oHelpers;

	// ProgressBar
	LoadingImageView progress;

	// error view
	ContentTextView errorTextView;

	/**
	 * Share/open chooser; its listener reads contractPath when an item is clicked, so contractPath
	 * must be set before the chooser is shown.
	 */
	AlertDialog.Builder builder;

	private ProgressDialog loadingDialog;
	/**
	 * ConfirmDialog is rebuilt on each accept or reject click, while DownloadDialog is built once
	 * in initLayout and gets new buttons in each showDownloadDialog call.
	 */
	private AlertDialog ConfirmDialog, DownloadDialog;

	/**
	 * Receives the GET response for the contract details as msg.obj.
	 */
	@SuppressLint("HandlerLeak")
	Handler contractDetailHandler = new Handler() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// HTTP 410 is checked before the body is read: the static token and CR number are
			// cleared, the PKI user is logged out and BaseActivity is brought forward with
			// CLEAR_TOP.
			if (oBaseService.StatusCode == 410) {
				Toast.makeText(OmaniContractsDetailsActivity.this,
						OmaniContractsDetailsActivity.this.getString(R.string.UserMustLogout), Toast.LENGTH_LONG)
						.show();
				Intent i = new Intent(OmaniContractsDetailsActivity.this, BaseActivity.class);
				BaseActivity.AccessToken = "";
				BaseActivity.CurrentCrNo = "";
				oHelpers.LogoutPkiUser(OmaniContractsDetailsActivity.this);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else {
				String Value = msg.obj.toString();
				if (Value != null && !Value.equals("")) {
					oBaseParser = new BaseParser<OmaniContractsDetailsResponse>();
					OmaniContractsDetailsResponse oOmaniContractsDetailsResponse = (OmaniContractsDetailsResponse) oBaseParser
							.deserialize(Value, OmaniContractsDetailsResponse.class);
					// Both the success flag and a non-null details object are needed; otherwise
					// the error text appears and the details view stays invisible as initLayout
					// left it.
					if (oOmaniContractsDetailsResponse.getIsSuccess()
							&& oOmaniContractsDetailsResponse.getContractDetails() != null) {
						contractDetailsView.setVisibility(View.VISIBLE);
						initLayoutWithValues(oOmaniContractsDetailsResponse);
						SpecifyBtn(oOmaniContractsDetailsResponse);
					} else
						errorTextView.setVisibility(View.VISIBLE);
				} else
					errorTextView.setVisibility(View.VISIBLE);
			}
			// Runs in every branch, the logout branch included, so the spinner started in
			// initLayout always stops.
			progress.stop();
		}
	};
	
	/**
	 * Receives the result of MompDownloader, whose msg.obj is taken as the path of the saved PDF.
	 */
	@SuppressLint("HandlerLeak")
	Handler printContractHandler = new Handler() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingDialog.dismiss();
			// With no path nothing more happens, though the loading dialog is already dismissed;
			// isFinishing keeps the chooser from opening on an activity that is closing.
			if (msg.obj != null && !isFinishing()) {
				contractPath = msg.obj.toString();
				builder.show();
			}
		}
	};

	/**
	 * Receives the POST response for an accept or reject request.
	 */
	@SuppressLint("HandlerLeak")
	Handler acceptCntHandler = new Handler() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The spinner stops at the next step only outside the logout branch, so after a 410 it
			// keeps running.
			progress.start();
			if (oBaseService.StatusCode == 410) {
				Toast.makeText(OmaniContractsDetailsActivity.this,
						OmaniContractsDetailsActivity.this.getString(R.string.UserMustLogout), Toast.LENGTH_LONG)
						.show();
				Intent i = new Intent(OmaniContractsDetailsActivity.this, BaseActivity.class);
				BaseActivity.AccessToken = "";
				BaseActivity.CurrentCrNo = "";
				oHelpers.LogoutPkiUser(OmaniContractsDetailsActivity.this);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else {
				String Value = msg.obj.toString();
				progress.stop();
				if (Value != null && Value != "") {
					oBaseParser = new BaseParser<OmaniContractsDetailsResponse>();
					OmaniContractsDetailsResponse oOmaniContractsDetailsResponse = (OmaniContractsDetailsResponse) oBaseParser
							.deserialize(Value, OmaniContractsDetailsResponse.class);
					if (oOmaniContractsDetailsResponse.getIsSuccess()) {
						// After a successful accept or reject the details are reloaded. SpecifyBtn
						// then sets status to "AcceptOrReject" or "print" for states P, A (paid, or
						// with more than 3 days), R and C. In the other states status keeps its
						// previous value.
						if (status.equals("Reject")) {
							contScrollView.fullScroll(ScrollView.FOCUS_UP);
							Toast.makeText(OmaniContractsDetailsActivity.this,
									OmaniContractsDetailsActivity.this.getString(R.string.Reject_Conract_Success_Done),
									Toast.LENGTH_LONG).show();
						} else {
							contScrollView.fullScroll(ScrollView.FOCUS_UP);
							Toast.makeText(OmaniContractsDetailsActivity.this,
									OmaniContractsDetailsActivity.this.getString(R.string.Accept_Conract_Success_Done),
									Toast.LENGTH_LONG).show();
						}
						// Get Contract Details after Approving or Rejecting
						getContractDetails();
					} else {
						// On failure status goes back to "AcceptOrReject", even after a reject
						// attempt set it to "Reject", so both buttons react to clicks again.
						status = "AcceptOrReject";
						Toast.makeText(OmaniContractsDetailsActivity.this, oOmaniContractsDetailsResponse.getErrorMessage(),
								Toast.LENGTH_LONG).show();
					}
				} else
					status = "AcceptOrReject";
			}
		}
	};

	/**
	 * initLayout has to run before getContractDetails because the response handler uses the views,
	 * the progress spinner and oHelpers that it creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_omani_contracts_activity_result);

		// Get passing Parmeter
		sContractNo = getIntent().getStringExtra("sContractNo");
		sCivilNo = getIntent().getStringExtra("sCivilNo");
		// The extra named "lMompNo" is held in sRegNo and sent to the service under that same
		// name.
		sRegNo = getIntent().getStringExtra("lMompNo");

		initNavigationBar();
		initLayout();

		// Load contract details
		getContractDetails();
	}

	private void initLayout() {

		// Initialize company Detail view
		tvCompanyName = (TitleTextView) findViewById(R.id.tvCompanyName);
		tvCrNo = (TitleTextView) findViewById(R.id.tvCrNo);
		tvBranch = (TitleTextView) findViewById(R.id.tvBranch);
		tvOActivity = (TitleTextView) findViewById(R.id.tvOActivity);
		tvOccupation = (TitleTextView) findViewById(R.id.tvOccupation);
		tvPhone = (TitleTextView) findViewById(R.id.tvPhone);
		tvEmail = (TitleTextView) findViewById(R.id.tvEmail);
		tvRegion = (TitleTextView) findViewById(R.id.tvRegion);
		tvWilayat = (TitleTextView) findViewById(R.id.tvWilayat);
		tvAddress = (TitleTextView) findViewById(R.id.tvAddress);
		tvOccupation = (TitleTextView) findViewById(R.id.tvOccupation);

		// Initialize contract Detail view
		tvStartDate = (TitleTextView) findViewById(R.id.tvStartDate);
		tvContractType = (TitleTextView) findViewById(R.id.tvContractType);
		tvDescription = (TitleTextView) findViewById(R.id.tvDescription);
		tvDesc = (TitleTextView) findViewById(R.id.tvDesc);
		tvTestPeriod = (TitleTextView) findViewById(R.id.tvTestPeriod);
		tvAnnulaLeave = (TitleTextView) findViewById(R.id.tvAnnulaLeave);
		tvOtherConditions = (TitleTextView) findViewById(R.id.tvOtherConditions);
		tvBasicSalary = (TitleTextView) findViewById(R.id.tvBasicSalary);
		tvHouse = (TitleTextView) findViewById(R.id.tvHouse);
		tvTransport = (TitleTextView) findViewById(R.id.tvTransport);
		tvElectricity = (TitleTextView) findViewById(R.id.tvElectricity);
		tvBenifits = (TitleTextView) findViewById(R.id.tvBenifits);
		tvLivingCondition = (TitleTextView) findViewById(R.id.tvLivingCondition);
		tvPhoneAllow = (TitleTextView) findViewById(R.id.tvPhoneAllow);
		tvAdditionalWork = (TitleTextView) findViewById(R.id.tvAdditionalWork);
		tvWater = (TitleTextView) findViewById(R.id.tvWater);
		tvMedical = (TitleTextView) findViewById(R.id.tvMedical);
		tvMotivation = (TitleTextView) findViewById(R.id.tvMotivation);
		tvNaturalWork = (TitleTextView) findViewById(R.id.tvNaturalWork);
		tvTechnical = (TitleTextView) findViewById(R.id.tvTechnical);
		tvMeals = (TitleTextView) findViewById(R.id.tvMeals);
		tvShift = (TitleTextView) findViewById(R.id.tvShift);
		tvAnnualAllowance = (TitleTextView) findViewById(R.id.tvAnnualAllowance);
		tvOtherAllowances = (TitleTextView) findViewById(R.id.tvOtherAllowances);
		tvTotalSalary = (TitleTextView) findViewById(R.id.tvTotalSalary);

		// Accept And Reject View
		acceptTv = (TitleTextView) findViewById(R.id.acceptTv);
		rejectTv = (TitleTextView) findViewById(R.id.rejectTv);

		// Details
		contractDetailsView = findViewById(R.id.contractDetailsView);
		// Stays hidden until contractDetailHandler gets a successful response.
		contractDetailsView.setVisibility(View.INVISIBLE);

		acceptView = findViewById(R.id.acceptView);
		acceptView.setOnClickListener(this);

		rejectView = findViewById(R.id.rejectView);
		rejectView.setOnClickListener(this);
		allBtnsView = findViewById(R.id.allBtnsView);

		line = findViewById(R.id.line);
		contScrollView = (ScrollView) findViewById(R.id.contScrollView);

		// ProgressBar
		errorTextView = (ContentTextView) findViewById(R.id.errorMessageText);
		progress = (LoadingImageView) findViewById(R.id.progress);
		// Stopped again by contractDetailHandler once the details response arrives.
		progress.start();

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setTitle(getString(R.string.loading));
		loadingDialog.setMessage(getString(R.string.departure_loading_dialog));		
		oHelpers = new Helpers();

		// Asks whether to reuse an already downloaded contract file; its buttons are set in
		// showDownloadDialog.
		DownloadDialog = new AlertDialog.Builder(this).create();
		DownloadDialog.setTitle(getString(R.string.AlreadyExistedFile));
		
		// The order fixes the values of which in the listener below: 0 shares the file, 1 opens
		// it.
		CharSequence[] Options = { getString(R.string.ShareReport), getString(R.string.OpenReport) };
		builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.omani_contracts));
		builder.setItems(Options, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The file URI is built from contractPath, which holds either the downloaded path
				// or the cached path found in onClick.
				File file = new File(contractPath);
				Uri uri = Uri.fromFile(file);
				if (which == 0){
					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"user@mail.example"});
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Omani Contrat");
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
					// The PDF type and EXTRA_STREAM attach the file to the send intent, and the
					// chooser lets the user pick the app.
					emailIntent.setType("application/pdf");
					emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
					startActivity(Intent.createChooser(emailIntent, "Send using:"));
				}else if (which == 1){
					Intent pdfIntent = new Intent(android.content.Intent.ACTION_VIEW);
					pdfIntent.setDataAndType(uri, "application/pdf");
					pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// With no app able to view PDFs, a message says so.
					try {
						startActivity(pdfIntent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(OmaniContractsDetailsActivity.this,
								Config.isArabic ? "لا يوجد تطبيق لعرض ملفات PDF" : "No application available to view PDF",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	// Get contract Details using contract number and civil No.
	protected void getContractDetails() {
		// A new GET for each call; nLanguageId is 1 in Arabic and 2 otherwise, and Locale.US keeps
		// %d in ASCII digits. Example: contract 5, civil 12345, registration 123 in English gives
		// "...GetContractDetails?sContractNo=5&sCivilNo=12345&lMompNo=123&nLanguageId=2", with the
		// values inserted as they are, without URL encoding.
		oBaseService = new BaseService(BaseService.HttpRequestType.HttpGet);
		oBaseService.setHandler(contractDetailHandler);
		oBaseService.execute(ServiceURLs.BaseUrl
				+ String.format(
						Locale.US,
						"OmaniContracts/GetContractDetails?sContractNo=%s&sCivilNo=%s&lMompNo=%s&nLanguageId=%d",
						sContractNo, sCivilNo, sRegNo, Config.isArabic ? 1 : 2));
	}

	// Setting contract details to view
	public void initLayoutWithValues(OmaniContractsDetailsResponse oOmaniContractsDetailsResponse) {
		// Where both an Arabic and an English field exist, Config.isArabic picks which one is
		// shown.
		tvCompanyName.setText(Config.isArabic ? oOmaniContractsDetailsResponse.getContractDetails().getSponsorNameAr()
				: oOmaniContractsDetailsResponse.getContractDetails().getSponsorNameEn());
		tvCrNo.setText(oOmaniContractsDetailsResponse.getContractDetails().getCRNO());
		tvBranch.setText(Config.isArabic ? oOmaniContractsDetailsResponse.getContractDetails().getSponsorBranchDescAr()
				: oOmaniContractsDetailsResponse.getContractDetails().getSponsorBranchDescEn());
		tvOActivity.setText(Config.isArabic ? oOmaniContractsDetailsResponse.getContractDetails().getActivityDescAr()
				: oOmaniContractsDetailsResponse.getContractDetails().getActivityDescEn());
		tvPhone.setText(oOmaniContractsDetailsResponse.getContractDetails().getSponsorTel());
		tvEmail.setText(oOmaniContractsDetailsResponse.getContractDetails().getEmployerEmail());
		tvRegion.setText(Config.isArabic ? oOmaniContractsDetailsResponse.getContractDetails().getRegionDescAr()
				: oOmaniContractsDetailsResponse.getContractDetails().getRegionDescEn());
		tvWilayat.setText(Config.isArabic ? oOmaniContractsDetailsResponse.getContractDetails().getWilayatDescAr()
				: oOmaniContractsDetailsResponse.getContractDetails().getWilayatDescEn());
		tvAddress.setText((oOmaniContractsDetailsResponse.getContractDetails().getWorkAddress()));
		tvOccupation.setText(Config.isArabic ? oOmaniContractsDetailsResponse.getContractDetails()
				.getOccupationDescAr() : oOmaniContractsDetailsResponse.getContractDetails().getOccupationDescEn());

		tvStartDate.setText(oOmaniContractsDetailsResponse.getContractDetails().getSlStartDate());

		// The type text carries both languages separated by a comma, English first:
		// "Limited,<Arabic>" shows "Limited" in English. It must contain a comma, or index 1 is
		// out of range in Arabic.
		String[] array = oOmaniContractsDetailsResponse.getContractDetails().getContractTypeDesc().split(",");
		tvContractType.setText(Config.isArabic ? array[1] : array[0]);

		String DateFrom = oOmaniContractsDetailsResponse.getContractDetails().getDateLimitedFrom();
		String DateTo = oOmaniContractsDetailsResponse.getContractDetails().getDateLimitedTo();

		// Type "1" shows the dates, reversed in Arabic so they read right to left: from A to B
		// gives "A - B" in English and "B - A" in Arabic. Type "2" shows the notice-period days.
		// Type "3" fills only the description and leaves tvDesc as it was, and any other type
		// changes neither.
		if (oOmaniContractsDetailsResponse.getContractDetails().getCntType().equals("1")) {
			tvDesc.setText(Config.isArabic ? "المدة: " : "Duration" + ":");
			tvDescription.setText(Config.isArabic ? DateTo + " - " + DateFrom : DateFrom + " - " + DateTo);
		} else if (oOmaniContractsDetailsResponse.getContractDetails().getCntType().equals("2")) {
			tvDesc.setText(Config.isArabic ? "فترة التنبية: " : "Notice Period" + ":");
			tvDescription.setText(oOmaniContractsDetailsResponse.getContractDetails().getRespiteLimitedDays());
		} else if (oOmaniContractsDetailsResponse.getContractDetails().getCntType().equals("3")) {
			tvDescription.setText(oOmaniContractsDetailsResponse.getContractDetails().getProjectDesc());
		}

		tvTestPeriod.setText(oOmaniContractsDetailsResponse.getContractDetails().getEmpUnderProbation());
		tvAnnulaLeave.setText(oOmaniContractsDetailsResponse.getContractDetails().getAnnualLeaveDaysCount());
		tvOtherConditions.setText(oOmaniContractsDetailsResponse.getContractDetails().getOtherCondition());
		tvBasicSalary.setText(oOmaniContractsDetailsResponse.getContractDetails().getBasicSalary());
		tvHouse.setText(oOmaniContractsDetailsResponse.getContractDetails().getSelHouseAllowance());
		tvTransport.setText(oOmaniContractsDetailsResponse.getContractDetails().getSelTransportAllowance());
		tvElectricity.setText(oOmaniContractsDetailsResponse.getContractDetails().getAlowElectricity());
		tvBenifits.setText(oOmaniContractsDetailsResponse.getContractDetails().getAlowUtility());
		tvLivingCondition.setText(oOmaniContractsDetailsResponse.getContractDetails().getAlowCol());
		tvPhoneAllow.setText(oOmaniContractsDetailsResponse.getContractDetails().getAlowTel());
		tvAdditionalWork.setText(oOmaniContractsDetailsResponse.getContractDetails().getAlowOvertime());
		tvWater.setText(oOmaniContractsDetailsResponse.getContractDetails().getAlowWater());
		tvMedical.setText(oOmaniContractsDetailsResponse.getContractDetails().getAlowMedical());
		tvMotivation.setText(oOmaniContractsDetailsResponse.getContractDetails().getAlowMotivate());
		tvNaturalWork.setText(oOmaniContractsDetailsResponse.getContractDetails().getAlowNow());
		tvTechnical.setText(oOmaniContractsDetailsResponse.getContractDetails().getAlowTech());
		tvMeals.setText(oOmaniContractsDetailsResponse.getContractDetails().getAlowMeals());
		tvShift.setText(oOmaniContractsDetailsResponse.getContractDetails().getAlowShift());
		tvAnnualAllowance.setText(oOmaniContractsDetailsResponse.getContractDetails().getSelAllownceAnnualP());
		tvOtherAllowances.setText(oOmaniContractsDetailsResponse.getContractDetails().getSelAllowanceOrthers());
		tvTotalSalary.setText(oOmaniContractsDetailsResponse.getContractDetails().getTotalSalary());

	}

	// function to show what is the state of the contract and specify on btn
	// will appear
	public void SpecifyBtn(OmaniContractsDetailsResponse oOmaniContractsDetailsResponse) {
		// DiffDate must be an integer string, or Integer.valueOf throws NumberFormatException
		// before any button is set.
		int diffDays = Integer.valueOf(oOmaniContractsDetailsResponse.getContractDetails().getDiffDate());
		/**
		 * P -- Pending, A -- Approved, R -- Rejected, C -- Cancelled,
		 * W -- Waiting for payment
		 */
		if (oOmaniContractsDetailsResponse.getContractDetails().getIsApproved().equals("P")) {
			status = "AcceptOrReject";
			allBtnsView.setVisibility(View.VISIBLE);
			// Pending keeps both buttons and only recolours the accept label.
			acceptTv.setTextColor(Color.parseColor("#2667FD"));
		}
		else if (oOmaniContractsDetailsResponse.getContractDetails().getIsApproved().equals("A")) {
			// Approved and paid ("S") turns the accept button into Print and hides reject.
			if (oOmaniContractsDetailsResponse.getContractDetails().getPaymentStatus().equals("S")) {
				status = "print";
				rejectView.setVisibility(View.GONE);
				acceptTv.setText(Config.isArabic ? "طباعة العقد" : "Print");
				acceptTv.setTextColor(Color.parseColor("#2667FD"));
			} else {
				// Approved but unpaid depends on the day difference: 5 shows only reject, while 3
				// or less hides every button.
				if (diffDays > 3) {
					// only the reject button is shown
					status = "AcceptOrReject";
					acceptView.setVisibility(View.GONE);
					rejectView.setVisibility(View.VISIBLE);
				} else {
					// No button will show on
					line.setVisibility(View.INVISIBLE);
					allBtnsView.setVisibility(View.INVISIBLE);
				}
			}
		} 
		else if (oOmaniContractsDetailsResponse.getContractDetails().getIsApproved().equals("R")) {
			// Rejected and cancelled contracts are handled the same way: only the accept view
			// shows, relabelled Print.
			status = "print";
			rejectView.setVisibility(View.GONE);
			acceptView.setVisibility(View.VISIBLE);
			acceptTv.setText(Config.isArabic ? "طباعة العقد" : "Print");
			acceptTv.setTextColor(Color.parseColor("#2667FD"));
		} 
		else if (oOmaniContractsDetailsResponse.getContractDetails().getIsApproved().equals("C")) {
			status = "print";
			rejectView.setVisibility(View.GONE);
			acceptView.setVisibility(View.VISIBLE);
			acceptTv.setText(Config.isArabic ? "طباعة العقد" : "Print");
			acceptTv.setTextColor(Color.parseColor("#2667FD"));
		} 
		else if (oOmaniContractsDetailsResponse.getContractDetails().getIsApproved().equals("W")) {
			// No button will show on
			line.setVisibility(View.INVISIBLE);
			allBtnsView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The back button closes the screen with RESULT_OK and an empty result intent.
	 */
	private void initNavigationBar() {
		ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				OmaniContractsDetailsActivity.this.setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(final View v) {

		// In "print" only acceptView, relabelled Print, reacts. In "default", or in "Reject" while
		// a request is pending, clicks do nothing.
		if (status.equals("print")) {
			if (v.getId() == acceptView.getId()) {
				// Cached file name: contract number plus language digit. Contract 5 in Arabic
				// gives <external storage>/momp_contract/contract51.pdf, the same name
				// printContract passes to the downloader.
				File file = new File(Environment.getExternalStorageDirectory().toString()+ "/momp_contract/" + "contract" + sContractNo + (Config.isArabic ? Integer.toString(1)
						: Integer.toString(2)) + ".pdf");
				
				Log.v("lang", Config.isArabic ? Integer.toString(1)
						: Integer.toString(2));
				if(file.exists()){
					contractPath = Environment.getExternalStorageDirectory().toString()+ "/momp_contract/" + "contract" + sContractNo + (Config.isArabic ? Integer.toString(1)
							: Integer.toString(2)) + ".pdf";
					showDownloadDialog();
				}else{
					// Without connectivity the click does nothing and shows no message.
					if (ConnectivityHelper.checkInternetConnection(this))
						printContract();
				}
			}
		} else if (status.equals("AcceptOrReject")) {
			ConfirmDialog = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT).create();
			if (v.getId() == acceptView.getId()) {
				ConfirmDialog
						.setMessage(getString(R.string.confirm_accept_contract));
				ConfirmDialog.setButton(AlertDialog.BUTTON_POSITIVE,
						getString(R.string.complaint_ok_dialog),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// status is still "AcceptOrReject" here, so acceptContractSrv
								// sends operation "A".
								acceptContractSrv();
							}
						});
				ConfirmDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
						getString(R.string.complaint_cancel_dialog),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				ConfirmDialog.show();
			}
			if (v.getId() == rejectView.getId()) {
				ConfirmDialog
						.setMessage(getString(R.string.confirm_reject_contract));
				ConfirmDialog.setButton(AlertDialog.BUTTON_POSITIVE,
						getString(R.string.complaint_ok_dialog),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// status must be set before the call, because acceptContractSrv
								// reads it to send "R"; acceptCntHandler also reads it to pick the
								// success message.
								status = "Reject";
								acceptContractSrv();
							}
						});
				ConfirmDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
						getString(R.string.complaint_cancel_dialog),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				ConfirmDialog.show();

			}
		}
	}
	
	/**
	 * The buttons are set again on each call, replacing the previous listeners on the shared
	 * dialog.
	 */
	private void showDownloadDialog(){
		DownloadDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ReDownload), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				printContract();
			}
		});
		DownloadDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.UseExistingOne), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				// "Use existing" opens the chooser with the cached path that onClick stored in
				// contractPath.
				builder.show();
			}
		});
		
		DownloadDialog.show();
	}

	/**
	 * The loading dialog stays up until printContractHandler dismisses it.
	 */
	protected void printContract() {
		loadingDialog.show();

		// PrintContractUrl takes civil number, contract number and registration number in that
		// order, unlike the details query.
		printCntLink = String.format(
				Locale.US,
				ServiceURLs.PrintContractUrl,
				sCivilNo, sContractNo, sRegNo);
		
		MompDownloader dm = new MompDownloader();
		dm.setHandler(printContractHandler);
		// Arguments are the URL, the file name and the folder name; together they match the path
		// that onClick checks for a cached file.
		dm.execute(printCntLink, "contract"+sContractNo+(Config.isArabic?Integer.toString(1):Integer.toString(2))+".pdf","momp_contract");
	}

	// {"sContractNo":"5","sCivilNo":"12345","lMompNo":"123","cOperation":
	// "R" OR "A"}
	protected void acceptContractSrv() {
		// A new POST each call, whose response goes to acceptCntHandler.
		oBaseService = new BaseService(BaseService.HttpRequestType.HttpPost);
		oBaseService.setHandler(acceptCntHandler);
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("sContractNo", sContractNo);
			jObject.put("sCivilNo", sCivilNo);
			jObject.put("lMompNo", sRegNo);
			// Only status "Reject" gives "R"; every other status sends "A".
			jObject.put("cOperation", status.equals("Reject")?"R":"A");
		} catch (JSONException e) {
		}
		// The JSON body is posted even if building it failed part way, since the exception is
		// caught and ignored.
		oBaseService.execute(ServiceURLs.BaseUrl + "OmaniContracts/UpdateContractStatus", jObject.toString());
	}
}
