/*
 * Copies the current video from the app's data video folder to a video folder at the root of
 * external storage, off the main thread. It reports to VideoActivity's handler with what=102 after
 * the copy, or what=1102 if the source is missing or an IOException occurs.
 */
package cn.obnora.shanshi;

import android.os.Environment;

import cn.obnora.shanshi.app.MyApplication;
import cn.obnora.shanshi.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class VideoCopyRunnable implements Runnable {

	final VideoActivity activity;

	VideoCopyRunnable(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		System.out.println(MyApplication.dataDir + "video/"
				+ activity.video.getVideoName());
		File src = new File(MyApplication.dataDir + "video/"
				+ activity.video.getVideoName());
		if (src == null || !src.exists()) {
			activity.handler.sendEmptyMessage(1102);
			return;
		}
		try {
			FileInputStream input = new FileInputStream(src);
			// mkdir creates only the last folder level, under the external storage root.
			File dir = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/video/");
			if (!dir.exists())
				dir.mkdir();
			// The copy keeps the video's file name, so copying the same video again writes to the
			// same destination path.
			FileUtil.copyStreamToFile(
					input,
					Environment.getExternalStorageDirectory().getPath()
							+ "/video/" + activity.video.getVideoName());
			activity.handler.sendEmptyMessage(102);
		} catch (IOException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(1102);
		}
	}
}
