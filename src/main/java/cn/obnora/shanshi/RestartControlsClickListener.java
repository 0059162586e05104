package cn.obnora.shanshi;

import android.view.View;

class RestartControlsClickListener implements View.OnClickListener {

	final VideoActivity activity;
	
	RestartControlsClickListener(VideoActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {

		// Removes any pending updateRunnable so each click leaves a single queued run.
		activity.handler.removeCallbacks(activity.updateRunnable);
		activity.handler.post(activity.updateRunnable);
	}
}
