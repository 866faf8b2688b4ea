// Stand-in for Google Play services (com.google.android.gms.common): the availability check,
// which always finds the services present.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/** No error is ever reported here, so none is one the user could fix. */
	public static boolean isUserRecoverableError(int errorCode) {
		return false;
	}

	/** A dialog naming the error code; requestCode is unused, nothing is started. */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services error " + errorCode)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
