/*
 * Advances VideoActivity's play state each time it runs. IDLE starts playback, PLAY pauses and
 * remembers the position, and PAUSE seeks back and resumes. The play button is visible only while
 * playback is not running.
 */
package cn.obnora.shanshi;

import android.view.View;

class PlayToggleRunnable implements Runnable {

	final VideoActivity activity;
	
	PlayToggleRunnable(VideoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.playState == VideoActivity.PlayState.IDLE) {
			activity.playState = VideoActivity.PlayState.PLAY;
			activity.videoView.start();
			activity.playButton.setVisibility(View.GONE);
		} else if (activity.playState == VideoActivity.PlayState.PLAY) {
			activity.playState = VideoActivity.PlayState.PAUSE;
			// The position is kept in whole seconds, so the sub-second part is dropped on resume:
			// 12,345 ms is stored as 12 and resumes at 12,000 ms.
			activity.lastPosition = activity.videoView.getCurrentPosition() / 1000;
			activity.videoView.pause();
			activity.playButton.setVisibility(View.VISIBLE);
		} else if (activity.playState == VideoActivity.PlayState.PAUSE) {
			activity.playState = VideoActivity.PlayState.PLAY;
			activity.videoView.seekTo(activity.lastPosition * 1000);
			activity.videoView.start();
			activity.playButton.setVisibility(View.GONE);
		}
	}
}
