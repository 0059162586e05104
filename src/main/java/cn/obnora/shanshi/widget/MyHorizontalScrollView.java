/*
 * Horizontal scroll view that reports its current scroll offset to an optional OnScrollListener on
 * every touch event. On UP it also posts a message, delayed by 5 ms, to a ScrollPositionHandler
 * built with this view.
 */
package cn.obnora.shanshi.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {

	public MyHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyHorizontalScrollView(Context context) {
		this(context, null);
	}

	Handler handler = new ScrollPositionHandler(this);

	public OnScrollListener getOnScrollListener() {
		return scrollListener;
	}

	public void setOnScrollListener(OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	int scrollX;
	OnScrollListener scrollListener;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		// The offset is read before super handles the event, so it is the position before this
		// event's scroll.
		if (scrollListener != null) {
			scrollX = this.getScrollX();
			scrollListener.onScrolled(scrollX);
		}
		
		switch(ev.getAction()){
		
		case MotionEvent.ACTION_UP:
	
			// The message arrives only after this UP has gone through super.onTouchEvent.
			handler.sendMessageDelayed(handler.obtainMessage(), 5);
			break;		
			
		} 

		return super.onTouchEvent(ev);
	}

	public interface OnScrollListener {
		public void onScrolled(int x);
	}
}
