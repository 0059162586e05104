/*
 * Marks the grid as reorder-animating while an animation runs. The flag is set true at start and
 * false at end, and each change is followed by updateEnabledState so that method reads the new
 * value.
 */
package cn.obnora.shanshi.dynamicgridview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ReorderAnimatorListener extends AnimatorListenerAdapter {
    final DynamicGridView gridView;

    ReorderAnimatorListener(DynamicGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        gridView.reorderAnimating = true;
        gridView.updateEnabledState();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        gridView.reorderAnimating = false;
        gridView.updateEnabledState();
    }
}
