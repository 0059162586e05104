/*
 * Handles three message codes for ActivityEdit. 200 hands the photo list to the adapter and 201
 * refreshes it. 101 packs music, speed, per-image timing and two path lists into an intent for
 * ActivityPreview. The preview replaces the edit screen only when at least one photo exists.
 */
package cn.obnora.shanshi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.obnora.shanshi.app.MyApplication;
import cn.obnora.shanshi.util.AppUtil;
import cn.obnora.shanshi.util.TipsToast;

import java.util.ArrayList;

class EditHandler extends Handler {
	final ActivityEdit edit;

	EditHandler(ActivityEdit edit) {
		this.edit = edit;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 200:
			edit.adapter.set(edit.photos);
			break;
		case 201:
			edit.adapter.notifyDataSetChanged();
			break;
		case 101:
			// Hides the grid and empties the image loader's disk and memory caches before the
			// hand-off.
			edit.gridView.setVisibility(View.GONE);
			MyApplication.imageLoader.clearDiskCache();
			MyApplication.imageLoader.clearMemoryCache();
			Intent intent = new Intent(edit, ActivityPreview.class);
			intent.putExtra("music", edit.musicPath);
			intent.putExtra("music_name", edit.musicName);
			intent.putExtra("music_start", edit.musicStart);
			intent.putExtra("speed_make_movice", edit.speedRatio);
			intent.putExtra("ss", edit.secondsPerImage);
			intent.putExtra("issquare", ActivityEdit.squareMode); // 不管加载哪一个文件夹下的图片，都是已当前选中的模式来处理
			ArrayList<String> processedPaths = new ArrayList<String>();
			ArrayList<String> localPaths = new ArrayList<String>();
			// Each photo adds one entry to each list, so three photos give three local paths and
			// three processed paths.
			for (int i = 0; i < edit.photos.size(); i++) {
				localPaths.add(edit.photos.get(i).getImgLocal());
				// squareMode picks which processed path each photo gives. imgs and imgsnew stay
				// aligned by index.
				if (ActivityEdit.squareMode) {
					processedPaths.add(edit.photos.get(i).getImgPath());
				} else {
					processedPaths.add(edit.photos.get(i).getImgPath2());
				}
			}
			intent.putStringArrayListExtra("imgs", localPaths);
			intent.putStringArrayListExtra("imgsnew", processedPaths);
			// An empty selection shows a toast and keeps this screen open. Otherwise the preview
			// starts and the edit screen finishes, so it leaves the back stack.
			if (processedPaths.size() > 0) {
				edit.startActivity(intent);
				AppUtil.overrideSlideRightIn(edit);
				edit.finish();
			} else {
				TipsToast.showTipsLong(
						edit.getString(R.string.tips_no_img_selected), true);
			}
			break;
		}
	}

}
