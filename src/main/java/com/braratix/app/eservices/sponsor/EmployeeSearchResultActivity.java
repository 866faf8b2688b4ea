/*
 * Loads one employee's details from the server by card number, civil ID and CR number, shows them,
 * and can start a card renewal for that employee. onCreate reads the search keys and session
 * values from the launching intent, builds the views, then posts the keys as a JSON body to the
 * secure employee-details endpoint, with handler as the service's callback. handleMessage handles
 * the 401 and 410 session outcomes, fills the layout through initLayoutWithValues on success, or
 * shows an error and finishes. selectedEmployee is set only by a successful response, and the
 * renewal click reads it. A completed renewal (request code 5000) is passed back to this screen's
 * caller as RESULT_OK.
 */
package com.braratix.app.eservices.sponsor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.EmployeeDetailsResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.sponsor.EmployeeDetailsService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeSearchResultActivity extends SherlockFragmentActivity implements OnClickListener{

	LoadingImageView logo;
	ScrollView scrollView;
	
	TitleTextView nameTextView,expireDateTextView,issueDateTextView,visaDateTextView,cardStatusDateTextView,allowenceTextView,basicSalarayTextView,occupationTextView,educationTextView;
	ContentTextView civilIdTextView,cardIdTextView,passportIdTextView,clearanceNoTextView,visaNoTextView,nationalityTextView,dobTextView,genderTextView,addressTextView,workingStatusTextView;
	
	EmployeeDetailsResponse.Employee selectedEmployee;
	
	/**
	 * Set to 1 only by the expired-cards list; the search form sends no ActivityNo, so getInt
	 * returns 0 and the renew view keeps its layout visibility.
	 */
	int ActivityNo;
	/**
	 * The search form passes only CardNo, CivilId and CRNo, so sponsorName, sponsorNo and sToken
	 * read as null when opened from there.
	 */
	String CardNo,CivilId,CRNo,sponsorName,sponsorNo,sToken;
	int userId;
	View renewView;
	
	Helpers oHelpers;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_employee_search_result);
		
		ActivityNo = getIntent().getExtras().getInt("ActivityNo");
	    CRNo = getIntent().getExtras().getString("CRNo");
	    CivilId = getIntent().getExtras().getString("CivilId");
	    CardNo = getIntent().getExtras().getString("CardNo");
	    sponsorName = getIntent().getExtras().getString("sponsorName");
	    sponsorNo = getIntent().getExtras().getString("sponsorNo");
	    sToken = getIntent().getExtras().getString("AccessToken");
	    userId = getIntent().getExtras().getInt("DONE_BY");
		
		// initLayout must run after the extras are read, because it checks ActivityNo to decide
		// whether to show the renew view.
		initNavigationBar();
		
		initLayout();
		
		oHelpers =new Helpers();
		
		EmployeeDetailsService srv=new  EmployeeDetailsService();
		// Request body with the three search keys, sent exactly as received from the launching
		// screen.
		JSONObject jObject=new JSONObject();
      
		try {
			jObject.put("CardNo", CardNo);
			jObject.put("CivilId", CivilId);
			jObject.put("CRNo", CRNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}			
				
		// With no connection no request is sent and only the spinner is stopped; scrollView is
		// made visible only in initLayoutWithValues.
		if(ConnectivityHelper.checkInternetConnection(this)){				
			// The handler must be attached before execute so the service can deliver its APIResult
			// back to this activity.
			srv.setHandler(handler);
			srv.execute(ServiceURLs.SecureBaseUrl+"Sponsor/SponsorEmployeeDetails",jObject.toString());
		} else
			logo.stop();
	}
	
	private void initLayout() {

		// The spinner runs from here until handleMessage finishes any branch, or until onCreate
		// finds no connection.
		logo=(LoadingImageView) findViewById(R.id.progress);
		logo.start();
		
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		
		nameTextView  =  (TitleTextView) findViewById(R.id.nameTextView);					
		civilIdTextView = (ContentTextView) findViewById(R.id.civilIdTextView);		
		cardIdTextView = (ContentTextView) findViewById(R.id.cardIdTextView);
		passportIdTextView = (ContentTextView) findViewById(R.id.passportIdTextView);
		clearanceNoTextView = (ContentTextView) findViewById(R.id.clearanceNoTextView);
		visaNoTextView = (ContentTextView) findViewById(R.id.visaNoTextView);
		nationalityTextView = (ContentTextView) findViewById(R.id.nationalityTextView);		
		addressTextView = (ContentTextView) findViewById(R.id.addressTextView);
		dobTextView = (ContentTextView) findViewById(R.id.dobTextView);
		genderTextView = (ContentTextView) findViewById(R.id.genderTextView);
		workingStatusTextView = (ContentTextView) findViewById(R.id.workingStatusTextView);

		educationTextView = (TitleTextView) findViewById(R.id.educationTextView);
		occupationTextView = (TitleTextView) findViewById(R.id.occupationTextView);
		
		basicSalarayTextView = (TitleTextView) findViewById(R.id.basicSalaryTextView);
		allowenceTextView = (TitleTextView) findViewById(R.id.allowenceTextView);
		cardStatusDateTextView = (TitleTextView) findViewById(R.id.cardStatusDate);
		visaDateTextView = (TitleTextView) findViewById(R.id.visaDate);
		issueDateTextView = (TitleTextView) findViewById(R.id.issueDate);
		expireDateTextView = (TitleTextView) findViewById(R.id.expireDate);
		
		renewView=findViewById(R.id.renewView);
		// The listener is attached for every caller, but onClick on it is only useful once
		// selectedEmployee has been loaded.
		renewView.setOnClickListener(this);
		
		// Renewal is only offered when opened from the expired cards list
		if(ActivityNo==1){
			renewView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A non-empty value with a format is shown as String.format(format, value); a hypothetical
	 * format "No: %s" and value "123" give "No: 123". A null format writes the raw value only into
	 * a ContentTextView. A null or empty value hides the view with GONE, and nothing here shows it
	 * again.
	 */
	public void setTextView(TextView tv,String value,String format){
		
		if (value!=null && value.length()>0) {
			if (format!=null) {
				tv.setText(String.format(format,value));
			}
			else {
				if(tv instanceof TitleTextView){
				}else if (tv instanceof ContentTextView) {
					((ContentTextView)tv).setText(value);
				}
			}
		}else {
			tv.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Needs selectedEmployee to be set. Config.isArabic chooses the Arabic or English getters for
	 * name, card status, gender, occupation, education and nationality; the remaining fields are
	 * shared by both languages. The name is set directly, so unlike the other fields it is never
	 * hidden when empty.
	 */
	public void initLayoutWithValues(){
		if(Config.isArabic){
			nameTextView.setText(selectedEmployee.getNameArabic());
			setTextView(workingStatusTextView,selectedEmployee.getCardStatusArabic(), null);
			setTextView(genderTextView, selectedEmployee.getSexArabic(), null);
			setTextView(occupationTextView, selectedEmployee.getOccupationArabic(),getString(R.string.occupation_label_template));
			setTextView(educationTextView, selectedEmployee.getEducationArabic(),getString(R.string.education_label_template));
			setTextView(nationalityTextView, selectedEmployee.getNationalityArabic(),getString(R.string.nationallty_label));
		}else {
			nameTextView.setText(selectedEmployee.getNameEnglish());
			setTextView(workingStatusTextView,selectedEmployee.getCardStatusEnglish(), null);
			setTextView(genderTextView, selectedEmployee.getSexEnglish(), null);
			setTextView(occupationTextView, selectedEmployee.getOccupationEnglish(),getString(R.string.occupation_label_template));
			setTextView(educationTextView, selectedEmployee.getEducationEnglish(),getString(R.string.education_label_template));
			setTextView(nationalityTextView, selectedEmployee.getNationalityEnglish(),getString(R.string.nationallty_label));
		}
		setTextView(civilIdTextView, selectedEmployee.getCivilNumber(),getString(R.string.civiliId_label_template));
		setTextView(cardIdTextView, selectedEmployee.getCardNo(), getString(R.string.card_no_label));
		setTextView(passportIdTextView, selectedEmployee.getPassportNo(), getString(R.string.passport_no_label));
		setTextView(clearanceNoTextView, selectedEmployee.getClearanceNo(), getString(R.string.clearanceNo_label_template));
		setTextView(visaNoTextView, selectedEmployee.getVisaNo(), getString(R.string.visaNo_label_template));
		// Passing a null format writes the birth date unformatted.
		setTextView(dobTextView, selectedEmployee.getBirthdate(), null);
		setTextView(basicSalarayTextView, selectedEmployee.getBasicSalary(), getString(R.string.basic_label_template));
		setTextView(allowenceTextView, selectedEmployee.getAllowance(), getString(R.string.allowence_label_template));
		setTextView(cardStatusDateTextView, selectedEmployee.getCardStatusDate(), getString(R.string.issueDate_label_template));
		setTextView(visaDateTextView, selectedEmployee.getVisaDate(), getString(R.string.visadate_label_template));
		setTextView(issueDateTextView, selectedEmployee.getCardIssueDate(), getString(R.string.cardIssue_label_template));
		setTextView(expireDateTextView, selectedEmployee.getCardExpirationDate(), getString(R.string.cardExpire_label_template));

		
		// The scroll view is shown only after every field has been filled or hidden.
		scrollView.setVisibility(View.VISIBLE);
	}
	
	private void initNavigationBar() {
	        ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);                
	        fakeToggleBtn.setOnClickListener(new OnClickListener() {                       
	                @Override
	                public void onClick(View v) {
	                        finish();                       
	                }
	        });                                    
	}
	
	/**
	 * Built during field initialisation on the main thread, so this Handler uses the main Looper
	 * and handleMessage may update views directly.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg ) {
			super.handleMessage(msg);
			
			// msg.obj is expected to hold the APIResult the service produced for this request.
			APIResult<EmployeeDetailsResponse>result=(APIResult<EmployeeDetailsResponse>) msg.obj;
		
			// On 401 only a toast is shown; the screen stays open and the spinner is stopped at
			// the end of the method.
			if (result.StatusCode==401) {
				
				Toast.makeText(EmployeeSearchResultActivity.this, getString(R.string.NotAuthorizeForService), Toast.LENGTH_SHORT).show();
				
	        }
	        else if(result.StatusCode==410){
	        	
	        	Toast.makeText(EmployeeSearchResultActivity.this, getString(R.string.UserMustLogout), Toast.LENGTH_SHORT).show();
				
	        	// On 410 the shared token and CR number are cleared, the PKI user is logged out,
	        	// and BaseActivity is opened with FLAG_ACTIVITY_CLEAR_TOP, which closes the
	        	// activities above it in its task.
	        	Intent i=new Intent(EmployeeSearchResultActivity.this, BaseActivity.class);
	    		
	    		BaseActivity.AccessToken = "";
	    		BaseActivity.CurrentCrNo = "";
	    		
	    		oHelpers.LogoutPkiUser(EmployeeSearchResultActivity.this);
	    		
	    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);        		    		
	    		startActivity(i);
	        }
			else if(result.success){
				// The call must succeed and the server must report success with a non-null
				// employee; any other outcome shows the same error and closes the screen.
				if ((result.data.isIsSuccess()) && result.data.getResult()!=null ) {
			        selectedEmployee = result.data.getResult();
			        
					initLayoutWithValues();
				} else {
					Toast.makeText(EmployeeSearchResultActivity.this,getString(R.string.company_services_7_wrong_credentials) , Toast.LENGTH_SHORT).show();	
					finish();
				}
	      
			} else {
				Toast.makeText(EmployeeSearchResultActivity.this,getString(R.string.company_services_7_wrong_credentials) , Toast.LENGTH_SHORT).show();	
				finish();
			}
			
			// Reached after every branch, including the ones that have already called finish.
			logo.stop();

		}
	};

	@Override
	public void onClick(View v) {
		// Only renewView is registered with this listener in this class, and the ids are compared
		// to confirm it.
		if(v.getId()==renewView.getId()){
			
			Intent i=new Intent(this,AddCardRenewalRequestActivity.class);
			
			// The civil number comes from the loaded employee, not from the search extras, so this
			// needs a successful response first.
			i.putExtra("civilNo", selectedEmployee.getCivilNumber());
			i.putExtra("sponsorNo", sponsorNo);
		    i.putExtra("sponsorName", sponsorName);
		    i.putExtra("DONE_BY", userId);
			i.putExtra("crno", CRNo);
			i.putExtra("AccessToken", sToken);
			// Request code 5000 is the value onActivityResult checks for.
			startActivityForResult(i, 5000);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A completed renewal closes this screen and reports success to the caller
		if(resultCode == RESULT_OK && requestCode==5000){
			
			Intent intent=new Intent();
			// An empty intent is returned; the expired-cards list checks only for RESULT_OK with
			// its own request code, and then closes as well.
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
