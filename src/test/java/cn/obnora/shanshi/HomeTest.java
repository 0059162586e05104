/*
 * Opens the home screen as the splash screen would and checks the saved-video grid, the slogan,
 * the settings and video screens, and the dialog for an unfinished program. Records are written
 * through VideoUtils, ImageDao and ProgramDao before openMain(). MyApplication.program is cleared
 * afterwards, so the screen can only learn of them from the database.
 */
package cn.obnora.shanshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import cn.obnora.shanshi.app.MyApplication;
import cn.obnora.shanshi.bean.PoeImage;
import cn.obnora.shanshi.bean.PoeVideo;
import cn.obnora.shanshi.bean.Program;
import cn.obnora.shanshi.provider.ImageDao;
import cn.obnora.shanshi.provider.ProgramDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() {
		Host.prepare();
		MyApplication.program = null;
	}

	/**
	 * Writes a blank JPEG of the given size under dataDir; its width is what later tells covers
	 * apart.
	 */
	private static String jpeg(String name, int w, int h) throws IOException {
		File file = new File(MyApplication.dataDir + name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getAbsolutePath();
	}

	private static ActivityMain openMain() {
		// Resets the recorded dialogs, so a null latest dialog means this opening showed none.
		ShadowAlertDialog.reset();
		VideoUtils.prepareFontFile(MyApplication.instance);
		Intent intent = new Intent(MyApplication.instance, ActivityMain.class).putExtra("tag", "ActivitySplash");
		return Robolectric.buildActivity(ActivityMain.class, intent).setup().get();
	}

	private static PoeVideo saveVideo(String name, String cover) {
		VideoUtils.createProgramRecord();
		PoeVideo video = new PoeVideo();
		video.setVideoName(name);
		video.setVideoPath(MyApplication.dataDir + "video/" + name + ".mp4");
		video.setCoverPath(cover);
		VideoUtils.saveVideoRecord(video);
		return video;
	}

	/** An unfinished program as the edit screen leaves it: its images saved through ImageDao. */
	private static String saveProgramWithImages(int count) throws IOException {
		// createProgramRecord leaves the new program in MyApplication.program, and the image rows
		// point to its id.
		VideoUtils.createProgramRecord();
		for (int i = 0; i < count; i++) {
			PoeImage image = new PoeImage();
			image.setImgLocal(jpeg("dcim/p" + i + ".jpg", 64, 48));
			image.setImgPath(jpeg("poe/s" + i + ".jpg", 64, 64));
			image.setImgPath2(jpeg("poe/o" + i + ".jpg", 64, 64));
			image.setIndex(i);
			MyApplication.instance.getContentResolver().insert(ImageDao.contentUri,
					ImageDao.toContentValues(image, MyApplication.program.getId()));
		}
		String id = MyApplication.program.getId();
		// Cleared so only the database rows link these images to the home screen.
		MyApplication.program = null;
		return id;
	}

	private static boolean isSlogan(CharSequence title, CharSequence desc) throws Exception {
		// The slogans bundled as assets; a match means the shown text came from that list.
		JSONArray slogans = new JSONArray(new String(
				MyApplication.instance.getAssets().open("avos/slogans.json").readAllBytes(), "UTF-8"));
		for (int i = 0; i < slogans.length(); i++) {
			JSONObject s = slogans.getJSONObject(i);
			if (s.getString("title").contentEquals(title) && s.getString("desc").contentEquals(desc)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Width of the bitmap shown in a grid cell, used to tell which video's cover it is.
	 */
	private static int coverWidth(GridView grid, int position) {
		ImageView image = grid.getChildAt(position).findViewById(R.id.imgOfHomeGalleryItem);
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void savedVideosSloganSettingsAndVideoScreen() throws Exception {
		saveVideo("first", jpeg("cover/first.jpg", 200, 100));
		PoeVideo second = saveVideo("second", jpeg("cover/second.jpg", 120, 160));
		ActivityMain main = openMain();
		// Saved videos alone bring no continue dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		GridView grid = ActivityMain.gridView;
		// The slogan and the grid fill in later, so both are polled for up to 10 s.
		assertTrue(Host.waitFor(() -> ActivityMain.titleText.length() > 0 && grid.getChildCount() == 2, 10000));
		assertTrue(isSlogan(ActivityMain.titleText.getText(), ActivityMain.descText.getText()));
		// Cover widths 120 then 200 put second before first, so the newest video is shown first.
		assertEquals(120, coverWidth(grid, 0));
		assertEquals(200, coverWidth(grid, 1));

		// Cleared first so the reload after tapping the content area shows up as new text.
		ActivityMain.titleText.setText("");
		ActivityMain.descText.setText("");
		main.findViewById(R.id.linearContentOfHome).performClick();
		assertTrue(Host.waitFor(() -> ActivityMain.titleText.length() > 0, 10000));
		assertTrue(isSlogan(ActivityMain.titleText.getText(), ActivityMain.descText.getText()));

		main.findViewById(R.id.imgSetting).performClick();
		Intent setting = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivitySetting.class.getName(), setting.getComponent().getClassName());

		// Position 0 holds the newer video, second.
		grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
		Intent video = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		// The tapped cell's video arrives as a Parcelable, and its id and path must survive.
		PoeVideo shown = video.getParcelableExtra("myvideo");
		assertEquals(second.getId(), shown.getId());
		assertEquals(second.getVideoPath(), shown.getVideoPath());
	}

	@Test
	public void continuingAnUnfinishedProgramOpensThePreviewWithItsImages() throws Exception {
		saveProgramWithImages(2);
		ActivityMain main = openMain();
		// Two unfinished images bring up the continue dialog as soon as the screen opens.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent preview = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityPreview.class.getName(), preview.getComponent().getClassName());
		String d = MyApplication.dataDir;
		// imgs are the images' local source paths and imgsnew their square processed paths, in
		// index order; the o files are not passed.
		assertEquals(Arrays.asList(new File(d + "dcim/p0.jpg").getAbsolutePath(), new File(d + "dcim/p1.jpg").getAbsolutePath()),
				preview.getStringArrayListExtra("imgs"));
		assertEquals(Arrays.asList(new File(d + "poe/s0.jpg").getAbsolutePath(), new File(d + "poe/s1.jpg").getAbsolutePath()),
				preview.getStringArrayListExtra("imgsnew"));
		// The preview must build from that intent.
		assertNotNull(Robolectric.buildActivity(ActivityPreview.class, preview).setup().get());
	}

	@Test
	public void givingUpClearsTheProgramAndItsImages() throws Exception {
		String id = saveProgramWithImages(2);
		openMain();
		// The negative answer gives up: the program row, its images and the static program are all
		// cleared.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ProgramDao.queryPrograms(MyApplication.instance).isEmpty());
		assertTrue(ImageDao.queryImages(MyApplication.instance, id).isEmpty());
		assertNull(MyApplication.program);
	}

	@Test
	public void noDialogWithoutAnUnfinishedProgramWithImages() throws Exception {
		openMain();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		Program done = new Program();
		done.setFinished(true);
		// A finished program with one image is inserted directly; queryPrograms leaves it out and
		// no dialog shows.
		Uri row = MyApplication.instance.getContentResolver().insert(ProgramDao.contentUri, ProgramDao.toContentValues(done));
		PoeImage image = new PoeImage();
		image.setImgPath(jpeg("poe/done.jpg", 64, 64));
		MyApplication.instance.getContentResolver().insert(ImageDao.contentUri,
				ImageDao.toContentValues(image, row.getLastPathSegment()));
		assertTrue(ProgramDao.queryPrograms(MyApplication.instance).isEmpty());
		openMain();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// An unfinished program with zero images is listed, yet opening the home screen shows no
		// dialog and deletes it.
		String empty = saveProgramWithImages(0);
		List<Program> open = ProgramDao.queryPrograms(MyApplication.instance);
		assertEquals(1, open.size());
		assertEquals(empty, open.get(0).getId());
		openMain();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ProgramDao.queryPrograms(MyApplication.instance).isEmpty());
		assertNull(MyApplication.program);
	}
}
