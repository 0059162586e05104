package cn.obnora.shanshi;

import cn.obnora.shanshi.util.AppUtil;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;

class SplashLoginCallback extends LogInCallback<AVUser> {
	final ActivitySplash splash;
	SplashLoginCallback(ActivitySplash splash) {
		this.splash = splash;
	}
	@Override
	public void done(AVUser user, AVException e) {
		if (e == null) {
			AVInstallation.getCurrentInstallation().add("userId", user.getUuid());
			AVInstallation.getCurrentInstallation().saveInBackground();
		}
		AppUtil.setPushCallback(splash);
		// The installation is tagged with the user id before push setup; the main screen opens
		// 1700 ms later through message 100, also when the login failed.
		splash.handler.sendMessageDelayed(splash.handler.obtainMessage(100), 1700);
	}
}
