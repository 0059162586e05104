/*
 * Tracks one drag animation for the grid. It sets the grid's dragAnimating flag when the animation
 * starts and clears it when the animation ends, then passes the animated view to resetDraggedView.
 */
package cn.obnora.shanshi.dynamicgridview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class DragAnimatorListener extends AnimatorListenerAdapter {
    private final View animatedView;
    final DynamicGridView gridView;
    DragAnimatorListener(DynamicGridView gridView, View animatedView) {
        this.gridView = gridView;
        this.animatedView = animatedView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        gridView.dragAnimating = true;
        gridView.updateEnabledState();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The flag is cleared before updateEnabledState runs, so that call reads the finished
        // state, and the view is reset only after that.
        gridView.dragAnimating = false;
        gridView.updateEnabledState();
        gridView.resetDraggedView(animatedView);
    }
}
