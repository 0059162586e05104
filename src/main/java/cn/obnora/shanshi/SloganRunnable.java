package cn.obnora.shanshi;

import java.util.HashMap;

class SloganRunnable implements Runnable {
	final VideoSloganCallback outer;
	private final Object data;
	
	SloganRunnable(VideoSloganCallback callback, Object result) {
		this.outer = callback;
		this.data = result;
	}
	@Override
	public void run() {
		// The result must be a map with "link" and "cover" entries; the stored video is updated
		// before 101 is posted to share.
		HashMap map = (HashMap)data;
		String url = map.get("link").toString();
		String cover = map.get("cover").toString();
		outer.activity.video.setShareUrl(url);
		outer.activity.video.setShareCover(cover);
		VideoUtils.updateVideoRecord(outer.activity.video);
		System.out.println(url + "^###^" + cover);
		outer.activity.handler.sendEmptyMessage(101);
	}
}
