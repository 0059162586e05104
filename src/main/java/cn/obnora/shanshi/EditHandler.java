package cn.obnora.shanshi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.obnora.shanshi.app.MyApplication;
import cn.obnora.shanshi.util.AppUtil;
import cn.obnora.shanshi.util.TipsToast;

import java.util.ArrayList;
import java.util.List;

class EditHandler extends Handler {
	final ActivityEdit edit;

	EditHandler(ActivityEdit edit) {
		this.edit = edit;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 200 replaces the adapter items; 201 only refreshes them.
		case 200:
			edit.adapter.set(edit.photos);
			break;
		case 201:
			edit.adapter.notifyDataSetChanged();
			break;
		case 101:
			// The grid is hidden and image caches cleared before leaving this screen.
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
			List<String> originalPaths = new ArrayList<String>();
			List<String> imgPaths = new ArrayList<String>();
			for (int i = 0; i < edit.photos.size(); i++) {
				imgPaths.add(edit.photos.get(i).getImgLocal());
				// squareMode picks which original path each photo gives. imgs and imgsnew stay
				// aligned by index.
				if (ActivityEdit.squareMode) {
					originalPaths.add(edit.photos.get(i).getImgPath());
				} else {
					originalPaths.add(edit.photos.get(i).getImgPath2());
				}
			}
			// The casts hold because both lists are created as ArrayList above.
			intent.putStringArrayListExtra("imgs", (ArrayList<String>) imgPaths);
			intent.putStringArrayListExtra("imgsnew",
					(ArrayList<String>) originalPaths);
			// With no photos, a tip is shown and this screen stays open.
			if (originalPaths.size() > 0) {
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
