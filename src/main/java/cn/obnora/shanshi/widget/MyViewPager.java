/*
 * View pager that never intercepts touches from its children. During dispatch it asks its parent
 * not to intercept while the gesture has moved more horizontally than vertically, summing absolute
 * per-event steps from DOWN onward.
 */
package cn.obnora.shanshi.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

	private float lastX;
	private float lastY;
	private float totalDy;
	private float totalDx;

	public MyViewPager(Context context) {
		super(context);
	}

	public void setScrollHorizontalEnabled(boolean enabled) {
		this.scrollHorizontalEnabled  = enabled;
	}

	private boolean scrollHorizontalEnabled = true ;
	
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Children always get the first claim on touches; the pager handles only what reaches its
		// own onTouchEvent.
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// down时候的坐标值
			totalDy = 0;
			totalDx = 0;
			lastX = ev.getX();
			lastY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float currentX = ev.getX();
			float currentY = ev.getY();

			float dx = Math.abs(currentX - lastX);
			float dy = Math.abs(currentY - lastY);

			// Totals add absolute steps, so back-and-forth motion counts too: steps (5, 2) then
			// (3, 6) give 8 and 8, which is not greater, so the parent may intercept.
			totalDx += dx;
			totalDy += dy;

			lastX = currentX;
			lastY = currentY;

			// X轴移动距离比较大，通知ParentView不要拦截
			if (totalDx  > totalDy){
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// Y轴移动距离比较大，允许拦截
			else
				getParent().requestDisallowInterceptTouchEvent(false);
			break;
		
		case MotionEvent.ACTION_CANCEL: 
			// Cancel repeats the no-intercept request made on DOWN.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void postInvalidateDelayed(long delayMilliseconds, int left,
			int top, int right, int bottom) {
		super.postInvalidateDelayed(delayMilliseconds, left, top, right, bottom);
	}

}
