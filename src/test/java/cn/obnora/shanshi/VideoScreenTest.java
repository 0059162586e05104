/*
 * Robolectric tests of VideoActivity showing one clip. setUp makes a 2-second mp4 and a one-frame
 * jpg cover with ffmpeg, records the clip through VideoUtils and opens the screen with it as the
 * myvideo extra. The tests cover play and pause with the progress bar, saving and deleting from
 * the more menu, and sharing through the avoscloud classes, which keep uploads under the app's
 * files dir in avos. They also cover Weibo sign-in and the failure tip when the cover is gone. The
 * controller is shared between setUp and tearDown so each test's screen is taken through its whole
 * lifecycle.
 */
package cn.obnora.shanshi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.obnora.shanshi.app.MyApplication;
import cn.obnora.shanshi.bean.Configure;
import cn.obnora.shanshi.bean.PoeVideo;
import cn.obnora.shanshi.provider.VideoDao;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoScreenTest {
	/**
	 * Robolectric's application, used for the intent, for VideoDao queries and for finding the
	 * latest popup window.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Kept so tearDown can pause, stop and destroy the same activity that setUp started.
	 */
	private ActivityController<VideoActivity> controller;
	private VideoActivity screen;
	private String mp4;
	private String cover;

	@Before
	public void setUp() throws Exception {
		Host.prepare();
		new File(MyApplication.dataDir + "video").mkdirs();
		new File(MyApplication.dataDir + "cover").mkdirs();
		mp4 = MyApplication.dataDir + "video/v1.mp4";
		cover = MyApplication.dataDir + "cover/v1.jpg";
		// Runs the ffmpeg binary at a fixed path through Host.run, so tests need it installed
		// there. testsrc=d=2:s=160x160 gives a 2-second 160x160 pattern written to mp4, and
		// -frames:v 1 writes a single frame to the cover jpg. The 2 seconds match the duration set
		// below.
		Host.run("/usr/bin/ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=d=2:s=160x160",
				"-pix_fmt", "yuv420p", mp4, "-frames:v", "1", cover);
		PoeVideo video = new PoeVideo();
		video.setVideoName("v1.mp4");
		video.setVideoPath(mp4);
		video.setCoverPath(cover);
		video.setVideoDesc("海边");
		video.setMusicName("歌名");
		video.setMusicAuthor("歌手");
		VideoUtils.createProgramRecord();
		VideoUtils.saveVideoRecord(video);
		// PoeVideo goes in as an extra, so it must be Serializable or Parcelable for this putExtra
		// call to compile.
		Intent intent = new Intent(app, VideoActivity.class).putExtra("myvideo", video);
		// Only create runs here, so the shadow player's duration is in place before start and
		// resume run.
		controller = Robolectric.buildActivity(VideoActivity.class, intent).create();
		screen = controller.get();
		// the media's own length, which the player reads on a device
		((ShadowVideoView) shadowOf(screen.videoView)).setDuration(2000);
		controller.start().resume().visible();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	@Test
	public void playsAndPausesWithTheProgressBarAndShowsTheCaption() {
		// The caption is built as desc & author_name: 海边, 歌手 and 歌名 give 海边 & 歌手_歌名.
		assertEquals("海边 & 歌手_歌名", ((TextView) screen.findViewById(R.id.textLrcOfVideo)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.imgMusicOfVideo).getVisibility());
		ShadowVideoView player = shadowOf(screen.videoView);
		assertEquals(mp4, player.getVideoPath());

		// Idling the main looper runs the work the tap posted before playback is checked.
		screen.videoView.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.videoView.isPlaying());
		assertEquals(View.GONE, screen.playButton.getVisibility());
		// the player moves on to half of the 2 s
		screen.videoView.seekTo(1000);
		// 1000 of 2000 ms is half, so the bar should reach half the screen width (540 on a screen
		// 1080 wide). The test waits for that width rather than checking it at once.
		assertTrue(Host.waitFor(() -> screen.findViewById(R.id.videoPogress).getLayoutParams().width == Configure.screenWidth / 2, 2000));

		screen.playButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(screen.videoView.isPlaying());
		assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
		assertEquals(View.VISIBLE, screen.playButton.getVisibility());
	}

	@Test
	public void menuSavesToTheVideoFolderAndDeletesOnlyAfterConfirming() throws Exception {
		// Saving must copy the clip byte for byte to video/v1.mp4 on external storage and hide the
		// progress dialog once it is done.
		menu(R.id.linearSaveOfVideo);
		File saved = new File(Environment.getExternalStorageDirectory(), "video/v1.mp4");
		assertTrue(Host.waitFor(() -> !screen.progressDialog.isShowing(), 5000));
		assertArrayEquals(Files.readAllBytes(new File(mp4).toPath()), Files.readAllBytes(saved.toPath()));
		// The toast uses a custom view, so its tip is read through the tvOfTips view and not the
		// toast's own text.
		TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.tvOfTips);
		assertEquals("已成功保存到本地Video目录下！", tip.getText().toString());

		menu(R.id.linearDeleteOfVideo);
		// The negative button must keep both the file and the screen; only the positive button
		// below deletes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(new File(mp4).exists());
		assertFalse(screen.isFinishing());
		menu(R.id.linearDeleteOfVideo);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除吗？", shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(mp4).exists());
		// setUp saved only this one clip, so an empty query shows its record was removed.
		assertTrue(VideoDao.queryVideos(app).isEmpty());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aPlatformTapUploadsStoresTheLinkAndShares() throws Exception {
		screen.findViewById(R.id.linShareWechat).performClick();
		// A one-element array lets the lambda store the intent it found, since the lambda can only
		// capture effectively final locals.
		Intent[] sent = new Intent[1];
		assertTrue(Host.waitFor(() -> (sent[0] = shadowOf(screen).getNextStartedActivity()) != null, 10000));
		assertEquals(Intent.ACTION_SEND, sent[0].getAction());
		assertEquals("WEIXIN", sent[0].getStringExtra("platform"));
		List<PoeVideo> saved = VideoDao.queryVideos(app);
		// create_work stores file URLs, so the link's path is read straight from disk to show the
		// video and the cover were copied unchanged.
		String link = saved.get(0).getShareUrl();
		assertEquals(link, sent[0].getStringExtra("url"));
		// The share text must hold the caption immediately followed by the link.
		assertTrue(sent[0].getStringExtra(Intent.EXTRA_TEXT).contains("海边 & 歌手_歌名" + link));
		assertArrayEquals(Files.readAllBytes(new File(mp4).toPath()), Files.readAllBytes(new File(Uri.parse(link).getPath()).toPath()));
		assertArrayEquals(Files.readAllBytes(new File(cover).toPath()),
				Files.readAllBytes(new File(Uri.parse(saved.get(0).getShareCover()).getPath()).toPath()));

		// "more" shares the stored link again through the system's send, without a new upload
		screen.findViewById(R.id.tvShareMore).performClick();
		assertTrue(Host.waitFor(() -> (sent[0] = shadowOf(screen).getNextStartedActivity()) != null, 5000));
		assertEquals(Intent.ACTION_SEND, sent[0].getAction());
		String text = sent[0].getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains("海边 & 歌手_歌名") && text.endsWith(link));
		// Each saved file gets its own id folder under avos/files, so exactly 2 means one video
		// and one cover, and the more share uploaded nothing new.
		assertEquals(2, new File(app.getFilesDir(), "avos/files").list().length);
	}

	@Test
	public void aWeiboTapBeforeSignInSignsInAndSharesOnce() {
		screen.findViewById(R.id.linShareWeibo).performClick();
		// peekNextStartedActivity checks for a started intent without taking it off the queue, so
		// it can be read below.
		assertTrue(Host.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null, 10000));
		// The condition never holds, so this only lets the given time pass, giving a second share
		// time to start before the queue is checked.
		Host.waitFor(() -> false, 300);
		assertEquals("SINA", shadowOf(screen).getNextStartedActivity().getStringExtra("platform"));
		// A second null shows that the sign-in led to exactly one share.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void aCoverThatCannotBeReadEndsTheUploadWithTheFailureTip() {
		new File(cover).delete();
		screen.findViewById(R.id.linShareWechat).performClick();
		// The dialog is checked for null first, because it may not exist yet when polling starts.
		assertTrue(Host.waitFor(() -> screen.progressDialog != null && !screen.progressDialog.isShowing(), 5000));
		TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.tvOfTips);
		assertEquals("上传失败，请检查网络后重新上传", tip.getText().toString());
		// A failed upload must start no share.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	/**
	 * Opens the more popup, taps the item in the latest popup's content, and idles the main looper
	 * so the work posted by the tap has run before the caller checks.
	 */
	private void menu(int item) {
		screen.findViewById(R.id.imageMoreOfDetail).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
