/*
 * Long-pressing a grid cell puts the dynamic grid into edit mode at that cell. Returning true
 * consumes the press, so no click follows it.
 */
package cn.obnora.shanshi;

import android.view.View;
import android.widget.AdapterView;

class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final ActivityEdit editActivity;

	GridItemLongClickListener(ActivityEdit activity) {
		this.editActivity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		editActivity.gridView.startEditMode(position);
		return true;
	}
}
