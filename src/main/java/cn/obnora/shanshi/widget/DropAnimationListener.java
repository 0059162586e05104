/*
 * When a drop animation ends and grid.dropped is still false, shows the floating drag bitmap at
 * the grid's stored press point and hides the animated container, so the drag view takes over from
 * the animation.
 */
package cn.obnora.shanshi.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

class DropAnimationListener extends AnimationListenerAdapter {
	final DragGridView grid;
	private final Bitmap bitmap;
	private final ViewGroup container;

	DropAnimationListener(DragGridView grid, Bitmap bitmap, ViewGroup container) {
		this.grid = grid;
		this.bitmap = bitmap;
		this.container = container;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (!grid.dropped) {
			grid.showDragView(bitmap, grid.dragX, grid.dragY);
			container.setVisibility(View.GONE);
		}
	}
}
