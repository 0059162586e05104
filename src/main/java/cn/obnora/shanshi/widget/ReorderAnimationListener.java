/*
 * Brackets a reorder animation. At start it reveals the container and removes any floating drag
 * view from the window; at end it clears the adapter's dragging flag and refreshes the grid.
 */
package cn.obnora.shanshi.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import cn.obnora.shanshi.adapter.EditableImageAdapter;

class ReorderAnimationListener extends AnimationListenerAdapter {
	final DragGridView grid;
	private final ViewGroup container;

	ReorderAnimationListener(DragGridView grid, ViewGroup container) {
		this.grid = grid;
		this.container = container;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		container.setVisibility(View.VISIBLE);
		if (grid.dragView != null) {
			grid.windowManager.removeView(grid.dragView);
			// Nulling the reference stops a later start from removing the same view twice.
			grid.dragView = null;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		EditableImageAdapter adapter = (EditableImageAdapter) grid.getAdapter();
		adapter.setDragging(false);
		adapter.notifyDataSetChanged();
	}
}
