/*
 * Tests of choosing music. mp3() makes tagged 10 s sine files with ffmpeg and registers their
 * length with ShadowMediaPlayer. loaded() opens ActivityRingdroidSelect and waits for its list to
 * fill. The first test follows a pick from the preview's add-music button, through the selector's
 * result, into the preview's playback and start-second controls. setUp clears ActivityMain.musics
 * and records each MediaPlayer the app creates, so that playback can be asserted.
 */
package cn.obnora.shanshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.obnora.shanshi.bean.PoeMusic;

import java.io.File;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
	/**
	 * The logger is held in a static field because java.util.logging keeps loggers only weakly. A
	 * level set on an unreferenced logger can be lost when it is collected.
	 */
	private static final Logger TAGGER_LOG = Logger.getLogger("org.jaudiotagger");
	private MediaPlayer player;

	@Before
	public void setUp() {
		Host.prepare();
		// The static list would otherwise carry songs from an earlier test in the same JVM into
		// this one.
		ActivityMain.musics = null;
		ShadowMediaPlayer.setCreateListener((p, shadow) -> player = p);
	}

	/** A 10 s mp3 with ID3 tags made by ffmpeg, known to the media player. */
	static File mp3(File file, String title, String artist) throws Exception {
		TAGGER_LOG.setLevel(Level.OFF);
		file.getParentFile().mkdirs();
		Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=d=10",
				"-metadata", "title=" + title, "-metadata", "artist=" + artist, "-metadata", "album=Album",
				"-id3v2_version", "3", file.getPath()).redirectErrorStream(true).redirectOutput(new File("/dev/null")).start();
		assertEquals(0, ffmpeg.waitFor());
		// ShadowMediaPlayer needs MediaInfo for a data source before it can prepare it. The 10000
		// ms duration matches the sine length, and 0 is the preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)),
				new ShadowMediaPlayer.MediaInfo(10000, 0));
		return file;
	}

	static ActivityRingdroidSelect loaded(Intent intent, int count) {
		ActivityRingdroidSelect select = Robolectric.buildActivity(ActivityRingdroidSelect.class, intent).setup().get();
		// The list counts as ready only when the progress layout is gone and the adapter holds the
		// expected count. This keeps a partly filled list from passing.
		assertTrue(Host.waitFor(() -> select.progressLayout.getVisibility() == View.GONE
				&& select.getListAdapter() != null && select.getListAdapter().getCount() == count, 10000));
		return select;
	}

	private static long today(int hour) {
		Calendar time = Calendar.getInstance();
		// Only the hour changes, so the two files get today's date at hours 10 and 13, with the
		// current minutes. The later file sorts first.
		time.set(Calendar.HOUR_OF_DAY, hour);
		return time.getTimeInMillis();
	}

	@Test
	public void aTappedSongReturnsToThePreviewThatPlaysItFromTheStartSecond() throws Exception {
		File music = new File(Environment.getExternalStorageDirectory(), "Music");
		File older = mp3(new File(music, "older.mp3"), "Older", "Anna");
		older.setLastModified(today(10));
		mp3(new File(music, "albums/newer.mp3"), "Newer", "Bert").setLastModified(today(13));

		ActivityPreview preview = PreviewTest.open(3, new Intent());
		preview.findViewById(R.id.btnAddMusicOfPreviewBottom).performClick();
		Intent pick = shadowOf(preview).getNextStartedActivityForResult().intent;
		ActivityRingdroidSelect select = loaded(pick, 2);
		// Because Newer is at position 0, tapping position 1 picks older.mp3. The selector
		// finishes with result code 201 and the file's path.
		assertEquals("Newer", ((PoeMusic) select.getListAdapter().getItem(0)).getSongName());
		shadowOf(select.getListView()).performItemClick(1);
		assertEquals(201, shadowOf(select).getResultCode());
		Intent result = shadowOf(select).getResultIntent();
		assertEquals(older.getAbsolutePath(), result.getStringExtra("path"));

		shadowOf(preview).receiveResult(pick, 201, result);
		assertEquals("Older-Anna", ((TextView) preview.findViewById(R.id.txtLrcOfPreviewBottom)).getText().toString());
		assertTrue(player.isPlaying());
		SeekBar start = preview.findViewById(R.id.seekBarOfPreviewBottom);
		// Progress 50 on the start bar maps to 5 s of the 10 s song. The start label reads 5s, and
		// after play the player position is about 5000 ms.
		start.setProgress(50);
		shadowOf(start).getOnSeekBarChangeListener().onStopTrackingTouch(start);
		assertEquals("5s", ((TextView) preview.findViewById(R.id.txtStartTime)).getText().toString());
		assertTrue(Host.waitFor(() -> preview.findViewById(R.id.imgPlay).getVisibility() == View.VISIBLE, 10000));
		preview.findViewById(R.id.imgPlay).performClick();
		assertTrue(player.isPlaying());
		assertEquals(5000, player.getCurrentPosition(), 100);
		preview.findViewById(R.id.txtLrcDeleteOfPreviewBottom).performClick();
		assertNull(preview.videoInfo.getMusicName());
		assertNull(preview.videoInfo.getMusicAuthor());
	}

	@Test
	public void storageNotMountedShowsTheErrorDialog() {
		// With storage reported as removed, the selector shows the no_sdcard dialog and finishes
		// once its positive button is pressed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ActivityRingdroidSelect select = Robolectric.buildActivity(ActivityRingdroidSelect.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(select.getString(R.string.no_sdcard), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Host.waitFor(select::isFinishing, 1000));
	}
}
