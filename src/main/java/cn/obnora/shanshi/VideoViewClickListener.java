/*
 * Tap handler for the video view; it does exactly what PlayButtonClickListener does, so tapping
 * the picture acts like the play button.
 */
package cn.obnora.shanshi;

import android.view.View;

class VideoViewClickListener implements View.OnClickListener {

	final VideoActivity activity;
	
	VideoViewClickListener(VideoActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {

		// Removes any pending playToggleRunnable so each click leaves a single queued run.
		activity.handler.removeCallbacks(activity.playToggleRunnable);
		activity.handler.post(activity.playToggleRunnable);
	}
}
