// Stand-in for the Umeng share SDK: the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Far fewer platforms than the Umeng SDK lists.
	 */
	SINA, WEIXIN, WEIXIN_CIRCLE, QQ, EMAIL, SMS
}
