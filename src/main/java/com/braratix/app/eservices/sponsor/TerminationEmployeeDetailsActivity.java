/*
 * Shows the registered worker for the national ID and sponsor number passed in, then lets the user
 * move on to terminate that worker. onCreate starts the loading animation and sends a JSON request
 * through CheckRegisteredEmployeeService, keeping the terminate view disabled. handler either
 * fills the fields and enables the view, or shows a message and closes the screen. Clicking the
 * view passes the worker's identifiers to TerminateEmployeeActivity. When that returns RESULT_OK,
 * this screen also returns RESULT_OK, which TerminationActivity uses to finish in turn.
 */
package com.braratix.app.eservices.sponsor;

import android.annotation.SuppressLint;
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
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.CheckRegisteredEmployeeResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.sponsor.CheckRegisteredEmployeeService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import org.json.JSONException;
import org.json.JSONObject;

public class TerminationEmployeeDetailsActivity extends SherlockFragmentActivity implements View.OnClickListener {

    /**
     * The terminate action view. It is disabled while the lookup runs and enabled only after a
     * worker is found.
     */
    View                                                 TerminationView;
    TitleTextView                                        ttvName, ttvNationalID,
            ttvBranchNo, ttvBranchName, ttvOccupationCode, ttvOccupation;
    boolean                                               locked;
    ContentTextView                                       errorTextView;
    LoadingImageView                                      logo;
    String                                                NationalID;
    String                                                sponsorNo;
    /**
     * RegisterationNo and TTEmpID are filled only from the found worker, so they stay null until
     * the lookup succeeds.
     */
    String                                                RegisterationNo;
    String                                                TTEmpID;
    Helpers                                               oHelpers;

    CheckRegisteredEmployeeResponse.RegisteredWorker      SelectedRegisteredWorker;

    @SuppressLint ("HandlerLeak")
    Handler                                               handler = new Handler() {
                                                             @SuppressLint ("SimpleDateFormat")
                                                             @Override
                                                             public void handleMessage (Message msg) {
                                                                 super.handleMessage(msg);
                                                                 APIResult<CheckRegisteredEmployeeResponse> result =
                                                                         (APIResult<CheckRegisteredEmployeeResponse>) msg.obj;
                                                                 // On 401 only a message is shown; the screen stays
                                                                 // open with the terminate view still disabled.
                                                                 if (result.StatusCode == 401) {
                                                                     Toast.makeText(TerminationEmployeeDetailsActivity.this,
                                                                             getString(R.string.NotAuthorizeForService),
                                                                             Toast.LENGTH_SHORT).show();
                                                                 } else if (result.StatusCode == 410) {
                                                                     Toast.makeText(TerminationEmployeeDetailsActivity.this,
                                                                             getString(R.string.UserMustLogout),
                                                                             Toast.LENGTH_SHORT).show();
                                                                     Intent i = new Intent(TerminationEmployeeDetailsActivity.this, BaseActivity.class);
                                                                     // Status 410 clears the static session values and
                                                                     // logs out the PKI user before returning to
                                                                     // BaseActivity with CLEAR_TOP.
                                                                     BaseActivity.AccessToken = "";
                                                                     BaseActivity.CurrentCrNo = "";
                                                                     oHelpers.LogoutPkiUser(TerminationEmployeeDetailsActivity.this);
                                                                     i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                     startActivity(i);
                                                                 } else {
                                                                     if (result.success) {
                                                                         // A worker counts as found only if the call
                                                                         // succeeded, the result object is non-null and the
                                                                         // existence flag is set.
                                                                         if (result.data.isIsSuccess()
                                                                                 && result.data.getResult() != null
                                                                                 && result.data.getIsExisted()) {
                                                                             SelectedRegisteredWorker = result.data.getResult();
                                                                             intViewsWithValues();
                                                                             TerminationView.setEnabled(true);
                                                                         } else {
                                                                             Toast.makeText(TerminationEmployeeDetailsActivity.this,
                                                                                     getString(R.string.omani_wrong_RegisteredTerminationNationalNo),
                                                                                     Toast.LENGTH_SHORT).show();
                                                                             // Finishing without setResult returns
                                                                             // RESULT_CANCELED, so TerminationActivity stays open
                                                                             // for another ID.
                                                                             finish();
                                                                         }
                                                                     } else {
                                                                         Toast.makeText(TerminationEmployeeDetailsActivity.this,
                                                                                 getString(R.string.omani_wrong_RegisteredTerminationNationalNo),
                                                                                 Toast.LENGTH_SHORT).show();
                                                                         finish();
                                                                     }
                                                                 }

                                                                 // Runs after every branch above, so the loading
                                                                 // animation always stops once a reply arrives.
                                                                 logo.stop();
                                                             }
                                                         };

    /**
     * Does nothing while no worker is selected. Otherwise it fills the six text views and copies
     * the two IDs used when starting TerminateEmployeeActivity.
     */
    private void intViewsWithValues() {

        if (SelectedRegisteredWorker != null) {
            ttvNationalID.setText(NationalID);
            ttvName.setText(SelectedRegisteredWorker.getName());
            ttvBranchNo.setText(SelectedRegisteredWorker.getBranchNo());
            ttvBranchName.setText(SelectedRegisteredWorker.getBranchName());
            ttvOccupationCode.setText(SelectedRegisteredWorker.getOccupationCode());
            ttvOccupation.setText(SelectedRegisteredWorker.getOccupationDesc());
            RegisterationNo = SelectedRegisteredWorker.getRegistrationNo();
            TTEmpID = SelectedRegisteredWorker.getTT_Emp_ID();

        }

    }

    /**
     * All three values must be non-null and non-empty. Before a successful lookup the two worker
     * IDs are null, so a click then shows the error text.
     */
    private boolean ValidateInput() {

        return RegisterationNo != null && RegisterationNo.length() > 0
                && TTEmpID != null && TTEmpID.length() > 0
                && sponsorNo != null && sponsorNo.length() > 0;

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

    private void initLayout() {

        // The animation starts here. The result handler stops it, or onCreate does when offline.
        logo = (LoadingImageView) findViewById(R.id.progress);
        // The animation starts here and is stopped either by the result handler or by onCreate
        // when offline.
        logo.start();

        ttvNationalID = (TitleTextView) findViewById(R.id.ttvNationalID);
        ttvName = (TitleTextView) findViewById(R.id.ttvName);
        ttvBranchNo = (TitleTextView) findViewById(R.id.ttvBranchNo);
        ttvBranchName = (TitleTextView) findViewById(R.id.ttvBranchName);
        ttvOccupationCode = (TitleTextView) findViewById(R.id.ttvOccupationCode);
        ttvOccupation = (TitleTextView) findViewById(R.id.ttvOccupation);
        TerminationView = findViewById(R.id.TerminateView);
        errorTextView = (ContentTextView) findViewById(R.id.errorMessageText);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termination_employee_details);
        initLayout();
        // Both extras are read without null checks, so the caller must supply "sponsorNo" and
        // "NationalID".
        sponsorNo = getIntent().getExtras().getString("sponsorNo");
        NationalID = getIntent().getExtras().getString("NationalID");
        TerminationView.setOnClickListener(this);
        initNavigationBar();
        oHelpers = new Helpers();

        CheckRegisteredEmployeeService srv = new CheckRegisteredEmployeeService();
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("NationalID", NationalID);
            jObject.put("SponsorNo", sponsorNo);
            // LanguageID is 1 for Arabic and 2 otherwise.
            jObject.put("LanguageID", (Config.isArabic) ? 1 : 2);

        } catch (JSONException e) {
        }

        if (ConnectivityHelper.checkInternetConnection(this)) {
            srv.setHandler(handler);
            srv.execute(ServiceURLs.BaseUrl + ServiceURLs.TerminationCheckRgisteredEmployeeServiceUrl, jObject.toString());
            // The view stays disabled until handler finds the worker.
            TerminationView.setEnabled(false);
        } else {
            // When offline no request is sent, so the fields stay empty; a click then fails
            // ValidateInput and shows the error.
            logo.stop();
        }
    }

    public void onClick (View v) {
        // When validation passes but there is no connection, the click does nothing and shows no
        // message.
        if (ValidateInput()) {
            if (ConnectivityHelper.checkInternetConnection(this)) {
                locked = true;
                Intent i = new Intent(this, TerminateEmployeeActivity.class);
                i.putExtra("sponsorNo", sponsorNo);
                i.putExtra("TTEmpID", TTEmpID);
                i.putExtra("RegisterationNo", RegisterationNo);
                // Request code 999 is matched in onActivityResult to pass a successful termination
                // back up.
                startActivityForResult(i, 999);
            }
        } else {
            // Show error message and animate it
            errorTextView.setText(getString(R.string.Termination_No_Enough_Data));
            locked = false;
            // Shows the error text and hands it to Helpers with 6000 and locked=false so it is
            // hidden later.
            Helpers.hideErrorMessage(errorTextView, 6000, locked);
        }
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 999) {
            // Passes RESULT_OK on to TerminationActivity, which then finishes too, so a completed
            // termination closes the whole flow.
            setResult(RESULT_OK);
            finish();
        }
    }
}
