/*
 * Drives the preview screen's make, save and hand-off steps. Codes 110 and 100 share one spinner
 * dialog, created on first use. 101 reports failure, and 103 opens VideoActivity with the saved
 * info and finishes the preview. 111 follows a cover save and shows the first image again.
 */
package cn.obnora.shanshi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.obnora.shanshi.app.MyApplication;
import cn.obnora.shanshi.util.AppUtil;
import cn.obnora.shanshi.util.TipsToast;

/**
 * <p>ClassName: PreviewHandler
 */
class PreviewHandler extends Handler {
	final ActivityPreview preview;

	PreviewHandler(ActivityPreview preview) {
		this.preview = preview;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Shows the "making video" spinner, then queues makeVideoTask on this handler, so it runs
		// after the dialog is shown.
		case 110:
			if (preview.progressDialog == null) {
				preview.progressDialog = new ProgressDialog(preview);
				preview.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			}
			preview.progressDialog.setTitle("制作视频");
			preview.progressDialog.setMessage("小闪正在努力工作...");
			preview.progressDialog.setProgress(100);
			preview.progressDialog.show();
			preview.handler.post(preview.makeVideoTask);
			break;
		// The save runs on a new thread. SaveVideoTask sends 103 when done, even when videoInfo is
		// null.
		case 100:
			if (preview.progressDialog == null) {
				preview.progressDialog = new ProgressDialog(preview);
				preview.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			}
			preview.progressDialog.setTitle("保存数据");
			preview.progressDialog.setMessage("小闪正在努力工作...");
			preview.progressDialog.setProgress(100);
			preview.progressDialog.show();
			new Thread(new SaveVideoTask(this)).start();
			break;
		// The dialog is dismissed but kept, so a later 110 or 100 reuses it.
		case 101:
			if (preview.progressDialog != null) {
				preview.progressDialog.dismiss();
			}
			TipsToast.showTipsLong("失败了，不要紧-\n换首音乐试一试", false);
			break;
		case 103:
			if (preview.progressDialog != null) {
				preview.progressDialog.dismiss();
			}
			// Nulled after dismissing, so any later 110 or 100 would build a new dialog.
			preview.progressDialog = null;
			// Empties both image-loader caches, then tags the video info with the chosen share
			// platform before passing it on.
			MyApplication.imageLoader.clearDiskCache();
			MyApplication.imageLoader.clearMemoryCache();
			preview.videoInfo.setShareType(preview.platform);
			Intent intent = new Intent(preview, VideoActivity.class);
			intent.putExtra("myvideo", preview.videoInfo);
			preview.startActivity(intent);
			AppUtil.overrideFadeIn(preview);
			preview.finish();
			break;
		// CoverSaveTask sends this after writing the cover file. Image 0 is reloaded and both
		// cover views are hidden.
		case 111:
			preview.loadPreviewImage(0, false);
			preview.coverText.setVisibility(View.GONE);
			preview.coverImage.setVisibility(View.GONE);
			break;
		}
	}
}
