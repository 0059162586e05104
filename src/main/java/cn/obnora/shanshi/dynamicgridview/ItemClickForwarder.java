/*
 * Passes an item click to the grid's userItemClickListener only when the grid is out of edit mode,
 * enabled, and has that listener set; otherwise the click is dropped.
 */
package cn.obnora.shanshi.dynamicgridview;

import android.view.View;
import android.widget.AdapterView;

class ItemClickForwarder implements AdapterView.OnItemClickListener {
    final DynamicGridView gridView;

    ItemClickForwarder(DynamicGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (!gridView.isEditMode() && gridView.isEnabled() && gridView.userItemClickListener != null) {
            gridView.userItemClickListener.onItemClick(parent, view, position, id);
        }
    }
}
