// Stand-in for the Umeng share SDK: base of the media and share contents set on UMSocialService.
package com.umeng.socialize.media;

public abstract class UMediaObject {
	private final String url;
	private String title;
	private String targetUrl;

	protected UMediaObject(String url) {
		this.url = url;
	}

	public String toUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
