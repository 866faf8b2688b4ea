/*
 * Builds a tabbed pager of company services for the sponsor passed in the fragment arguments, and
 * wires a navigation bar with a logout label and a menu-toggle button. When no device registration
 * id is stored in shared preferences, onCreateView posts the notification token, device id and the
 * sponsor's CR number to a device service. The result arrives on notificationTokenServiceHandler,
 * which stores the returned id so later creations skip the call. Logout calls a back-end logout
 * service, clears the stored PKI user and the static session values, re-posts the device
 * registration and returns to the main page.
 */
package com.braratix.app.fragments.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.gson.JsonObject;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.adapters.CompanyServicesFragmentPagerAdapter;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.DeviceRegisterationResponse;
import com.braratix.app.entities.omani.LogoutResponse;
import com.braratix.app.entities.omani.PkiLoginResponse;
import com.braratix.app.entities.services.sponsor.LoginResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.DeviceSponsorUpdateService;
import com.braratix.app.services.omani.LogoutService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;
import com.viewpagerindicator.TabPageIndicator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the company services of the logged-in sponsor in a tabbed pager.
 */
@SuppressLint({ "ValidFragment", "HandlerLeak", "InflateParams" })
public class CompaniesFragment extends SherlockFragment{
	/** The m pager. */
	ViewPager						mPager ;
	
	Helpers oHelpers;
	/** The m indicator. */
	TabPageIndicator				mIndicator ;
	
	/** The m adapter. */
	CompanyServicesFragmentPagerAdapter	mAdapter ;
	
    PkiLoginResponse oPkiLoginResponse;
    // Read from the "sponsor" argument in onCreateView and set to null on logout, so the logout
    // re-registration sends an empty CR number.
    LoginResponse.Sponsor sponsor;

    /** The fm. */
    public FragmentManager fm ;
    
    // Host activity given through the two-argument constructor; it is null with the no-argument
    // constructor, in which case logout casts getSherlockActivity() instead and the toggle button
    // does nothing.
    BaseActivity base;
    // Leaves fm and base null, so initPager falls back to getFragmentManager().
    public CompaniesFragment() {
    	
	}
    /**
     * Instantiates a new companies fragment.
     *
     * @param fm the fm
     * @param base the base
     */
    public CompaniesFragment(FragmentManager fm, BaseActivity base) {
		this.fm = fm ;
		this.base= base;
	}
    /* (non-Javadoc)
     * @see com.actionbarsherlock.app.SherlockFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View v = inflater.inflate(R.layout.fragment_company, null);

    	//get sponsor
        sponsor = getArguments().getParcelable("sponsor");
        
        // initPager runs after the sponsor is read because the adapter is built with it.
        initPager(v) ;
        oHelpers = new Helpers();
        initNavigationBar(v);
        SharedPreferences preferences = getSherlockActivity().getSharedPreferences("Momp", Context.MODE_PRIVATE);
	    //check if this is first time and update gcm with device token
        int DeviceRegisterationId= preferences.getInt("DeviceSponsorRegId",-1);
        // -1 is the default returned when "DeviceSponsorRegId" was never saved, so this first-time
        // registration repeats on each creation until a successful result is stored.
        if(DeviceRegisterationId==-1)
        {
        	// Set before the call so the handler knows to persist the returned registration id.
        	isUpdateToRegister=true;
        	UpdateGCMWithSponsor();//call the service to register for first time
        }
    	
        return v;
    }
    
    /** The is update to register. */
    boolean isUpdateToRegister;
    
    /** The notification token service handler. */
    public final Handler notificationTokenServiceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	APIResult<DeviceRegisterationResponse> result = (APIResult<DeviceRegisterationResponse>) msg.obj;
               if(result.success)
               {
            	   
        	       // The id is saved only for a first-time registration, not for the logout
        	       // re-registration, and only while the fragment is attached, since
        	       // getSherlockActivity() returns null after detach.
        	       if(isUpdateToRegister && getSherlockActivity()!=null)
        	       {
        	    	   SharedPreferences preferences = getSherlockActivity().getSharedPreferences("Momp", Context.MODE_PRIVATE);
        	    	   SharedPreferences.Editor editor = preferences.edit();
        	    	   editor.putInt("DeviceSponsorRegId", result.data.getDeviceRegisterationId());
        	    	   editor.commit();
        	       }
        	    
               }
        
        }
    };
    /**
     * Update gcm with sponsor.
     */
    private void UpdateGCMWithSponsor()
    {
    	// The handler receives the service result, and the JSON body is sent as a string to the
    	// SecureBaseUrl "Device" endpoint.
    	DeviceSponsorUpdateService service = new DeviceSponsorUpdateService();
		service.setHandler(notificationTokenServiceHandler);
       TelephonyManager telephonyManager =((TelephonyManager)getSherlockActivity().getBaseContext().getSystemService(Context.TELEPHONY_SERVICE));
    	
    	JsonObject body = new JsonObject();
		body.addProperty("NotificationToken", Config.TokenID);
		body.addProperty("DeviceId", telephonyManager.getDeviceId());
		body.addProperty("AppVersion", "1.8");
		// A sponsor with CR number X sends X on first registration; after logout sponsor is null,
		// so "" is sent.
		body.addProperty("CRNo", sponsor!=null?sponsor.getCRNo():"");
        service.execute(ServiceURLs.SecureBaseUrl+"Device", body.toString()); 
    }
    /**
     * Intialize pager.
     *
     * @param v the v
     */
    private void initPager(View v) {
    	 // An injected FragmentManager takes precedence over getFragmentManager(). The adapter
    	 // also serves as the page-change listener.
    	 mAdapter = new CompanyServicesFragmentPagerAdapter(fm!=null?fm:getFragmentManager(), getSherlockActivity(),sponsor,base);
        mPager = (ViewPager) v.findViewById(R.id.pager1);
        mPager.setAdapter(mAdapter) ;
        mPager.setOnPageChangeListener(mAdapter);
        mIndicator = (TabPageIndicator) v.findViewById(R.id.indicator1);
        Typeface TitleFont;
        // Arabic uses Config.TitleFont, otherwise Config.EnTitleFont, both loaded from the
        // activity's assets.
        if(Config.isArabic)
        	 TitleFont = Typeface.createFromAsset(getSherlockActivity().getAssets(),Config.TitleFont);
        else
       	 TitleFont = Typeface.createFromAsset(getSherlockActivity().getAssets(),Config.EnTitleFont);
        mIndicator.setTypeFace(TitleFont);
        // Bound after the pager has its adapter, because the indicator reads tab titles from that
        // adapter.
        mIndicator.setViewPager(mPager);
        // setViewPager makes the indicator the pager's page-change listener, replacing the one set
        // above, so the adapter is registered again here and receives page events through the
        // indicator.
        mIndicator.setOnPageChangeListener(mAdapter);
        mPager.setCurrentItem(0, false);
    }
    /**
     * Inits the navigation bar.
     *
     * @param v the v
     */
	private void initNavigationBar(View v)
    {

    	 TitleTextView logoutTextView = (TitleTextView) v.findViewById(R.id.logoutTextView);
    	 logoutTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Log out at the back end, then clear the user PKI data
				LogoutFromTheBackEnd(oHelpers.getLogedPkiUser(getActivity()).getSSORequestToken());
				oHelpers.LogoutPkiUser(getActivity());
				
				// Clear the static data
				BaseActivity.AccessToken= "";
				BaseActivity.CurrentCrNo = "";

				
				if(base!=null)
				{
				  //clear base data once log out
				  base.oPkiLoginResponse=null;
				  base.loggedInSponsor = null ;
				  sponsor=null;
				  // With the flag cleared, the handler ignores the result of this re-registration;
				  // with sponsor null, it carries an empty CRNo.
				  isUpdateToRegister=false;
				  UpdateGCMWithSponsor();
				  base.switchToMainPage();
				}
				else
				  ((BaseActivity)getSherlockActivity()).switchToMainPage();			
			}
		});
    	 
         /* Fake toggle button */
         ImageButton fakeToggleBtn = (ImageButton) v.findViewById(R.id.toggleBtn);
         fakeToggleBtn.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View v) {
            	 // Sliding is enabled before toggling so the menu can open.
            	 if(base!=null){
	              base.slidingMenu.setSlidingEnabled(true);
	              base.toggle();
               }
             }
         });
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
    
    /**
     * Logout from the back end.
     *
     * @param sToken the s token
     */
    private void LogoutFromTheBackEnd(String sToken){
    	LogoutService srv = new LogoutService();

		JSONObject jObject = new JSONObject();
		try {
			jObject.put("SsoToken", sToken);
		} catch (JSONException e1) {
		}
		
		// The logout request is sent only when a connection is available; the local session data
		// is cleared by the caller either way.
		if(ConnectivityHelper.checkInternetConnection(getActivity())){
			srv.setHandler(Logouthandler);
			srv.execute(ServiceURLs.SecureBaseUrl+ ServiceURLs.PkiLogoutUrl,jObject.toString()); 
		}
    }
    
    
    /** The Logouthandler. */
    @SuppressLint({ "HandlerLeak" })
	Handler Logouthandler = new Handler() {
    	@Override
    	@SuppressLint("SimpleDateFormat")
		@SuppressWarnings("unchecked")
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        
             // msg.obj is cast unchecked to the logout service's APIResult.
             APIResult<LogoutResponse> result =(APIResult<LogoutResponse>) msg.obj;
	             if(result.success)
	             {
	            	result.data.isIsSuccess();
              }

	      }
	};
   
}
