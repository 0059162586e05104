/*
 * Drives the single-photo editor on a 400 by 400 source, red on the left and blue on the right.
 * Its output file starts as a plain green 640 by 640 JPEG, so any red or blue read back later
 * shows the editor rewrote it from the source. Every click is followed by 200 ms of main-looper
 * time so posted work and dialogs settle before the asserts.
 */
package cn.obnora.shanshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnora.shanshi.app.MyApplication;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditMomentTest {
	private ActivityEditMonment moment;
	private String made;

	@Before
	public void setUp() {
		Host.prepare();
		// Done before the activity is built, because the test later picks the first entry of the
		// font list.
		VideoUtils.prepareFontFile(RuntimeEnvironment.getApplication());
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		String local = FakeMediaStore.jpeg(new File(dcim, "m.jpg"), 400, 400, Color.RED, Color.BLUE, "2015-01-01").getPath();
		made = FakeMediaStore.jpeg(new File(MyApplication.dataDir + "poe/m1.jpg"), 640, 640, Color.GREEN, Color.GREEN,
				"2015-01-01").getPath();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEditMonment.class)
				.putExtra("img", local).putExtra("fileName", made);
		moment = Robolectric.buildActivity(ActivityEditMonment.class, intent).setup().get();
		idle();
	}

	@Test
	public void rotateDuplicateAndTextThenFinishWritesTheImageAndReturns103() {
		click(R.id.rotate_button);
		click(R.id.duplicate_button);
		click(R.id.duplicate_button);
		TextView count = moment.findViewById(R.id.duplicate_count);
		assertEquals("x2", count.getText().toString());

		click(R.id.text_button);
		TextView text = moment.findViewById(R.id.txtInput);
		text.setText("你好你好");
		click(R.id.txtFontOfEditTool);
		ListView fonts = moment.findViewById(R.id.listviewOfEditTool);
		fonts.performItemClick(fonts.getChildAt(0), 0, 0);
		assertNotEquals(Typeface.DEFAULT, text.getTypeface());
		click(R.id.txtColorOfEditTool);
		View palette = moment.findViewById(R.id.colormap);
		long t = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at the palette's centre picks a colour; the assert compares with
		// moment.textColor rather than a fixed value, so it holds for whatever colour sits there.
		palette.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, palette.getWidth() / 2f,
				palette.getHeight() / 2f, 0));
		assertEquals(moment.textColor, text.getCurrentTextColor());
		float size = text.getTextSize();
		click(R.id.txtPlusOfEditTool);
		// getTextSize is in pixels, so +2 matches a 2 sp step only at density and font scale 1,
		// which is the Robolectric default.
		assertEquals(size + 2, text.getTextSize(), 0.01);
		click(R.id.txtMinusOfEditTool);
		click(R.id.txtMinusOfEditTool);
		// Two decreases from size + 2 land at size - 2, so the floor is never reached here.
		assertEquals(size - 2, text.getTextSize(), 0.01);
		click(R.id.txtFinishOfEditTool);

		click(R.id.nextOfDetail);
		assertTrue(moment.isFinishing());
		// Even with a rotation and text applied, a nonzero duplicate count makes the result
		// RESULT_DUPLICATE, and the rotation is carried as an extra.
		assertEquals(ActivityEdit.RESULT_DUPLICATE, shadowOf(moment).getResultCode());
		assertEquals(2, shadowOf(moment).getResultIntent().getIntExtra("duplicate", 0));
		assertEquals(90, shadowOf(moment).getResultIntent().getIntExtra("rotate", 0));
		Bitmap saved = BitmapFactory.decodeFile(made);
		assertEquals(640, saved.getWidth());
		// A 90 degree clockwise turn moves the source's red left half to the top and its blue
		// right half to the bottom; these two samples near the edges check that.
		int top = saved.getPixel(320, 10);
		int bottom = saved.getPixel(320, saved.getHeight() - 10);
		assertTrue(Color.red(top) > 200 && Color.green(top) < 60 && Color.blue(top) < 60);
		assertTrue(Color.blue(bottom) > 200 && Color.red(bottom) < 60 && Color.green(bottom) < 60);
		// Samples every second pixel of the band y 240 to 398, which is 320 by 80 = 25600 points,
		// and counts those near the text colour; more than 50 means text was drawn there.
		int ink = 0;
		for (int x = 0; x < 640; x += 2) {
			for (int y = 240; y < 400; y += 2) {
				ink += EditPhotosTest.near(saved.getPixel(x, y), moment.textColor) ? 1 : 0;
			}
		}
		assertTrue(ink > 50);
	}

	@Test
	public void deleteAsksFirstThenReturns102() {
		click(R.id.delete_button);
		// Cancelling must leave the editor open; only the positive button finishes it with
		// RESULT_DELETE.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(moment.isFinishing());
		click(R.id.delete_button);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(moment.isFinishing());
		assertEquals(ActivityEdit.RESULT_DELETE, shadowOf(moment).getResultCode());
	}

	private void click(int id) {
		moment.findViewById(id).performClick();
		idle();
	}

	private static void answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		idle();
	}

	private static void idle() {
		// idleFor moves the paused looper's clock forward by 200 ms, running anything posted with
		// a delay up to then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}
}
