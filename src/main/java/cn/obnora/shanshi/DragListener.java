/*
 * Keeps ActivityEdit's photo list in step with the draggable grid. Each time a dragged item moves,
 * photos is rebuilt from the adapter's order and the grid is refreshed; the start of a drag is
 * only logged.
 */
package cn.obnora.shanshi;

import android.util.Log;

import cn.obnora.shanshi.bean.PoeImage;
import cn.obnora.shanshi.dynamicgridview.DynamicGridView;

class DragListener implements DynamicGridView.OnDragListener {

	final ActivityEdit editActivity;

	DragListener(ActivityEdit activity) {
		this.editActivity = activity;
	}

	@Override
	public void onDragStarted(int position) {
		Log.d("EditActivity->grid", "drag started at position " + position);
	}

	@Override
	public void onDragPositionChanged(int from, int to) {
		Log.d("EditActivity->grid", String.format(
				"drag item position changed from %d to %d", from, to));
		// Clearing first prevents duplicates, because every adapter item is re-added.
		editActivity.photos.clear();
		for (Object o : editActivity.adapter.getItems()) {
			editActivity.photos.add((PoeImage) o);
		}
		editActivity.gridView.refresh();
	}
}
