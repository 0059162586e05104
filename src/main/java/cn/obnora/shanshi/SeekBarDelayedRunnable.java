/*
 * Restarts the preview scrubber's scrolling. PreviewSeekBarListener posts it 10 ms after stopping
 * the music.
 */
package cn.obnora.shanshi;

/**
 * @ClassName SeekBarDelayedRunnable
 */
class SeekBarDelayedRunnable implements Runnable {
	final PreviewSeekBarListener listener;
	
	SeekBarDelayedRunnable(PreviewSeekBarListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		listener.preview.scrubberFragment.startScroll();
	}
	
}
