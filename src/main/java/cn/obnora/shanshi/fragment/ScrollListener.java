/*
 * Keeps the fragment's scrollX in step with the horizontal list: each onScroll report becomes a
 * pixel offset through the fragment's computeScrollX, from the first visible item, the item count
 * and itemWidth. Scroll state changes are ignored.
 */
package cn.obnora.shanshi.fragment;

import cn.obnora.shanshi.horizontallistview.AbsHListView;

class ScrollListener implements AbsHListView.OnScrollListener {
	final ScrubberFragmentNew scrubber;

	ScrollListener(ScrubberFragmentNew scrubber) {
		this.scrubber = scrubber;
	}

	@Override
	public void onScrollStateChanged(AbsHListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsHListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// scrollX is read by every tick to find the image under the marker.
		scrubber.scrollX = scrubber.computeScrollX(firstVisibleItem,
				totalItemCount, scrubber.itemWidth);
	}
}
