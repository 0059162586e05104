/*
 * Starts a drag in DragGridView when a grid item is long-pressed. It stores the press point,
 * position and reset drop flag in shared grid fields, marks the adapter as dragging, snapshots the
 * pressed item's view without its margins, and hands that bitmap to grid.animateToPosition. The
 * drop and reorder animation listeners later read dragX, dragY and dropped.
 */
package cn.obnora.shanshi.widget;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.obnora.shanshi.R;
import cn.obnora.shanshi.adapter.EditableImageAdapter;

class DragItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final DragGridView grid;
	private final MotionEvent downEvent;

	DragItemLongClickListener(DragGridView grid, MotionEvent downEvent) {
		this.grid = grid;
		this.downEvent = downEvent;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		grid.dragX = (int)downEvent.getX();
		grid.dragY = (int)downEvent.getY();
		grid.targetPosition = position;
		grid.currentPosition = position;
		grid.dropped = false;

		EditableImageAdapter adapter = (EditableImageAdapter) grid.getAdapter();
		adapter.setDragging(true);

		// Child indexes count only visible items, so the adapter position is offset by the first
		// visible position; position 12 with first visible 9 is child 3.
		ViewGroup itemView = (ViewGroup) grid.getChildAt(grid.currentPosition - grid.getFirstVisiblePosition());
		View relativeLayout = itemView.findViewById(R.id.relativieOfGalleryItemEdit);
		LinearLayout.LayoutParams relativeLayoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
		grid.itemMarginLeft = relativeLayoutParams.leftMargin;
		grid.itemMarginTop = relativeLayoutParams.topMargin;

		// Destroying the cache first forces a fresh snapshot on a transparent background.
		itemView.destroyDrawingCache();
		itemView.setDrawingCacheEnabled(true);
		itemView.setDrawingCacheBackgroundColor(Color.TRANSPARENT);

		Bitmap bitmap = Bitmap.createBitmap(itemView.getDrawingCache(true));
		// Crops the margins off the snapshot. For example, a 200×200 cache with 10 px margins on
		// every side yields the 180×180 region starting at (10, 10).
		Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, relativeLayoutParams.leftMargin, relativeLayoutParams.topMargin,
				bitmap.getWidth() - relativeLayoutParams.leftMargin - relativeLayoutParams.rightMargin,
				bitmap.getHeight() - relativeLayoutParams.topMargin - relativeLayoutParams.bottomMargin);
		grid.animateToPosition(itemView, croppedBitmap);
		// Returning false reports the long click as not consumed.
		return false;
	}
}
