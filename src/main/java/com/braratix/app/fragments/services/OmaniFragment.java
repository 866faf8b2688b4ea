/*
 * Builds and drives the citizen services list screen, whose rows change with the stored PKI
 * sign-in. onCreateView reads the signed-in user through Helpers and fills OmaniServicesAdapter
 * with five base rows. onResume then attaches the profile header and inserts the extra rows when a
 * user is present. loginLogic either starts the PKI login screen or removes those rows and clears
 * local and back-end sign-in state. Row taps open the matching screens, and some first load shared
 * lists into Config through services whose replies reach the Handler fields on the main thread.
 */
package com.braratix.app.fragments.services;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.braratix.app.BaseActivity;
import com.braratix.app.DatabaseConnector;
import com.braratix.app.R;
import com.braratix.app.adapters.OmaniServicesAdapter;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.EducationLevelResponse;
import com.braratix.app.entities.RegionResponse;
import com.braratix.app.entities.complaints.ComplaintsListResponse;
import com.braratix.app.entities.omani.LogoutResponse;
import com.braratix.app.entities.omani.PkiLoginResponse;
import com.braratix.app.entities.services.sponsor.LoginResponse;
import com.braratix.app.eservices.expat.ExpatCardDetailsActivity;
import com.braratix.app.eservices.omani.CitizenApplicationsActivity;
import com.braratix.app.eservices.omani.CitizenPKiLoginActivity;
import com.braratix.app.eservices.omani.ComplaintActivity;
import com.braratix.app.eservices.omani.MyCardResultActivity;
import com.braratix.app.eservices.omani.OmaniContractsActivity;
import com.braratix.app.eservices.omani.OmaniModifyOccupationActivity;
import com.braratix.app.eservices.omani.PrivateClearanceDetails;
import com.braratix.app.eservices.omani.VaccancicesSearchActivity;
import com.braratix.app.eservices.sponsor.CreateUserActivity;
import com.braratix.app.eservices.sponsor.DepartureFormActivity;
import com.braratix.app.eservices.sponsor.NewUserActivity;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.EducationLevelsService;
import com.braratix.app.services.RegionsService;
import com.braratix.app.services.complaints.ComplaintsListService;
import com.braratix.app.services.omani.LogoutService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "ValidFragment", "InflateParams" })
public class OmaniFragment extends SherlockFragment implements
	View.OnClickListener {
	
	 // Host activity, cast once per view creation; its sliding menu, PKI user and sponsor fields
	 // are also reset by loginLogic.
	 @SuppressLint("ValidFragment")
     BaseActivity base;
	// Profile header, inflated once per view and attached to the list only while a citizen is
	// signed in.
	View listViewLoginHeader;
	
	Helpers oHelpers;
	 LoadingImageView logo;
	 TitleTextView loginTV;
	 ListView listView;
	 OmaniServicesAdapter adapter;
	
    public FragmentManager fm;
	private DatabaseConnector db;
	
	// Kept in step with oPkiLoginResponse: true only while that field holds a user, set by
	// onCreateView and onActivityResult and cleared by loginLogic.
	boolean isCitizenLoggedIn;
	PkiLoginResponse oPkiLoginResponse ;
	
	
	@SuppressLint("InflateParams")
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no parent, the inflated root's layout params from the XML are not applied.
		View v = inflater.inflate(R.layout.fragment_omani, null);
	    oHelpers = new Helpers();
	   base = (BaseActivity) getSherlockActivity();
	   // A null result means no stored PKI sign-in, so the screen starts signed out.
	   oPkiLoginResponse = oHelpers.getLogedPkiUser(base);
	   
	   if(oPkiLoginResponse==null)
	  	   isCitizenLoggedIn = false;
	   else
	   isCitizenLoggedIn = true;
	   
		this.fm = base.getSupportFragmentManager();

		initNavigationBar(v); 
		logo  = (LoadingImageView)v.findViewById(R.id.progress);
		// The spinner stays hidden until a network load for complaints or vacancy data starts it.
		logo.setVisibility(View.INVISIBLE);
		listView = (ListView) v.findViewById(R.id.listView);
	
		adapter = new OmaniServicesAdapter(getSherlockActivity(), this);
		
		// The five base rows, in this order, are the positions that updateServicesListView inserts
		// into and loginLogic removes from.
		List<String> services = new ArrayList<String>();
		
		services.add(getString(R.string.omani_services_1));

	
		services.add(getString(R.string.omani_services_2));
		
		services.add(getString(R.string.expat_services_1));
		
        services.add(getString(R.string.omani_services_6));
        services.add(getString(R.string.omani_services_3));
        
        
        
		List<String> descs = new ArrayList<String>();
		
		  descs.add(getString(R.string.omani_services_1_desc));
	
		
		
		descs.add(getString(R.string.omani_services_2_desc));
		
		descs.add(getString(R.string.expat_services_1_desc));
		
		 descs.add(getString(R.string.omani_services_6_desc));
		 descs.add(getString(R.string.omani_services_3_desc));
		
				 
		 
		 
		 View footer = inflater.inflate(R.layout.check_for_upcoming_services_footer, null);
			
			
			// Only inflated here; onResume attaches it, so a sign-in made on another screen still
			// shows the header when this one resumes.
			this.listViewLoginHeader = inflater.inflate(R.layout.citizen_profile_header, null);
			
			// The footer sits after every service row, so rows appended later still appear above
			// it.
			this.listView.addFooterView(footer);
		
		
			
		 // titles and descs are parallel lists: index i of each belongs to the same row, so every
		 // insert or remove below touches both at one index.
		 this.adapter.titles.addAll(services);
		 this.adapter.descs.addAll(descs);
		
		this.listView.setAdapter(this.adapter);
		
		
		return v;
	}
	
	 @Override
		public void onResume() {
	    	super.onResume();
	 		// Send an event.
	    	EasyTracker.getInstance(this.getSherlockActivity()).send(
	              MapBuilder
	              .createEvent("OmaniServices",     // Event category (required)
	                           "open",  // Event action (required)
	                           "ServicesList",   // Event label
	                           null)            // Event value
	             .build());
	 
	      
	   
		  // onActivityResult runs before onResume, so a sign-in that just finished is seen here. A
		  // header count of zero stops a second resume from adding the header and rows twice.
		  // loginTV is set by initNavigationBar during onCreateView, before this runs.
		  if(this.isCitizenLoggedIn && this.listView.getHeaderViewsCount() == 0 ) {
			  this.loginTV.setText(R.string.logout_label);
			  this.listView.addHeaderView(listViewLoginHeader);
			  
			  populateProfileHeaderView();
			   updateServicesListView();
		
		  
	  } 
  }
	
	 // Rows are inserted by index into the list built in onCreateView, and each index counts the
	 // rows already inserted. For type "7": [1,2,expat1,6,3] becomes [4,1,2,expat1,6,3], then
	 // [4,1,7,2,expat1,6,3], then [4,1,7,8,2,expat1,6,3], and finally 5 is appended at the end. When
	 // the civil ID is "00000000", no rows are added.
	 private void updateServicesListView() {
		
		    // Both branches need a civil ID other than "00000000"; they differ only in whether the
		    // user type IDs contain "7".
		    if(!this.oPkiLoginResponse.getUser().getsCivilID().equals("00000000") &&  (this.oPkiLoginResponse.getUser().getsUserTypesIDs().contains("7")) ) {

		    this.adapter.titles.add(0, getString(R.string.omani_services_4));
		    this.adapter.descs.add(0, getString(R.string.omani_services_4_desc));
		    
		
			
			this.adapter.titles.add(2, getString(R.string.omani_services_7));
			this.adapter.descs.add(2, getString(R.string.omani_services_7_desc));
			
			this.adapter.titles.add(3, getString(R.string.omani_services_8));
			this.adapter.descs.add(3, getString(R.string.omani_services_8_desc));
		   
		    this.adapter.titles.add(getString(R.string.omani_services_5));
		    this.adapter.descs.add(getString(R.string.omani_services_5_desc));

			 
		    }
		    
		    else if (!this.oPkiLoginResponse.getUser().getsCivilID().equals("00000000") &&  !(this.oPkiLoginResponse.getUser().getsUserTypesIDs().contains("7")) ) {

		    	this.adapter.titles.add(getString(R.string.omani_services_5));
		        this.adapter.descs.add(getString(R.string.omani_services_5_desc));

			  }
		    
		    // Without this the ListView keeps drawing the old rows, because the lists were changed
		    // in place.
		    this.adapter.notifyDataSetChanged();
		
	}
	
	/**
	 * To populate view that contains citizen login information
	 */
	 private void populateProfileHeaderView() {
		TitleTextView nameTV = (TitleTextView)this.listViewLoginHeader.findViewById(R.id.nameTV);
		// Uses the Arabic full name when Config.isArabic is set, otherwise the English one.
		nameTV.setText(Config.isArabic?this.oPkiLoginResponse.getUser().getsUserFullName():this.oPkiLoginResponse.getUser().getsUserFullNameEnglish());
	 	
		ContentTextView basicInfoTV = (ContentTextView)this.listViewLoginHeader.findViewById(R.id.basicInfoTV);
		basicInfoTV.setVisibility(View.GONE);
		
		
		ContentTextView contactInfoTV = (ContentTextView)this.listViewLoginHeader.findViewById(R.id.contactInfoTV);
		// The contact view is hidden only when email, GSM and telephone are all null. A user signed
		// in before on this screen leaves no text behind.
		contactInfoTV.setText("");
		contactInfoTV.setVisibility(View.VISIBLE);
		if(this.oPkiLoginResponse.getUser().getsEmail() == null && this.oPkiLoginResponse.getUser().getsGSM() == null && this.oPkiLoginResponse.getUser().getsTelephone() == null)
			contactInfoTV.setVisibility(View.GONE);
		if(this.oPkiLoginResponse.getUser().getsEmail()!=null)
			contactInfoTV.setText(String.format(getString(R.string.email_template),this.oPkiLoginResponse.getUser().getsEmail()));
		// Each contact part after the first is put on its own line. With an email and a telephone
		// but no GSM, the text becomes the email line, a newline, then the telephone line.
		if(this.oPkiLoginResponse.getUser().getsGSM()!=null){
			if(contactInfoTV.getText()!=null && contactInfoTV.getText().length()>0)
				contactInfoTV.setText(contactInfoTV.getText()+"\n");
			contactInfoTV.setText(contactInfoTV.getText()+String.format(getString(R.string.gsm_template),this.oPkiLoginResponse.getUser().getsGSM()));}
		if(this.oPkiLoginResponse.getUser().getsTelephone()!=null){
			if(contactInfoTV.getText()!=null && contactInfoTV.getText().length()>0)
				contactInfoTV.setText(contactInfoTV.getText()+"\n");
			contactInfoTV.setText(contactInfoTV.getText()+String.format(getString(R.string.tel1_label),this.oPkiLoginResponse.getUser().getsTelephone()));}
		
		// Only the name and contact views are filled; basic info and sponsor stay hidden.
		ContentTextView sponsorTV = (ContentTextView)this.listViewLoginHeader.findViewById(R.id.sponsorTV);
		sponsorTV.setVisibility(View.GONE);
	}
	
	 @Override
		public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
			// 100 is the request code loginLogic uses for the PKI login screen. On success the
			// user is read back from storage, and onResume then adds the header and rows.
			if (requestCode == 100) {
				if (resultCode == Activity.RESULT_OK)	
		           {
		        	this.oPkiLoginResponse = this.oHelpers.getLogedPkiUser(getActivity());
		    	   this.isCitizenLoggedIn = true;
		           }
		 }
			else if (requestCode == 200) {
				// 200 is the vacancy search screen; a RESULT_OK from it is treated as a sign-in,
				// the same way as a result from the login screen.
				if (resultCode == Activity.RESULT_OK) {
					this.oPkiLoginResponse = this.oHelpers.getLogedPkiUser(getActivity());
					this.isCitizenLoggedIn = true;
				}
			}
			else if (requestCode == 400) {
				// On RESULT_OK, the email and SMS flags and the crno from this result are passed
				// on to CreateUserActivity, whose reply comes back as request 300.
				if (resultCode == Activity.RESULT_OK) {
			        boolean email = data.getExtras().getBoolean("email");
			        boolean sms = data.getExtras().getBoolean("sms");
			        String crno = data.getExtras().getString("crno");
			        
			        Log.e("", "");
			        Intent i = new Intent(getActivity(), CreateUserActivity.class);
					i.putExtra("email", email);
					i.putExtra("sms", sms);
					i.putExtra("crno", crno);
					startActivityForResult(i, 300);
				}
			}
			else if (requestCode == 300) {
				// On RESULT_OK, the sponsor from CreateUserActivity is copied into the host
				// activity's own intent, which is then returned as that activity's result before
				// it finishes.
				if (resultCode == Activity.RESULT_OK) {
					Intent returnIntent = getActivity().getIntent();
					LoginResponse.Sponsor sponsor = data.getExtras().getParcelable(
							"sponsor");
					// A null expiration date is replaced by an empty string before the sponsor is
					// passed on.
					sponsor.setChamberOfCommerceExpirationDate((sponsor.getChamberOfCommerceExpirationDate()!= null)? sponsor.getChamberOfCommerceExpirationDate():"");
					returnIntent.putExtra("sponsor", sponsor);
					getActivity().setResult(Activity.RESULT_OK, returnIntent);
					getActivity().finish();
				}
			}
			else
				super.onActivityResult(requestCode, resultCode, data);
		}

    @Override
    public void onClick(View v) {
    	// The tag's text is compared with each row title's string resource, so a tag that matches
    	// no title, or a null tag, does nothing.
    	if(v.getTag()!=null) {
    	if (v.getTag().toString().equals(getString(R.string.omani_services_1))) {
 			startVacanciesSearchActivity();
 			
 		}
    	else if (v.getTag().toString().equals(getString(R.string.omani_services_2))) {
    		
				Intent i = new Intent(getSherlockActivity(), PrivateClearanceDetails.class);
			    startActivity(i);
             
			
		}   
    	else if (v.getTag().toString().equals(getString(R.string.omani_services_3))) {
    		// Complaints are cached in Config.ComplaintList. Only the first tap loads them;
    		// loginHandler then stores the list and opens the screen.
    		if(Config.ComplaintList == null ) {
				logo.start();
			   initComplaintList();
			 }
			 else{
				 
				Intent i = new Intent(getSherlockActivity(), ComplaintActivity.class);
	    		startActivity(i);
			 }
            

		}   
    	else if (v.getTag().toString().equals(getString(R.string.omani_services_4))) {
    		
    		Intent i = new Intent(getSherlockActivity(), CitizenApplicationsActivity.class);
    		// String concatenation turns a null registration number into the text "null".
    		i.putExtra("NMR",""+this.oPkiLoginResponse.getUser().getsJobSeekerRegisterationNo());
    		startActivity(i);

		}   
    	else if (v.getTag().toString().equals(getString(R.string.expat_services_1))) {
    		
    		Intent i = new Intent(getSherlockActivity(), ExpatCardDetailsActivity.class);
    		startActivity(i);

		}   
    	else if (v.getTag().toString().equals(getString(R.string.omani_services_5))) {
				Intent i = new Intent(getSherlockActivity(), MyCardResultActivity.class);
					// A non-empty job seeker registration number is sent as RegNo with Type "1". A
					// null or empty one sends Type "2" with RegNo "-99". Rows 7 and 8 below use
					// the same rule.
					if(this.oPkiLoginResponse.getUser().getsJobSeekerRegisterationNo() != null && (!this.oPkiLoginResponse.getUser().getsJobSeekerRegisterationNo().equals("")) ){
			        i.putExtra("Type","1");
			        i.putExtra("RegNo",""+this.oPkiLoginResponse.getUser().getsJobSeekerRegisterationNo());
					}
					else{
						i.putExtra("Type","2"); 
					    i.putExtra("RegNo","-99");
					}
				
					// Passport is always "-99" here. Language is "1" when Config.isArabic is set
					// and "2" otherwise.
					i.putExtra("Passport","-99");
					i.putExtra("Language", Config.isArabic?"1":"2");
					i.putExtra("CivilNo", this.oPkiLoginResponse.getUser().getsCivilID());
					startActivity(i);
    	
    	}    
    	else if (v.getTag().toString().equals(getString(R.string.omani_services_6))) {
			Intent i = new Intent(getSherlockActivity(), NewUserActivity.class);
			startActivity(i);
		}    
    	
    	else if (v.getTag().toString().equals(getString(R.string.omani_services_7))) {
				Intent i = new Intent(getSherlockActivity(), OmaniContractsActivity.class);
				if(this.oPkiLoginResponse.getUser().getsJobSeekerRegisterationNo() != null && (!this.oPkiLoginResponse.getUser().getsJobSeekerRegisterationNo().equals("")) ){
					i.putExtra("Type", "1"); 
					i.putExtra("RegNo",""+this.oPkiLoginResponse.getUser().getsJobSeekerRegisterationNo());
					}else{
						i.putExtra("Type","2");
			i.putExtra("RegNo","-99");
					}
				i.putExtra("CivilNo", this.oPkiLoginResponse.getUser().getsCivilID());
		startActivity(i);
			
		}
    	else if (v.getTag().toString().equals(getString(R.string.omani_services_8))) {
				Intent i = new Intent(getSherlockActivity(), OmaniModifyOccupationActivity.class);
				if(this.oPkiLoginResponse.getUser().getsJobSeekerRegisterationNo() != null && (!this.oPkiLoginResponse.getUser().getsJobSeekerRegisterationNo().equals("")) ){
					i.putExtra("Type","1");
				i.putExtra("RegNo",""+this.oPkiLoginResponse.getUser().getsJobSeekerRegisterationNo());
					}else{
						i.putExtra("Type","2");
				i.putExtra("RegNo","-99");
					}
		    i.putExtra("CivilNo", this.oPkiLoginResponse.getUser().getsCivilID());
		startActivity(i);
			
		}   
    	else if (v.getTag().toString().equals(getString(R.string.company_services_17))) {
			// No base or inserted row uses this title, so this branch runs only for a tag set
			// elsewhere.
			Intent i = new Intent(getSherlockActivity(), DepartureFormActivity.class);
			startActivity(i);
		}    
    	}

	}

	/**
	 *  to check if required data is there otherwise populate the list and open activity after 
	 */
	private void startVacanciesSearchActivity() {
		// The search screen opens at once only when both cached lists are non-null and non-empty.
		if(Config.regions != null && Config.regions.size()!=0 && Config.educationLevels != null && Config.educationLevels.size()!=0) {
			Intent i = new Intent(getSherlockActivity(), VaccancicesSearchActivity.class);
	    	startActivityForResult(i, 200);
		}
		else {
			try {
				// The lists are filled from the local database first. Empty lists still open the
				// screen; only an exception falls back to the network.
				db = new DatabaseConnector(getSherlockActivity());
				Config.regions =  db.getRegions();
				Config.educationLevels =  db.getEducationLevels(60);
				
				Intent i = new Intent(getSherlockActivity(), VaccancicesSearchActivity.class);
		    	startActivityForResult(i, 200);
			}
			catch(Exception e) {
				// The spinner runs until a handler stops it: after both lists arrive, or on a
				// failed reply.
				logo.start();
				initConstants();
			}
		}
	}
	
	private void initNavigationBar(View v) {
		final ImageButton fakeToggleBtn = (ImageButton)v.findViewById(R.id.toggleBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(base!=null) {
					// Sliding is enabled before toggling so the menu can open even when another
					// screen had turned sliding off.
					base.slidingMenu.setSlidingEnabled(true);
					base.toggle();
				}
			}
		});
		this.loginTV = (TitleTextView)v.findViewById(R.id.loginBtn);
		this.loginTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginLogic();
			}
		});
	}
	
	private void loginLogic() {
        // Signed in means sign out: the inserted rows are removed and then the local and back-end
        // state is cleared.
        if(this.isCitizenLoggedIn) {
        	
        	if(!this.oPkiLoginResponse.getUser().getsCivilID().equals("00000000") && (this.oPkiLoginResponse.getUser().getsUserTypesIDs().contains("7")) ) {
    	           // This undoes updateServicesListView. Each remove shifts the later rows, so
    	           // from [4,1,7,8,2,expat1,6,3,5] the removals at 0, 1, 1 and 5 leave
    	           // [1,2,expat1,6,3]. Any change to the insert order must be mirrored here.
    	           this.adapter.titles.remove(0);
    	           this.adapter.descs.remove(0);
    	           this.adapter.titles.remove(1);
    	           this.adapter.descs.remove(1);
    	           this.adapter.titles.remove(1);
    	           this.adapter.descs.remove(1);
    	           this.adapter.titles.remove(5);
    	           this.adapter.descs.remove(5);
    	    		
    	    		this.adapter.notifyDataSetChanged();
    			 }
    	    	// This mirrors the second branch of updateServicesListView. Row 5 was appended as
    	    	// the sixth row, so index 5 removes it. The conditions are the same as when the
    	    	// rows were added, so at most one of these two blocks runs.
    	    	if(!this.oPkiLoginResponse.getUser().getsCivilID().equals("00000000") && !(this.oPkiLoginResponse.getUser().getsUserTypesIDs().contains("7")) ) {
    	           
    	    	 
    	           this.adapter.titles.remove(5);
      	           this.adapter.descs.remove(5);
      	    		
      	    		this.adapter.notifyDataSetChanged();
    			 }
        	
        	    // The field is cleared first; the token below is therefore read from storage
        	    // through oHelpers, not from this field.
        	    this.oPkiLoginResponse = null;
		        this.isCitizenLoggedIn = !this.isCitizenLoggedIn;
		        loginTV.setText(R.string.login_label);
                
                // The back-end call needs the stored user's SSO token, so it runs before
                // LogoutPkiUser.
                this.LogoutFromTheBackEnd(this.oHelpers.getLogedPkiUser(getActivity()).getSSORequestToken());
                
		        this.oHelpers.LogoutPkiUser(getActivity());
		        // Static session values on BaseActivity are reset, so other screens see no access
		        // token or crno.
		        BaseActivity.AccessToken = "";
		        BaseActivity.CurrentCrNo =  "";
		      this.base.oPkiLoginResponse = null;
		    
		       this.loginTV.setText(R.string.login_label);
		       // With the header gone, the header count is zero again, so the next sign-in lets
		       // onResume add the header and rows.
		       this.listView.removeHeaderView(this.listViewLoginHeader);
		
		       base.loggedInSponsor = null;
		     
        }
        else {
		        Intent i = new Intent( getSherlockActivity(), CitizenPKiLoginActivity.class);
		        startActivityForResult(i, 100);
        }
	}
	
	/**
	* Complaints handler to handle complaint list
	*/
	@SuppressLint("HandlerLeak")
	Handler loginHandler = new Handler() {
		@SuppressLint("SimpleDateFormat")
        @Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply that comes after the screen was left opens nothing.
			if (!isAdded()) return;
			// The cast assumes ComplaintsListService posts an APIResult with a
			// ComplaintsListResponse in msg.obj.
			@SuppressWarnings("unchecked")
            APIResult<ComplaintsListResponse> result = (APIResult<ComplaintsListResponse>) msg.obj;
            // The spinner started in onClick stops on both outcomes.
            logo.stop();
			if(result.success) {
				// If the call succeeds but the response reports failure, nothing is cached and no
				// screen opens, so the next tap tries again.
				if(result.data.isIsSuccess()) {
					 Config.ComplaintList = result.data;

		       		Intent i = new Intent(getSherlockActivity(), ComplaintActivity.class);
		       		startActivity(i);
				}
			} else {
				// The toast shows only when the request itself fails.
				Toast.makeText(getSherlockActivity(), R.string.complaint_cant_load_msg1, Toast.LENGTH_LONG).show();
			}
		}
	};
	
	
	/**
	* LOGOUT handler to handle logout bck side
	*/
	@SuppressLint("HandlerLeak")
	Handler Logouthandler = new Handler() {
		@SuppressLint("SimpleDateFormat")
        @Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			@SuppressWarnings("unchecked")
            APIResult<LogoutResponse> result = (APIResult<LogoutResponse>) msg.obj;
			// The reply is only read here; loginLogic has already cleared the local state without
			// waiting for it.
			if(result.success) {
				if(result.data.isIsSuccess()) {
					
		       		
				}
			}
		}
	};
	
	private void initComplaintList() {
		ComplaintsListService srv = new ComplaintsListService();
 	    srv.setHandler(loginHandler);
 		// Category 0 and audience 1 are fixed. Language_ID is 1 when Config.isArabic is set and 2
 		// otherwise. With no connection, nothing is sent.
 		if(ConnectivityHelper.checkInternetConnection(getSherlockActivity())) {
			srv.execute(new String[]{String.format(Locale.US, "%s%s",
					   ServiceURLs.BaseUrl, 
					   String.format(Locale.US, "CallingAdvise?Category_ID=0&Language_ID=%d&Audiance_Type_No=%d", (Config.isArabic?1:2), 1)
					   )
		});}
	}
	
	private void LogoutFromTheBackEnd(String sToken) {
		LogoutService srv = new LogoutService();
		
		JSONObject jObject = new JSONObject();
		try {
			// The body is a single field, {"SsoToken": token}; a JSONException leaves the object
			// empty.
			jObject.put("SsoToken", sToken);
		} catch (JSONException e1) {}
		
 		// With no connection, the back end is not called, but the local sign-out in loginLogic
 		// still happens.
 		if(ConnectivityHelper.checkInternetConnection(getActivity())) {
 		    srv.setHandler(this.Logouthandler);
 			srv.execute(new String[]{ ServiceURLs.SecureBaseUrl + ServiceURLs.PkiLogoutUrl, jObject.toString() });
       }
	}
	

	/**
	 * regions handler to handle regions list
	 */
	@SuppressLint("HandlerLeak")
	Handler regionsHandler = new Handler() {
		@SuppressLint("SimpleDateFormat")
        @Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			@SuppressWarnings("unchecked")
            APIResult<RegionResponse> result = (APIResult<RegionResponse>) msg.obj;
			if(result.success) {
				// A success response without regions leaves Config.regions as initConstants left
				// it, null, so the search screen is not opened.
				if(result.data.isIsSuccess() && result.data.getRegions()!=null) {
					Config.regions = result.data.getRegions();
					Log.e("regionsHandler", "done");
					
					// Whichever reply comes second opens the screen: each handler goes on only
					// when the other list is already non-null and the fragment is still added.
					if(Config.educationLevels!=null && isAdded()) { 
						logo.stop();
						startVacanciesSearchActivity();
					}
				} 
			} else {
				Log.e("regionsHandler", "error");
				logo.stop();
			}
		}
	};

	/**
	 * education levels handler to handle education levels list
	 */
	@SuppressLint("HandlerLeak")
	Handler educationLevelsHandler = new Handler() {
		@SuppressLint("SimpleDateFormat")
        @Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			@SuppressWarnings("unchecked")
            APIResult<EducationLevelResponse> result = (APIResult<EducationLevelResponse>) msg.obj;
			if(result.success) {
				if(result.data.isIsSuccess() && result.data.getLevels()!=null) {
					// Mirrors regionsHandler, so the order in which the two replies arrive does
					// not matter.
					Config.educationLevels = result.data.getLevels();
					
					if(Config.regions!=null && isAdded()) {
						logo.stop();
						startVacanciesSearchActivity();
					}
					Log.e("educationLevelsHandler", "done");
				} 
			} else {
				Log.e("educationLevelsHandler", "error");
				logo.stop();
			}
			
		}
	};
	
	private void initConstants() {
		

 		// Both lists are requested together. If there is no connection, nothing is requested and
 		// the spinner started by the caller stops.
 		if(ConnectivityHelper.checkInternetConnection(getSherlockActivity())) {
			// Both lists are cleared before the requests go out. Otherwise a list from an earlier
			// load could let the first reply to arrive open the screen before the second list is
			// fresh.
			Config.regions = null;
			Config.educationLevels = null;
			RegionsService srv = new RegionsService();
 	        srv.setHandler(regionsHandler);
		 	srv.execute(new String[]{ServiceURLs.SecureBaseUrl + "Region"});
		 	
		 	EducationLevelsService srv1 = new EducationLevelsService();
		 	srv1.setHandler(educationLevelsHandler);
		 	// The minimum education level of 60 matches the value passed to getEducationLevels in
		 	// startVacanciesSearchActivity.
		 	srv1.execute(new String[]{ServiceURLs.SecureBaseUrl + "EducationLevel?minEducationLevel=60"});
        } else
			logo.stop();
	}
}
