package cn.obnora.shanshi;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;

class VideoSaveWithPathCallback extends SaveCallback {
	final VideoActivity activity;
	private final String videoName;
	
	VideoSaveWithPathCallback(VideoActivity activity, String videoName) {
		this.activity = activity;
		this.videoName = videoName;
	}
	
	/**
	 * Upload result for videoFile: success creates the work under the name given at construction,
	 * failure posts message 1101.
	 */
	@Override
	public void done(AVException exception) {
		if(exception == null) {
			String videoObjectId = activity.videoFile.getObjectId();
			activity.createWork(videoName, videoObjectId);
		} else {
			activity.handler.sendEmptyMessage(1101);
		}
	}
}
