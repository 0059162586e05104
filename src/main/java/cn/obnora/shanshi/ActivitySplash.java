/*
 * Shows the splash screen and sets up the app before moving on. onCreate binds the ad image,
 * prepares the font file, initializes Configure and then routes the user. Routing either signs in
 * anonymously or posts message 100 to SplashHandler after 1700 ms. Last, it sets jaudiotagger's
 * global options to Android mode.
 */
package cn.obnora.shanshi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import cn.obnora.shanshi.bean.Configure;
import cn.obnora.shanshi.util.NetworkUtils;

import com.avos.avoscloud.AVAnonymousUtils;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVUser;

import java.util.List;

import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.TagOptionSingleton;

public class ActivitySplash extends Activity {
	List<MP3File> mp3Files;
	@SuppressLint("HandlerLeak")
	Handler handler = new SplashHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_splash);
		ImageView ad = (ImageView) findViewById(R.id.img360);
		ad.setOnClickListener(new Img360ClickListener(this));
		VideoUtils.prepareFontFile(this);
		Configure.init(this);
		routeUser();
		// This global tag option is set once here, before any later tag read.
		TagOptionSingleton.getInstance().setAndroid(true);
	}

	private void routeUser() {
		AVUser currentUser = AVUser.getCurrentUser();
		// With no signed-in user, an anonymous login is attempted only when the network is up.
		// Otherwise the main screen opens 1700 ms later without a user.
		if (currentUser == null) {
			if (NetworkUtils.isNetworkAvailable(this)) {
				AVAnonymousUtils.logIn(new SplashLoginCallback(this));
			} else {
				handler.sendMessageDelayed(handler.obtainMessage(100), 1700);
			}
		} else {
			// For a signed-in user, the uuid is added to the installation's "userId" field and
			// saved in the background, so the delayed message does not wait on the save.
			AVInstallation.getCurrentInstallation().add("userId",
					currentUser.getUuid());
			AVInstallation.getCurrentInstallation().saveInBackground();
			handler.sendMessageDelayed(handler.obtainMessage(100), 1700);
		}
	}

}
