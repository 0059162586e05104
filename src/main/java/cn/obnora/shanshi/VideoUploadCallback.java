/*
 * Second step of the share upload: it carries the cover object id from the first step, so once the
 * video file saves, createWork gets both ids together.
 */
package cn.obnora.shanshi;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;

class VideoUploadCallback extends SaveCallback {
	final VideoActivity activity;
	private final String coverId;
	
	VideoUploadCallback(VideoActivity activity, String coverId) {
		this.activity = activity;
		this.coverId = coverId;
	}
	
	/**
	 * Upload result for videoFile: success creates the work with the cover id given at
	 * construction, failure posts message 1101.
	 */
	@Override
	public void done(AVException exception) {
		if(exception == null) {
			String videoObjectId = activity.videoFile.getObjectId();
			activity.createWork(coverId, videoObjectId);
		} else {
			// A failed cover upload posts the same 1101, so the handler cannot tell which step
			// failed.
			activity.handler.sendEmptyMessage(1101);
		}
	}
}
