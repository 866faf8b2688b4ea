// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android): builds a hit's fields
// as a map, named as in the Measurement Protocol.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> map = new HashMap<String, String>();

	/** An event hit; label and value may be null and are then left out. */
	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder();
		builder.set("&t", "event");
		builder.set("&ec", category);
		builder.set("&ea", action);
		builder.set("&el", label);
		builder.set("&ev", value == null ? null : value.toString());
		return builder;
	}

	private void set(String name, String value) {
		if (value != null) {
			map.put(name, value);
		}
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(map);
	}
}
