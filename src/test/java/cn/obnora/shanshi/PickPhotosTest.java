/*
 * Tests of ActivityPhoto's album list and photo grid, run against five images that FakeMediaStore
 * registers in two buckets. start() opens the picker with a "from" extra that decides where the
 * picks go. From ActivityMain they start ActivityEdit; from "EditActivity" they return as a result
 * with code 200. The helpers find rows and cells by child position, which exist only after layout,
 * so every navigation step idles the looper first.
 */
package cn.obnora.shanshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnora.shanshi.bean.GridItem;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickPhotosTest {
	private String cam1, cam2, cam3, scr1, scr2;

	@Before
	public void setUp() {
		Host.prepare();
		FakeMediaStore media = FakeMediaStore.register();
		// add returns each image's path. The grid lists a bucket's images newest first, so Camera
		// shows c2, c3, then c1.
		cam1 = media.add("Camera", "c1.jpg", 400, 300, Color.RED, "2015-01-01");
		cam2 = media.add("Camera", "c2.jpg", 300, 400, Color.GREEN, "2015-01-03");
		cam3 = media.add("Camera", "c3.jpg", 200, 200, Color.BLUE, "2015-01-02");
		scr1 = media.add("Screens", "s1.jpg", 320, 480, Color.GRAY, "2015-02-01");
		scr2 = media.add("Screens", "s2.jpg", 480, 320, Color.CYAN, "2015-02-02");
	}

	@Test
	public void picksAcrossAlbumsAndOpensTheEditScreenWithThem() {
		ActivityPhoto photo = start(ActivityMain.class.getName());
		ListView albums = photo.findViewById(R.id.listview);
		assertEquals(2, albums.getCount());
		assertEquals("Camera", rowText(albums, 0, R.id.textTitleOfBucketItem));
		assertEquals("3", rowText(albums, 0, R.id.textdescOfBucketItem));
		assertEquals("Screens", rowText(albums, 1, R.id.textTitleOfBucketItem));
		assertEquals("2", rowText(albums, 1, R.id.textdescOfBucketItem));

		GridView grid = openAlbum(photo, 1);
		assertEquals(2, grid.getCount());
		assertEquals(scr2, ((GridItem) grid.getItemAtPosition(0)).getPath());
		// Tapping cells 0, 1 and then 0 again selects s2, selects s1, and unselects s2. Only s1 is
		// left chosen, as the album row's count of 1 confirms.
		tap(grid, 0);
		tap(grid, 1);
		tap(grid, 0);
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.imgChooseOfImageItem).getVisibility());
		photo.findViewById(R.id.imageBackOfDetail).performClick();
		idle();
		albums = photo.findViewById(R.id.listview);
		// The album list is looked up again after going back. Screens shows a count of 1, while
		// Camera, with nothing chosen, hides its count.
		assertEquals("1", rowText(albums, 1, R.id.textNumber));
		assertEquals(View.GONE, albums.getChildAt(0).findViewById(R.id.textNumber).getVisibility());

		grid = openAlbum(photo, 0);
		assertEquals(Arrays.asList(cam2, cam3, cam1), Arrays.asList(path(grid, 0), path(grid, 1), path(grid, 2)));
		// Taps c1 and then c2. The final list keeps the order in which photos were picked across
		// albums: s1, c1, c2.
		tap(grid, 2);
		tap(grid, 0);
		photo.findViewById(R.id.imageNextOfDetail).performClick();
		Intent edit = shadowOf(photo).getNextStartedActivity();
		assertEquals(ActivityEdit.class.getName(), edit.getComponent().getClassName());
		assertEquals("PhotoActivity", edit.getStringExtra("from"));
		assertEquals(Arrays.asList(scr1, cam1, cam2), edit.getStringArrayListExtra("imgs"));
		assertTrue(photo.isFinishing());
	}

	@Test
	public void nothingSelectedGivesTheTipAndFromTheEditScreenThePicksReturnWith200() {
		ActivityPhoto photo = start(ActivityMain.class.getName());
		photo.findViewById(R.id.btnCommit).performClick();
		TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.tvOfTips);
		assertEquals(photo.getString(R.string.tips_no_img_selected), tip.getText().toString());
		assertNull(shadowOf(photo).getNextStartedActivity());
		assertFalse(photo.isFinishing());

		// Opened from the edit screen, the picker returns its picks with result code 200 and
		// finishes, instead of starting ActivityEdit.
		ActivityPhoto picker = start("EditActivity");
		// Position 1 in the Camera album is c3.
		tap(openAlbum(picker, 0), 1);
		picker.findViewById(R.id.imageNextOfDetail).performClick();
		assertEquals(200, shadowOf(picker).getResultCode());
		assertEquals(Arrays.asList(cam3), shadowOf(picker).getResultIntent().getStringArrayListExtra("imgs"));
		assertTrue(picker.isFinishing());
	}

	private static ActivityPhoto start(String from) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPhoto.class).putExtra("from", from);
		ActivityPhoto photo = Robolectric.buildActivity(ActivityPhoto.class, intent).setup().get();
		idle();
		return photo;
	}

	private static GridView openAlbum(ActivityPhoto photo, int row) {
		ListView albums = photo.findViewById(R.id.listview);
		// performItemClick needs the row's view, which exists only after layout. That is why
		// start() and each album click idle the looper.
		albums.performItemClick(albums.getChildAt(row), row, albums.getItemIdAtPosition(row));
		idle();
		return photo.findViewById(R.id.grid);
	}

	private static void tap(GridView grid, int position) {
		grid.getChildAt(position).findViewById(R.id.imgOfImageItem).performClick();
	}

	private static String path(GridView grid, int position) {
		return ((GridItem) grid.getItemAtPosition(position)).getPath();
	}

	private static String rowText(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	private static void idle() {
		// 500 ms of looper time lets posted layout and loading tasks run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}
}
