/*
 * Holds a VideoActivity and calls its two methods in this order every time it runs.
 */
package cn.obnora.shanshi;

/**
 * Resets the share icons first, then runs checkAndUpload.
 */
class ShareResetRunnable implements Runnable {

	final VideoActivity activity;
	
	ShareResetRunnable(VideoActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		activity.resetShareIcons();
		activity.checkAndUpload();
	}
}
