/*
 * Relays the video service's result broadcasts to the handler given at construction, one empty
 * message per recognised action, so the handler's own thread reacts to them. Any other action is
 * dropped.
 */
package cn.obnora.shanshi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.obnora.shanshi.bean.Constant;

/**
 * Turns FFmpegService's broadcasts into the preview handler's messages: 110 frames copied, 100
 * video made, 101 failed.
 */
public class MakeMovieReceiver extends BroadcastReceiver {

	private Handler handler;

	public MakeMovieReceiver(Handler handler) {
		// The handler must be non-null, because onReceive uses it without a check.
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Constant.STR_ACTION_COPY_IMAGES_SUCCESS.equals(action)) {
			handler.sendEmptyMessage(110);
		} else if (Constant.STR_ACTION_MAKE_MOVIE_SUCCESS.equals(action)) {
			handler.sendEmptyMessage(100);
		} else if (Constant.STR_ACTION_MAKE_MOVIE_FAIL.equals(action)) {
			handler.sendEmptyMessage(101);
		}
	}
}
