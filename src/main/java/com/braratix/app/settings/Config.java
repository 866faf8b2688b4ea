/*
 * Holds process-wide static settings: asset font paths, preference keys, API and media
 * identifiers, and mutable fields. Screens fill those fields at runtime and read them later, for
 * example the chosen language, the shared lookup lists and the push tokens.
 */
package com.braratix.app.settings;

import java.util.ArrayList;

import com.braratix.app.entities.EducationLevelResponse;
import com.braratix.app.entities.RegionResponse;
import com.braratix.app.entities.complaints.ComplaintsListResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * App-wide settings and the lists loaded once and shared between screens.
 */
public class Config {

	public static boolean DEBUG = false;
	/**
	 * Set from the chosen language; the tests see it true after an Arabic restart and false after
	 * switching to English.
	 */
	public static boolean isArabic = false;

	// Fonts under src/main/assets
	public static final String TitleFont = "fonts/title_ar.ttf";
	public static final String EnTitleFont = "fonts/title_en.ttf";
	public static final String ContenFont = "fonts/content_ar.ttf";
	public static final String EnContenFont = "fonts/content_en.ttf";

	/**
	 * The library's single shared instance; it must be initialised with a configuration before any
	 * image is displayed.
	 */
	public static final ImageLoader imageLoader = ImageLoader.getInstance();

	// Lists loaded once (network or momp.db) and kept for the search screens
	public static ArrayList<RegionResponse.Region> regions;
	public static ArrayList<EducationLevelResponse.Level> educationLevels;
	public static ComplaintsListResponse ComplaintList;

	// Article font size, kept in preferences
	public static final String SPFolder = "MompSettings";
	public static final String SPFontSize = "fontSize";
	/**
	 * The default is 6, kept between 2 and 14; the About test stores 2 and expects A+ to grow the
	 * text from there.
	 */
	public static final int SPDefFontSize = 6;
	public static final int SPMinFontSize = 2;
	public static final int SPMaxFontSize = 14;

	// Video playlist
	public static final String YTkey = "momp-videos";
	public static final String YTpart = "snippet";
	public static final String YTplaylistId = "MOMP-PLAYLIST";
	public static final int PageSize = 10;

	public static final String callCenterNumber = "80077000";
	public static final String StoreLink = "market://details?id=com.braratix.app";
	public static final String AppOverviewYoutubeId = "momp-overview-ar";
	public static final String AppOverviewYoutubeEnId = "momp-overview-en";
	/**
	 * Built once when the class loads, from ServiceURLs.BaseUrl, so it follows the momp.api
	 * property as read at that moment.
	 */
	public static final String AppOverviewYoutubeUrl = ServiceURLs.BaseUrl + "Videos/overview";

	// Push messages
	public static final String PushNotificationSenderId = "000000000000";
	/**
	 * These three stay null until they are filled at runtime.
	 */
	public static String DeviceID;
	public static String TokenID;
	public static String notificationToken;

	// Basic authentication of the ministry API (JParser)
	public static final String username = "mompapp";
	public static final String password = "mompapp";
	public static final String SSOusername = "mompsso";
	public static final String SSOpassword = "mompsso";
}
