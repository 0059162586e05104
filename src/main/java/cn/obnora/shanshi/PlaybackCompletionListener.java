package cn.obnora.shanshi;

import android.media.MediaPlayer;
import android.view.View;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final VideoActivity activity;
	
	
	PlaybackCompletionListener(VideoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Going back to IDLE means the next toggle calls start() without seeking to lastPosition.
		activity.playState = VideoActivity.PlayState.IDLE;
		activity.playButton.setVisibility(View.VISIBLE);
	}
}
