/*
 * Turns background results for the video screen into UI work on the handler's thread: 102 and 1102
 * report whether saving to local storage worked, 101 starts sharing, 1101 reports a failed upload,
 * and 120 refreshes the progress bar from the playback position.
 */
package cn.obnora.shanshi;

import android.os.Handler;
import android.os.Message;

import cn.obnora.shanshi.util.TipsToast;

class VideoHandler extends Handler {
	final VideoActivity activity;

	VideoHandler(VideoActivity videoactivity) {
		super();
		activity = videoactivity;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 102:
			// Each result message closes the progress dialog first, checking null and visibility
			// so a dialog that is not showing is skipped.
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			TipsToast.showTipsLong("已成功保存到本地Video目录下！", false);
			break;

		case 101:
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			System.out.println("video:" + activity.video.getShareUrl());
			System.out.println("Cover:" + activity.video.getShareCover());
			// Shares to the media chosen earlier in selectedMedia.
			activity.shareWithAuth(activity.selectedMedia);
			break;

		case 120:
			if (activity.videoView != null) {
				int current = activity.videoView.getCurrentPosition();
				activity.updateProgressBar(current);
			}
			break;

		case 1101:
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			TipsToast.showTipsLong("上传失败，请检查网络后重新上传", true);
			break;

		case 1102:
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			TipsToast.showTipsLong("无法保存到本地！请在设置反馈给我们，我们会尽快处理！", true);
			break;
		}
	}
}
