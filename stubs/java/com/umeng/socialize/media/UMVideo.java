// Stand-in for the Umeng share SDK: a video given by its URL, with a thumb image.
package com.umeng.socialize.media;

public class UMVideo extends UMediaObject {
	private UMImage thumb;

	public UMVideo(String url) {
		super(url);
	}

	public void setThumb(UMImage thumb) {
		this.thumb = thumb;
	}
}
