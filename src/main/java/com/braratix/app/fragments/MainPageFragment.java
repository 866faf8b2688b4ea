/*
 * Builds the home screen: a header with three service buttons and a news carousel, a list of
 * recent vacancies, and a footer that opens vacancy search. onCreateView builds the views and
 * empty adapters. Each onResume requests news and vacancies, and their replies arrive in Handlers
 * that fill the adapters. The footer needs the region and education-level lists kept in static
 * Config fields. If either is missing, initConstants clears both and requests them together, and
 * whichever handler finishes second opens the search screen. The company button opens company
 * services only when the logged-in user's type list contains "1"; with no user logged in, it
 * starts login instead.
 */
package com.braratix.app.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.adapters.MainListViewAdapter;
import com.braratix.app.adapters.RecentNewsViewPagerAdapter;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.EducationLevelResponse;
import com.braratix.app.entities.RecentNewsResponse;
import com.braratix.app.entities.RegionResponse;
import com.braratix.app.entities.omani.PkiLoginResponse;
import com.braratix.app.entities.omani.VacanciesSearchResponse;
import com.braratix.app.eservices.omani.VaccancicesSearchActivity;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.EducationLevelsService;
import com.braratix.app.services.MostRecentNewsService;
import com.braratix.app.services.RegionsService;
import com.braratix.app.services.VaccanciesService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

@SuppressLint({ "ValidFragment", "InflateParams" })
public class MainPageFragment extends SherlockFragment implements View.OnClickListener{
	ImageButton expatServicesBtn;
	ImageButton omaniServicesBtn;
	ImageButton companiesBtn;
	MainListViewAdapter vacancyAdapter;
	ListView listView;
	ViewPager pager;
	CirclePageIndicator indicator;
	View header;
	View footer;
	// The hosting activity, read again in each onResume; the click handlers use it to switch
	// screens.
	public BaseActivity base;
	RecentNewsViewPagerAdapter recentNewsAdapater;
	// A failed news reply is asked for again once per showing of the page.
	boolean newsAskedAgain;
	// Spinner that runs while data loads; the vacancy reply stops it, as do region or education
	// failures.
	LoadingImageView logo;
	// The logged-in user, read in onCreateView and again in each onResume; it is null when no one
	// is logged in.
	PkiLoginResponse oPkiLoginResponse;
	Helpers oHelpers;
	
	// The header and footer are added before setAdapter, which older ListView versions require.
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		oHelpers= new Helpers();
		oPkiLoginResponse=oHelpers.getLogedPkiUser(getActivity());
		
		View v = inflater.inflate(R.layout.fragment_main, null);
		base = (BaseActivity) getSherlockActivity();
		initNavigationBar(v);
		logo= (LoadingImageView) v.findViewById(R.id.progress);
		// The spinner started here is stopped by vaccanciesHandler once the first vacancy reply
		// arrives.
		logo.start();
		listView = (ListView) v.findViewById(R.id.listView);
		header = inflater.inflate(R.layout.list_main_header, null);
		footer = inflater.inflate(R.layout.list_main_footer, null);
		// onClick tells the footer apart from the header buttons by comparing view ids.
		footer.setOnClickListener(this);
		companiesBtn = (ImageButton) header.findViewById(R.id.companyServicesBtn);
		omaniServicesBtn = (ImageButton) header.findViewById(R.id.omaniServicesBtn);
		companiesBtn.setOnClickListener(this);
		omaniServicesBtn.setOnClickListener(this);
		expatServicesBtn = (ImageButton) header.findViewById(R.id.expatServicesBtn);
		expatServicesBtn.setOnClickListener(this);
		// The carousel starts with no articles; newsHandler fills its datasource.
		recentNewsAdapater = new RecentNewsViewPagerAdapter(getSherlockActivity().getSupportFragmentManager(), getSherlockActivity());
		pager = (ViewPager) header.findViewById(R.id.pager);
		pager.setAdapter(recentNewsAdapater);
		indicator = (CirclePageIndicator) header.findViewById(R.id.circles);
		indicator.setViewPager(pager);
		listView.addHeaderView(header);
		listView.addFooterView(footer);
		vacancyAdapter= new MainListViewAdapter(getSherlockActivity());
		listView.setAdapter(vacancyAdapter);
		vacancyAdapter.notifyDataSetChanged();
		return v;	
	
	}
	@SuppressLint("HandlerLeak")
	Handler newsHandler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			APIResult<RecentNewsResponse> result = (APIResult<RecentNewsResponse>) msg.obj;
			Log.e("newsHandler","reached");
			// A reply that comes after the main page was replaced has no carousel to fill. A change of
			// screen still waiting runs first: adding the pages would run it with the pager gone.
			if(!isAdded() || getFragmentManager().executePendingTransactions() && !isAdded()) return;
			// Transport success plus server success replaces the articles. A server-side failure
			// leads to one more request when online and not already retried. A transport failure
			// changes nothing.
			if(result.success){
				if(result.data.isIsSuccess()){
					recentNewsAdapater.datasource = result.data
							.getArticles();
					recentNewsAdapater.notifyDataSetChanged();
				}else{
					if(!newsAskedAgain && getSherlockActivity() != null && ConnectivityHelper.checkInternetConnection(getSherlockActivity())){
						// Set before the new request so a second failure cannot start a third;
						// onResume clears it.
						newsAskedAgain = true;
						MostRecentNewsService service = new MostRecentNewsService();
						service.setHandler(newsHandler);
				   		if(Config.isArabic)
				   			service.execute(String.format(Locale.US, ServiceURLs.BaseUrl+"News?language=%s&page=%d&pagesize=%d", "AR", 1, 10));	
				   		else
				   			service.execute(String.format(Locale.US, ServiceURLs.BaseUrl+"News?language=%s&page=%d&pagesize=%d", "EN", 1, 10));
					}
				}
			}
		}
	};
	@SuppressLint("HandlerLeak")
	Handler vaccanciesHandler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			APIResult<VacanciesSearchResponse> result = (APIResult<VacanciesSearchResponse>) msg.obj;
			if(result.success){
				if(result.data.isIsSuccess()){
					vacancyAdapter.objects = result.data.getVaccanciess();
					vacancyAdapter.notifyDataSetChanged();
				}	
			}
			
			logo.stop();
		}
	};
	@SuppressLint("HandlerLeak")
	Handler regionsHandler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			APIResult<RegionResponse> result = (APIResult<RegionResponse>) msg.obj;
			if(result.success){
				if(result.data.isIsSuccess()){
					if(result.data.getRegions() != null){
						Config.regions = result.data.getRegions();
						Log.e("regionsHandler","done");
						// isAdded keeps startActivity from running after the fragment has left its
						// activity.
						if(Config.educationLevels != null && isAdded()){
							logo.stop();
							Intent i = new Intent(getSherlockActivity(), VaccancicesSearchActivity.class);
							startActivity(i);
						}
					}	
				}	
			}else{
				Log.e("regionsHandler","error");
				logo.stop();
			}
		}
	};
	@SuppressLint("HandlerLeak")
	Handler educationLevelsHandler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			APIResult<EducationLevelResponse> result = (APIResult<EducationLevelResponse>) msg.obj;
			if(result.success){
				if(result.data.isIsSuccess()){
					if(result.data.getLevels() != null){
						Config.educationLevels = result.data.getLevels();
						if( Config.regions != null && isAdded()){
							logo.stop();
							Intent i = new Intent(getSherlockActivity(), VaccancicesSearchActivity.class);
							startActivity(i);
						}
						Log.e("educationLevelsHandler","done");
					}	
				}	
			}else{
				Log.e("educationLevelsHandler","error");
				logo.stop();
			}
		}
	};
	
	
	@Override
	public void onResume(){
		super.onResume();
		Log.e("onResume","reached");
		base = (BaseActivity) getSherlockActivity();
		oPkiLoginResponse=oHelpers.getLogedPkiUser(getActivity());
		
		// Both requests are sent only when online; clearing newsAskedAgain gives each showing of
		// the page one news retry.
		if(ConnectivityHelper.checkInternetConnection(getSherlockActivity())){
			newsAskedAgain = false;
			MostRecentNewsService service = new MostRecentNewsService();
			service.setHandler(newsHandler);
	   		if(Config.isArabic)
	   			service.call(String.format(Locale.US, "%s%s", ServiceURLs.BaseUrl, String.format(Locale.US,"News?language=%s&page=%d&pagesize=%d", "AR", 1, 10)));	
	   		else
	   			service.execute(String.format(Locale.US, "%s%s", ServiceURLs.BaseUrl, String.format(Locale.US,"News?language=%s&page=%d&pagesize=%d", "EN", 1, 10)));
			
	   		
	   		VaccanciesService service2 = new VaccanciesService();
			service2.setHandler(vaccanciesHandler);
			// Requests the first page of 10 vacancies with every filter empty, gender ANY, and
			// LanguageID 1 for Arabic or 2 otherwise.
			service2.call(ServiceURLs.BaseUrl+String.format(
		    		Locale.US,"Vacancy?PageSize=%d&CurrentPage=%d&EducationCode=%s&RefCode=%s&OccupationName=%s&RegCode=%s&WilayatCode=%s&SponsorName=%s&Gender=%s&LanguageID=%d", 
		    		10,1,"","","","","","","ANY",Config.isArabic?1:2)
		    );
		}
	}
	// Both Config fields are cleared first, so each handler's "other list is set" check only
	// matches values from this round. The two requests then go out to the secure base URL
	// together. When offline, the spinner stops and search does not open.
	private void initConstants() {
		if(ConnectivityHelper.checkInternetConnection(getSherlockActivity())){
			logo.start();
			Config.regions = null;
			Config.educationLevels = null;
			RegionsService srv = new RegionsService();
			srv.setHandler(regionsHandler);
			srv.execute(ServiceURLs.SecureBaseUrl + "Region");
	   		
			EducationLevelsService srv1 = new EducationLevelsService();
			srv1.setHandler(educationLevelsHandler);
			srv1.execute(ServiceURLs.SecureBaseUrl + "EducationLevel?minEducationLevel=60");
		}else
			logo.stop();
	}
	// Wires the menu toggle, the call-center dialog and the logo that opens the About screen.
	private void initNavigationBar(View v) {
		ImageButton fakeToggleBtn = (ImageButton) v.findViewById(R.id.toggleBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(base != null)
					base.toggle();
			}
		});
		
		ImageView callCenter = (ImageView) v.findViewById(R.id.bell);
		callCenter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    EasyTracker.getInstance(getSherlockActivity()).send(MapBuilder
			            .createEvent("CallCenter",     // Event category (required)
			                         "open",  // Event action (required)
			                         null,   // Event label
			                         null)            // Event value
			            .build()); 
			    
			    // No title bar and a transparent window background, so only the inflated
			    // call-center layout shows.
			    final Dialog d = new Dialog(getSherlockActivity(), R.style.Theme_Sherlock_NoActionBar);
		        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				LayoutInflater inflater = (LayoutInflater) getSherlockActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialogView = inflater.inflate(R.layout.dialog_call_center, null);
				
				ImageView logo = (ImageView) dialogView.findViewById(R.id.logo);
				logo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EasyTracker.getInstance(getSherlockActivity()).send(MapBuilder
					            .createEvent("Ministry",     // Event category (required)
					                         "call",  // Event action (required)
					                         new Date().toString(),   // Event label
					                         null)            // Event value
					            .build()); 
						// Tapping the dialog's logo logs a call event and dials
						// Config.callCenterNumber directly through ACTION_CALL.
						String url = "tel:"+Config.callCenterNumber;
						Intent i = new Intent(Intent.ACTION_CALL, Uri.parse(url));
						getSherlockActivity().startActivity(i);
					}
				});
				d.setContentView(dialogView);
		        d.show();
			}
		});
		
		ImageView mompLogo = (ImageView) v.findViewById(R.id.mompLogoIV);
		mompLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The tapped logo view itself is passed to the activity.
				base.switchToAboutFragment(mompLogo);
			}
		});
		
	}
	@Override
	public void onClick(View v) {
		
		// Each branch compares this id with a view's id; the footer is checked last.
		int id = v.getId();
		if(id == companiesBtn.getId()){
			
			// The user's type ids are a comma-separated string. "2,1" splits to ["2","1"], which
			// contains "1" and opens company services. "2", or a null list, shows the
			// not-a-sponsor toast.
			if (oPkiLoginResponse!=null){
				String[] arrUserTypes=null;
				if(oPkiLoginResponse.getUser().getsUserTypesIDs()!=null){
					arrUserTypes=oPkiLoginResponse.getUser().getsUserTypesIDs().split(",");
				}
				
				if (arrUserTypes !=null && arrUserTypes.length !=0 && Arrays.asList(arrUserTypes).contains("1")){
					base.switchToCompanyServicesFragment();
				}
				else{
					Toast.makeText(getActivity(), getString(R.string.YouAreNotSponsor), Toast.LENGTH_SHORT).show();
				}
				
			}else{
				// Not logged in: bIsLoginCalledForSponsor is set on the activity before the login
				// screen opens, instead of opening company services.
				base.bIsLoginCalledForSponsor=true;
			
				base.showLoginActivity();
			}
			
		}else if(id == omaniServicesBtn.getId()){
			base.switchToOmaniServicesFragment();
		}else if(id == expatServicesBtn.getId()){
			base.switchToExpatServicesFragment();
		}else if(id == footer.getId()){
			// With both lists cached, search opens at once; otherwise they are fetched and the
			// handlers open it.
			if (Config.regions!=null && Config.educationLevels!=null){
				Intent i = new Intent(getSherlockActivity(), VaccancicesSearchActivity.class);
				startActivity(i);
			}
			else{
				logo.start();
				initConstants();
			}
		}
		
	}
	
	
	
}
