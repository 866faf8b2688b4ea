/*
 * Shared utilities used across screens: hiding a view after a delay, reading and clearing a PKI
 * login object stored as JSON in the private "Momp" preferences, parsing server timestamps in the
 * form yyyy-MM-dd'T'HH:mm:ss, and formatting integers with US digits. Reading and logout both use
 * the "UmsUserObject" key, so what getLogedPkiUser reads is what LogoutPkiUser removes.
 */
package com.braratix.app.custom;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import com.google.gson.Gson;
import com.braratix.app.entities.omani.PkiLoginResponse;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Helpers {
	

	/**
	 * The Handler is bound to the calling thread's Looper, so this must be called from a thread
	 * that has one, such as the main thread; the view becomes GONE after timeout milliseconds.
	 */
	public static void hideErrorMessage(final View v, final int timeout, boolean locked) {
		Handler mHandler = new Handler();
		final Runnable mRunnable = new Runnable() {
			public void run() {
				v.setVisibility(View.GONE);
			}
		};
		
		mHandler.postDelayed(mRunnable, timeout);
	}	
	
	public PkiLoginResponse getLogedPkiUser(Context oContext) {		
		PkiLoginResponse oPkiLoginResponse = null;
		SharedPreferences mPrefs = oContext.getSharedPreferences("Momp", Activity.MODE_PRIVATE);
		Gson gson = new Gson();
		String sJson = mPrefs.getString("UmsUserObject", "");
		// An empty default means nothing is stored, so the method returns null rather than
		// parsing.
		if (sJson != null && !sJson.isEmpty()) {
			oPkiLoginResponse = gson.fromJson(sJson, PkiLoginResponse.class);
		}
		return oPkiLoginResponse;
	}
	
	public void LogoutPkiUser(Context oContext) {		
		SharedPreferences mPrefs = oContext.getSharedPreferences("Momp", Activity.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = mPrefs.edit();
		prefsEditor.remove("UmsUserObject");
		prefsEditor.commit();
	}
	
	/**
	 * On a parse failure the input string comes back unchanged. Otherwise it is reformatted with
	 * targetPattern in an ar or en locale, e.g. "2014-03-05T10:00:00" with "dd/MM/yyyy" and
	 * isArabic false gives "05/03/2014".
	 */
	public static String convertDate(String sDate, boolean isArabic, String targetPattern) {
		SimpleDateFormat serverFormat = new  SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		
		Date parsedDate;
		try {
			parsedDate = serverFormat.parse(sDate);
			String Strlang = "ar";
            if (!isArabic) {
                Strlang = "en";
            }
            SimpleDateFormat CurrentFormat = new SimpleDateFormat(targetPattern, new Locale(Strlang));
            sDate = CurrentFormat.format(parsedDate);
		} catch (ParseException e) {
		}
		
		return sDate;
	}
	
	/**
	 * Returns null when the string does not match the server pattern.
	 */
	public static Date convertDate(String sDate) {
		SimpleDateFormat serverFormat = new  SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		
		Date parsedDate = null;
		try {
			parsedDate = serverFormat.parse(sDate);

		} catch (ParseException e) {
		}
		
		return parsedDate;
	}
	
	/**
	 * Locale.US keeps Western digits and comma grouping whatever the device locale, so 12345
	 * becomes "12,345".
	 */
	public static String localizeNumber(int oNumber) {
		NumberFormat nf_us = NumberFormat.getInstance(Locale.US);
		return nf_us.format(oNumber);	
	}
	
	
}
