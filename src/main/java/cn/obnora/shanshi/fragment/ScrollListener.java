package cn.obnora.shanshi.fragment;

import cn.obnora.shanshi.horizontallistview.AbsHListView;

class ScrollListener implements AbsHListView.OnScrollListener {
	final ScrubberFragmentNew scrubber;
	private int scrollState = SCROLL_STATE_IDLE;

	ScrollListener(ScrubberFragmentNew scrubber) {
		this.scrubber = scrubber;
	}

	@Override
	public void onScrollStateChanged(AbsHListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsHListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// scrollX is read by every tick to find the image under the marker.
		scrubber.scrollX = scrubber.computeScrollX(firstVisibleItem,
				totalItemCount, scrubber.itemWidth);
		// 暂停时手指拖动列表，预览跟着标记下的图片走
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL && !scrubber.scrolling
				&& scrubber.listener != null) {
			scrubber.listener.onPositionChanged(ScrollRunnable.markedIndex(scrubber));
		}
	}
}
