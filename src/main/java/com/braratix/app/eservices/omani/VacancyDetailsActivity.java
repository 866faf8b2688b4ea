/*
 * Shows one vacancy passed in through intent extras, looks up its specialization, and lets a
 * logged-in job seeker apply. onCreate reads the logged PKI user and the extras, fixes the
 * language id, binds and fills the views, then starts the specialization lookup, whose handler
 * only ever shows the specialization when one comes back. Tapping submit checks that the user has
 * a job seeker registration number, shows the loading dialog and posts the application to the
 * secure URL through VacancyApplyService. applyHandler dismisses the dialog and turns status 401,
 * 410 or any other reply into a toast, a logout, or a message dialog. One AlertDialog is created
 * in initLayout and reused for every apply reply.
 */
package com.braratix.app.eservices.omani;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.OccupationSpecializationResponse;
import com.braratix.app.entities.omani.PkiLoginResponse;
import com.braratix.app.entities.omani.VacancyApplyResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.omani.OccupationSpecializationService;
import com.braratix.app.services.omani.VacancyApplyService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class VacancyDetailsActivity extends SherlockFragmentActivity implements View.OnClickListener {
    View submitView;
    TitleTextView occupationTTV;
    TitleTextView sponsorTTV;
    TitleTextView salaryTTV;
    TitleTextView addressTTV;
    TitleTextView educationTTV;
    TitleTextView specilizationTTV;
    String occupationCode;
    String occupation;
    String salary;
    String address;
    String education;
    String sponsor;
    /**
     * These four values are not displayed; they are only copied into the apply request.
     */
    String GsmNo;
    String NMR;
    String RefNo;
    String VacDetID;
    String crNo;
    /**
     * Fixed in onCreate as "1" when Config.isArabic is true and "2" otherwise, so a later language
     * change is not picked up on this screen.
     */
    String LanguageID;

    PkiLoginResponse citizen;
    Helpers oHelpers;

    private AlertDialog msgDialog;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vacancy_details);
        oHelpers = new Helpers();
        citizen = oHelpers.getLogedPkiUser(this);
        // Each extra may be null if the caller did not set it; a null occupationCode skips the
        // specialization lookup.
        occupationCode = getIntent().getExtras().getString("occupationCode");
        sponsor = getIntent().getExtras().getString("sponsor");
        crNo = getIntent().getExtras().getString("CRNo");
        occupation = getIntent().getExtras().getString("occupation");
        salary = getIntent().getExtras().getString("salary");
        address = getIntent().getExtras().getString("address");
        education = getIntent().getExtras().getString("education");

        GsmNo = getIntent().getExtras().getString("GsmNo");
        NMR = getIntent().getExtras().getString("NMR");
        RefNo = getIntent().getExtras().getString("RefNo");
        VacDetID = getIntent().getExtras().getString("VacDetID");
        LanguageID = Config.isArabic ? "1" : "2";
        initLayout();
        initViewsWithValues();
        loadSpecialization();
        initNavigationBar();
    }

    private void initViewsWithValues() {
        occupationTTV.setText(occupation);
        sponsorTTV.setText(sponsor);
        // Salary and education are shown through string templates rather than as raw text, e.g.
        // salary "300" is inserted into the minimum-salary template.
        salaryTTV.setText(String.format(getString(R.string.min_salary_template), salary));
        addressTTV.setText(address);
        educationTTV.setText(String.format(getString(R.string.min_education_template), education));

    }

    @SuppressLint("HandlerLeak")
    Handler specializationHandler = new Handler() {
        @Override
        @SuppressLint("SimpleDateFormat")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            APIResult<OccupationSpecializationResponse> result = (APIResult<OccupationSpecializationResponse>) msg.obj;
            if (result.success) {
                // The view is made visible only here; a failed call, or a reply with no
                // specialization, leaves it as the layout defines it.
                if (result.data.isIsSuccess() && result.data.getRequestVacancySpecialization() != null) {
                    specilizationTTV.setText(result.data.getRequestVacancySpecialization()
                            .getSpecialization());
                    specilizationTTV.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private void loadSpecialization() {
        // Without a code or a connection no request is made and the user sees no message.
        if (occupationCode != null) {
            if (ConnectivityHelper.checkInternetConnection(VacancyDetailsActivity.this)) {
                OccupationSpecializationService srv = new OccupationSpecializationService();
                srv.setHandler(specializationHandler);
                srv.call(ServiceURLs.BaseUrl
                        + String.format(Locale.US, "Vacancy?OccupCode=%s", occupationCode));
            }
        }
    }

    private void initLayout() {
        occupationTTV = (TitleTextView) findViewById(R.id.occupationTTV);
        sponsorTTV = (TitleTextView) findViewById(R.id.sponsorTTV);
        educationTTV = (TitleTextView) findViewById(R.id.educationTTV);
        addressTTV = (TitleTextView) findViewById(R.id.addressTTV);
        salaryTTV = (TitleTextView) findViewById(R.id.salaryTTV);
        specilizationTTV = (TitleTextView) findViewById(R.id.specializationTTV);
        submitView = findViewById(R.id.submitView);
        submitView.setOnClickListener(this);
        // Created once; each apply reply replaces its message before showing it again.
        msgDialog = new AlertDialog.Builder(VacancyDetailsActivity.this).create();
        msgDialog.setTitle(getString(R.string.title_activity_vacancy_details));
        loadingDialog = new ProgressDialog(VacancyDetailsActivity.this);
        loadingDialog.setTitle(getString(R.string.loading));
        loadingDialog.setMessage(getString(R.string.wait_msg));
    }

    private void initNavigationBar() {
        ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
        fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler applyHandler = new Handler() {
        @Override
        @SuppressLint("SimpleDateFormat")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            APIResult<VacancyApplyResponse> result = (APIResult<VacancyApplyResponse>) msg.obj;
            loadingDialog.dismiss();
            // 401 only shows a toast and keeps the user here; 410 ends the session by blanking the
            // token and CR number, logging the PKI user out and returning to BaseActivity with
            // CLEAR_TOP.
            if (result.StatusCode == 401) {
                Toast.makeText(VacancyDetailsActivity.this,
                        getString(R.string.NotAuthorizeForService), Toast.LENGTH_SHORT).show();
            } else if (result.StatusCode == 410) {
                Toast.makeText(VacancyDetailsActivity.this,
                        getString(R.string.UserMustLogout), Toast.LENGTH_SHORT).show();
                Intent i = new Intent(VacancyDetailsActivity.this, BaseActivity.class);
                BaseActivity.AccessToken = "";
                BaseActivity.CurrentCrNo = "";
                oHelpers.LogoutPkiUser(VacancyDetailsActivity.this);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            } else {
                if (result.success) {
                    // Only a reply that is both successful and applied gets an OK button that
                    // closes this screen; a button set by such a reply stays on the reused dialog
                    // for later messages.
                    if (result.data.isIsSuccess() && result.data.isISApplied()) {
                        msgDialog.setMessage(result.data.getNote());
                        msgDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                                getString(R.string.complaint_ok_dialog),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                        msgDialog.show();

                    } else {
                        msgDialog.setMessage(result.data.getNote());
                        msgDialog.show();
                    }
                } else {
                    // A failed call has no reply to show, so the general error is shown.
                    msgDialog.setMessage(getString(R.string.general_error));
                    msgDialog.show();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // All three checks must hold: a user object, a non-null registration number and a
        // non-empty one; otherwise the not-a-job-seeker toast is shown.
        if ((citizen.getUser() != null) && (citizen.getUser().getsJobSeekerRegisterationNo() != null)
                && (citizen.getUser().getsJobSeekerRegisterationNo().length() > 0)) {
            // The dialog is shown before the connection check, so the no-connection branch must
            // dismiss it or the screen stays blocked.
            loadingDialog.show();
            VacancyApplyService srv = new VacancyApplyService();
            JSONObject jObject = new JSONObject();
            try {
                jObject.put("GsmNo", GsmNo);
                jObject.put("NMR", NMR);
                jObject.put("RefNo", RefNo);
                jObject.put("VacDetID", VacDetID);
                jObject.put("LanguageID", LanguageID);
                // The civil number comes from the logged PKI user's service result, not from the
                // intent.
                jObject.put("CivilNo", citizen.getMPKIServiceResult().getCivilNo());
                jObject.put("SponsorName", sponsor);
                jObject.put("CRNo", crNo);
            } catch (JSONException e) {
            }
            if (ConnectivityHelper.checkInternetConnection(VacancyDetailsActivity.this)) {
                // The handler is attached before execute so the reply reaches applyHandler.
                srv.setHandler(applyHandler);
                srv.execute(ServiceURLs.SecureBaseUrl + "Vacancy/VacancyApplyment", jObject.toString());
            } else {
                // Without a connection the dialog is closed and no message is shown.
                loadingDialog.dismiss();
            }
        } else {
            Toast.makeText(VacancyDetailsActivity.this, getString(R.string.YouAreNotJS), Toast.LENGTH_SHORT).show();
        }
    }

}
