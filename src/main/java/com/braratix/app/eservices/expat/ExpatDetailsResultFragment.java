/*
 * Shows one expat's record and offers two flows: departure fees for a chosen date, and a departure
 * report PDF. onCreateView calls initLayout to find views and build dialogs, then
 * intViewsWithValues to fill them from selectedExpat. The fees flow runs from the date picker to
 * onDateSet, then a fee service, calculationHandler and showFeesDialog, which opens
 * PaymentActivity. The report flow checks for a saved PDF, then runs getDepartureReport, handler,
 * a download and Fileshandler before offering to share or open the file. Shared fields carry the
 * amounts, the chosen date and ReportPath between these steps, and loadingDialog stays up until a
 * handler dismisses it.
 */
package com.braratix.app.eservices.expat;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.braratix.app.PaymentActivity;
import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.expats.DeparturePenaltyFeesCalculationResponse;
import com.braratix.app.entities.services.expats.ExpatDetailsResponse;
import com.braratix.app.entities.services.sponsor.CheckReportResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.helpers.MompDownloader;
import com.braratix.app.services.expat.DeparturePaymentReportService;
import com.braratix.app.services.expat.DeparturePenaltyFeesCalculationService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "ValidFragment", "InflateParams" })
public class ExpatDetailsResultFragment extends SherlockFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

	ContentTextView crNoTextView;
	ContentTextView sponsorNameTextView;
	TitleTextView nameTextView;
	ContentTextView civilIdTextView;
	ContentTextView nationalityTextView;
	ContentTextView clearanceNoTextView;
	ContentTextView dobTextView;
	ContentTextView genderTextView;

	ContentTextView workingStatusTextView;
	TitleTextView educationTextView;
	TitleTextView occupationTextView;
	
	TitleTextView basicSalarayTextView;
	TitleTextView allowenceTextView;

	TitleTextView cardStatusDateTextView;

	TitleTextView visaDateTextView;
	TitleTextView issueDateTextView;

	TitleTextView expireDateTextView;

	View departureFeesServiceBtn;
	View departureFeesPrintBtn;
	DatePickerDialog datePickerDialog;
	private ProgressDialog loadingDialog;
	private AlertDialog msgDialog;
	private AlertDialog paymentDialog;
	private AlertDialog DownloadDialog;
	String selectedDateString;
	ExpatDetailsResponse.Expat selectedExpat;
	double totalAmountToPay = 0;
	double comAmount = 0;
	double PvtAmount = 0;
	double Penalty = 0;
	AlertDialog.Builder builder;
	String ReportLink;
	String ReportPath;

	public ExpatDetailsResultFragment() {

	}

	// onCreateView reads selectedExpat without a null check, so the fragment needs to be built
	// with this constructor rather than the empty one.
	public ExpatDetailsResultFragment(ExpatDetailsResponse.Expat s) {
		selectedExpat = s;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// initLayout has to run before intViewsWithValues, because the view fields filled here are
		// null until findViewById assigns them.
		View v = inflater.inflate(R.layout.fragment_expat_details_result, null);
		initLayout(v);
		intViewsWithValues();

		return v;
	}

	private void intViewsWithValues() {

		nameTextView.setText(selectedExpat.getWorkerNameArabic());
		civilIdTextView.setText(String.format(getString(R.string.civiliId_label_template), selectedExpat.getCivilNo()));
		crNoTextView.setText(String.format(getString(R.string.crNo_label_template), selectedExpat.getCrNo()));
		sponsorNameTextView.setText(String.format(getString(R.string.sponsorName_label_template), selectedExpat.getSponsorName()));
		nationalityTextView.setText(String.format(getString(R.string.nationallty_label), selectedExpat.getNationalityArabic()));
		// These optional values go through setTextView, which hides the row when the value is
		// empty instead of showing a bare label.
		setTextView(clearanceNoTextView, selectedExpat.getClearanceNo(), getString(R.string.clearanceNo_label_template));
		educationTextView.setText(Html.fromHtml(String.format(getString(R.string.education_label_template, selectedExpat.getEducationArabic()))));
		occupationTextView.setText(String.format(getString(R.string.occupation_label_template, selectedExpat.getOccupationArabic())));
		setTextView(basicSalarayTextView, selectedExpat.getBasicSalary(), getString(R.string.basic_label_template));
		setTextView(allowenceTextView, selectedExpat.getTotalAllowance(), getString(R.string.allowence_label_template));
		workingStatusTextView.setText(selectedExpat.getWorkingStatue());
		genderTextView.setText(selectedExpat.getGeneder());
		dobTextView.setText(selectedExpat.getDOB());
		cardStatusDateTextView.setText(String.format(getString(R.string.issueDate_label_template, selectedExpat.getCardStatusDate())));
		visaDateTextView.setText(String.format(getString(R.string.visadate_label_template, selectedExpat.getVisaDate())));
		issueDateTextView.setText(String.format(getString(R.string.cardIssue_label_template, selectedExpat.getIssueDate())));
		expireDateTextView.setText(String.format(getString(R.string.cardExpire_label_template, selectedExpat.getExpireDate())));

		// The item order sets the index the listener below gets: 0 shares the report and 1 opens
		// it.
		CharSequence[] Options = { getString(R.string.ShareReport), getString(R.string.OpenReport) };

		builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.DeparturePaymentReportOptionsTitle));

		builder.setItems(Options, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// ReportPath is set before this dialog is shown, either by onClick when a saved
				// file exists or by Fileshandler after a download.
				File file = new File(ReportPath);
				Uri uri = Uri.fromFile(file);

				if (which == 0) {

					Intent emailIntent = new Intent(Intent.ACTION_SEND);

					// The PDF travels as an EXTRA_STREAM file URI, and the chooser lets the user
					// pick any app that accepts the send.
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"someone@mail.example"});
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Departure Report");
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

					emailIntent.setType("application/pdf");

					emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
					startActivity(Intent.createChooser(emailIntent, "Send using:"));

				}

				else if (which == 1) {

					Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
					pdfIntent.setDataAndType(uri, "application/pdf");
					// Uses the device's registered PDF viewer; the file URI points into external
					// storage.
					pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					// When no app can view PDFs, a message says so.
					try {
						startActivity(pdfIntent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getSherlockActivity(),
								Config.isArabic ? "لا يوجد تطبيق لعرض ملفات PDF" : "No application available to view PDF",
								Toast.LENGTH_LONG).show();
					}

				}

			}
		});

	}

	// A null or empty value hides the view entirely, so "" gives GONE. With a format, the value is
	// placed into it. With a null format, only a ContentTextView that is not a TitleTextView gets
	// the raw value, and a TitleTextView keeps its layout text.
	public void setTextView(TextView tv, String value, String format) {
		if (value != null && value.length() > 0) {

			if (format != null)
				tv.setText(String.format(format, value));
			else if (!(tv instanceof TitleTextView)) {
				if (tv instanceof ContentTextView) {
					((ContentTextView) tv).setText(value);
				}
			}
		} else {
			tv.setVisibility(View.GONE);
		}
	}

	private void initLayout(View v) {
		Calendar c = Calendar.getInstance();
		// The picker opens on today's date, and its callback is this fragment's onDateSet.
		datePickerDialog = new DatePickerDialog(getSherlockActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// onDateSet overwrites this before any fee request or payment URL uses it.
		selectedDateString = String.format("%02d/%02d/%d", c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR));
		datePickerDialog.setTitle(R.string.enter_departure_date);

		loadingDialog = new ProgressDialog(getSherlockActivity());
		loadingDialog.setTitle(getSherlockActivity().getString(R.string.loading));
		loadingDialog.setMessage(getSherlockActivity().getString(R.string.departure_loading_dialog));

		// The message, payment and download dialogs are created once here; later code only changes
		// their messages and buttons before showing them, except that calculationHandler builds a
		// new payment dialog for each result.
		msgDialog = new AlertDialog.Builder(getSherlockActivity()).create();
		msgDialog.setTitle(getSherlockActivity().getString(R.string.loading));

		paymentDialog = new AlertDialog.Builder(getSherlockActivity()).create();
		paymentDialog.setTitle(getSherlockActivity().getString(R.string.loading));

		DownloadDialog = new AlertDialog.Builder(getSherlockActivity()).create();
		DownloadDialog.setTitle(getSherlockActivity().getString(R.string.AlreadyExistedFile));

		crNoTextView = (ContentTextView) v.findViewById(R.id.crnoTextView);
		sponsorNameTextView = (ContentTextView) v.findViewById(R.id.sponsorNameTextView);
		nameTextView = (TitleTextView) v.findViewById(R.id.nameTextView);
		civilIdTextView = (ContentTextView) v.findViewById(R.id.civilIdTextView);
		nationalityTextView = (ContentTextView) v.findViewById(R.id.nationalityTextView);
		clearanceNoTextView = (ContentTextView) v.findViewById(R.id.clearanceNoTextView);
		dobTextView = (ContentTextView) v.findViewById(R.id.dobTextView);
		genderTextView = (ContentTextView) v.findViewById(R.id.genderTextView);

		workingStatusTextView = (ContentTextView) v.findViewById(R.id.workingStatusTextView);
		educationTextView = (TitleTextView) v.findViewById(R.id.educationTextView);
		occupationTextView = (TitleTextView) v.findViewById(R.id.occupationTextView);

		basicSalarayTextView = (TitleTextView) v.findViewById(R.id.basicSalaryTextView);
		allowenceTextView = (TitleTextView) v.findViewById(R.id.allowenceTextView);

		cardStatusDateTextView = (TitleTextView) v.findViewById(R.id.cardStatusDate);

		visaDateTextView = (TitleTextView) v.findViewById(R.id.visaDate);
		issueDateTextView = (TitleTextView) v.findViewById(R.id.issueDate);

		expireDateTextView = (TitleTextView) v.findViewById(R.id.expireDate);

		departureFeesServiceBtn = v.findViewById(R.id.departureFeesServiceBtn);
		departureFeesServiceBtn.setOnClickListener(this);
		departureFeesPrintBtn = v.findViewById(R.id.departureFeesPrintBtn);
		departureFeesPrintBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// Views are matched by id, so both buttons need distinct ids in the layout.
		if (v.getId() == departureFeesServiceBtn.getId()) {
			datePickerDialog.show();
		} else if (v.getId() == departureFeesPrintBtn.getId()) {

			// A saved report is named dbr_<card number>.pdf in the momp_df folder on external
			// storage, the same name and folder the download in handler uses.
			File file = new File(Environment.getExternalStorageDirectory().toString() + "/momp_df/" + "dbr_" + selectedExpat.getCardNo() + ".pdf");

			// An existing file lets the user choose between downloading again and reusing it, so
			// no request is made unless they ask.
			if (file.exists()) {
				ReportPath = Environment.getExternalStorageDirectory().toString() + "/momp_df/" + "dbr_" + selectedExpat.getCardNo() + ".pdf";

				showDownloadDialog();

			} else
				getDepartureReport();

		}
	}

	private void showDownloadDialog() {
		// setButton replaces the listener for a given button, so calling this method again does
		// not stack handlers.
		DownloadDialog.setButton(AlertDialog.BUTTON_POSITIVE, getSherlockActivity().getString(R.string.ReDownload), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				getDepartureReport();
			}
		});

		DownloadDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getSherlockActivity().getString(R.string.UseExistingOne), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Reusing the file goes straight to the share/open options, with ReportPath
				// already set by onClick.
				builder.show();
			}
		});
		DownloadDialog.show();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Logs an analytics event each time the screen comes to the front, not only when it is
		// first created.
		EasyTracker.getInstance(getSherlockActivity()).send(MapBuilder.createEvent("ExpatServices", "open", "ExpatDetailsResult", null).build());
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

		// DatePicker months start at zero, so day 5, monthOfYear 2, year Y becomes "05/03/Y".
		// Locale.US keeps the digits Western for parsing and for the URL.
		selectedDateString = String.format(Locale.US, "%02d/%02d/%d", dayOfMonth, monthOfYear + 1, year);

		// The expiry string has to be in dd/MM/yyyy form to parse with dateFormat.
		String expireDateString = selectedExpat.getExpireDate();

		Date expireDateObject = new Date();
		Date selectedDateObject = new Date();
		Date nowObject = new Date();

		// If a parse throws, any date not yet parsed keeps the current time set above, and the
		// comparisons below run on that.
		try {
			expireDateObject = dateFormat.parse(expireDateString);
			selectedDateObject = dateFormat.parse(selectedDateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		boolean isBeforeToday = false;
		boolean isBeforeExpireDate = false;

		// The selected date parses to midnight, so picking today already counts as before now and
		// is rejected.
		if (selectedDateObject.before(nowObject))
			isBeforeToday = true;

		if (selectedDateObject.before(expireDateObject))
			isBeforeExpireDate = true;

		// A departure date needs to be on or after both the card expiry and today; otherwise the
		// error message is shown and no request is sent.
		if (isBeforeExpireDate || isBeforeToday) {
			msgDialog.setMessage(getString(R.string.departure_calculate_error_1));
			msgDialog.show();

		} else {
			loadingDialog.show();

			DeparturePenaltyFeesCalculationService srv = new DeparturePenaltyFeesCalculationService();

			// With no connection the loading dialog is closed and no request or message follows.
			if (ConnectivityHelper.checkInternetConnection(getSherlockActivity())) {
				srv.setHandler(calculationHandler);

				// The chosen date, the expiry, the sponsor number and the occupation code go as
				// query parameters on the secure base URL, and the reply goes to
				// calculationHandler.
				srv.execute(new String[] { ServiceURLs.SecureBaseUrl + String.format(Locale.US, "DepartureFees/GetDepartureFees?" + "ActionDate=%s&ExpireDate=%s&SponsorNo=%s&OccupationCode=%s", selectedDateString, selectedExpat.getExpireDate(), selectedExpat.getSponsorNo(), selectedExpat.getOccupationCode()) });

			} else
				loadingDialog.dismiss();
		}

	}

	@SuppressLint("HandlerLeak")
	Handler calculationHandler = new Handler() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply that comes after the screen was left has nothing to show.
			if (!isAdded()) return;

			// Unchecked cast: the service is expected to post an APIResult of this response type
			// in msg.obj.
			APIResult<DeparturePenaltyFeesCalculationResponse> result = (APIResult<DeparturePenaltyFeesCalculationResponse>) msg.obj;

			// The loading dialog is closed for every reply that reaches this point; a failed call
			// or server error then shows nothing further.
			loadingDialog.dismiss();

			if (result.success && result.data.isIsSuccess() && result.data.getErrorMessage() == null) {
				// Each result gets a new payment dialog, as one shown before keeps its message and
				// buttons. A negative sum shows it with only an OK button and no fees message set.
				paymentDialog = new AlertDialog.Builder(getSherlockActivity()).create();
				paymentDialog.setTitle(getSherlockActivity().getString(R.string.loading));
				if (result.data.getSum() >= 0) {

					// The amounts are kept in fields because the Pay button in showFeesDialog
					// later adds them to the payment URL.
					totalAmountToPay = result.data.getSum();
					comAmount = result.data.getCommAmount();
					PvtAmount = result.data.getPvtAmount();
					Penalty = result.data.getPenaltyAmount();
					// Each double becomes text by concatenation, so 12.5 shows as "12.5" and 12 as
					// "12.0".
					String sb = String.format(getString(R.string.fees_template), comAmount + "", PvtAmount + "", Penalty + "", totalAmountToPay + "");
					paymentDialog.setMessage(sb);
					showFeesDialog();
				} else {
					paymentDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					paymentDialog.show();

				}
			}

		}
	};

	// Receives the CheckReport reply. The loading dialog stays open through the download and is
	// closed by Fileshandler, or here when no report is available.
	Handler handler = new Handler() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!isAdded()) return;

			APIResult<CheckReportResponse> result = (APIResult<CheckReportResponse>) msg.obj;

			if (result.success) {
				// The download only starts when the call succeeded and the server says a report
				// exists; both failure branches show the same toast.
				if (result.data.isIsSuccess() && result.data.getIsExist()) {

					ReportLink = result.data.getReportLink();

					MompDownloader dm = new MompDownloader();
					dm.setHandler(Fileshandler);

					// The arguments are the link, the file name and the folder, matching the path
					// onClick checks for a saved copy.
					dm.execute(ReportLink, "dbr_" + selectedExpat.getCardNo() + ".pdf", "momp_df");

				} else {
					loadingDialog.dismiss();
					Toast.makeText(getActivity(), getString(R.string.omani_wrong_DepartureReport), Toast.LENGTH_SHORT).show();

				}

			} else {
				loadingDialog.dismiss();
				Toast.makeText(getActivity(), getString(R.string.omani_wrong_DepartureReport), Toast.LENGTH_SHORT).show();

			}

		}
	};

	Handler Fileshandler = new Handler() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!isAdded()) return;

			loadingDialog.dismiss();

			// A null result is treated as a failed download: the loading dialog closes but the
			// options are not offered.
			if (msg.obj != null) {
				// The downloader's message holds the saved file's path, which the share/open
				// options read.
				ReportPath = msg.obj.toString();
				builder.show();
			}

		}
	};

	private void showFeesDialog() {

		paymentDialog.setButton(AlertDialog.BUTTON_POSITIVE, getSherlockActivity().getString(R.string.pay_label), new DialogInterface.OnClickListener() {
			// The telephony service is fetched when this listener is created, while the fragment
			// is attached, and is read only when Pay is tapped.
			TelephonyManager tm = ((TelephonyManager) getSherlockActivity().getSystemService(Context.TELEPHONY_SERVICE));

			@Override
			public void onClick(DialogInterface dialog, int which) {

				Intent i = new Intent(getSherlockActivity(), PaymentActivity.class);

				// The payment URL carries the card number, the device id as Identifier, LangId 1
				// for Arabic and 2 otherwise, the chosen date, the expiry and the three amounts
				// from calculationHandler. The total is not sent.
				i.putExtra("PaymentUrl",
						String.format(Locale.US, ServiceURLs.DeparturePaymentPage + "?cardNo=%s&" + "Identifier=%s&Source=MA&LangId=%d&ActionDate=%s&" + "ExpireDate=%s&CommAmount=%s&PvtAmount=%s&pentalyAmount=%s", selectedExpat.getCardNo(), tm.getDeviceId(), (Config.isArabic ? 1 : 2), selectedDateString, selectedExpat.getExpireDate(), comAmount + "", PvtAmount + "", Penalty + ""));

				startActivity(i);

			}
		});

		// Cancel has an empty listener; the button still closes the dialog.
		paymentDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getSherlockActivity().getString(R.string.company_call_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		paymentDialog.show();

	}

	private void getDepartureReport() {

		// Shown here and closed by handler or Fileshandler, or right away below when offline.
		loadingDialog.show();

		DeparturePaymentReportService srv = new DeparturePaymentReportService();
		JSONObject jObject = new JSONObject();

		try {
			jObject.put("CardNo", selectedExpat.getCardNo());
			// Only the card number identifies the report; the civil and passport numbers are sent
			// as "-99".
			jObject.put("CivilNo", "-99");
			jObject.put("PassportNo", "-99");
			

		} catch (JSONException e) {

		}

		if (ConnectivityHelper.checkInternetConnection(getSherlockActivity())) {
			srv.setHandler(handler);
			// The service gets the URL and the JSON body as two strings, and posts its result to
			// handler.
			srv.execute(new String[] { ServiceURLs.BaseUrl + "DepartureFees/CheckReport", jObject.toString() });

		} else
			loadingDialog.dismiss();
	}

}
