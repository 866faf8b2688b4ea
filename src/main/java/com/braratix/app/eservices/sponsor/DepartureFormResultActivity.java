/*
 * Shows a resident's departure card details and fees for the civil number, CR number and leave
 * date passed in the starting Intent, and lets the user either pay or print a bill. onCreate sends
 * a lookup whose reply reaches handler. A response status of 1, -97 or -98 fills the screen
 * through initLayoutWithValues, and -97 or -98 puts the action button into print mode. In pay
 * mode, onClick calls getStartPayment, and startPaymentHandler opens LoadDeparturePaymentPage for
 * a result; on RESULT_OK, onActivityResult records the payment and repeats the lookup. In print
 * mode the PDF bill is reused from external storage or fetched through MompDownloader, after which
 * Billhandler offers to share or open it.
 */
package com.braratix.app.eservices.sponsor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.DepartureFormResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.helpers.MompDownloader;
import com.braratix.app.services.sponsor.DepartureFormService;
import com.braratix.app.services.sponsor.StartPaymentDepartureService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.io.File;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for payView only; the back button gets its own anonymous
 * listener in initNavigationBar.
 */
public class DepartureFormResultActivity extends SherlockFragmentActivity implements View.OnClickListener {

    /**
     * Labels filled by initLayoutWithValues once handler accepts a lookup reply.
     */
    TitleTextView tvName, tvCivilNo, tvCardNo, tvNationality, tvOccupation, tvCrNo, tvCompany;
    TitleTextView tvDepartureDate, tvExpireDate;
    TitleTextView tvPrivateFees, tvCommercialFees, tvFines, tvTotal;

    /**
     * Read from the Intent extras in onCreate and reused unchanged in the lookup query, the
     * payment request body and the bill URLs.
     */
    String sCivilNo, sCrNo, sLeaveDate;
    String sToken;

    /**
     * Last accepted lookup reply, null until handler accepts one; onClick, showDialogMsg and
     * getDepartureBill dereference it, so they rely on a prior successful lookup, and it is
     * replaced when the lookup is repeated after payment.
     */
    DepartureFormResponse oDepartureFormResponse;
    View departureView;
    Helpers oHelpers;
    /**
     * Set to false before each Helpers.hideErrorMessage call, which receives it as a plain boolean
     * value.
     */
    boolean locked;
    ContentTextView errorTextView;

    NumberFormat format = NumberFormat.getCurrencyInstance();
    @SuppressLint("SimpleDateFormat")
    DateFormat dtFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    Date convertedDepDate, convertedExpDate;

    String withFees, myDate;
    LoadingImageView progress;

    TitleTextView payTv;
    View payView;
    /**
     * Set by initLayoutWithValues from the response status; onClick uses it to choose between
     * downloading a bill and starting a payment.
     */
    boolean isPrint;
    /**
     * Set only by onActivityResult after the payment page returns RESULT_OK; showDialogMsg reads
     * it to pick its message.
     */
    String paymentResult;
    /**
     * Tags the payment page launch so onActivityResult can tell its result apart.
     */
    final static int REQUEST_CODE = 200;
    private ProgressDialog loadingDialog;
    AlertDialog.Builder builder;
    /**
     * Absolute path of the bill PDF, set either from an existing file in onClick or from the
     * downloader's reply in Billhandler; the share/open choice reads it, so it must be set before
     * builder is shown.
     */
    String ReportPath;
    String BillLink;
    /**
     * Created once in initLayout; showDownloadDialog re-sets its two buttons on every call,
     * replacing the earlier listeners.
     */
    private AlertDialog DownloadDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_departure_form_result);

        // getExtras is dereferenced directly, so the caller must supply all four extras in the
        // Intent.
        sCivilNo = getIntent().getExtras().getString("CivilNo");
        sCrNo = getIntent().getExtras().getString("CrNo");
        sToken = getIntent().getExtras().getString("AccessToken");
        sLeaveDate = getIntent().getExtras().getString("LeaveDate");
        // The lookup starts before the views are bound; its reply is handled by handler, which
        // touches departureView, progress and oHelpers, so it depends on arriving after initLayout
        // and the Helpers creation below.
        getExpatDetails();
        initLayout();
        initNavigationBar();
        // Used by both reply handlers only on a 410 status to log the user out.
        oHelpers = new Helpers();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("InflateParams")
    private void initLayout() {
        tvName = (TitleTextView) findViewById(R.id.tvName);
        tvCivilNo = (TitleTextView) findViewById(R.id.tvCivilNo);
        tvCardNo = (TitleTextView) findViewById(R.id.tvCardNo);
        tvNationality = (TitleTextView) findViewById(R.id.tvNationality);
        tvOccupation = (TitleTextView) findViewById(R.id.tvOccupation);
        tvCrNo = (TitleTextView) findViewById(R.id.tvCrNo);
        tvCompany = (TitleTextView) findViewById(R.id.tvCompany);
        tvDepartureDate = (TitleTextView) findViewById(R.id.tvDepartureDate);
        tvExpireDate = (TitleTextView) findViewById(R.id.tvExpireDate);

        tvPrivateFees = (TitleTextView) findViewById(R.id.tvPrivateFees);
        tvCommercialFees = (TitleTextView) findViewById(R.id.tvCommercialFees);
        tvFines = (TitleTextView) findViewById(R.id.tvFines);
        tvTotal = (TitleTextView) findViewById(R.id.tvTotal);

        payTv = (TitleTextView) findViewById(R.id.payTv);
        departureView = findViewById(R.id.departureView);
        // Hidden until a lookup reply is accepted, so an empty form is never shown.
        departureView.setVisibility(View.INVISIBLE);

        payView = findViewById(R.id.payView);
        payView.setOnClickListener(this);

        errorTextView = (ContentTextView) findViewById(R.id.errorMessageText);

        progress = (LoadingImageView) findViewById(R.id.progress);
        // The spinner keeps running until handler calls stop at the end of its handleMessage.
        progress.start();

        // Shown by getDepartureBill while a bill downloads and dismissed in Billhandler.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle(getString(R.string.loading));
        loadingDialog.setMessage(getString(R.string.departure_loading_dialog));

        // Asks whether to download again or reuse a bill file already on storage.
        DownloadDialog = new AlertDialog.Builder(this).create();
        DownloadDialog.setTitle(getString(R.string.AlreadyExistedFile));

        // The order matters: index 0 is share and index 1 is open, matching the which values
        // tested in the click listener below.
        final CharSequence[] Options = {getString(R.string.ShareReport), getString(R.string.OpenReport)};
        builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.DepartureBill));
        builder.setItems(Options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The path is read at click time, so it reflects whichever bill was found or
                // downloaded last.
                File file = new File(ReportPath);
                Uri uri = Uri.fromFile(file);

                // Share sends the PDF as an attached stream through a chooser so the user picks
                // the sending app.
                if (which == 0) {
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"example@abc.com"});
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Departure Bill");
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                    emailIntent.setType("application/pdf");
                    emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(emailIntent, "Send using:"));
                } else if (which == 1) {
                    Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                    pdfIntent.setDataAndType(uri, "application/pdf");
                    // If no PDF viewer is installed, the exception is caught and a message is
                    // shown.
                    pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(pdfIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(DepartureFormResultActivity.this,
                                Config.isArabic ? "لا يوجد تطبيق لعرض ملفات PDF" : "No application available to view PDF",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /* Get resident user details with card information.. */
    protected void getExpatDetails() {
        // The sponsor number is fixed to "-99" and the language id is 1 for Arabic, 2 otherwise,
        // so an English session ends the query with "&nLanguageId=2".
        DepartureFormService srv = new DepartureFormService();
        srv.setHandler(handler);
        srv.execute(ServiceURLs.BaseUrl + String.format(Locale.US,
                "DepartureFees/GetResidentCardInfo?sCivilNo=%s&sCrNo=%s&lSponsorNo=%s&sLeaveDate=%s&nLanguageId=%d",
                sCivilNo, sCrNo, "-99", sLeaveDate, Config.isArabic ? 1 : 2));
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        @SuppressLint("SimpleDateFormat")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // check result
            APIResult<DepartureFormResponse> result = (APIResult<DepartureFormResponse>) msg.obj;
            // On 401 only a toast is shown; the activity stays open with departureView still
            // hidden. On 410 the static token and CR number are cleared, the user is logged out
            // and BaseActivity is brought to the top.
            if (result.StatusCode == 401)
                Toast.makeText(DepartureFormResultActivity.this, getString(R.string.NotAuthorizeForService),
                        Toast.LENGTH_SHORT).show();
            else if (result.StatusCode == 410) {
                Toast.makeText(DepartureFormResultActivity.this, getString(R.string.UserMustLogout),
                        Toast.LENGTH_SHORT).show();
                Intent i = new Intent(DepartureFormResultActivity.this, BaseActivity.class);
                BaseActivity.AccessToken = "";
                BaseActivity.CurrentCrNo = "";
                oHelpers.LogoutPkiUser(DepartureFormResultActivity.this);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            } else {
                // Every failure level (failed request, IsSuccess false, missing card response, or
                // a status outside 1, -97 and -98) shows the same toast and closes the screen.
                if (result.success) {
                    if (result.data.isIsSuccess()) {
                        if (result.data.getResidentCardResponse() != null) {
                            // Status 1 means fees are due; -97 and -98 are the statuses that
                            // initLayoutWithValues treats as print mode.
                            if (result.data.getResidentCardResponse().getResponseStatus() == 1 || (result.data.getResidentCardResponse().getResponseStatus() == -97
                                    || (result.data.getResidentCardResponse().getResponseStatus() == -98))) {
                                oDepartureFormResponse = result.data;
                                departureView.setVisibility(View.VISIBLE);
                                initLayoutWithValues();
                            }
                            else {
                                Toast.makeText(DepartureFormResultActivity.this, R.string.no_result_for_these_numbers, Toast.LENGTH_LONG).show();
                                finish();
                            }
                        } else {
                            Toast.makeText(DepartureFormResultActivity.this, R.string.no_result_for_these_numbers, Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } else {
                        Toast.makeText(DepartureFormResultActivity.this, R.string.no_result_for_these_numbers, Toast.LENGTH_LONG).show();
                        finish();
                    }
                } else {
                    Toast.makeText(DepartureFormResultActivity.this, R.string.no_result_for_these_numbers, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
            // Reached on every branch, including after finish, so the spinner always stops.
            progress.stop();
        }
    };


    /* Assign the returned data from the api. */
    @SuppressLint("SimpleDateFormat")
    public void initLayoutWithValues() {
        String expireDate = oDepartureFormResponse.getResidentCardResponse().getDFPResidentCard().getExpireDate();
        // The expiry string is taken as year-first with at least ten characters: characters 0-3
        // are the year, 5-6 the month and 8-9 the day, rebuilt as dd/MM/yyyy; a shorter string
        // throws StringIndexOutOfBoundsException.
        String dd = expireDate.substring(8, 10);
        String mm = expireDate.substring(5, 7);
        String yy = expireDate.substring(0, 4);
        final String expDateStr = new StringBuilder().append(dd).append("/").append(mm).append("/").append(yy).toString();

        // In print mode every fee label shows a bold dash instead of an amount, and showDialogMsg
        // pops up the server's message, or the payment success text after returning from the
        // payment page.
        if ((oDepartureFormResponse.getResidentCardResponse().getResponseStatus() == -97) || (oDepartureFormResponse.getResidentCardResponse().getResponseStatus() == -98)) {
            isPrint = true;
            payTv.setText(Config.isArabic ? "طباعة" : "Print");
            tvPrivateFees.setText("—");
            tvPrivateFees.setTypeface(null, Typeface.BOLD);

            tvCommercialFees.setText("—");
            tvCommercialFees.setTypeface(null, Typeface.BOLD);

            tvFines.setText("—");
            tvFines.setTypeface(null, Typeface.BOLD);

            tvTotal.setText("—");
            tvTotal.setTypeface(null, Typeface.BOLD);

            showDialogMsg();
        } else {
            // Status 1 shows the fee amounts exactly as the server returned them, and the button
            // keeps its pay role.
            isPrint = false;
            tvPrivateFees.setText(oDepartureFormResponse.getResidentCardResponse().getPvtAmt());
            tvCommercialFees.setText(oDepartureFormResponse.getResidentCardResponse().getCommAmt());
            tvFines.setText(oDepartureFormResponse.getResidentCardResponse().getPenaltyAmt());
            tvTotal.setText(oDepartureFormResponse.getResidentCardResponse().getTotalBillValue());
        }
        // Each name, nationality, occupation and sponsor label picks the Arabic or English field
        // according to Config.isArabic.
        tvName.setText(Config.isArabic ? oDepartureFormResponse.getResidentCardResponse().getDFPResidentCard().getWorkerName()
                : oDepartureFormResponse.getResidentCardResponse().getDFPResidentCard().getWorkerNameEng());
        tvCivilNo.setText(oDepartureFormResponse.getResidentCardResponse().getDFPResidentCard().getCivilNo());
        tvCardNo.setText(oDepartureFormResponse.getResidentCardResponse().getDFPResidentCard().getCardNo());
        tvNationality.setText(Config.isArabic ? oDepartureFormResponse.getResidentCardResponse().getDFPResidentCard().getNationalityDesc()
                : oDepartureFormResponse.getResidentCardResponse().getDFPResidentCard().getNationalityDescEng());
        tvOccupation.setText(Config.isArabic ? oDepartureFormResponse.getResidentCardResponse().getDFPResidentCard().getOccupationDesc()
                : oDepartureFormResponse.getResidentCardResponse().getDFPResidentCard().getOccupationDescEng());
        tvCrNo.setText(oDepartureFormResponse.getResidentCardResponse().getDFPResidentCard().getCrNo());
        tvCompany.setText(Config.isArabic ? oDepartureFormResponse.getResidentCardResponse().getDFPResidentCard().getSponsorName()
                : oDepartureFormResponse.getResidentCardResponse().getDFPResidentCard().getSponsorNameEng());
        // The departure date shows the leave date passed in by the caller, not a value from the
        // reply.
        tvDepartureDate.setText(sLeaveDate);
        tvExpireDate.setText(expDateStr);


    }

    /* Creating the back btn only with functionality. */
    private void initNavigationBar() {
        // The back button only finishes this activity.
        ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
        fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == payView.getId()) {

            if (isPrint) {
                // Status -97 uses folder momp_wf and prefix wf, any other print status uses
                // momp_df and df; the name is prefix + civil number + language digit, so civil
                // number 123 in English gives wf1232.pdf, and each language keeps its own cached
                // bill.
                if (oDepartureFormResponse.getResidentCardResponse().getResponseStatus() == -97) {

                    File file = new File(Environment.getExternalStorageDirectory().toString()
                            + "/momp_wf/" + "wf" + oDepartureFormResponse.getResidentCardResponse().getDFPResidentCard().getCivilNo()
                            + (Config.isArabic ? Integer.toString(1) : Integer.toString(2)) + ".pdf");
                    Log.v("lang", (Config.isArabic ? Integer.toString(1) : Integer.toString(2)));
                    // An existing file leads to the reuse-or-redownload dialog; otherwise the bill
                    // is downloaded when online, or an error text is shown and hidden after 6000
                    // ms.
                    if (file.exists()) {
                        ReportPath = Environment.getExternalStorageDirectory().toString()
                                + "/momp_wf/" + "wf" + oDepartureFormResponse.getResidentCardResponse().getDFPResidentCard().getCivilNo()
                                + (Config.isArabic ? Integer.toString(1) : Integer.toString(2)) + ".pdf";
                        showDownloadDialog();
                    }
                    else {
                        if (ConnectivityHelper.checkInternetConnection(this)) {
                            getDepartureBill();
                        } else {
                            errorTextView.setText(getString(R.string.RecommendationLetterWrongValidation));
                            locked = false;
                            Helpers.hideErrorMessage(errorTextView, 6000, locked);
                        }
                    }
                } else {
                    File file = new File(Environment.getExternalStorageDirectory().toString()
                            + "/momp_df/" + "df" + oDepartureFormResponse.getResidentCardResponse().getDFPResidentCard().getCivilNo()
                            + (Config.isArabic ? Integer.toString(1) : Integer.toString(2)) + ".pdf");
                    Log.v("lang", (Config.isArabic ? Integer.toString(1) : Integer.toString(2)));
                    if (file.exists()) {
                        ReportPath = Environment.getExternalStorageDirectory().toString()
                                + "/momp_df/" + "df" + oDepartureFormResponse.getResidentCardResponse().getDFPResidentCard().getCivilNo()
                                + (Config.isArabic ? Integer.toString(1) : Integer.toString(2)) + ".pdf";
                        showDownloadDialog();
                    }
                    else {
                        if (ConnectivityHelper.checkInternetConnection(this)) {
                            getDepartureBill();
                        } else {
                            errorTextView.setText(getString(R.string.RecommendationLetterWrongValidation));
                            locked = false;
                            Helpers.hideErrorMessage(errorTextView, 6000, locked);
                        }
                    }
                }
            } else {
                // Pay mode sends the start-payment request and restarts the spinner, which
                // startPaymentHandler stops when the reply arrives.
                if (ConnectivityHelper.checkInternetConnection(this)) {
                    getStartPayment();
                    progress.start();
                } else {
                    errorTextView.setText(getString(R.string.RecommendationLetterWrongValidation));
                    locked = false;
                    Helpers.hideErrorMessage(errorTextView, 6000, locked);
                }
            }

        }
    }

    public void showDialogMsg() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("نعمل");
        // paymentResult is set only after a successful return from the payment page, so that case
        // gets a fixed success text, and every other case shows the server's response message.
        if (paymentResult == "successful") {
            alertDialog.setMessage(Config.isArabic ? "تمت عملية الدفع بنجاح... الرجاء طباعة الفاتورة." : "Payment successful... Please proceed to print the bill.");
        } else {
            alertDialog.setMessage(oDepartureFormResponse.getResidentCardResponse().getResponseMessage());
        }

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, Config.isArabic ? "حسنا" : "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * The request body carries the same civil number, CR number, fixed sponsor number, leave date
     * and language id as the lookup query.
     */
    protected void getStartPayment() {
        StartPaymentDepartureService srv1 = new StartPaymentDepartureService();
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("sCivilNo", sCivilNo);
            jObject.put("sCrNo", sCrNo);
            jObject.put("lSponsorNo", "-99");
            jObject.put("sLeaveDate", sLeaveDate);
            jObject.put("nLanguageId", Config.isArabic ? 1 : 2);
        } catch (JSONException e) {
        }

        // Nothing is sent when offline; the handler is attached before execute so the reply has a
        // target.
        if (ConnectivityHelper.checkInternetConnection(this)) {
            srv1.setHandler(startPaymentHandler);
            srv1.execute(ServiceURLs.BaseUrl + "DepartureFees/StartPayment", jObject.toString());
        }
    }

    @SuppressLint("HandlerLeak")
    Handler startPaymentHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @SuppressLint("SimpleDateFormat")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // check result
            APIResult<DepartureFormResponse> result = (APIResult<DepartureFormResponse>) msg.obj;
            // The spinner runs while the reply is processed and is stopped at the end on every
            // branch.
            progress.start();
            // 401 and 410 are handled exactly as in the lookup handler.
            if (result.StatusCode == 401)
                Toast.makeText(DepartureFormResultActivity.this, getString(R.string.NotAuthorizeForService),
                        Toast.LENGTH_SHORT).show();
            else if (result.StatusCode == 410) {
                Toast.makeText(DepartureFormResultActivity.this, getString(R.string.UserMustLogout),
                        Toast.LENGTH_SHORT).show();
                Intent i = new Intent(DepartureFormResultActivity.this, BaseActivity.class);
                BaseActivity.AccessToken = "";
                BaseActivity.CurrentCrNo = "";
                oHelpers.LogoutPkiUser(DepartureFormResultActivity.this);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            } else {
                if (result.success) {
                    if (result.data.isIsSuccess()) {
                        if (result.data.getResidentCardResponse() != null) {
                            // The payment page receives the reference number, token and bill
                            // number from the reply, plus language codes, source "111", the CR
                            // number and the access token, and is started for a result under
                            // REQUEST_CODE so onActivityResult can reload after payment.
                            Intent i = new Intent(DepartureFormResultActivity.this, LoadDeparturePaymentPage.class);
                            i.putExtra("PaymentUrl", ServiceURLs.DeparturePaymentUrl);
                            i.putExtra("ApplRefNo", result.data.getResidentCardResponse().getRefNo());
                            i.putExtra("Language", Config.isArabic ? "ar-XN" : "en-US");
                            i.putExtra("SourceAppl", "111");
                            i.putExtra("TokenNo", result.data.getResidentCardResponse().getTokenNo());
                            i.putExtra("FieldData", result.data.getResidentCardResponse().getBillNo());
                            i.putExtra("Accept-Language", Config.isArabic ? "ar-OM-XN" : "en-en-US");
                            i.putExtra("CrNo", sCrNo);
                            i.putExtra("AccessToken", sToken);
                            startActivityForResult(i, REQUEST_CODE);

                        } else {
                            // Any failure level shows the same toast and closes the screen, as in
                            // the lookup handler.
                            Toast.makeText(DepartureFormResultActivity.this, R.string.no_result_for_these_numbers, Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } else {
                        Toast.makeText(DepartureFormResultActivity.this, R.string.no_result_for_these_numbers, Toast.LENGTH_LONG).show();
                        finish();
                    }
                } else {
                    Toast.makeText(DepartureFormResultActivity.this, R.string.no_result_for_these_numbers, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
            progress.stop();
        }
    };


    protected void getDepartureBill() {
        // The loading dialog stays up until Billhandler receives the downloader's reply.
        loadingDialog.show();
        if (oDepartureFormResponse.getResidentCardResponse().getResponseStatus() == -97) {
            // The without-fees report URL is filled with civil number, leave date, CR number and
            // "-99" in that order, so the placeholders in PrintBillReportWithoutFeesUrl must
            // follow the same order.
            BillLink = String.format(Locale.US,
                    ServiceURLs.PrintBillReportWithoutFeesUrl,
                    sCivilNo, sLeaveDate, sCrNo, "-99");
            MompDownloader dm = new MompDownloader();
            dm.setHandler(Billhandler);
            // The file name and folder passed here must match the path onClick checks, otherwise
            // later clicks would never find the cached bill.
            dm.execute(BillLink, new StringBuilder().append("wf").append(oDepartureFormResponse.getResidentCardResponse().getDFPResidentCard().getCivilNo().toString()).
                    append(Config.isArabic ? Integer.toString(1) : Integer.toString(2)).append(".pdf").toString(), "momp_wf");
        } else {
            // The other print status uses the bill report URL, filled with civil number, bill
            // number, CR number and "-99".
            BillLink = String.format(Locale.US,
                    ServiceURLs.PrintBillReportUrl,
                    sCivilNo, oDepartureFormResponse.getResidentCardResponse().getBillNo().toString(), sCrNo, "-99");
            MompDownloader dm = new MompDownloader();
            dm.setHandler(Billhandler);
            dm.execute(BillLink, new StringBuilder().append("df").append(oDepartureFormResponse.getResidentCardResponse().getDFPResidentCard().getCivilNo().toString()).
                    append(Config.isArabic ? Integer.toString(1) : Integer.toString(2)).append(".pdf").toString(), "momp_df");
        }
    }


    @SuppressLint("HandlerLeak")
    Handler Billhandler = new Handler() {
        @SuppressLint("SimpleDateFormat")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // check result
            loadingDialog.dismiss();
            // The downloader's reply carries the saved path; a null reply only dismisses the
            // loading dialog, and the chooser is not shown on an activity that is finishing.
            if (msg.obj != null && !isFinishing()) {
                ReportPath = msg.obj.toString();
                builder.show();
                loadingDialog.dismiss();
            }

        }
    };

    private void showDownloadDialog() {
        // Download again calls getDepartureBill, which fetches the bill again and then shows the
        // chooser through Billhandler.
        DownloadDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ReDownload), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getDepartureBill();
            }
        });
        // Use existing opens the share/open chooser on the path onClick already stored in
        // ReportPath.
        DownloadDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.UseExistingOne), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                builder.show();
            }
        });
        DownloadDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the payment launch counts; a cancelled payment leaves the
        // screen unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                paymentResult = "successful";
                // The lookup is repeated with paymentResult set, so a reply in print mode shows
                // the success message and switches the button to print the bill.
                getExpatDetails();
            }
        }
    }
}
