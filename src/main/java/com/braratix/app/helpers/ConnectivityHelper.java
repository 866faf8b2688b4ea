/*
 * Checks for a usable network. When there is none, it shows a full-screen, title-less alert built
 * from the alert_no_internet layout and returns false; when connected, it returns true and shows
 * nothing.
 */
package com.braratix.app.helpers;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.braratix.app.R;

@SuppressWarnings("deprecation")
public class ConnectivityHelper {

	public static boolean checkInternetConnection(Context context) {
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Order matters: the null test runs first, so the two later calls never run on a missing
		// NetworkInfo. All three checks must pass for a true result.
		if (conMgr.getActiveNetworkInfo() == null
				|| !conMgr.getActiveNetworkInfo().isAvailable()
				|| !conMgr.getActiveNetworkInfo().isConnected()) {

			// if no network is available networkInfo will be null, otherwise
			// check if we are connected

			final Dialog alert = new Dialog(context,
					R.style.Theme_Sherlock_NoActionBar);
			alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			View view = LayoutInflater.from(context).inflate(
					R.layout.alert_no_internet, null);
			alert.setContentView(view);

			alert.show();

			return false;

		}
		return true;
	}

}
