/*
 * Scroll view that never scrolls on its own to bring a focused child or requested rectangle on
 * screen, because the delta it computes for that is always 0.
 */
package cn.obnora.shanshi.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyLazyScrollView extends ScrollView {

	public MyLazyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyLazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(
			        Rect rect) {
	    return 0;
	}

}
