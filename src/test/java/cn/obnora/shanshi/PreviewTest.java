/*
 * Tests of ActivityPreview: its photo strip with a moving marker, its cover file, and editing
 * single photos. open() builds photos the way ActivityEdit passes them and launches the preview
 * through a static controller; MusicTest reuses it. changed() polls the cover file until two reads
 * in a row decode to the same picture. edit() carries the selected photo through
 * ActivityEditMonment and back along the activity-result path.
 */
package cn.obnora.shanshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.obnora.shanshi.app.MyApplication;
import cn.obnora.shanshi.fragment.ScrubberFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

	/**
	 * The controller is static so that open(), whether called here or from MusicTest, leaves one a
	 * test can later pause, stop and destroy.
	 */
	private static ActivityController<ActivityPreview> controller;

	@Before
	public void setUp() {
		Host.prepare();
	}

	/** Photos as ActivityEdit hands them on (originals on storage, processed copies in dataDir/poe), then the preview. */
	static ActivityPreview open(int count, Intent extras) throws Exception {
		ArrayList<String> imgs = new ArrayList<>(), imgsnew = new ArrayList<>();
		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		File poe = new File(MyApplication.dataDir + "poe");
		camera.mkdirs();
		poe.mkdirs();
		for (int i = 0; i < count; i++) {
			// Each photo adds a fixed step per index to the base ARGB colour. The images therefore
			// differ, and covers built from them can be told apart.
			imgs.add(jpeg(new File(camera, "p" + i + ".jpg"), 0xff203080 + 0x301000 * i));
			imgsnew.add(jpeg(new File(poe, "processed" + i), 0xff203080 + 0x301000 * i));
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPreview.class)
				.putExtra("music_start", 0).putExtra("speed_make_movice", "5/4").putExtra("ss", 0.8f)
				.putExtra("issquare", true).putStringArrayListExtra("imgs", imgs)
				.putStringArrayListExtra("imgsnew", imgsnew).putExtras(extras);
		controller = Robolectric.buildActivity(ActivityPreview.class, intent).setup();
		// A condition that is never true turns waitFor into a pause of about 300 ms of real time.
		// This lets the preview's startup threads and posted tasks run.
		Host.waitFor(() -> false, 300);
		return controller.get();
	}

	private static String jpeg(File file, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getAbsolutePath();
	}

	private static int marker(ActivityPreview preview) {
		return ((RelativeLayout.LayoutParams) preview.scrubberFragment.markView.getLayoutParams()).leftMargin;
	}

	@Test
	public void playMovesTheMarkerAndTheSpeedBarSetsTheLength() throws Exception {
		ActivityPreview preview = open(3, new Intent());
		TextView speedText = preview.findViewById(R.id.txtDescOfPreviewBottomSpeed);
		// Three photos at 0.8 s each make 2.4 s. Speed bar progress 50 gives 1.0 s per photo and
		// 3.0 s in all.
		assertEquals("当前视频总长：2.4秒，速度：0.8秒/张", speedText.getText().toString());
		((SeekBar) preview.findViewById(R.id.seekBarOfPreviewBottomSpeed)).setProgress(50);
		assertEquals("当前视频总长：3.0秒，速度：1.0秒/张", speedText.getText().toString());

		View play = preview.findViewById(R.id.imgPlay);
		play.performClick();
		assertTrue(Host.waitFor(() -> marker(preview) > 0, 3000));
		assertEquals(View.GONE, play.getVisibility());
		// Tapping the preview image stops playback, so two reads of the marker 300 ms apart must
		// match.
		preview.findViewById(R.id.imgOfPreview).performClick();
		Host.waitFor(() -> false, 400);
		int stopped = marker(preview);
		Host.waitFor(() -> false, 300);
		assertEquals(stopped, marker(preview));
		assertEquals(View.VISIBLE, play.getVisibility());

		// the strip's background thread ends with the screen
		long running = stripThreads();
		controller.pause().stop().destroy();
		// The count is compared with the count taken before destroy. The check thus looks only for
		// one fewer thread named "preview" and ignores any others alive in the JVM.
		assertTrue(Host.waitFor(() -> stripThreads() == running - 1, 2000));
	}

	private static long stripThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("preview")).count();
	}

	private static Bitmap decode(File file) {
		try {
			byte[] bytes = Files.readAllBytes(file.toPath());
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IOException e) {
			return null;
		}
	}

	/** The cover file once it has changed from the given picture and is written in full. */
	private static Bitmap changed(File file, Bitmap from) {
		Bitmap[] last = new Bitmap[1];
		Host.waitFor(() -> {
			Bitmap now = decode(file);
			// A read counts only when it decodes, equals the previous read, and differs from the
			// old picture. Two equal decodes in a row mean the file is no longer being written. A
			// null from accepts any picture.
			boolean done = now != null && last[0] != null && now.sameAs(last[0]) && (from == null || !now.sameAs(from));
			last[0] = now;
			return done;
		}, 5000);
		// After a timeout this is simply the last decode, which may be null or unchanged.
		return last[0];
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void templateAndTextCoversWriteTheCoverFile() throws Exception {
		ActivityPreview preview = open(2, new Intent());
		File cover = new File(MyApplication.dataDir + "cover/" + preview.videoBaseName + ".jpg");
		Bitmap plain = changed(cover, null);
		assertNotNull(plain);
		ScrubberFragment covers = (ScrubberFragment) preview.getFragmentManager().findFragmentById(R.id.scrubberFragmentOfCover);
		// Clicking child 3 of the cover strip must change the cover file. Child 1 must show
		// coverText, and text typed into it must change the cover again.
		covers.container.getChildAt(3).performClick();
		Bitmap template = changed(cover, plain);
		assertFalse(template.sameAs(plain));

		covers.container.getChildAt(1).performClick();
		assertEquals(View.VISIBLE, preview.coverText.getVisibility());
		// The short pause lets tasks posted by the click run before the text is set.
		Host.waitFor(() -> false, 100);
		preview.coverText.setText("闪视");
		Bitmap text = changed(cover, template);
		assertFalse(text.sameAs(template));
		assertFalse(text.sameAs(plain));
	}

	private static Intent edit(ActivityPreview preview, int button) {
		// textNav4 is clicked and followed by a pause before the edit button. The editor's intent
		// is taken from the for-result record, so the same intent can be handed back with the
		// result.
		preview.findViewById(R.id.textNav4).performClick();
		Host.waitFor(() -> false, 100);
		preview.findViewById(R.id.txtEditOfPreViewBottomEdit).performClick();
		Intent intent = shadowOf(preview).getNextStartedActivityForResult().intent;
		ActivityEditMonment editor = Robolectric.buildActivity(ActivityEditMonment.class, intent).setup().get();
		editor.findViewById(button).performClick();
		// Delete is confirmed through the dialog's positive button. For any other button, the
		// button is clicked once more and then nextOfDetail confirms.
		if (button == R.id.delete_button) {
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		} else {
			editor.findViewById(button).performClick();
			editor.findViewById(R.id.nextOfDetail).performClick();
		}
		Host.waitFor(editor::isFinishing, 5000);
		// The result goes back paired with the intent the preview started, as onActivityResult
		// would receive it.
		shadowOf(preview).receiveResult(intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		return intent;
	}

	@Test
	public void editorDeleteAndDuplicateChangeTheStripAndBackKeepsTheState() throws Exception {
		ActivityPreview preview = open(3, new Intent().putExtra("music", "/sdcard/song.mp3")
				.putExtra("music_name", "歌-手").putExtra("music_start", 3));
		((SeekBar) preview.findViewById(R.id.seekBarOfPreviewBottomSpeed)).setProgress(50);
		preview.findViewById(R.id.imgPlay).performClick(); // stops the strip the music extra started
		Host.waitFor(() -> false, 200);
		View second = preview.scrubberFragment.listView.getChildAt(1);
		// Item 1 becomes the selected photo, and the editor is later opened with before.get(1) as
		// fileName.
		preview.scrubberFragment.listView.performItemClick(second, 1, 1);
		ArrayList<String> before = new ArrayList<>(preview.imagePaths);

		Intent opened = edit(preview, R.id.duplicate_button);
		assertEquals(before.get(1), opened.getStringExtra("fileName"));
		// After the duplicate, the strip holds 5 entries, and at 1.0 s each the total reads 5.0 s.
		// The entry at index 2 before the edit is now at index 4, and index 2 holds a non-empty
		// file.
		assertEquals(5, preview.scrubberFragment.listView.getAdapter().getCount());
		assertEquals(before.get(2), preview.imagePaths.get(4));
		assertTrue(new File(preview.imagePaths.get(2)).length() > 0);
		TextView speedText = preview.findViewById(R.id.txtDescOfPreviewBottomSpeed);
		assertEquals("当前视频总长：5.0秒，速度：1.0秒/张", speedText.getText().toString());

		// Scrolling far to the right brings the last row into view, since performItemClick needs
		// its view. Deleting position 4 leaves 4 entries, or 4.0 s.
		preview.scrubberFragment.listView.scrollListBy(10000, 0);
		View last = preview.scrubberFragment.listView.getChildAt(preview.scrubberFragment.listView.getChildCount() - 1);
		preview.scrubberFragment.listView.performItemClick(last, 4, 4);
		edit(preview, R.id.delete_button);
		assertEquals(4, preview.scrubberFragment.listView.getAdapter().getCount());
		assertEquals("当前视频总长：4.0秒，速度：1.0秒/张", speedText.getText().toString());
		preview.findViewById(R.id.txtEditOfPreViewBottomEdit).performClick();
		// After the delete, the edit button opens imagePaths.get(3), the new last entry.
		assertEquals(preview.imagePaths.get(3), shadowOf(preview).getNextStartedActivityForResult().intent.getStringExtra("fileName"));

		ArrayList<String> kept = new ArrayList<>(preview.imagePaths);
		// Back opens ActivityEdit with the current photos, music and speed. Speed progress 50
		// arrives there as ratio 100/100 and 1.0 s per image.
		preview.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ActivityEdit editScreen = Host.follow(preview, ActivityEdit.class, 2000);
		assertEquals("所有照片(4)", editScreen.titleView.getText().toString());
		assertEquals(kept.get(3), editScreen.photos.get(3).getImgPath());
		assertEquals("/sdcard/song.mp3", editScreen.musicPath);
		assertEquals("歌-手", editScreen.musicName);
		assertEquals(3, editScreen.musicStart);
		assertEquals("100/100", editScreen.speedRatio);
		assertEquals(1.0f, editScreen.secondsPerImage, 0);
	}
}
