// Stand-in for the Umeng share SDK: QQ handler (see UMSsoHandler).
package com.umeng.socialize.sso;

import android.content.Context;

public class UMQQSsoHandler extends UMSsoHandler {
	/**
	 * The app ID and key are ignored here.
	 */
	public UMQQSsoHandler(Context context, String appId, String appKey) {
	}

	public void setTargetUrl(String url) {
	}
}
