// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android): a tracker that accepts
// hits and sends nothing.
package com.google.analytics.tracking.android;

import java.util.Map;

public class Tracker {

	/** Accepts a hit built by MapBuilder; nothing is sent. */
	public void send(Map<String, String> params) {
	}
}
