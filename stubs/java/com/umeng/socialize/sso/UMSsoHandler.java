// Stand-in for the Umeng share SDK: base of the platform sign-in handlers. The stand-in shares
// through ACTION_SEND and signs in locally, so handlers keep no settings and get no SSO results.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
	/**
	 * Empty here; the Umeng SDK registers the handler so its platform can be used.
	 */
	public void addToSocialSDK() {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
