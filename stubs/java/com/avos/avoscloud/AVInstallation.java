// Stand-in for the AVOS cloud SDK: this start's installation record, saved to
// avos/installation.json.
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AVInstallation {
	static AVInstallation current;
	private final Map<String, List<Object>> values = new LinkedHashMap<String, List<Object>>();

	public static synchronized AVInstallation getCurrentInstallation() {
		if (current == null) {
			current = new AVInstallation();
		}
		return current;
	}

	/** Adds value to the array under key, once. */
	public synchronized void add(String key, Object value) {
		List<Object> list = values.computeIfAbsent(key, k -> new ArrayList<Object>());
		// Skips values already present, whereas the SDK's add appends every time and addUnique is
		// the method that skips duplicates.
		if (!list.contains(value)) {
			list.add(value);
		}
	}

	public synchronized void saveInBackground() {
		String json = new JSONObject(values).toString();
		LocalStore.inBackground(() -> {
			LocalStore.write(LocalStore.file("installation.json"), json);
			return null;
		}, (r, e) -> {
		});
	}
}
