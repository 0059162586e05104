/*
 * Receives edit and delete actions from the photo grid adapter for ActivityEdit. Edit opens
 * ActivityEditMonment for a photo the same way a grid tap does. Delete works out which photo is
 * meant and asks the activity to confirm removing it.
 */
package cn.obnora.shanshi;

import android.content.Intent;
import android.text.TextUtils;

import cn.obnora.shanshi.adapter.PhotoGridAdapter.GridActionListener;
import cn.obnora.shanshi.bean.PoeImage;

class PhotoActionListener implements GridActionListener {

	final ActivityEdit editActivity;

	PhotoActionListener(ActivityEdit activity) {
		this.editActivity = activity;
	}

	@Override
	public void onEdit(int position) {
		// Positions at or past photos.size(), such as the extra add cell, are ignored.
		if (position < editActivity.photos.size()) {
			ActivityEdit.selectedIndex = position;
			Intent intent = new Intent(editActivity,
					ActivityEditMonment.class);
			String path = editActivity.photos.get(position)
					.getImgPath();
			if (!ActivityEdit.squareMode) {
				path = editActivity.photos.get(position)
						.getImgPath2();
			}
			intent.putExtra("img", editActivity.photos.get(
					ActivityEdit.selectedIndex).getImgLocal());
			intent.putExtra("fileName", path);
			editActivity.startActivityForResult(intent, editActivity.editRequestCode);
		}
	}

	@Override
	public void onDelete(int position, String imgPath) {
		System.out.println("delete on :" + position);
		// The given position is the fallback used when imgPath is empty or no photo's path
		// matches.
		ActivityEdit.selectedIndex = position;

		// Prefer the index of the photo whose path matches the given one
		if (!TextUtils.isEmpty(imgPath)) {
			for (int i = 0; i < editActivity.photos.size(); i++) {
				PoeImage img = editActivity.photos.get(i);
				String path = img.getImgPath();
				// The path is chosen with the same square-mode rule as elsewhere, so imgPath must
				// come from the path of the current mode.
				if (!ActivityEdit.squareMode) {
					path = img.getImgPath2();
				}
				if (path.equals(imgPath)) {
					ActivityEdit.selectedIndex = i;
					break;
				}
			}
		}
		// With two photos whose paths are A and B and an imgPath of B, index 1 is confirmed even
		// when the position passed in was 0.
		editActivity.confirmDelete(ActivityEdit.selectedIndex);
	}
}
