/*
 * Loads and shows the details of one clearance. onCreate reads the clearance number, CR number and
 * password extras and builds a JSON body from them. It posts that body to Sponsor/ClearanceDetails
 * only when a connection is available. The handler branches on the response's status code, and on
 * success it stores the result and calls intViewsWithValues, which fills the latest status and the
 * occupation and employee columns. initLayout runs before the request because the handler and
 * intViewsWithValues use the view fields it binds and the spinner it starts.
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
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.ClearanceDetailsResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.sponsor.ClearanceDetailsService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import org.json.JSONException;
import org.json.JSONObject;

public class ClearanceDetailsActivity extends SherlockFragmentActivity {

	String crno, password;
	LoadingImageView logo;
	String clearanceNo;
	TitleTextView clearanceTextVoew, lastPartyTextView, lastStatusTextView, lastDateTextView, lastMarkText, remainderTextView,
			arrivedTextView, grantedTextView, occupationTextView, employeeCardNoTextView, employeeNameTextView, employeeOccupationTextView;
	Helpers oHelpers;
	/**
	 * Assigned only in the handler's success branch; intViewsWithValues reads it from there.
	 */
	ClearanceDetailsResponse.ClearanceDetails selectedClearance;
	View occupationsView, employeesView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clearance_details);
		initNavigationBar();
		initLayout();
		clearanceNo = getIntent().getExtras().getString("clearanceNo");
		crno = getIntent().getExtras().getString("crno");
		password = getIntent().getExtras().getString("password");
		oHelpers = new Helpers();
		
		ClearanceDetailsService srv = new ClearanceDetailsService();
		// The keys CRNo, Password and ClearanceNo form the request body, which is sent as a string
		// in the second argument of execute.
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("CRNo",crno );
			jObject.put("Password",password );
    		jObject.put("ClearanceNo",clearanceNo);
			
		} catch (JSONException e) {
		}

		// With no connection no request is sent, so the spinner started in initLayout is stopped.
		if (ConnectivityHelper.checkInternetConnection(ClearanceDetailsActivity.this)) {

			srv.setHandler(handler);
			srv.execute(ServiceURLs.BaseUrl + "Sponsor/ClearanceDetails", jObject.toString());
		} else {
			logo.stop();
		}

	}

	private void intViewsWithValues() {

		// Puts the clearance number from the intent into the label's format template.
		clearanceTextVoew.setText(String.format(getString(R.string.clearanceNo_label_template), clearanceNo));
		
		// Only the first status-history entry is shown. The date and remarks are the same in both
		// languages, while the reason and department take their Arabic or English variant from
		// Config.isArabic.
		if(selectedClearance.getStatusHistory().size() > 0){
			if(Config.isArabic){
				lastDateTextView.setText(selectedClearance.getStatusHistory().get(0).getLastUpdate());
				lastMarkText.setText(selectedClearance.getStatusHistory().get(0).getRemarks());
				lastStatusTextView.setText(selectedClearance.getStatusHistory().get(0).getRefudeReasonArabic());
				lastPartyTextView.setText( selectedClearance.getStatusHistory().get(0).getLastDepartmentArabic());
			}else{
				lastDateTextView.setText(selectedClearance.getStatusHistory().get(0).getLastUpdate());
				lastMarkText.setText(selectedClearance.getStatusHistory().get(0).getRemarks());
				lastStatusTextView.setText(selectedClearance.getStatusHistory().get(0).getRefudeReasonEnglish());
				lastPartyTextView.setText( selectedClearance.getStatusHistory().get(0).getLastDepartmentEnglish());
			}
		}

		if(selectedClearance.getOccupations().size() > 0){

			// Each occupation adds one line to each of four separate views, so line i of every
			// column belongs to the same occupation. For example, two occupations A and B give
			// "A\nB\n" in the occupation view and their two granted counts on matching lines.
			for(int i = 0 ; i <  selectedClearance.getOccupations().size() ; i++){

				ClearanceDetailsResponse.ClearanceDetails.Occupation obj = selectedClearance.getOccupations().get(i);

				if(Config.isArabic){
					occupationTextView.setText(occupationTextView.getText() + obj.getOccupationArabic() + "\n");
				}else{
					occupationTextView.setText(occupationTextView.getText() + obj.getOccupationEnglish() + "\n");
				}

				// The leading "" makes this + a string concatenation whatever type the getter
				// returns.
				grantedTextView.setText("" + grantedTextView.getText() + obj.getGranated() + "\n");
				arrivedTextView.setText("" +  arrivedTextView.getText() + obj.getArrived() + "\n");
				remainderTextView.setText("" + remainderTextView.getText() + obj.getRemainder()+ "\n");
			}
		}else{
			// With no occupations, the whole occupations section is hidden rather than left empty.
			occupationsView.setVisibility(View.GONE);
		}
		
		
		if(selectedClearance.getDetails().size() > 0){

			// Employees follow the same column scheme: name, occupation and card number each get
			// one line per employee, in the same order.
			for(int i = 0 ; i <  selectedClearance.getDetails().size() ; i++){

				ClearanceDetailsResponse.ClearanceDetails.Employee obj = selectedClearance.getDetails().get(i);

				if(Config.isArabic){
					employeeNameTextView.setText(employeeNameTextView.getText() + obj.getNameArabic() + "\n");
					employeeOccupationTextView.setText(employeeOccupationTextView.getText()+ obj.getOccupationArabic()+ "\n");
				}else{
					employeeNameTextView.setText(employeeNameTextView.getText() + obj.getNameEnglish() + "\n");
					employeeOccupationTextView.setText(employeeOccupationTextView.getText()+ obj.getOccupationEnglish()+ "\n");
				}

				employeeCardNoTextView.setText(employeeCardNoTextView.getText() + obj.getCardNo()+ "\n");
			}
		}else{
			employeesView.setVisibility(View.GONE);
		}
		

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			APIResult<ClearanceDetailsResponse> result = (APIResult<ClearanceDetailsResponse>) msg.obj;
			
			// A 401 only shows a toast and leaves this screen open.
			if (result.StatusCode == 401) {
				Toast.makeText(ClearanceDetailsActivity.this, ClearanceDetailsActivity.this
						.getString(R.string.NotAuthorizeForService), Toast.LENGTH_SHORT).show();
			} else if (result.StatusCode == 410) {
				// A 410 clears the static access token and current CR number, logs the PKI user
				// out, and returns to BaseActivity. FLAG_ACTIVITY_CLEAR_TOP removes any activities
				// above an existing BaseActivity in the task.
				Toast.makeText(ClearanceDetailsActivity.this, ClearanceDetailsActivity.this
						.getString(R.string.UserMustLogout), Toast.LENGTH_SHORT).show();
				Intent i = new Intent (ClearanceDetailsActivity.this , BaseActivity.class);
				BaseActivity.AccessToken = "";
				BaseActivity.CurrentCrNo = "";
				oHelpers.LogoutPkiUser(ClearanceDetailsActivity.this); 
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}else if (result.success) {

				// The details are shown only when both the transport and the body report success
				// and a result is present; otherwise a toast is shown and the screen closes. The
				// duration 0 is the value of Toast.LENGTH_SHORT.
				if (result.data.isIsSuccess() && result.data.getResult() != null) {

					selectedClearance = result.data.getResult() ;
					intViewsWithValues();

				} else {
					Toast.makeText(ClearanceDetailsActivity.this,
							getString(R.string.omani_wrong_clearanceNo), 0).show();
					finish();
				}

			}else{
				Toast.makeText(ClearanceDetailsActivity.this,
						getString(R.string.omani_wrong_clearanceNo), 0).show();
				finish();
			}

			// Reached on every branch, so the spinner stops whatever the outcome.
			logo.stop();
		}
	};

	/**
	 * Binds every view the handler writes to and starts the spinner, so it must run before any
	 * request is sent.
	 */
	private void initLayout() {
		logo = (LoadingImageView) findViewById(R.id.progress);
		logo.start();
		clearanceTextVoew = (TitleTextView) findViewById(R.id.clearanceNo);
		lastPartyTextView = (TitleTextView) findViewById(R.id.lastPartyTextView);
		lastStatusTextView = (TitleTextView) findViewById(R.id.lastReasonTextView);
		lastDateTextView = (TitleTextView) findViewById(R.id.lastDateTextView);
		lastMarkText = (TitleTextView) findViewById(R.id.lastRemarksTextView);

		occupationsView = findViewById(R.id.occupationsView);
		occupationTextView = (TitleTextView) findViewById(R.id.occupationTextView);
		grantedTextView = (TitleTextView) findViewById(R.id.grantedTextView);
		arrivedTextView = (TitleTextView) findViewById(R.id.arrivedTextView);
		remainderTextView = (TitleTextView) findViewById(R.id.remainderTextView);

		employeesView = findViewById(R.id.employeeView);
		employeeOccupationTextView = (TitleTextView) findViewById(R.id.employeeOccupationTextView);
		employeeNameTextView = (TitleTextView) findViewById(R.id.employeeNameTextView);
		employeeCardNoTextView = (TitleTextView) findViewById(R.id.employeeCardNo);


	}
	private void initNavigationBar() {
		ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClearanceDetailsActivity.this.finish();

			}
		});

	}
}
