/*
 * End-to-end tests of making a video from photos. setUp uses the host's ffmpeg to make three
 * solid-colour 320x320 photos and a grey back cover, then creates a program record. preview()
 * opens ActivityPreview with those photos and a song. makeVideo() drives the title screen, hands
 * its result back to the preview, and runs the two FFmpegService commands by hand. Results are
 * checked through the frames in dataDir/working, stream durations read with ffprobe, and VideoDao
 * and ProgramDao queries.
 */
package cn.obnora.shanshi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.obnora.shanshi.app.MyApplication;
import cn.obnora.shanshi.bean.PoeVideo;
import cn.obnora.shanshi.provider.ProgramDao;
import cn.obnora.shanshi.provider.VideoDao;
import cn.obnora.shanshi.service.FFmpegService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MakeVideoTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ArrayList<String> photos = new ArrayList<String>();
	private String dir;

	@Before
	public void setUp() throws Exception {
		Host.prepare();
		dir = MyApplication.dataDir;
		new File(dir + "poe").mkdirs();
		new File(dir + "cover").mkdirs();
		for (String colour : new String[] { "red", "green", "blue" }) {
			photos.add(dir + "poe/" + colour + ".jpg");
			ffmpeg("-f", "lavfi", "-i", "color=" + colour + ":s=320x320", "-frames:v", "1", dir + "poe/" + colour + ".jpg");
		}
		ffmpeg("-f", "lavfi", "-i", "color=gray:s=640x640", "-frames:v", "1", dir + "cover/backcover.jpg");
		VideoUtils.createProgramRecord();
	}

	@Test
	public void titleResultMakesTheVideoAtTheSpeedWithTheSongFromItsStartAndOpensIt() throws Exception {
		String song = dir + "song.mp3";
		ffmpeg("-f", "lavfi", "-i", "sine=d=10", song);
		// The song starts at second 9 of a 10 s sine, with 0.5 s per image. Four frames at 0.5 s
		// each give a 2 s video stream, while the audio keeps only its last 1 s.
		ActivityPreview preview = preview(song, 9, "100/50", 0.5f);
		// Passing true taps linShareWechat, and the test then expects the share type WEIXIN.
		Intent next = makeVideo(preview, "海边", true);

		assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(preview.isFinishing());
		PoeVideo video = next.getParcelableExtra("myvideo");
		assertEquals("WEIXIN", video.getShareType());
		String mp4 = dir + "video/" + preview.videoBaseName + ".mp4";
		assertEquals(mp4, video.getVideoPath());
		// 3 photos (the cover in the first's place) and the back cover at 2 frames a second
		File[] frames = new File(dir + "working").listFiles();
		Arrays.sort(frames);
		assertEquals(4, frames.length);
		// The first frame equals the cover file the preview wrote, not the first photo.
		assertArrayEquals(Files.readAllBytes(new File(video.getCoverPath()).toPath()), Files.readAllBytes(frames[0].toPath()));
		assertArrayEquals(Files.readAllBytes(new File(dir + "cover/backcover.jpg").toPath()), Files.readAllBytes(frames[3].toPath()));
		assertEquals(2.0, probe(mp4, "v:0"), 0.15);
		// the song's last second: from second 9 of 10
		assertEquals(1.0, probe(mp4, "a:0"), 0.15);

		List<PoeVideo> saved = VideoDao.queryVideos(app);
		assertEquals(1, saved.size());
		assertEquals(video.getId(), saved.get(0).getId());
		assertEquals(mp4, saved.get(0).getVideoPath());
		assertEquals("海边", saved.get(0).getVideoDesc());
		assertTrue(saved.get(0).isOpen());
		assertEquals(0, ProgramDao.queryPrograms(app).size());
	}

	@Test
	public void aFailedFfmpegRunShowsTheTipAndStays() throws Exception {
		// a "song" that is a saved error page, as a failed download leaves it
		String song = dir + "song.mp3";
		// Bytes that are not audio make the ffmpeg step fail. The preview then shows a toast,
		// closes its progress dialog and starts no activity.
		Files.write(new File(song).toPath(), "<html>404 Not Found</html>".getBytes());
		ActivityPreview preview = preview(song, 0, "5/4", 0.8f);
		assertNull(makeVideo(preview, "", false));

		assertFalse(preview.isFinishing());
		assertFalse(preview.progressDialog.isShowing());
		TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.tvOfTips);
		assertEquals("失败了，不要紧-\n换首音乐试一试", tip.getText().toString());
		assertTrue(VideoDao.queryVideos(app).isEmpty());
	}

	/**
	 * imgs and imgsnew get the same list, so the originals and the processed copies are the same
	 * files.
	 */
	private ActivityPreview preview(String song, int start, String speed, float seconds) {
		Intent intent = new Intent(app, ActivityPreview.class);
		intent.putExtra("music", song);
		intent.putExtra("music_name", "sine-lavfi");
		intent.putExtra("music_start", start);
		intent.putExtra("speed_make_movice", speed);
		intent.putExtra("ss", seconds);
		intent.putStringArrayListExtra("imgs", photos);
		intent.putStringArrayListExtra("imgsnew", photos);
		return Robolectric.buildActivity(ActivityPreview.class, intent).setup().get();
	}

	/** Through the title screen and FFmpegService's two steps; the screen the preview opens, if any. */
	private Intent makeVideo(ActivityPreview preview, String caption, boolean wechat) {
		File cover = new File(dir + "cover/" + preview.videoBaseName + ".jpg");
		// The cover is written asynchronously. Waiting until the file ends with the JPEG
		// end-of-image marker FF D9 ensures it is complete before the next button is clicked.
		assertTrue(Host.waitFor(() -> endsAsJpeg(cover), 5000));
		preview.findViewById(R.id.nextOfDetail).performClick();
		Intent toTitle = shadowOf(preview).getNextStartedActivity();
		ActivityEditTitle title = Robolectric.buildActivity(ActivityEditTitle.class, toTitle).setup().get();
		((EditText) title.findViewById(R.id.editOfEditTitle)).setText(caption);
		if (wechat) {
			title.findViewById(R.id.linShareWechat).performClick();
		}
		title.findViewById(R.id.nextOfDetail).performClick();
		// The title screen runs under its own controller, so its result code and intent are
		// delivered to the preview by hand, as the framework would do on return.
		shadowOf(preview).receiveResult(toTitle, shadowOf(title).getResultCode(), shadowOf(title).getResultIntent());
		// Robolectric does not run started services by itself. Each of the two service intents is
		// therefore captured and its command run here.
		for (int step = 0; step < 2; step++) {
			Intent[] service = new Intent[1];
			assertTrue(Host.waitFor(() -> (service[0] = shadowOf(app).getNextStartedService()) != null, 5000));
			Robolectric.buildService(FFmpegService.class, service[0]).create().startCommand(0, 1);
		}
		Intent[] next = new Intent[1];
		// The wait ends either when the preview starts the next screen or when its progress dialog
		// closes without one. A null result means the failure path was taken.
		Host.waitFor(() -> (next[0] = shadowOf(preview).getNextStartedActivity()) != null
				|| preview.progressDialog != null && !preview.progressDialog.isShowing(), 30000);
		return next[0];
	}

	private static boolean endsAsJpeg(File file) {
		try {
			byte[] b = Files.readAllBytes(file.toPath());
			// The length must exceed 2, so a file holding nothing but the marker does not count as
			// complete.
			return b.length > 2 && b[b.length - 2] == (byte) 0xFF && b[b.length - 1] == (byte) 0xD9;
		} catch (java.io.IOException e) {
			return false;
		}
	}

	private static void ffmpeg(String... args) throws Exception {
		// -y overwrites outputs from an earlier run, and -loglevel error keeps ffmpeg quiet.
		// Host.run throws on a non-zero exit.
		List<String> command = new ArrayList<String>(Arrays.asList("/usr/bin/ffmpeg", "-y", "-loglevel", "error"));
		command.addAll(Arrays.asList(args));
		Host.run(command.toArray(new String[0]));
	}

	private static double probe(String file, String stream) throws Exception {
		// csv=p=0 prints just the duration value, such as 2.000000, so the trimmed output parses
		// directly as a double.
		return Double.parseDouble(Host.run("/usr/bin/ffprobe", "-v", "error", "-select_streams", stream,
				"-show_entries", "stream=duration", "-of", "csv=p=0", file));
	}
}
