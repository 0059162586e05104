/*
 * Play button handler of VideoActivity; it shares playToggleRunnable with VideoViewClickListener,
 * so a tap on either one runs the same toggle.
 */
package cn.obnora.shanshi;

import android.view.View;

class PlayButtonClickListener implements View.OnClickListener {

	final VideoActivity activity;
	
	PlayButtonClickListener(VideoActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		// Removing first keeps repeated clicks from queuing playToggleRunnable more than once.
		activity.handler.removeCallbacks(activity.playToggleRunnable);
		activity.handler.post(activity.playToggleRunnable);
	}
}
