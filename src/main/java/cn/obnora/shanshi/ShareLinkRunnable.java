/*
 * Last step of the share upload: the reply of the create-work function fills the activity's video,
 * the record is saved, and the screen is told to share.
 */
package cn.obnora.shanshi;

import java.util.HashMap;

class ShareLinkRunnable implements Runnable {
	final CreateWorkCallback callback;
	private final Object data;
	
	ShareLinkRunnable(CreateWorkCallback callback, Object result) {
		this.callback = callback;
		this.data = result;
	}
	@Override
	public void run() {
		// The result must be a map with "link" and "cover" entries; the stored video is updated
		// before 101 is posted to share.
		HashMap map = (HashMap)data;
		// Each value goes through toString, so a reply without one of the keys stops the run
		// before 101 is sent.
		String url = map.get("link").toString();
		String cover = map.get("cover").toString();
		callback.activity.video.setShareUrl(url);
		callback.activity.video.setShareCover(cover);
		VideoUtils.updateVideoRecord(callback.activity.video);
		System.out.println(url + "^###^" + cover);
		callback.activity.handler.sendEmptyMessage(101);
	}
}
