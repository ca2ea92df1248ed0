/*
 * Stand-in for Google Analytics v3's MapBuilder (not served by any package registry): builds the
 * field map of a hit, with the v3 field names.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> map = new HashMap<String, String>();

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		return new MapBuilder().set("&t", "event").set("&ec", category).set("&ea", action).set("&el", label)
				.set("&ev", value == null ? null : value.toString());
	}

	/**
	 * Package-private here, unlike MapBuilder's public createAppView and set.
	 */
	static MapBuilder createAppView() {
		return new MapBuilder().set("&t", "appview");
	}

	MapBuilder set(String field, String value) {
		if (value != null) {
			map.put(field, value);
		}
		return this;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(map);
	}
}
