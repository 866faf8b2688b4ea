// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android): the app-wide tracker;
// calls are accepted and change nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker extends Tracker {

	private static EasyTracker instance;

	private EasyTracker() {
	}

	/** The one tracker of the app. */
	public static EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	/** Accepts the activity's start; nothing is recorded. */
	public void activityStart(Activity activity) {
	}

	/** Accepts the activity's stop; nothing is recorded. */
	public void activityStop(Activity activity) {
	}
}
