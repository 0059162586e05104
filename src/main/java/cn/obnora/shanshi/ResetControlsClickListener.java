package cn.obnora.shanshi;

import android.view.View;

class ResetControlsClickListener implements View.OnClickListener {

	final VideoActivity activity;
	
	ResetControlsClickListener(VideoActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		// Removing first keeps repeated clicks from queuing updateRunnable more than once.
		activity.handler.removeCallbacks(activity.updateRunnable);
		activity.handler.post(activity.updateRunnable);
	}
}
