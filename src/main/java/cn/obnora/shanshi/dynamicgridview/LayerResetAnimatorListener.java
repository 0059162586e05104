/*
 * When the animation ends, sets the animated view's layer type back to LAYER_TYPE_NONE with no
 * paint, so the view stops drawing through an offscreen layer.
 */
package cn.obnora.shanshi.dynamicgridview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LayerResetAnimatorListener extends AnimatorListenerAdapter {
    private final View animatedView;
    final DynamicGridView gridView;

    LayerResetAnimatorListener(DynamicGridView gridView, View animatedView) {
        this.gridView = gridView;
        this.animatedView = animatedView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animatedView.setLayerType(View.LAYER_TYPE_NONE, null);
    }
}
