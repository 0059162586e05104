/*
 * First step of the share upload: once the cover file saves, its object id goes to uploadVideo,
 * and VideoUploadCallback later pairs such a cover id with the video's id in createWork.
 */
package cn.obnora.shanshi;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;

class CoverUploadCallback extends SaveCallback {
	final VideoActivity activity;
	CoverUploadCallback(VideoActivity activity) {
		this.activity = activity;
	}
	/**
	 * On success passes on the uploaded file's object id; any failure posts message 1101.
	 */
	public void done(AVException exception) {
		if(exception == null) {
			String coverObjectId = activity.coverFile.getObjectId();
			activity.uploadVideo(coverObjectId);
		} else {
			// VideoUploadCallback sends the same 1101, so both upload steps end in one handler
			// case.
			activity.handler.sendEmptyMessage(1101);
		}
	}
}
