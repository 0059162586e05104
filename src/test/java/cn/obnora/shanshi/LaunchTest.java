/*
 * Tests of the splash screen. Each test builds ActivitySplash, then uses Host.follow() or looper
 * idling to see whether and when ActivityMain is started. The tests also check the AVUser sign-in
 * state and the font file written into dataDir.
 */
package cn.obnora.shanshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import cn.obnora.shanshi.app.MyApplication;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() {
		Host.prepare();
	}

	@Test
	public void firstLaunchSignsInAndOpensTheMainScreen() {
		ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
		assertTrue(new File(MyApplication.dataDir + "font/shanshi.ttf").length() > 0);
		assertNotNull(Host.follow(splash, ActivityMain.class, 10000));
		assertNotNull(AVUser.getCurrentUser());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void withoutNetworkOrAfterAFailedSignInTheMainScreenStillOpens() {
		// With no active network, the first follow() still reaches ActivityMain, and
		// AVUser.getCurrentUser() stays null.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
		assertNotNull(Host.follow(splash, ActivityMain.class, 10000));
		assertNull(AVUser.getCurrentUser());
		// Calling the callback directly with an exception plays out a failed sign-in. The splash
		// is then followed again to show that this path also starts ActivityMain.
		new SplashLoginCallback(splash).done(null, new AVException("offline"));
		assertNotNull(Host.follow(splash, ActivityMain.class, 10000));
	}

	@Test
	public void returningUserWaitsOnePointSevenSecondsAndTheAdSkipsTheWait() {
		// This first launch signs in, so the later splashes run as a returning user.
		Host.follow(Robolectric.buildActivity(ActivitySplash.class).setup().get(), ActivityMain.class, 10000);

		ActivitySplash second = Robolectric.buildActivity(ActivitySplash.class).setup().get();
		// Idling 1600 ms and then 200 ms more brackets the 1.7 s wait. Nothing has been started at
		// 1.6 s, and the main screen has been started by 1.8 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertNull(shadowOf(second).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent main = shadowOf(second).getNextStartedActivity();
		assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());

		ActivitySplash third = Robolectric.buildActivity(ActivitySplash.class).setup().get();
		// Clicking img360 starts the main screen at once. idle() runs only the tasks already due
		// and moves the clock no further, so no delay elapses here.
		third.findViewById(R.id.img360).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ActivityMain.class.getName(),
				shadowOf(third).getNextStartedActivity().getComponent().getClassName());
	}
}
