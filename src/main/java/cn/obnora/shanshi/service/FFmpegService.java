/*
 * Runs the two video-making steps on the service's worker thread. A copy intent fills a frame
 * directory and remembers it in the static frameDir, and a make intent runs ffmpeg over that
 * directory and broadcasts success or failure. A make intent that arrives before any copy in the
 * process fails at once. The running process is kept in a field so onDestroy can stop it.
 */
package cn.obnora.shanshi.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import cn.obnora.shanshi.VideoUtils;
import cn.obnora.shanshi.app.MyApplication;
import cn.obnora.shanshi.bean.Constant;
import cn.obnora.shanshi.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Makes the video in two steps, each started by VideoUtils and answered with a broadcast: copy the
 * frames, then run files/bin/ffmpeg on them. The work runs on the IntentService's own thread, one
 * intent after the other.
 */
public class FFmpegService extends IntentService {

	// 上一次拷贝帧图片的目录，合成视频时使用
	private static String frameDir;

	/**
	 * Set only while ffmpeg runs. It is volatile because the worker thread writes it and onDestroy
	 * reads it on the main thread.
	 */
	private volatile Process process;

	public FFmpegService() {
		super("FFmpegService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		if (Constant.STR_ACTION_COPY_IMAGES.equals(intent.getAction())) {
			copyImages(intent.getStringArrayListExtra("paths"), intent.getStringExtra("dest"),
					intent.getStringExtra("cover"));
			// Sent whenever copyImages returns, so it does not tell whether any frame was copied.
			sendBroadcast(new Intent(Constant.STR_ACTION_COPY_IMAGES_SUCCESS));
		} else if (Constant.STR_ACTION_MAKE_MOVIE.equals(intent.getAction())) {
			// "start" carries the music start second.
			boolean made = makeMovie(intent.getStringExtra("music"), intent.getIntExtra("start", 0),
					intent.getStringExtra("videoName"), intent.getStringExtra("speed"),
					intent.getFloatExtra("total", 0));
			sendBroadcast(new Intent(made ? Constant.STR_ACTION_MAKE_MOVIE_SUCCESS
					: Constant.STR_ACTION_MAKE_MOVIE_FAIL));
		}
	}

	/**
	 * Empties dest and numbers the frames from 0 without gaps (ffmpeg stops at the first missing
	 * number): the cover in the first image's place, the back cover last. Missing files are skipped.
	 */
	private void copyImages(List<String> paths, String dest, String cover) {
		File dir = new File(dest);
		FileUtil.deleteRecursive(dir);
		dir.mkdirs();
		frameDir = dir.getAbsolutePath();
		List<String> frames = new ArrayList<String>();
		if (paths != null) {
			frames.addAll(paths);
		}
		// The cover replaces the first path only when that file exists; a missing cover keeps the
		// first image.
		if (frames.size() > 0 && !TextUtils.isEmpty(cover) && new File(cover).exists()) {
			frames.set(0, cover);
		}
		frames.add(MyApplication.dataDir + "cover/backcover.jpg");
		int num = 0;
		// Example: paths a, b, c with an existing cover x give the frames x, b, c and the back
		// cover. If b is missing, the files come out numbered 0 for x, 1 for c and 2 for the back
		// cover.
		for (String path : frames) {
			String name = VideoUtils.frameFileName(num);
			FileUtil.copyFileToDir(path, frameDir, name);
			// A failed copy leaves num unchanged, so the next file reuses that name and the
			// numbering has no hole.
			if (new File(frameDir, name).exists()) {
				num++;
			}
		}
	}

	/**
	 * speed is ffmpeg's frame rate ("5/4" is 1.25 frames a second); the music, when given, starts
	 * at second start; the video is cut at total seconds. Success needs exit code 0 and the file.
	 */
	private boolean makeMovie(String music, int start, String videoName, String speed, float total) {
		if (frameDir == null) {
			return false;
		}
		File ffmpeg = new File(getFilesDir(), "bin/ffmpeg");
		// VideoUtils' chmod needs /system/bin/chmod, which only a device has
		if (!ffmpeg.canExecute()) {
			ffmpeg.setExecutable(true);
		}
		File videoDir = new File(MyApplication.dataDir + "video");
		videoDir.mkdirs();
		File out = new File(videoDir, videoName + ".mp4");
		// A stale file is removed first, so the length check after the run only sees this run's
		// output.
		out.delete();
		int size = VideoUtils.getOutputSize();

		List<String> command = new ArrayList<String>();
		command.add(ffmpeg.getAbsolutePath());
		command.add("-nostdin");
		command.add("-y");
		command.add("-framerate");
		command.add(speed);
		command.add("-i");
		command.add(frameDir + "/frame-%03d.jpg");
		if (!TextUtils.isEmpty(music)) {
			// -ss placed before the second -i seeks within the music input only. The -map pair
			// keeps the frames' video and the music's first audio stream.
			command.add("-ss");
			command.add(String.valueOf(start));
			command.add("-i");
			command.add(music);
			command.add("-map");
			command.add("0:v");
			command.add("-map");
			command.add("1:a:0");
			command.add("-c:a");
			command.add("aac");
		}
		command.add("-t");
		// Locale.US keeps a decimal point in every locale: a total of 12.5 becomes "12.50".
		command.add(String.format(Locale.US, "%.2f", total));
		// every frame to the same even square, whatever size each image has
		command.add("-vf");
		command.add("scale=" + size + ":" + size + ",setsar=1");
		command.add("-c:v");
		command.add("libx264");
		command.add("-pix_fmt");
		command.add("yuv420p");
		command.add(out.getAbsolutePath());

		try {
			// stderr is merged into stdout, and the loop drains all of it so ffmpeg never blocks
			// on a full pipe. The last line is kept for the failure log.
			process = new ProcessBuilder(command).redirectErrorStream(true).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			String lastLine = null;
			while ((line = reader.readLine()) != null) {
				lastLine = line;
			}
			reader.close();
			int code = process.waitFor();
			if (code != 0) {
				System.out.println("ffmpeg failed (" + code + "): " + lastLine);
			}
			return code == 0 && out.length() > 0;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			// Cleared on every exit, so onDestroy never destroys a process that has already ended.
			process = null;
		}
		return false;
	}

	/**
	 * stopService (the preview closing) also ends a running ffmpeg.
	 */
	@Override
	public void onDestroy() {
		// Read once into a local, so the null check and destroy use the same process even if the
		// worker clears the field in between.
		Process running = process;
		if (running != null) {
			running.destroy();
		}
		super.onDestroy();
	}
}
