/*
 * Hosts the app's one content frame and a sliding side menu, and swaps fragments into that frame
 * as menu items are tapped. currentFragnentIndex holds the id of the menu view whose page is
 * showing, so tapping the same item again does not rebuild it. onCreate does the following in
 * order: it applies the saved language, reads the stored PKI user into the static AccessToken,
 * builds the menu, action bar and image loader, shows the main page, starts push registration, and
 * then prompts for a language or the overview video. Company services require a PKI login, started
 * with request code 500. After that login, a sponsor dashboard call feeds the companies page. The
 * "Momp" SharedPreferences file holds the language choice, the help flag, saved credentials and
 * the stored push registration id.
 */
package com.braratix.app;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.JsonObject;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnCloseListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenListener;
import com.braratix.app.custom.CirculeImage;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.SlidingSherlockFragmentActivity;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.DeviceRegisterationResponse;
import com.braratix.app.entities.EducationLevelResponse;
import com.braratix.app.entities.LaborLawResponse.Section;
import com.braratix.app.entities.RegionResponse;
import com.braratix.app.entities.ServicesDirectory.SDCategoriesResponse.SDCategory;
import com.braratix.app.entities.omani.LoginResponse;
import com.braratix.app.entities.omani.PkiLoginResponse;
import com.braratix.app.entities.services.sponsor.LoginRequest;
import com.braratix.app.eservices.omani.CitizenPKiLoginActivity;
import com.braratix.app.eservices.omani.VaccanciesSearchResultFragment;
import com.braratix.app.fragments.ContactFragment;
import com.braratix.app.fragments.FAQFragment;
import com.braratix.app.fragments.MainPageFragment;
import com.braratix.app.fragments.MediaCenterFragment;
import com.braratix.app.fragments.MinisterialRulesFragment;
import com.braratix.app.fragments.NewsListFragment;
import com.braratix.app.fragments.ServiceDirectoryFragment;
import com.braratix.app.fragments.UmsRegistrationFragment;
import com.braratix.app.fragments.about.AboutFragment;
import com.braratix.app.fragments.laborlaw.LaborLawFragment;
import com.braratix.app.fragments.services.CompaniesFragment;
import com.braratix.app.fragments.services.ExpatFragment;
import com.braratix.app.fragments.services.OmaniFragment;
import com.braratix.app.fragments.settings.DiscalaimerFragment;
import com.braratix.app.fragments.settings.PrivacyPolictFragment;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.DeviceRegisterationService;
import com.braratix.app.services.EducationLevelsService;
import com.braratix.app.services.RegionsService;
import com.braratix.app.services.sponsor.LoginService;
import com.braratix.app.services.sponsor.SponsorDashboardService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppressions apply to the whole class, which covers the anonymous Handler fields and
 * the layouts inflated with a null parent.
 */
@SuppressLint({ "HandlerLeak","NewApi","InflateParams" })
public class BaseActivity extends SlidingSherlockFragmentActivity implements OnOpenListener, OnCloseListener, OnClickListener {

	protected ActionBar actionBar;
	public SlidingMenu slidingMenu;
	public FragmentManager fm;
	// Set to true only by sponsorAutoLoginHandler, after the server accepts the saved sponsor
	// credentials.
	protected boolean AutomaticallyLoginFromStartup;

	// Set to true when the companies item starts the login screen and to false when the header
	// opens citizen services. onActivityResult goes on to company services only while it is true.
	public Boolean bIsLoginCalledForSponsor = false;
	boolean isFromSideMenuLogin;
	int iUser;

	// Sliding Menu
	CirculeImage mompHeader;
	
	View mainPageBtn;
	View aboutBtn;
	View companiesSerivesBtn;
	View omaniSerivesBtn;
	View languageToggleBtn;
	View privacyBtn;
	
	View discalimerBtn;
	
	View sdBtn;
	
	View mediaCenterBtn;
	
	View newsBtn;
	
	View laborLawBtn;
	
	View rulesBtn;
	
	View contactBtn;
	
	View fbBtn;
	View twitterBtn;
	View youtubeBtn;
	
	View aboutAppBtn;
	
	View faqBtn;
	
	View instagramBtn;
	
	// Fragments
	MainPageFragment mainPageFragment;
	
	// Both lists start empty rather than null and are public, so code holding the activity can
	// read or fill them.
	public List<SDCategory> sdCategories	= new ArrayList<SDCategory>();
	public List<Section> laborLaw		= new ArrayList<Section>();

	AboutFragment aboutFragment;
	CompaniesFragment companiesFragment;
	OmaniFragment omaniFragment;
	ExpatFragment expatFragment;
	PrivacyPolictFragment privacyFragment;
	DiscalaimerFragment discalaimerFragment;
	ServiceDirectoryFragment sdFragment;
	MediaCenterFragment mediaCenterFragment;
	ContactFragment contactFragment;
	NewsListFragment newsFragment;
	LaborLawFragment laborLawFragment;
	MinisterialRulesFragment rulesFragment;
	UmsRegistrationFragment oUmsRegistrationFragment;
	
	
	FAQFragment faqFragment;
	
	// Helpers
	public PkiLoginResponse oPkiLoginResponse;
	// Shared across the process. getSponsorDashboard sets it to the first company's CR number, and
	// it is reset to "" whenever no PKI user is stored.
	public static String CurrentCrNo;
	// Refreshed in onCreate and onPostResume from the stored PKI user's SSO token, and set to ""
	// when there is no user.
	public static String AccessToken;
	TitleTextView LoginLabel;
	Helpers			oHelpers;
	// || Current fragment index
	int currentFragnentIndex;
	File cacheDir;
	DisplayImageOptions options;
	ImageLoaderConfiguration config;
	
	// Services integration
	public com.braratix.app.entities.services.sponsor.LoginResponse.Sponsor loggedInSponsor;
	com.braratix.app.entities.services.sponsor.LoginResponse.Sponsor sponsor;
	
	// Created and shown by getSponsorDashboard just before the service call, and dismissed by
	// sponsorDashboardHandler when the reply arrives.
	ProgressDialog progress;
	
	// Kept as fields because the click listener built in onMessage reads sURL after onMessage has
	// returned.
	String sURL = "";
	String sBtnTitle = "";

	

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {		
		// The saved language has to be applied before setContentView, so that the layouts and
		// strings inflate in the chosen locale instead of the device locale.
		super.onCreate(savedInstanceState);
		loadUserLanguagePreferance();
		oHelpers		= new Helpers();
		
		// Returns null when nobody has logged in through PKI. The branch below keeps the static
		// token consistent with that.
		oPkiLoginResponse = oHelpers.getLogedPkiUser(this);
		
		if(oPkiLoginResponse!= null)
		{
			BaseActivity.AccessToken = oPkiLoginResponse.getSSORequestToken();
		}
		else
		{
			BaseActivity.AccessToken = "";
			BaseActivity.CurrentCrNo = "";			
		}
		
		// The main layout goes in front and the menu layout behind. initializeSlidingMenu then
		// looks up the menu's views by id, so it must run after these calls.
		setContentView(R.layout.activity_base_fragment);
		setBehindContentView(R.layout.sliding_menu);			
		// The crash handler is installed early so that failures during the rest of startup also
		// relaunch the activity in non-debug builds.
		initAppCrash();
		
		// Captured before any page is built, because several fragment constructors receive this
		// manager.
		this.fm = this.getSupportFragmentManager();
		
		initializeSlidingMenu();
		initializeActionBar();
		initializeImageLoader();		
		// switchToMainPage overwrites this field, either with the fragment already tagged "main"
		// (after a recreation) or with a new instance.
		mainPageFragment = new MainPageFragment();
		switchToMainPage();
		try
		{
			// The IOException is only printed, so a push registration failure does not stop
			// startup.
			registerForPushMessages();			
		}
		catch (final IOException ioE)
		{
			ioE.printStackTrace();
		}
		if(!Config.DEBUG)
		{
			// Notification extras are turned into a dialog only in non-debug builds. onMessage
			// shows nothing unless the extras hold the "FromNotification" key.
			if (getIntent() != null)
			{
				onMessage();			
			}
		}
		
		// On first launch the language dialog's buttons call setLanguage, and setLanguage reaches
		// promptAppOverview itself. That is why the check below prompts only when a language was
		// already chosen on an earlier run.
		showLanguageSelection();
		
		SharedPreferences sharedPrefs = getBaseContext().getSharedPreferences("Momp", Context.MODE_PRIVATE);		
		boolean languageSelected = sharedPrefs.getBoolean("languageSelected", false);
		
		if(languageSelected)
		{
			promptAppOverview();
		}
	}
	
	// Called on every menu open, so the header always matches the stored user. It first resets the
	// default photo and login label, then fills in the user's data when a PKI user is stored.
	private void setUserProfileImage()
	{
		mompHeader.setImageResource(R.drawable.user_profile_photo);		
		LoginLabel.setText(getString(R.string.UserloginLabel));
		oPkiLoginResponse = oHelpers.getLogedPkiUser(this);
		mompHeader.setClickable(true);
		if(oPkiLoginResponse != null)
		{		
			Bitmap decodedByte = null;
			// The profile photo arrives as Base64 text. A missing or empty value leaves the
			// default image in place.
			if(oPkiLoginResponse.getUser().getsUserImage() !=null && oPkiLoginResponse.getUser().getsUserImage().length() >0)
			{
				byte[] decodedString = Base64.decode(oPkiLoginResponse.getUser().getsUserImage(), Base64.DEFAULT);
		    	 
				// BitmapFactory returns null when the bytes are not a decodable image, and the
				// null check further down then keeps the default photo.
				decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
			}
			
			// When the civil ID equals this fixed value, the header stops responding to taps, so
			// onClick's header branch cannot run for that user.
			if(oPkiLoginResponse.getUser().getsCivilID().equals("00000000"))
			{
				
				mompHeader.setClickable(false);
			}

			if(decodedByte!= null)
			{
				// The photo is scaled to 120 by 120 pixels without filtering before it is shown in
				// the circular header.
				mompHeader.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));
			}
			LoginLabel.setText(oPkiLoginResponse.getUser().getsUserFullName());
			
			// The Arabic full name is the default label. The English name replaces it only in
			// English mode and only when it is non-empty.
			if(!Config.isArabic)
			{
				if(oPkiLoginResponse.getUser().getsUserFullNameEnglish() !=null && oPkiLoginResponse.getUser().getsUserFullNameEnglish().length() >0)
				{
					LoginLabel.setText(oPkiLoginResponse.getUser().getsUserFullNameEnglish());
				}
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		 // A single item with id Menu.NONE (0) is always shown. onOptionsItemSelected matches that
		 // id and toggles the side menu.
		 menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "Menu")
         		.setIcon(R.drawable.sidebar_button)
         		.setShowAsAction(
    		MenuItem.SHOW_AS_ACTION_ALWAYS);		
		 return true;
	}
	@Deprecated
	@Override
	public boolean onOptionsItemSelected(MenuItem item) { 
		switch (item.getItemId()) {
            case Menu.NONE:
            	toggle();
            break;
	     }
		// Returns true for every item, so no selection is passed on to other handlers.
		return true;
	}  
	@Override
	protected void onStart() 
	{
		super.onStart();			
		//Get an Analytics tracker object
		EasyTracker tracker = EasyTracker.getInstance(this);
		// activityStart here and activityStop in onStop must stay paired so that analytics can
		// measure the visible time of this activity.
		tracker.activityStart(this);
	}
	@Override
	protected void onStop()
	{
		super.onStop();
		EasyTracker tracker = EasyTracker.getInstance(this);
		tracker.activityStop(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Code 500 is the request code used by showLoginActivity. Any other request code goes to
		// the superclass, while code 500 is handled here only.
		if(requestCode == 500)
		{
			if (resultCode == RESULT_OK) 
			{
				// This relies on the login screen storing the PKI user before it returns
				// RESULT_OK, because the user is read without a null check.
				oPkiLoginResponse = oHelpers.getLogedPkiUser(this);
				 String[] arrUserTypes = null;
				 if(oPkiLoginResponse.getUser().getsUserTypesIDs()!=null)
				 {
					 // User types arrive as a comma-separated list. For example, "2,1" splits into
					 // ["2","1"].
					 arrUserTypes = oPkiLoginResponse.getUser().getsUserTypesIDs().split(",");	 
				 }								
				
				// A sponsor login needs type "1" and at least one company. With "2,1" and one
				// company the flow goes on to company services; with only "2" a toast says the
				// user is not a sponsor.
				if(bIsLoginCalledForSponsor && (arrUserTypes == null || arrUserTypes.length == 0 || !Arrays.asList(arrUserTypes).contains("1") || oPkiLoginResponse.getUser().getArrUserCompanies() == null || oPkiLoginResponse.getUser().getArrUserCompanies().length == 0))
				{
					Toast.makeText(this, getString(R.string.YouAreNotSponsor),Toast.LENGTH_SHORT).show();
				}
				else if(bIsLoginCalledForSponsor)
				{
					switchToCompanyServicesFragment();
				}					
			}
		}
		else {
		     super.onActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
	protected void onPostResume()
	{
		super.onPostResume();
		// Runs after returning from other activities, such as the login screen, so the static
		// token follows the stored user's current state.
		oPkiLoginResponse = oHelpers.getLogedPkiUser(this);
		if(oPkiLoginResponse!= null)
		{
			BaseActivity.AccessToken = oPkiLoginResponse.getSSORequestToken();
		}
		else
		{
			BaseActivity.AccessToken = "";
			BaseActivity.CurrentCrNo = "";	
		}		
	}
	
	// Counts Back presses on the main page. The second press within three seconds leaves the
	// activity.
	int hardwarBackButtonClickedCounter = 0; 
	@Override
	public void onBackPressed() 
	{
		// On any page other than the main one, Back returns to the main page instead of leaving.
		// Any index other than the main page's id takes this path.
		if(currentFragnentIndex != mainPageBtn.getId())
		{
			currentFragnentIndex = mainPageBtn.getId();
			// Labor law audio is stopped before its fragment is replaced.
			cleanLaborLawMediaPlayer();
			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			// The tag "main" lets switchToMainPage find and reuse this fragment later.
			t.replace(R.id.content_frame, mainPageFragment,"main");				
			t.commit();
		}
		else
		{		
			// Example: the first press shows the warning and sets the counter to 1. A second press
			// 2 seconds later reaches super.onBackPressed. A press 4 seconds later finds the
			// counter already reset, so it warns again.
			if(hardwarBackButtonClickedCounter != 1)
			{
				Toast.makeText(this, getString(R.string.double_back_warning), Toast.LENGTH_SHORT).show();
				hardwarBackButtonClickedCounter++;
				Handler handler = new Handler();
			    // Resets the counter after three seconds, which closes the double-press window.
			    handler.postDelayed(new Runnable() {
			        public void run() {
			        	hardwarBackButtonClickedCounter = 0;
			        }
			    }, 3000);
			}
			else
			{
				super.onBackPressed();	
			}
		}
	}
	// Stops any media held by the labor law pages' adapter. It runs before every navigation from
	// the menu or the Back key, so playback does not continue after leaving.
	private void cleanLaborLawMediaPlayer()
	{
		if(laborLawFragment != null)
		{
			if(laborLawFragment.mAdapter != null)
			{
				laborLawFragment.mAdapter.cleanMediaPlayerFromFragments();
			}
		}
	}
	/**
	 * Restart the app with the new language.
	 * @param lan : the constructed language.
	 */
	public void restartWithLanguage(String lan) 
	{
		// The choice is saved first, so that loadUserLanguagePreferance in the new instance's
		// onCreate applies it again.
		SharedPreferences sharedPrefs = getBaseContext().getSharedPreferences("Momp", Context.MODE_PRIVATE);
		Editor settingsEditor = sharedPrefs.edit();
		settingsEditor.putString("preferedLanguage", lan);
		settingsEditor.commit();
		
		// Any value other than "ar" (case-insensitive) switches the app to non-Arabic mode.
		com.braratix.app.settings.Config.isArabic = lan.equalsIgnoreCase("ar");
		
		Locale locale = new Locale(lan);		
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		// Updates the base context's resources so that strings resolved before the restart already
		// use the new locale.
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

		Intent i = new Intent(this, BaseActivity.class);
		
		// Transitions are turned off on both sides of finish and startActivity, so the relaunch in
		// the new language looks like an in-place refresh.
		overridePendingTransition(0, 0);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();

		overridePendingTransition(0, 0);
		startActivity(i);
	}
	AlertDialog appOverview; 
	@SuppressWarnings("deprecation")
	public void setLanguage(String lang) {
		// Compares against the language the resources currently use. For example, with resources
		// in "ar", choosing "ar" only saves the choice and offers the overview, while choosing
		// "en" restarts the activity.
		String locale = getResources().getConfiguration().locale.getLanguage();
		
		if (locale.contains(lang)) {
			SharedPreferences sharedPrefs = getBaseContext().getSharedPreferences("Momp", Context.MODE_PRIVATE);
			Editor settingsEditor = sharedPrefs.edit();
			settingsEditor.putString("preferedLanguage", lang);
			settingsEditor.commit();
			
			promptAppOverview();
		} else {			
			restartWithLanguage(lang);
		}

	}
	
	private void showLanguageSelection() {		
		
		// The editor is final because both dialog buttons use it after this method has returned.
		final SharedPreferences sharedPrefs = getBaseContext().getSharedPreferences("Momp", Context.MODE_PRIVATE);
		final Editor settingsEditor = sharedPrefs.edit();
		boolean languageSelected = sharedPrefs.getBoolean("languageSelected", false);
		
		
		// The dialog appears only until a language has been chosen once. The flag is committed
		// inside each button handler.
		if (!languageSelected) {		
			
			new AlertDialog.Builder(this)
			.setTitle("")
			.setMessage("Please select your default languge,\n الرجاء اختيار اللغة الافتراضية للتطبيق")
			.setPositiveButton("عربي", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// setLanguage runs before the flag is committed. If it restarts the activity,
					// the commit still finishes in this same click, so the new instance already
					// sees languageSelected as true and offers the overview.
					setLanguage("ar");
					settingsEditor.putBoolean("languageSelected", true);
					settingsEditor.commit();
				}
			})
			.setNegativeButton("English",new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					setLanguage("en");
					settingsEditor.putBoolean("languageSelected", true);
					settingsEditor.commit();
				}
			}).show();
		}
	}
	// Applies the saved language only after the user has chosen one. Until then the device locale
	// stays in effect.
	private void loadUserLanguagePreferance() {
		SharedPreferences sharedPrefs = getBaseContext().getSharedPreferences("Momp", Context.MODE_PRIVATE);		
		boolean languageSelected = sharedPrefs.getBoolean("languageSelected", false);
		if (languageSelected) {
			// Defaults to "ar" if the flag is set but no language string was saved.
			String lang = sharedPrefs.getString("preferedLanguage", "ar");
			Locale locale = new Locale(lang);		
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
			
			com.braratix.app.settings.Config.isArabic = lang.equalsIgnoreCase("ar") ? true:false;
			
			
		}
	}
	
	public void promptAppOverview()
	{
		Log.e("video", "checking");
		SharedPreferences sharedPrefs = getBaseContext().getSharedPreferences("Momp", Context.MODE_PRIVATE);		
		// The flag is written by showOverview as soon as the dialog is built, so the video prompt
		// appears at most once, whatever the user answers.
		boolean helpShownBefore = sharedPrefs.getBoolean("helpShownBefore1", false);
		if (!helpShownBefore) {		
			showOverview();			
		}
	}
	
	private void showOverview() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		
		alert.setTitle(R.string.video_prompt_title);
		alert.setMessage(R.string.video_prompt_msg);
		alert.setPositiveButton(R.string.yes_label,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						try {
							// Chooses the Arabic or English video id from the current language
							// mode.
							String s =  "";
							
							if(Config.isArabic)
							{
								s = Config.AppOverviewYoutubeId;
							}
							else
							{
								s = Config.AppOverviewYoutubeEnId;
							}
							// Tries the YouTube app's URI scheme first. If no app handles it,
							// startActivity throws and the catch block opens the web address
							// instead.
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse("vnd.youtube:" + s));
							intent.putExtra("VIDEO_ID",
									s);
							intent.putExtra("force_fullscreen", true);

							startActivity(intent);
						} catch (Exception e) {
							// No YouTube app, open the video in the browser instead
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(Config.AppOverviewYoutubeUrl));
							startActivity(intent);
						}
					}
				});
		alert.setNegativeButton(R.string.no_label,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});		
		
		// The flag is saved before the dialog is shown, so closing the app without answering still
		// counts as having been shown.
		SharedPreferences sharedPrefs = getBaseContext().getSharedPreferences("Momp", Context.MODE_PRIVATE);
		Editor settingsEditor = sharedPrefs.edit();
		settingsEditor.putBoolean("helpShownBefore1", true);
		settingsEditor.commit();		
		
		appOverview = alert.create();
		appOverview.show();
		Log.e("video", "saved");
	}
	
	private void onMessage()
	{
		
		final Bundle param = getIntent().getExtras();
		// Only intents carrying the "FromNotification" extra produce the dialog. Title and Content
		// fill the two text views.
		if (param != null && param.containsKey("FromNotification"))
		{			
			Dialog d = new Dialog(this ,com.actionbarsherlock.R.style.Theme_Sherlock_NoActionBar);
			d.requestWindowFeature(Window.FEATURE_NO_TITLE);
			d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View dialogView = inflater.inflate( R.layout.dialog_notification_message,null);
			
			TitleTextView title = (TitleTextView) dialogView.findViewById(R.id.complaintTitle);
			TitleTextView content = (TitleTextView) dialogView.findViewById(R.id.content);
			
			
			title.setText(param.getString("Title"));
			content.setText(param.getString("Content"));
			
			sURL = param.getString("Url");
			
			// The action view stays hidden unless the notification carries a non-empty Url.
			if (sURL != null && !sURL.isEmpty())
			{
				sBtnTitle = param.getString("BtnTitle");
				
				// A non-empty BtnTitle replaces the action view's default text. Without one, the
				// layout's own text stays.
				if (sBtnTitle != null && !sBtnTitle.isEmpty())
				{
					TitleTextView NotificationTitleView = (TitleTextView) dialogView.findViewById(R.id.NotificationTitleView);
					NotificationTitleView.setText(sBtnTitle);
				}
				
				View NotificationActionView = dialogView.findViewById(R.id.NotificationActionView);						
				NotificationActionView.setVisibility(View.VISIBLE);
				NotificationActionView.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(sURL));
						startActivity(i);					
					}				
				});
			}	        
			d.setContentView(dialogView);	        
			d.show();
		}
		
	}	
	//Authentication part
	private void sponsorAutoLogin() {
		SharedPreferences sharedPrefs = getBaseContext().getSharedPreferences("Momp", Context.MODE_PRIVATE);
		String username = sharedPrefs.getString("username", null);
		String password = sharedPrefs.getString("password", null);
		if (username != null && password != null) {
			LoginService srv = new LoginService();
			JSONObject jObject = new JSONObject();
			LoginRequest request = new LoginRequest();
			request.setCRNo(username);
			request.setPassword(password);			
			try {
				jObject.put("CRNo", request.getCRNo());
				jObject.put("Password", request.getPassword());				
			} catch (JSONException e) {

			}
			if (ConnectivityHelper.checkInternetConnection(this)) {
				// The reply is delivered to sponsorAutoLoginHandler, which either stores the
				// sponsor or clears the saved credentials.
				srv.setHandler(sponsorAutoLoginHandler);
				srv.call(
						ServiceURLs.SecureBaseUrl
								+ "Sponsor", jObject.toString());
			}
		}
	} 
	
	private void getSponsorDashboard()
	{
		// Requires a stored PKI user with at least one company. Otherwise it shows the
		// not-a-sponsor toast and makes no request.
		if (oPkiLoginResponse == null || oPkiLoginResponse.getUser().getArrUserCompanies() == null
				|| oPkiLoginResponse.getUser().getArrUserCompanies().length == 0)
		{
			Toast.makeText(this, getString(R.string.YouAreNotSponsor),Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the first company's CR number is used, and it is also stored in the static
		// CurrentCrNo.
		String sCrNo = oPkiLoginResponse.getUser().getArrUserCompanies()[0].getsCRNO();
		CurrentCrNo = sCrNo;
		
		SponsorDashboardService srv = new SponsorDashboardService();
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("CRNo", sCrNo);
		} catch (JSONException e) {

		}
		// When offline, no dialog is shown and no request is made, so the tap has no visible
		// effect.
		if (ConnectivityHelper.checkInternetConnection(this)) 
		{
			progress = new ProgressDialog(this);
			progress.setTitle(getString(R.string.loading));
			progress.setMessage(getString(R.string.GetSponsorCompanyInfo));
			progress.show();						
			
			srv.setHandler(sponsorDashboardHandler);
			srv.call(ServiceURLs.SecureBaseUrl+ "Sponsor/SponsorDashboard", jObject.toString());
		}		
	}
	
	@SuppressLint("HandlerLeak") 
    Handler sponsorAutoLoginHandler = new Handler() {
        @SuppressLint("SimpleDateFormat") @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            APIResult<com.braratix.app.entities.services.sponsor.LoginResponse> result = (APIResult<com.braratix.app.entities.services.sponsor.LoginResponse>) msg.obj;
            // success reports whether the call itself went through, and the data flags report
            // whether the server accepted the login.
            if (result.success) {
                if (result.data.isIsSuccess() && result.data.getResult() != null) 
                {
                	//If correct response return from endpoint
                	//set that he has been auto logged in now
                	AutomaticallyLoginFromStartup = true;
                	loggedInSponsor = result.data.getResult();
                } 
            } else {
               // Only a failed call clears the credentials. Passing null to putString removes the
               // key, so sponsorAutoLogin will find nothing next time. A login the server rejects
               // with a successful call keeps them.
               SharedPreferences sharedPrefs = getBaseContext().getSharedPreferences("Momp", Context.MODE_PRIVATE);
               Editor settingsEditor = sharedPrefs.edit();
               settingsEditor.putString("username",  null);
   			   settingsEditor.putString("password",  null);				
   			   settingsEditor.commit();
            }
        }
    }; 
    
    @SuppressLint("HandlerLeak") 
    Handler sponsorDashboardHandler = new Handler() {
        @SuppressLint("SimpleDateFormat") @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            APIResult<com.braratix.app.entities.services.sponsor.LoginResponse> result = (APIResult<com.braratix.app.entities.services.sponsor.LoginResponse>) msg.obj;
            progress.dismiss();
            if (result.success) 
            {
                if (result.data.isIsSuccess() && result.data.getResult() != null) 
                {
	                // Caching the sponsor lets later calls to switchToCompanyServicesFragment
	                // build the page directly, without another request.
	                loggedInSponsor = result.data.getResult();
	                
	                //Switch to company services
	                companiesFragment = new CompaniesFragment(fm, BaseActivity.this);
	    			currentFragnentIndex = companiesSerivesBtn.getId();
	    			
	    			// The sponsor travels to CompaniesFragment as a Parcelable argument under the
	    			// key "sponsor", the same way as in switchToCompanyServicesFragment.
	    			Bundle bundle = new Bundle();
	    		    bundle.putParcelable("sponsor", loggedInSponsor);
	    		    companiesFragment.setArguments(bundle);	    			
				    			
	    			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
	    			t.replace(R.id.content_frame, companiesFragment,"main7");
	    			t.commit();             
                }
                else
                {
                	Toast.makeText(BaseActivity.this, getString(R.string.general_error),Toast.LENGTH_SHORT).show();
                }
            } else {
            	Toast.makeText(BaseActivity.this, getString(R.string.general_error),Toast.LENGTH_SHORT).show();
            }
        }
    };  
	
	// The citizen version of the saved-login flow uses the "_citizen" keys and sends NationalID
	// and Password to the VacancyLogin endpoint.
	private void citizenAutoLogin() {
		SharedPreferences sharedPrefs = getBaseContext().getSharedPreferences("Momp", Context.MODE_PRIVATE);
		String username = sharedPrefs.getString("username_citizen", null);
		String password = sharedPrefs.getString("password_citizen", null);
		if (username != null && password != null) {
			com.braratix.app.services.omani.LoginService srv = new com.braratix.app.services.omani.LoginService();
			JSONObject jObject = new JSONObject();
			
			try {
 				jObject.put("NationalID", username);
 				jObject.put("Password", password);
 			} catch (JSONException e) {

 			}
			
			if (ConnectivityHelper.checkInternetConnection(this)) {
				srv.setHandler(citizenAutoLoginHandler);
				 srv.call(
							ServiceURLs.SecureBaseUrl
									+ "VacancyLogin/LoginInfo", jObject.toString());
			}
		}
	}
	
	@SuppressLint("HandlerLeak") 
    Handler citizenAutoLoginHandler = new Handler() {
        @SuppressLint("SimpleDateFormat") @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            APIResult<com.braratix.app.entities.omani.LoginResponse> result = (APIResult<com.braratix.app.entities.omani.LoginResponse>) msg.obj;
            if (result.success) {
                if (result.data.isIsSuccess()) 
                {
                	result.data.isIsAuthenticated();
                } 
            } else {
               // As with the sponsor login, only a failed call removes the saved citizen
               // credentials.
               SharedPreferences sharedPrefs = getBaseContext().getSharedPreferences("Momp", Context.MODE_PRIVATE);
               Editor settingsEditor = sharedPrefs.edit();
               settingsEditor.putString("username_citizen",  null);
   			   settingsEditor.putString("password_citizen",  null);				
   			   settingsEditor.commit();
            }
        }
    }; 
    
    @SuppressLint("HandlerLeak") 
    Handler regionsHandler = new Handler() {
        @SuppressLint("SimpleDateFormat") @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            APIResult<RegionResponse> result = (APIResult<RegionResponse>) msg.obj;
            if (result.success) {
                if (result.data.isIsSuccess() && result.data.getRegions() != null) 
                {
                	Config.regions = result.data.getRegions();
                	Log.e("regionsHandler", "done");
                } 
            } else {
            	Log.e("regionsHandler", "error");
            }
        }
    }; 
    
    @SuppressLint("HandlerLeak") 
    Handler educationLevelsHandler = new Handler() {
        @SuppressLint("SimpleDateFormat") @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            APIResult<EducationLevelResponse> result = (APIResult<EducationLevelResponse>) msg.obj;
            if (result.success) {
                if (result.data.isIsSuccess() && result.data.getLevels() != null) 
                {
                	Config.educationLevels = result.data.getLevels();
                	Log.e("educationLevelsHandler", "done");
                } 
            } else {
            	Log.e("educationLevelsHandler", "error");
            }
        }
    }; 
    
    // Starts both lookups in parallel. Each handler fills its Config field when its reply arrives,
    // in no fixed order.
    private void initConstants()
    {
    	RegionsService srv = new RegionsService();
    	srv.setHandler(regionsHandler);
    	srv.execute(new String[] { ServiceURLs.BaseUrl + "Region" });
    	
    	EducationLevelsService srv1 = new EducationLevelsService();
    	srv1.setHandler(educationLevelsHandler);
    	srv1.execute(new String[] { ServiceURLs.SecureBaseUrl + "EducationLevel?minEducationLevel=60" });
    }
    
    // Restart the app through an alarm after an uncaught crash
    private void initAppCrash()
    {
    	// Debug builds keep the default crash behaviour.
    	if (!Config.DEBUG)
    	{
    		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
    			@Override
    			public void uncaughtException(Thread thread, Throwable ex) {
    				// Wraps a copy of the launching intent, with its flags, so the alarm can start
    				// this same activity again.
    				PendingIntent intent = PendingIntent.getActivity(getBaseContext(), 0,
    						new Intent(getIntent()), getIntent().getFlags());
    				AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    				// An RTC alarm due at the current time fires at once. System.exit(2) then ends
    				// the process, and the alarm relaunches the app after it dies.
    				mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 0, intent);
    				System.exit(2);
    			}
    		});
    	}
    }
    
    private void initializeSlidingMenu()
    {
    	// Sets the menu layout again before reading the menu, so the views looked up below come
    	// from the menu layout.
    	setBehindContentView(R.layout.sliding_menu);
    	slidingMenu = getSlidingMenu();
    	
    	// English places the menu on the left. Any other language, such as Arabic, places it on
    	// the right. Config.isArabic is also reset here from the resources' locale.
    	if (getResources().getConfiguration().locale.getLanguage().contains("en"))
    	{
    		Config.isArabic = false;
    		slidingMenu.setMode(SlidingMenu.LEFT);
    	}
    	else
    	{
    		Config.isArabic = true;
    		slidingMenu.setMode(SlidingMenu.RIGHT);
    	}
    	slidingMenu.setBehindOffsetRes(R.dimen.sliding_menu_offset);
    	slidingMenu.setFadeDegree(0.35f);
    	slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
    	slidingMenu.setOnCloseListener(this);
    	slidingMenu.setOnOpenListener(this);
    	// Swiping is turned off while the menu is closed, so it opens only through toggle().
    	// onOpen turns swiping back on so the menu can be swiped shut.
    	slidingMenu.setSlidingEnabled(false);
    	
    	mompHeader = (CirculeImage) findViewById(R.id.header);
    	LoginLabel = (TitleTextView) findViewById(R.id.LoginLabel);
    	mompHeader.setOnClickListener(this);
    	
    	mainPageBtn = findViewById(R.id.mainCategory);
    	mainPageBtn.setOnClickListener(this);
    	// The start value matches the main page that onCreate shows next, so tapping the main item
    	// right away does not rebuild it.
    	currentFragnentIndex = mainPageBtn.getId();
    	
    	aboutBtn = findViewById(R.id.aboutItem);
    	aboutBtn.setOnClickListener(this);
    	
    	companiesSerivesBtn = findViewById(R.id.compaiesItem);
    	companiesSerivesBtn.setOnClickListener(this);
    	
    	omaniSerivesBtn = findViewById(R.id.omaniItem);
    	omaniSerivesBtn.setOnClickListener(this);
    	
    	mediaCenterBtn = findViewById(R.id.mediaItem);
    	mediaCenterBtn.setOnClickListener(this);
    	
    	languageToggleBtn = findViewById(R.id.languageItem);
    	languageToggleBtn.setOnClickListener(this);
    	
    	privacyBtn = findViewById(R.id.privacyItem);
    	privacyBtn.setOnClickListener(this);
    	
    	discalimerBtn = findViewById(R.id.discalimerBtn);
    	discalimerBtn.setOnClickListener(this);
    	
    	sdBtn = findViewById(R.id.sdItem);
    	sdBtn.setOnClickListener(this);
    	
    	newsBtn = findViewById(R.id.newsItem);
    	newsBtn.setOnClickListener(this);
    	
    	laborLawBtn = findViewById(R.id.llItem);
    	laborLawBtn.setOnClickListener(this);
    	
    	rulesBtn = findViewById(R.id.rulesItem);
    	rulesBtn.setOnClickListener(this);
    	
    	contactBtn = findViewById(R.id.contactItem);
    	contactBtn.setOnClickListener(this);
    	
    	fbBtn = findViewById(R.id.fb_btn);
    	twitterBtn = findViewById(R.id.twitter_btn);
    	instagramBtn = findViewById(R.id.instagram_btn);
    	youtubeBtn = findViewById(R.id.youutube_btn);
    	fbBtn.setOnClickListener(this);
    	twitterBtn.setOnClickListener(this);
    	instagramBtn.setOnClickListener(this);
    	youtubeBtn.setOnClickListener(this);
    	
    	aboutAppBtn = findViewById(R.id.settingsItem);
    	aboutAppBtn.setOnClickListener(this);
    	
    	faqBtn = findViewById(R.id.faqItem);
    	faqBtn.setOnClickListener(this);
    }
    
    private void initializeActionBar()
    {
    	actionBar = getSupportActionBar();
    	actionBar.setTitle(getString(R.string.app_name_arabic));
    	// The action bar is hidden, and setSlidingActionBarEnabled makes it slide together with
    	// the content when the menu opens.
    	actionBar.setHomeButtonEnabled(false);
    	actionBar.hide();
    	setSlidingActionBarEnabled(true);
    }
    
    private void initializeImageLoader()
    {
    	// Images are cached without a size limit in a folder on external storage.
    	cacheDir = new File(Environment.getExternalStorageDirectory(), "imagecache.example/cache");
    	// Three worker threads run just below normal priority, and each image is kept in memory at
    	// only one size.
    	config = new ImageLoaderConfiguration.Builder(this)
    			.discCache(new UnlimitedDiscCache(cacheDir))
    			.denyCacheImageMultipleSizesInMemory()
    			.threadPoolSize(3)
    			.threadPriority(Thread.NORM_PRIORITY - 1)
    			.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
    			.build();
    	// RGB_565 halves memory per pixel compared with ARGB_8888, at the cost of transparency.
    	// Images are scaled to the exact target size and cached on disk.
    	options = new DisplayImageOptions.Builder()
    			.bitmapConfig(Bitmap.Config.RGB_565)
    			.imageScaleType(ImageScaleType.EXACTLY)
    			.cacheOnDisc()
    			.build();
    	ImageLoader.getInstance().init(config);
    }
    
    // Works like the About menu branch, but takes the triggering view and uses its id as the new
    // current index.
    public void switchToAboutFragment(View v)
    {
    	if (v.getId() != currentFragnentIndex)
    	{
    		currentFragnentIndex = v.getId();
    		aboutFragment = new AboutFragment();
    		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
    		t.replace(R.id.content_frame, aboutFragment, "main1");
    		t.commit();
    	}
    }
    
    private void showAboutDialog()
    {
    	Dialog d = new Dialog(this, com.actionbarsherlock.R.style.Theme_Sherlock_NoActionBar);
    	d.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View dialogView = inflater.inflate(R.layout.dialog_about, null);
    	
    	View shareBtn = dialogView.findViewById(R.id.shareView);
    	// Records an analytics event each time the About dialog opens.
    	EasyTracker.getInstance(this).send(MapBuilder.createEvent("App", "about", "open", null).build());
    	shareBtn.setOnClickListener(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			EasyTracker.getInstance(BaseActivity.this).send(MapBuilder.createEvent("App", "share", "clicked", null).build());
    			try {
    				Intent sendIntent = new Intent();
    				sendIntent.setAction(Intent.ACTION_SEND);
    				// Shares plain text made of the sharing string followed by the store link. A
    				// failure to start the chooser is caught and reported with a toast.
    				sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name_sharing_text) + Config.StoreLink);
    				sendIntent.setType("text/plain");
    				startActivity(sendIntent);
    			} catch (Exception e) {
    				Toast.makeText(BaseActivity.this, getString(R.string.app_name_sharing_text_error), Toast.LENGTH_SHORT).show();
    			}
    		}
    	});
    	
    	View rateBtn = dialogView.findViewById(R.id.rateView);
    	rateBtn.setOnClickListener(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			EasyTracker.getInstance(BaseActivity.this).send(MapBuilder.createEvent("App", "rate", "clicked", null).build());
    			try {
    				Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
    				Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
    				// Starts the store page only when some installed app can open market: links.
    				// Otherwise the tap does nothing.
    				if (getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0)
    				{
    					startActivity(rateAppIntent);
    				}
    			} catch (Exception e) {
    				Toast.makeText(BaseActivity.this, getString(R.string.app_name_sharing_text_error), Toast.LENGTH_SHORT).show();
    			}
    		}
    	});
    	
    	d.setContentView(dialogView);
    	d.show();
    }
    
    public void showLoginActivity()
    {
    	Intent i = new Intent(this, CitizenPKiLoginActivity.class);
    	// Request code 500 connects this login screen to the branch in onActivityResult.
    	startActivityForResult(i, 500);
    }
    
    public void switchToMainPage()
    {
    	Log.e("switch", "happend");
    	currentFragnentIndex = mainPageBtn.getId();
    	// Reuses a fragment still tagged "main" and not detached, such as one restored after
    	// recreation. Otherwise it replaces the frame with a new instance.
    	mainPageFragment = (MainPageFragment) getSupportFragmentManager().findFragmentByTag("main");
    	if (mainPageFragment != null && !mainPageFragment.isDetached())
    	{
    		Log.e("switch", "not needed let say");
    	}
    	else
    	{
    		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
    		mainPageFragment = new MainPageFragment();
    		t.replace(R.id.content_frame, mainPageFragment, "main");
    		t.commit();
    	}
    }
    
    public void switchToVacDetails(String ref)
    {
    	Log.e("switch", "happend");
    	currentFragnentIndex = 415413132;
    	// The result page is built with only the reference value set. The other criteria are
    	// empty, the fragment argument is null and the last argument is 1.
    	VaccanciesSearchResultFragment resultFragment = new VaccanciesSearchResultFragment("", "", "", "", "", ref, "", null, 1);
    	FragmentTransaction t = getSupportFragmentManager().beginTransaction();
    	t.replace(R.id.content_frame, resultFragment, "main12");
    	t.commit();
    }
    
    public void RemoveCurrentFragment(SherlockFragment fragment)
    {
    	Log.e("switch", "happend");
    	FragmentTransaction t = getSupportFragmentManager().beginTransaction();
    	// Only removes the fragment. The current index stays as it was, so the next menu tap still
    	// compares against the old page.
    	t.remove(fragment);
    	t.commit();
    }
    
    public void switchToCompanyServicesFragment()
    {
    	// With no cached sponsor, the dashboard is fetched, and sponsorDashboardHandler shows the
    	// page once it arrives. With a cached sponsor, the page is built at once.
    	if (loggedInSponsor == null)
    	{
    		getSponsorDashboard();
    	}
    	else
    	{
    		companiesFragment = new CompaniesFragment(fm, this);
    		currentFragnentIndex = companiesSerivesBtn.getId();
    		
    		Bundle bundle = new Bundle();
    		bundle.putParcelable("sponsor", loggedInSponsor);
    		companiesFragment.setArguments(bundle);
    		
    		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
    		t.replace(R.id.content_frame, companiesFragment, "main7");
    		t.commit();
    	}
    }
    
    public void switchToExpatServicesFragment()
    {
    	// Unlike the menu branches, there is no same-page check here, so every call rebuilds the
    	// expat page.
    	expatFragment = new ExpatFragment(fm, this);
    	currentFragnentIndex = expatFragment.getId();
    	FragmentTransaction t = getSupportFragmentManager().beginTransaction();
    	t.replace(R.id.content_frame, expatFragment, "main10");
    	t.commit();
    }
    
    public void switchToOmaniServicesFragment()
    {
    	// The citizen services page is always rebuilt. The menu's citizen item and the header both
    	// use this method when nobody is logged in.
    	omaniFragment = new OmaniFragment();
    	currentFragnentIndex = omaniFragment.getId();
    	FragmentTransaction t = getSupportFragmentManager().beginTransaction();
    	t.replace(R.id.content_frame, omaniFragment, "main11");
    	t.commit();
    }
    
    private void openUrl(String url)
    {
    	Intent i = new Intent(Intent.ACTION_VIEW);
    	i.setData(Uri.parse(url));
    	startActivity(i);
    }
    
    @Override
    public void onClick(View v)
    {
    	// Labor law media is stopped on every click in the menu, including social links and the
    	// About dialog.
    	cleanLaborLawMediaPlayer();
    	
    	if (v.getId() == mainPageBtn.getId())
    	{
    		// Each page branch rebuilds only when a different item is current, and then calls
    		// toggle() to close the menu either way.
    		if (v.getId() != currentFragnentIndex)
    		{
    			currentFragnentIndex = v.getId();
    			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
    			t.replace(R.id.content_frame, mainPageFragment, "main");
    			t.commit();
    		}
    		toggle();
    	}
    	else if (v.getId() == aboutBtn.getId())
    	{
    		if (v.getId() != currentFragnentIndex)
    		{
    			currentFragnentIndex = v.getId();
    			aboutFragment = new AboutFragment();
    			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
    			t.replace(R.id.content_frame, aboutFragment, "main1");
    			t.commit();
    		}
    		toggle();
    	}
    	else if (v.getId() == mompHeader.getId())
    	{
    		// Without a PKI user, the header opens citizen services and clears the sponsor flag,
    		// so a later login does not jump to company services. With a user, it always shows the
    		// registration page.
    		if (oPkiLoginResponse == null)
    		{
    			bIsLoginCalledForSponsor = false;
    			switchToOmaniServicesFragment();
    		}
    		else
    		{
    			currentFragnentIndex = v.getId();
    			oUmsRegistrationFragment = new UmsRegistrationFragment(fm, this);
    			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
    			t.replace(R.id.content_frame, oUmsRegistrationFragment, "main95");
    			t.commit();
    		}
    		toggle();
    	}
    	else if (v.getId() == sdBtn.getId())
    	{
    		if (v.getId() != currentFragnentIndex)
    		{
    			currentFragnentIndex = v.getId();
    			sdFragment = new ServiceDirectoryFragment();
    			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
    			t.replace(R.id.content_frame, sdFragment, "main2");
    			t.commit();
    		}
    		toggle();
    	}
    	else if (v.getId() == companiesSerivesBtn.getId())
    	{
    		// Reads the stored user directly instead of the field. A logged-in user goes to
    		// company services, and everyone else gets the login screen with the sponsor flag set.
    		if (oHelpers.getLogedPkiUser(this) != null)
    		{
    			switchToCompanyServicesFragment();
    		}
    		else
    		{
    			bIsLoginCalledForSponsor = true;
    			showLoginActivity();
    		}
    		toggle();
    	}
    	else if (v.getId() == omaniSerivesBtn.getId())
    	{
    		switchToOmaniServicesFragment();
    		toggle();
    	}
    	else if (v.getId() == mediaCenterBtn.getId())
    	{
    		if (v.getId() != currentFragnentIndex)
    		{
    			currentFragnentIndex = v.getId();
    			mediaCenterFragment = new MediaCenterFragment();
    			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
    			t.replace(R.id.content_frame, mediaCenterFragment, "main3");
    			t.commit();
    		}
    		toggle();
    	}
    	else if (v.getId() == privacyBtn.getId())
    	{
    		if (v.getId() != currentFragnentIndex)
    		{
    			currentFragnentIndex = v.getId();
    			privacyFragment = new PrivacyPolictFragment(fm, this);
    			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
    			t.replace(R.id.content_frame, privacyFragment, "main6");
    			t.commit();
    		}
    		toggle();
    	}
    	else if (v.getId() == languageToggleBtn.getId())
    	{
    		if (v.getId() != currentFragnentIndex)
    		{
    			// The language flips: Arabic mode asks for "en" and English mode asks for "ar".
    			// setLanguage restarts the activity when the resources use a different language.
    			if (Config.isArabic)
    			{
    				setLanguage("en");
    			}
    			else
    			{
    				setLanguage("ar");
    			}
    		}
    		toggle();
    	}
    	else if (v.getId() == discalimerBtn.getId())
    	{
    		if (v.getId() != currentFragnentIndex)
    		{
    			currentFragnentIndex = v.getId();
    			discalaimerFragment = new DiscalaimerFragment(fm, this);
    			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
    			t.replace(R.id.content_frame, discalaimerFragment, "main5");
    			t.commit();
    		}
    		toggle();
    	}
    	else if (v.getId() == faqBtn.getId())
    	{
    		if (v.getId() != currentFragnentIndex)
    		{
    			currentFragnentIndex = v.getId();
    			faqFragment = new FAQFragment();
    			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
    			t.replace(R.id.content_frame, faqFragment, "main13");
    			t.commit();
    		}
    		toggle();
    	}
    	else if (v.getId() == newsBtn.getId())
    	{
    		if (v.getId() != currentFragnentIndex)
    		{
    			currentFragnentIndex = v.getId();
    			newsFragment = new NewsListFragment();
    			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
    			t.replace(R.id.content_frame, newsFragment, "main4");
    			t.commit();
    		}
    		toggle();
    	}
    	else if (v.getId() == laborLawBtn.getId())
    	{
    		if (v.getId() != currentFragnentIndex)
    		{
    			currentFragnentIndex = v.getId();
    			laborLawFragment = new LaborLawFragment();
    			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
    			t.replace(R.id.content_frame, laborLawFragment, "main5");
    			t.commit();
    		}
    		toggle();
    	}
    	else if (v.getId() == rulesBtn.getId())
    	{
    		if (v.getId() != currentFragnentIndex)
    		{
    			currentFragnentIndex = v.getId();
    			rulesFragment = new MinisterialRulesFragment();
    			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
    			t.replace(R.id.content_frame, rulesFragment, "main8");
    			t.commit();
    		}
    		toggle();
    	}
    	else if (v.getId() == contactBtn.getId())
    	{
    		if (v.getId() != currentFragnentIndex)
    		{
    			currentFragnentIndex = v.getId();
    			contactFragment = new ContactFragment(fm, this);
    			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
    			t.replace(R.id.content_frame, contactFragment, "main9");
    			t.commit();
    		}
    		toggle();
    	}
    	else if (v.getId() == fbBtn.getId())
    	{
    		// The menu is closed before the link opens in whatever app handles the address.
    		toggle();
    		openUrl("https://www.facebook.com/exampleministry");
    	}
    	else if (v.getId() == twitterBtn.getId())
    	{
    		toggle();
    		openUrl("https://twitter.com/exampleministry");
    	}
    	else if (v.getId() == youtubeBtn.getId())
    	{
    		toggle();
    		openUrl("http://www.youtube.com/user/exampleministry");
    	}
    	else if (v.getId() == instagramBtn.getId())
    	{
    		toggle();
    		openUrl("http://instagram.com/exampleministry/");
    	}
    	else if (v.getId() == aboutAppBtn.getId())
    	{
    		toggle();
    		// The About dialog floats over the current page and does not change the current index.
    		showAboutDialog();
    	}
    }
    
    @Override
    public void onOpen(int position)
    {
    	Log.e("sliding menu", "opened");
    	// Turns swiping on while the menu is open and refreshes the header with the stored user's
    	// photo and name.
    	slidingMenu.setSlidingEnabled(true);
    	setUserProfileImage();
    }
    
    @Override
    public void onClose()
    {
    	Log.e("sliding menu", "closed");
    	// Turns swiping off again, so the closed menu cannot be dragged open.
    	slidingMenu.setSlidingEnabled(false);
    }
	
    /*************************push notifications code*************************/
  //Regeisterations Variables
  	static final String 									TAG 									= "GCMDemo";
  		// The request code passed to the Play Services error dialog.
  		private final static int 								PLAY_SERVICES_RESOLUTION_REQUEST 		= 9000;
  		String 													SENDER_ID 								= Config.PushNotificationSenderId;
  		GoogleCloudMessaging 									gcm;
  		AtomicInteger 											msgId 									= new AtomicInteger();
  		SharedPreferences 										prefs;
  		Context 												context;
  		String 													regid;	
  		String													GoogleRegID;;
  	  	
  	  	// Created on the main thread at field setup, so replies are handled there. Only a
  	  	// successful call with a registration id above 0 saves the token under "sDeviceRegId",
  	  	// which registerInBackground compares against on the next launch.
  	  	public final Handler 											notificationTokenServiceHandler 		= new Handler() 
  	  	{
  	  		@Override
  	  		public void handleMessage(Message msg) 
  	  		{
  	  			@SuppressWarnings("unchecked")
  				APIResult<DeviceRegisterationResponse> result = (APIResult<DeviceRegisterationResponse>) msg.obj;	  		
  	  			if(result.success && result.data.getDeviceRegisterationId() > 0)
  	  			{
  	  				SharedPreferences prefs = getSharedPreferences("Momp", Context.MODE_PRIVATE);
  	  		        SharedPreferences.Editor editor = prefs.edit();                  
  	  		        editor.putString("sDeviceRegId", GoogleRegID);
  	  		        editor.commit();  
  	  			}
  	  		}
  	  	};	  
  	  	
  	  	private void initGCM()
  	  	{
  	  	}
  	  	// Returns true only when Play Services reports SUCCESS. A recoverable problem shows the
  	  	// platform's fix-up dialog, while any other problem is just logged.
  	  	private boolean checkPlayServices()
  	  	{
  	  		boolean bValidateDevice = true;
  	  		int resultCode = 0;
  	  		resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
  	  		
  	  		if (resultCode != ConnectionResult.SUCCESS)
  	  		{
  	  			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
  	  			{
  	  				GooglePlayServicesUtil.getErrorDialog(resultCode, this,PLAY_SERVICES_RESOLUTION_REQUEST).show();
  	  			}
  	  			else
  	  			{
  	  				Log.i(TAG, "This device is not supported.");
  	  			}
  	  			bValidateDevice =  false;
  	  		}
  	  		return bValidateDevice;
  	  	}

  	  	// This string is sent as AppVersion in the device registration body.
  	  	private static final String PROPERTY_APP_VERSION = "1.3.1";
  	  	public static final String PROPERTY_REG_ID = "registration_id";
  	  	public static final String EXTRA_MESSAGE = "message";
  	  	
  	  	// Registers only on devices with Play Services. It loads the stored token first so
  	  	// registerInBackground can tell whether the server needs the new one.
  	  	private void registerForPushMessages() throws IOException 
	  	{
	  		SharedPreferences prefs = getBaseContext().getSharedPreferences("Momp", MODE_PRIVATE);

	  		if (checkPlayServices())
	  		{
	  			gcm = GoogleCloudMessaging.getInstance(this);
	  			regid = getRegistrationId(context);

	  			registerInBackground();
	  		}
	  		else
	  		{
	  			Log.i(TAG, "No valid Google Play Services APK found.");
	  		}
	  	}
  	  	@SuppressWarnings("unchecked")
		private String getRegistrationId(Context context) 
  	  	{
  	  	    final SharedPreferences prefs = getSharedPreferences("Momp", Context.MODE_PRIVATE);
  	  	    String registrationId = prefs.getString("sDeviceRegId", "");
  	  	    if (registrationId.isEmpty()) {
  	  	        Log.i(TAG, "Registration not found.");
  	  	        return "";
  	  	    }
  	  	    return registrationId;
  	  	}
		
		// Runs on the background thread from registerInBackground. It puts the device id and token
		// into static Config fields and posts NotificationToken, DeviceId and AppVersion to the
		// Device endpoint.
		private void CallRegisterService()
  	  	{
  	  		DeviceRegisterationService service =  new DeviceRegisterationService();
  	  		service.setHandler(notificationTokenServiceHandler);  	  		
  	  		
  	  		TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
  	  		
  	  		com.braratix.app.settings.Config.DeviceID = tm.getDeviceId();
  	  		com.braratix.app.settings.Config.TokenID = GoogleRegID;
  	  		
  	  		Log.e("DeviceID", "" + com.braratix.app.settings.Config.DeviceID);
  	  		Log.e("TokenID", "" + com.braratix.app.settings.Config.TokenID);
  	  		JsonObject body = new JsonObject();
  	  		body.addProperty("NotificationToken", GoogleRegID);
  	  		body.addProperty("DeviceId", com.braratix.app.settings.Config.DeviceID);
  	  		body.addProperty("AppVersion", PROPERTY_APP_VERSION);
  	  		service.execute(ServiceURLs.SecureBaseUrl + "Device", body.toString());
  	  	}
  	  	
		@SuppressWarnings({ "unchecked", "rawtypes" })
		private void registerInBackground() 
  	  	{
  	  	    new AsyncTask() 
  	  	    {
  	  	        @Override
  	  	        protected String doInBackground(Object... params) 
  	  	        {
  	  	            String msg = "";
  	  	            try 
  	  	            {	  	            	
  	  	                if (gcm == null) 
  	  	                {
  	  	                    gcm = GoogleCloudMessaging.getInstance(context);
  	  	                }  	  	                
  	  	                
  	  	                //Register with GCM
  	  	                GoogleRegID = gcm.register(SENDER_ID);
  	  	                
  	  	                if(regid.isEmpty() || !regid.equalsIgnoreCase(GoogleRegID))
  	  	                {
	  	                	CallRegisterService();  	  	                	
  	  	                }
  	  	            } 
  	  	            catch (IOException ex) 
  	  	            {
  	  	            	// An IOException from register or the service call is turned into the
  	  	            	// returned error text, so the task ends without a crash and no token is
  	  	            	// saved.
  	  	            	msg = "Error :" + ex.getMessage();
  	  	            }
  	  	            return msg;
  	  	        }
  	  	    }.execute(null, null, null);
  	  	}
 }
