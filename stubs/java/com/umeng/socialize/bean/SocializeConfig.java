// Stand-in for the Umeng share SDK: the stand-in signs in locally and starts no SSO activity,
// so no SSO result has a handler.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	/**
	 * Always null here; the Umeng SDK returns the handler registered for the request code.
	 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
