/*
 * Works in pixels: the 2 sp step and the sp floor are converted once with the activity's display
 * metrics, then applied to the view's current pixel size.
 */
package cn.obnora.shanshi.view;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * <p>ClassName: TextEditorController
 * <p>Description: 文字大小的加减，每次 2sp，不小于给定的最小字号（sp）
 */
public class TextEditorController {
	private final TextView textView;
	private final float stepPx;
	private final float minPx;

	public TextEditorController(Activity activity, TextView textView, float minSize) {
		this.textView = textView;
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// At a scaled density of 1.5, 2 sp is 3 px.
		stepPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2f, metrics);
		minPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, minSize, metrics);
	}

	public void increaseSize() {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() + stepPx);
	}

	public void decreaseSize() {
		// With a 3 px step and a 12 px floor, a 13 px size becomes 12, not 10.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Math.max(minPx, textView.getTextSize() - stepPx));
	}
}
