/*
 * Calls invalidate on the grid from every update callback of a value animator, so the grid redraws
 * on each animation frame.
 */
package cn.obnora.shanshi.dynamicgridview;

import android.animation.ValueAnimator;

class InvalidateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DynamicGridView gridView;

    InvalidateUpdateListener(DynamicGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        gridView.invalidate();
    }
}
