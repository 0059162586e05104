/*
 * Applies background results to ActivityMain. Code 100 creates the video grid adapter once and
 * only refreshes it afterwards. Code 1100 writes the parsed slogan's title and description.
 */
package cn.obnora.shanshi;

import android.os.Handler;
import android.os.Message;

import cn.obnora.shanshi.adapter.VideoAdapter;

/**
 * <p>
 * ClassName: MainHandler
 */
class MainHandler extends Handler {
	final ActivityMain activity;

	MainHandler(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 100:
			if (activity.adapter == null) {
				activity.adapter = new VideoAdapter(activity, ActivityMain.videos);
				ActivityMain.gridView.setAdapter(activity.adapter);
			} else {
				activity.adapter.notifyDataSetChanged();
			}
			break;
		case 1100:
			// Skipped when no slogan has been parsed yet or the activity is finishing.
			if (activity.slogan != null && !activity.isFinishing()) {
				ActivityMain.titleText.setText(activity.slogan.getTitle());
				ActivityMain.descText.setText(activity.slogan.getDesc());
			}
			break;
		}
	}

}
