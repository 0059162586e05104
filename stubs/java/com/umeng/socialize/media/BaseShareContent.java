// Stand-in for the Umeng share SDK: text and media meant for one platform only.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent extends UMediaObject {
	private String shareContent;
	private UMediaObject shareMedia;

	protected BaseShareContent() {
		super(null);
	}

	public abstract SHARE_MEDIA getTargetPlatform();

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public UMediaObject getShareMedia() {
		return shareMedia;
	}

	public void setShareMedia(UMediaObject shareMedia) {
		this.shareMedia = shareMedia;
	}
}
