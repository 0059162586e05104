/*
 * Helpers that give Robolectric tests what a device would give the app. prepare() runs before each
 * test: it sets MyApplication.dataDir, mounts external storage and clears DbHelper's singleton, in
 * that order. waitFor() polls a condition while moving the main looper forward in 50 ms steps and
 * sleeping 20 ms of real time, so that background threads can make progress too. follow() uses
 * waitFor() to catch the next started activity and launch it. run() executes an external process
 * for the media tests.
 */
package cn.obnora.shanshi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import cn.obnora.shanshi.app.MyApplication;
import cn.obnora.shanshi.database.DbHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** The host's part that a device gives the app: its data dir, mounted storage, time passing. */
final class Host {
	private Host() {
	}

	/** Points MyApplication.dataDir at the Robolectric app's own data dir and mounts storage. */
	static void prepare() {
		// getFilesDir() is <data>/files, so its parent is the app's data directory itself. The
		// trailing slash added below lets callers append names such as "poe" directly.
		File dataDir = RuntimeEnvironment.getApplication().getFilesDir().getParentFile();
		MyApplication.dataDir = dataDir.getAbsolutePath() + "/";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		freshDatabase();
	}

	/** Lets the main looper run, with background threads in step, until the condition holds. */
	static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
		// The deadline is measured in real time, while each pass moves the looper's clock forward
		// by 50 ms. Simulated time and real elapsed time therefore differ.
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** The next activity the given one starts, launched for real, or null when it starts none. */
	static <T extends Activity> T follow(Activity from, Class<T> type, long timeoutMillis) {
		Intent[] next = new Intent[1];
		// The lambda stores each polled intent in the one-element array so that it can be read
		// after the wait. A started intent of the wrong class makes follow() return null rather
		// than keep waiting.
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMillis);
		if (next[0] == null || !type.getName().equals(next[0].getComponent().getClassName())) {
			return null;
		}
		ActivityController<T> controller = Robolectric.buildActivity(type, next[0]);
		return controller.setup().get();
	}

	/** Runs a host command (ffmpeg, ffprobe) and gives its trimmed output; fails on a non-zero exit. */
	static String run(String... command) throws Exception {
		Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		// Closing stdin at once makes any command that reads input see end-of-file instead of
		// blocking.
		p.getOutputStream().close();
		String out = new String(p.getInputStream().readAllBytes()).trim();
		if (p.waitFor() != 0) {
			throw new AssertionError(String.join(" ", command) + " failed");
		}
		return out;
	}

	/** DbHelper's process-wide singleton would keep the previous test's database: each test's app gets its own. */
	static void freshDatabase() {
		try {
			Field instance = DbHelper.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
