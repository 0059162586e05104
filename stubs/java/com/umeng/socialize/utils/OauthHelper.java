// Stand-in for the Umeng share SDK: a platform counts as authorized once the local sign-in
// (UMSocialService.doOauthVerify) has kept a uid for it in these preferences.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class OauthHelper {
	/** Preferences file: platform name -> uid. */
	public static final String PREFS = "umeng_socialize_oauth";

	public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
		// True once doOauthVerify has stored a uid; no token is checked.
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).contains(platform.name());
	}
}
