/*
 * Runs splash-screen messages on the handler's thread: 100 opens the main screen, tagged as coming
 * from the splash, and closes the splash, while 101 shows a toast with the local music count.
 */
package cn.obnora.shanshi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.obnora.shanshi.util.TipsToast;

class SplashHandler extends Handler {
	final ActivitySplash splash;
	SplashHandler(ActivitySplash splash) {
		this.splash = splash;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 100:
				Intent in = new Intent(splash.getApplicationContext(), ActivityMain.class);
				in.putExtra("tag", "ActivitySplash");
				splash.startActivity(in);
				splash.overridePendingTransition(R.anim.bg_slide_down_in, R.anim.bg_slide_down_out);
				splash.finish();
				// Called after finish, so this pair sets the animation for the splash closing.
				splash.overridePendingTransition(R.anim.do_nothing_animate, R.anim.splashfadeout);
			break;
			
			case 101:
				TipsToast.showTipsLong("本地音乐：" + splash.mp3Files.size() + "首", false);
			break;
		}
	}
}
