// Stand-in for the AVOS cloud SDK: initialize keeps the app's context for the local store.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
	static Context context;

	/** Id and key are not needed by the local store. A new start begins a new installation record. */
	public static void initialize(Context context, String applicationId, String clientKey) {
		AVOSCloud.context = context.getApplicationContext();
		AVInstallation.current = null;
	}

	/** The local store has no regions. */
	public static void useAVCloudCN() {
	}
}
