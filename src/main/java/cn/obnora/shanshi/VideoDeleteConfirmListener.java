/*
 * Confirms deleting a video: removes its files by path, then its provider row by id, closes the
 * dialog and finishes the activity with a fade-out.
 */
package cn.obnora.shanshi;

import android.content.DialogInterface;

import cn.obnora.shanshi.util.AppUtil;
import cn.obnora.shanshi.util.FileUtil;

class VideoDeleteConfirmListener implements DialogInterface.OnClickListener {
	final VideoActivity activity;
	
	VideoDeleteConfirmListener(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Both deletes read activity.video, so they run before finish.
		FileUtil.deleteRecursiveByPath(activity.video.getVideoPath());
		VideoUtils.deleteVideoById(activity.video.getId());
		dialog.dismiss();
		activity.finish();
		AppUtil.overrideFadeOut(activity);
	}
}
