/*
 * Drives the multi-photo edit screen end to end: ordering, dragging, deleting, duplicating, adding
 * photos, square crops against fitted originals, and Next saving and opening the preview. The
 * photos are real DCIM JPEGs, red on the left and blue on the right, so pixel samples tell crops
 * and fits apart. start() blocks until every photo's output path is filled, because the helpers
 * treat an empty path as not yet processed.
 */
package cn.obnora.shanshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.obnora.shanshi.app.MyApplication;
import cn.obnora.shanshi.bean.PoeImage;
import cn.obnora.shanshi.dynamicgridview.DynamicGridView;
import cn.obnora.shanshi.provider.ImageDao;
import cn.obnora.shanshi.provider.ProgramDao;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPhotosTest {
	private String a, b, c;

	@Before
	public void setUp() {
		Host.prepare();
		// The program is a static on MyApplication; clearing it lets start() wait for this run's
		// own program.
		MyApplication.program = null;
		// The file dates make c oldest, a middle and b newest, so each time sort gives an order
		// different from the given order a, b, c.
		a = photo("a.jpg", 800, 600, "2015-01-02");
		b = photo("b.jpg", 300, 500, "2015-01-03");
		c = photo("c.jpg", 1000, 400, "2015-01-01");
	}

	@Test
	public void squarePhotosSortAndDragThenNextSavesAndOpensThePreviewInTheGridsOrder() {
		ActivityEdit edit = start(a, b, c);
		for (String made : made(edit)) {
			Bitmap square = BitmapFactory.decodeFile(made);
			assertEquals(square.getWidth(), square.getHeight());
		}
		// tvOrderTime1 sorts oldest first (c, a, b) and tvOrderTime2 newest first (b, a, c),
		// judged by the file dates set in setUp.
		order(edit, R.id.tvOrderTime1OfEditPhotos);
		assertEquals(Arrays.asList(c, a, b), grid(edit));
		order(edit, R.id.tvOrderTime2OfEditPhotos);
		assertEquals(Arrays.asList(b, a, c), grid(edit));
		order(edit, R.id.tvRandomOfEditPhotos);
		assertEquals(new HashSet<>(Arrays.asList(a, b, c)), new HashSet<>(grid(edit)));
		// a consistent comparison, as the sort's contract asks
		PoeImage first = edit.photos.get(0), second = edit.photos.get(1);
		// TimSort can throw IllegalArgumentException when a comparator breaks reflexive zero or
		// sign symmetry, so both are checked here.
		assertEquals(0, first.compareTo(first));
		assertEquals(-first.compareTo(second), second.compareTo(first));
		order(edit, R.id.tvOrderOfEditPhotos);
		assertEquals(Arrays.asList(a, b, c), grid(edit));

		// Dragging the first cell onto the third removes a and reinserts it at index 2, which
		// shifts b and c left.
		drag(edit.gridView, 0, 2);
		assertEquals(Arrays.asList(b, c, a), grid(edit));
		// Each cell's edit button must open the editor for the photo now shown at that position,
		// so the click handlers follow the drag.
		for (int i = 0; i < 3; i++) {
			edit.gridView.getChildAt(i).findViewById(R.id.imgEditOfGalleryItem).performClick();
			assertEquals(grid(edit).get(i), shadowOf(edit).getNextStartedActivity().getStringExtra("img"));
		}
		// The drag left the grid in edit mode; the first Next only leaves that mode, and the
		// second one proceeds.
		edit.findViewById(R.id.imageNextOfDetail).performClick();
		assertFalse(edit.gridView.isEditMode());
		edit.findViewById(R.id.imageNextOfDetail).performClick();
		// The preview start comes after the save work, so it is polled for up to 20 s.
		assertTrue(Host.waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null, 20000));
		Intent preview = shadowOf(edit).getNextStartedActivity();
		assertEquals(ActivityPreview.class.getName(), preview.getComponent().getClassName());
		assertEquals(Arrays.asList(b, c, a), preview.getStringArrayListExtra("imgs"));
		// imgsnew equals the photos list's processed paths, so photos itself was reordered to b,
		// c, a, not only the adapter.
		assertEquals(made(edit), preview.getStringArrayListExtra("imgsnew"));
		assertEquals(Arrays.asList(b, c, a), ImageDao.queryImages(edit, MyApplication.program.getId()).stream()
				.map(PoeImage::getImgLocal).collect(Collectors.toList()));
		assertEquals(640, BitmapFactory.decodeFile(MyApplication.dataDir + "cover/backcover.jpg").getWidth());
		assertTrue(edit.isFinishing());
	}

	@Test
	public void deleteAndTheOnePhotoEditorsResultsApplyAndBackAsksToDiscard() {
		ActivityEdit edit = start(a, b, c);
		// Position 1 is b; the first answer cancels and keeps all three.
		edit.gridView.getChildAt(1).findViewById(R.id.imgDeleteOfGalleryItem).performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(3, edit.gridView.getCount());
		edit.gridView.getChildAt(1).findViewById(R.id.imgDeleteOfGalleryItem).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList(a, c), grid(edit));
		assertEquals("所有照片(2)", edit.titleView.getText().toString());

		Intent one = openOne(edit, 1);
		assertEquals(c, one.getStringExtra("img"));
		// fileName is the photo's processed square path, the file the one-photo editor writes back
		// into.
		assertEquals(edit.photos.get(1).getImgPath(), one.getStringExtra("fileName"));
		// A duplicate result of 2 adds two more copies of c after it, giving four photos.
		shadowOf(edit).receiveResult(one, ActivityEdit.RESULT_DUPLICATE, new Intent().putExtra("duplicate", 2));
		idle(300);
		assertEquals(Arrays.asList(a, c, c, c), grid(edit));
		// Each copy gets its own processed file, and the last one is not empty.
		assertEquals(4, new HashSet<>(made(edit)).size());
		assertTrue(new File(edit.photos.get(3).getImgPath()).length() > 0);
		assertEquals("所有照片(4)", edit.titleView.getText().toString());
		// A delete result removes the photo the editor was opened for, here a at position 0.
		shadowOf(edit).receiveResult(openOne(edit, 0), ActivityEdit.RESULT_DELETE, new Intent());
		idle(300);
		assertEquals(Arrays.asList(c, c, c), grid(edit));

		// Back asks before discarding; cancelling keeps the screen open.
		edit.onBackPressed();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(edit.isFinishing());
		edit.onBackPressed();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(edit.isFinishing());
		// Discarding clears the static program and deletes its database record.
		assertNull(MyApplication.program);
		assertTrue(ProgramDao.queryPrograms(edit).isEmpty());
	}

	@Test
	public void aDeleteWhileAddedPhotosAreQueuedStillProcessesEveryPhotoLeft() throws Exception {
		ActivityEdit edit = start(a, b, c);
		ArrayList<String> added = new ArrayList<>();
		// Fifteen byte copies of a, q0 to q14, so far more work is queued than the first three
		// photos.
		for (int i = 0; i < 15; i++) {
			File copy = new File(new File(a).getParentFile(), "q" + i + ".jpg");
			Files.copy(new File(a).toPath(), copy.toPath());
			added.add(copy.getPath());
		}
		edit.findViewById(R.id.textAddMoment).performClick();
		// Result code 200 carries the picked paths, giving 3 + 15 = 18 photos before the delete.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), 200, new Intent().putStringArrayListExtra("imgs", added));
		// Deleting position 0 while added photos may still be queued shifts every later index down
		// by one, leaving 17.
		shadowOf(edit).receiveResult(openOne(edit, 0), ActivityEdit.RESULT_DELETE, new Intent());
		assertEquals(17, edit.photos.size());
		// Passes only if every remaining photo's processed path got filled despite the shift,
		// waiting up to 40 s.
		assertTrue(Host.waitFor(() -> made(edit).stream().noneMatch(String::isEmpty), 40000));
		// a result for a place past the end, as a task already running may bring, is dropped
		new EditImageCallback(edit).onImageProcessed(a, "stale.jpg", 17, true);
		// Index 17 equals the size, so it is one past the last place and must change nothing.
		assertEquals(17, edit.photos.size());
	}

	@Test
	public void originalFitsOnTheChosenBackgroundAndNextWaitsForAddedPhotos() {
		// pref_pic_format "1" selects fitted originals; the asserts show that pref_pic_bg "1"
		// gives black margins and "0", set later, gives white ones.
		MyApplication.putString("pref_pic_format", "1");
		MyApplication.putString("pref_pic_bg", "1");
		ActivityEdit edit = start(c);
		Bitmap fitted = BitmapFactory.decodeFile(edit.photos.get(0).getImgPath2());
		assertEquals(640, fitted.getWidth());
		assertEquals(640, fitted.getHeight());
		// c is 1000 by 400, fitted to 640 wide and 256 high and centred from y 192 to 448, so y 5
		// lies in the margin and (160, 320) lies in the red left half.
		assertTrue(near(fitted.getPixel(320, 5), Color.BLACK));
		assertTrue(near(fitted.getPixel(160, 320), Color.RED));

		edit.findViewById(R.id.textStandard).performClick();
		// Switching to square mode starts new tasks whose output lands in getImgPath, which is
		// polled until set.
		edit.findViewById(R.id.tvSquareOfEditPhotos).performClick();
		assertTrue(Host.waitFor(() -> !edit.photos.get(0).getImgPath().isEmpty(), 20000));
		Bitmap square = BitmapFactory.decodeFile(edit.photos.get(0).getImgPath());
		assertEquals(square.getWidth(), square.getHeight());
		// The square centre crop of c spans source x 300 to 700, so its left edge still falls in
		// the red half below x 500.
		assertTrue(near(square.getPixel(5, 5), Color.RED));

		MyApplication.putString("pref_pic_bg", "0");
		edit.findViewById(R.id.textStandard).performClick();
		edit.findViewById(R.id.tvOriginOfEditPhotos).performClick();
		edit.findViewById(R.id.textAddMoment).performClick();
		Intent pick = shadowOf(edit).getNextStartedActivity();
		assertEquals(ActivityPhoto.class.getName(), pick.getComponent().getClassName());
		assertEquals("EditActivity", pick.getStringExtra("from"));
		// 2000 by 3000 fits as about 427 by 640, centred from x 107 to 533, so x 5 is white
		// margin.
		String tall = photo("t.jpg", 2000, 3000, "2015-01-04");
		shadowOf(edit).receiveResult(pick, 200, new Intent().putStringArrayListExtra("imgs", list(tall)));
		// Next pressed while the tall photo is still processing shows the wait toast and starts
		// nothing.
		edit.findViewById(R.id.imageNextOfDetail).performClick();
		TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.tvOfTips);
		assertEquals("稍等片刻，小闪正在处理图片~", tip.getText().toString());
		assertTrue(Host.waitFor(() -> !edit.photos.get(1).getImgPath2().isEmpty(), 20000));
		// Even after processing finishes no preview is started, so that Next press is not
		// replayed.
		assertNull(shadowOf(edit).getNextStartedActivity());
		assertEquals(Arrays.asList(c, tall), grid(edit));
		Bitmap added = BitmapFactory.decodeFile(edit.photos.get(1).getImgPath2());
		assertTrue(near(added.getPixel(5, 320), Color.WHITE));
	}

	private static String photo(String name, int w, int h, String day) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		return FakeMediaStore.jpeg(new File(dir, name), w, h, Color.RED, Color.BLUE, day).getPath();
	}

	/**
	 * Opens the screen as the photo picker would. It waits up to 20 s until every photo has output
	 * for the current static squareMode and a program exists, then settles the looper for 300 ms.
	 */
	private static ActivityEdit start(String... paths) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEdit.class)
				.putStringArrayListExtra("imgs", list(paths))
				.putExtra("from", "PhotoActivity");
		ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class, intent).setup().get();
		assertTrue(Host.waitFor(() -> {
			for (PoeImage p : edit.photos) {
				if ((ActivityEdit.squareMode ? p.getImgPath() : p.getImgPath2()).isEmpty()) {
					return false;
				}
			}
			return MyApplication.program != null;
		}, 20000));
		idle(300);
		return edit;
	}

	private static void order(ActivityEdit edit, int id) {
		edit.findViewById(R.id.textOrder).performClick();
		edit.findViewById(id).performClick();
		idle(300);
	}

	private static ArrayList<String> list(String... paths) {
		return new ArrayList<>(Arrays.asList(paths));
	}

	private static List<String> grid(ActivityEdit edit) {
		return edit.adapter.getItems().stream().map(p -> ((PoeImage) p).getImgLocal()).collect(Collectors.toList());
	}

	/**
	 * Processed square paths in photos order; an empty string marks a photo not yet done.
	 */
	private static List<String> made(ActivityEdit edit) {
		return edit.photos.stream().map(PoeImage::getImgPath).collect(Collectors.toList());
	}

	/**
	 * An item click must start the one-photo editor; the intent is returned so results can be fed
	 * back against it.
	 */
	private static Intent openOne(ActivityEdit edit, int position) {
		DynamicGridView grid = edit.gridView;
		grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
		Intent one = shadowOf(edit).getNextStartedActivity();
		assertEquals(ActivityEditMonment.class.getName(), one.getComponent().getClassName());
		return one;
	}

	/**
	 * Holds the pointer down on the from cell for 800 ms of looper time so the grid enters edit
	 * mode, then moves it to the to cell's centre and releases. Both cells are measured before the
	 * move, so the target is the pre-drag layout; the last idle lets the reorder settle.
	 */
	private static void drag(DynamicGridView grid, int from, int to) {
		View a = grid.getChildAt(from);
		View b = grid.getChildAt(to);
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
				a.getLeft() + a.getWidth() / 2f, a.getTop() + a.getHeight() / 2f, 0));
		idle(800);
		assertTrue(grid.isEditMode());
		float x = b.getLeft() + b.getWidth() / 2f;
		float y = b.getTop() + b.getHeight() / 2f;
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
		idle(1000);
	}

	private static void answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		idle(100);
	}

	/**
	 * Each channel must be within 40 of the target, which tolerates JPEG error and scaling blur.
	 */
	static boolean near(int pixel, int color) {
		return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
				&& Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
