/*
 * Timer tick that runs off the main thread and sends what=120 to VideoActivity's handler, so the
 * update runs on that handler's thread.
 */
package cn.obnora.shanshi;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

	final VideoActivity activity;

	ProgressTimerTask(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendMessage(activity.handler
				.obtainMessage(120));
	}
}
