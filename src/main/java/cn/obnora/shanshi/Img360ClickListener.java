/*
 * Click handler for the splash screen's image.
 */
package cn.obnora.shanshi;

import android.view.View;

/**
 * <p>ClassName: Img360ClickListener
 * <p>Description: 点击启动页广告图，不再等待，直接进入主界面（消息 100）
 */
class Img360ClickListener implements View.OnClickListener {
	final ActivitySplash splash;

	Img360ClickListener(ActivitySplash splash) {
		this.splash = splash;
	}

	@Override
	public void onClick(View v) {
		// A 100 that is already queued is removed first, so the main screen is not opened a second
		// time when the timed one also arrives.
		splash.handler.removeMessages(100);
		splash.handler.sendEmptyMessage(100);
	}
}
