/*
 * Drives playback one tick at a time. Each run advances the shared marker offset and the
 * fractional list scroll, works out the marked image, and hands the results to the UI handler. It
 * then posts itself again on workHandler until the end is reached or scrolling is switched off.
 */
package cn.obnora.shanshi.fragment;

import java.util.HashMap;

/**
 * One tick while playing, on the fragment's background thread: the marker moves markerStep px,
 * the list listStep px, and ScrubberHandler applies both (message 101) on the UI thread.
 */
class ScrollRunnable implements Runnable {
	final ScrubberFragmentNew scrubber;

	ScrollRunnable(ScrubberFragmentNew scrubber) {
		this.scrubber = scrubber;
	}

	@Override
	public void run() {
		// Clearing scrolling ends the chain, because this tick then neither sends a message nor
		// posts itself again.
		if (!scrubber.scrolling) {
			return;
		}
		scrubber.offset += scrubber.markerStep;
		// 列表只能按整像素滚，余下的小数留给下一次
		scrubber.listScrollRemainder += scrubber.listStep;
		// Example: with listStep 0.4 the remainder runs 0.4, 0.8, 1.2, so only the third tick
		// scrolls, by 1 px, and 0.2 is kept.
		int x = (int) scrubber.listScrollRemainder;
		scrubber.listScrollRemainder -= x;
		boolean end = scrubber.isAtEnd();

		HashMap<String, Integer> dataMap = new HashMap<String, Integer>();
		dataMap.put("marginLeft", (int) scrubber.offset);
		dataMap.put("x", x);
		dataMap.put("pos", markedIndex(scrubber));
		dataMap.put("isend", end ? 1 : 0);
		scrubber.messageHandler.obtainMessage(101, dataMap).sendToTarget();
		if (!end) {
			scrubber.workHandler.postDelayed(this, scrubber.tickInterval);
		}
	}

	/**
	 * The image under the marker: the list's scrolled width plus the marker offset, in items.
	 */
	static int markedIndex(ScrubberFragmentNew scrubber) {
		// scrollX is the value last written by ScrollListener. Example: scrollX 250, offset 30 and
		// itemWidth 100 give index 2.
		int index = (int) ((scrubber.scrollX + scrubber.offset) / scrubber.itemWidth);
		// With no paths the upper bound is -1, and max turns the result into 0.
		return Math.max(0, Math.min(index, scrubber.paths.size() - 1));
	}
}
