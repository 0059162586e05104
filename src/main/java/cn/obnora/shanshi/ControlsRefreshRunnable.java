package cn.obnora.shanshi;

/**
 * Resets the share icons first, then runs checkAndUpload.
 */
class ControlsRefreshRunnable implements Runnable {

	final VideoActivity activity;
	
	ControlsRefreshRunnable(VideoActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		activity.resetShareIcons();
		activity.checkAndUpload();
	}
}
