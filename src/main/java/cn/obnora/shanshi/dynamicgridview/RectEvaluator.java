/*
 * Gives a Rect for property animation by moving each of the four edges in a straight line from
 * start to end by the animation fraction, returning a new Rect each time.
 */
package cn.obnora.shanshi.dynamicgridview;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

class RectEvaluator implements TypeEvaluator {
    final DynamicGridView gridView;

    RectEvaluator(DynamicGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolateRect(fraction, (Rect) startValue, (Rect) endValue);
    }

    public Rect interpolateRect(float fraction, Rect start, Rect end) {
        return new Rect(interpolate(start.left, end.left, fraction),
                interpolate(start.top, end.top, fraction),
                interpolate(start.right, end.right, fraction),
                interpolate(start.bottom, end.bottom, fraction));
    }

    public int interpolate(int start, int end, float fraction) {
        // The int cast truncates toward zero: start 10, end 20 and fraction 0.25 give 12.5, which
        // is stored as 12.
        return (int) (start + fraction * (end - start));
    }
}
