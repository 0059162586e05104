/*
 * Runs the app's start under Robolectric: the splash is built, Host.follow waits for it to open
 * ActivityMain, and Host.waitFor holds until ActivityMain's static title and grid views are
 * filled. Those static fields are read straight off the class, so the values printed are whatever
 * the main screen last stored in them. NATIVE graphics mode lets the decor view draw real pixels
 * into a bitmap, which is saved as target/start.png. Every outcome is printed rather than
 * asserted, so only an uncaught exception fails the run.
 */
package cn.obnora.shanshi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host here: launches the launcher activity, lets the
 * splash's time pass, follows it into the main screen and prints what that screen shows.
 * Run by the README's start command; surefire does not pick it up by itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Host.prepare();
		ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
		// A null result means the splash never reached the main screen; the method prints a note
		// and returns, so this case does not fail the test.
		ActivityMain main = Host.follow(splash, ActivityMain.class, 10000);
		if (main == null) {
			System.out.println("The splash did not open the main screen.");
			return;
		}
		// Waits for both the slogan title and the grid's adapter, because the lines below print
		// the title and call getCount on the adapter.
		Host.waitFor(() -> ActivityMain.titleText.getText().length() > 0
				&& ActivityMain.gridView.getAdapter() != null, 10000);
		System.out.println("Main screen");
		System.out.println("  slogan title: " + ActivityMain.titleText.getText());
		System.out.println("  slogan desc:  " + ActivityMain.descText.getText());
		System.out.println("  videos in the grid: " + ActivityMain.gridView.getAdapter().getCount());
		try {
			View root = main.getWindow().getDecorView();
			// A decor view that was never laid out has a width or height of 0, and createBitmap
			// then throws IllegalArgumentException, which the catch below turns into a printed
			// note.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// The relative path resolves against the working directory; if target is missing, the
			// FileNotFoundException is not caught below and fails the test.
			try (FileOutputStream out = new FileOutputStream("target/start.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("  screen written to target/start.png");
		} catch (RuntimeException | LinkageError e) {
			System.out.println("  (this host does not render the screen: " + e + ")");
		}
	}
}
