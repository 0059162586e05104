// Stand-in for the AVOS cloud SDK: the online config is read from assets avos/config.json;
// no crash reports are sent.
package com.avos.avoscloud;

import android.content.Context;

import org.json.JSONObject;

public class AVAnalytics {
	private static final String CONFIG = "avos/config.json";
	private static AVOnlineConfigureListener listener;

	/**
	 * The flag is ignored here, whereas the SDK turns crash reporting on or off with it.
	 */
	public static void enableCrashReport(Context context, boolean enable) {
	}

	public static void setOnlineConfigureListener(AVOnlineConfigureListener l) {
		listener = l;
	}

	/** The listener gets the whole config on the main thread. */
	public static void updateOnlineConfig(Context context) {
		Context app = context.getApplicationContext();
		LocalStore.inBackground(() -> new JSONObject(LocalStore.asset(app, CONFIG)), (config, e) -> {
			if (config != null && listener != null) {
				listener.onDataReceived(config);
			}
		});
	}

	/** "" when the key or the file is missing. */
	public static String getConfigParams(Context context, String key) {
		try {
			return new JSONObject(LocalStore.asset(context, CONFIG)).optString(key, "");
		} catch (Exception e) {
			return "";
		}
	}
}
