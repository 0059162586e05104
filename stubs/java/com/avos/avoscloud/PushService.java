// Stand-in for the AVOS cloud SDK: the local back end sends no pushes.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

public class PushService {
	/**
	 * Empty here; the AVOS SDK records this activity as the one a push notification opens.
	 */
	public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
	}
}
