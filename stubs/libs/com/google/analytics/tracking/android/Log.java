// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android): its logger, writing to
// the Android log under the library's tag.
package com.google.analytics.tracking.android;

public class Log {

	private static final String TAG = "GoogleAnalytics";

	public static void e(String msg) {
		android.util.Log.e(TAG, msg);
	}
}
