/*
 * Handles taps on ActivityEdit's photo grid. The cell after the last photo opens the photo picker.
 * Any other cell opens ActivityEditMonment for that photo, passing its local image and a file
 * path, and waits for the result.
 */
package cn.obnora.shanshi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.obnora.shanshi.bean.PoeImage;

class GridItemClickListener implements AdapterView.OnItemClickListener {

	final ActivityEdit editActivity;

	GridItemClickListener(ActivityEdit activity) {
		this.editActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid has one extra cell at index photos.size(); with 3 photos, for example, position
		// 3 is that cell.
		if (position == editActivity.photos.size()) {
			editActivity.openPhotoPicker();
		} else {
			// selectedIndex is a static field shared with the other grid listeners, and it records
			// which photo is being edited.
			ActivityEdit.selectedIndex = position;
			System.out.println("我得到的position:"
					+ editActivity.photos.get(ActivityEdit.selectedIndex).getImgLocal());
			Intent intent = new Intent(editActivity,
					ActivityEditMonment.class);
			String path = editActivity.photos.get(position)
					.getImgPath();
			// Square mode passes getImgPath, otherwise getImgPath2. The editor's result comes back
			// under editRequestCode.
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
}
