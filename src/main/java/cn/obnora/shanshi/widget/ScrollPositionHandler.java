/*
 * Polls the scroll view's horizontal offset. While the offset keeps changing, each message stores
 * it and reposts after 5 ms, and polling stops once two reads match. The listener gets the current
 * offset on every message, including the last.
 */
package cn.obnora.shanshi.widget;

import android.os.Handler;
import android.os.Message;

class ScrollPositionHandler extends Handler {
	final MyHorizontalScrollView scrollView;
	
	ScrollPositionHandler(MyHorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void handleMessage(Message msg) {
		int currentX = scrollView.getScrollX();
		if (scrollView.scrollX != currentX) {
			scrollView.scrollX = currentX;
			scrollView.handler.sendMessageDelayed(scrollView.handler.obtainMessage(), 5);
		}
		if (scrollView.scrollListener != null) {
			scrollView.scrollListener.onScrolled(currentX);
		}
	}
}
