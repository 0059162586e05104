/*
 * Every touch event on the video view, down, move and up alike, posts the play-toggle runnable to
 * VideoActivity's handler. Returning false leaves the event for other handlers.
 */
package cn.obnora.shanshi;

import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements View.OnTouchListener {

	final VideoActivity activity;
	
	VideoTouchListener (VideoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		System.out.println("video~!@@#################");
		activity.handler.post(activity.playToggleRunnable);
		return false;
	}
}
