/*
 * Each run writes one new JPEG under a freshly generated name in dataDir/poe and may copy that
 * same file to external storage. It then hands the source path, the new path, and the index and
 * square flag it was built with back to the listener unchanged.
 */
package cn.obnora.shanshi.task;

import android.os.Environment;

import cn.obnora.shanshi.VideoUtils;
import cn.obnora.shanshi.app.MyApplication;
import cn.obnora.shanshi.util.FileUtil;
import cn.obnora.shanshi.util.IdGenerator;

import java.io.File;

/**
 * Makes the working copy of one photo in dataDir/poe: a square crop, or the original fitted on a
 * square background. With the store-locally setting the copy also goes to Pictures/shanshi on
 * external storage.
 */
public class ImageProcessTask implements Runnable {

	/**
	 * Called on the worker thread. square is the flag the task was given: true for the
	 * square crop, false for the fitted original.
	 */
	public interface ImageResultListener {
		void onImageProcessed(String originPath, String destPath, int index, boolean square);
	}

	private String localPath;

	private ImageResultListener listener;

	private int index;

	private boolean square;

	public ImageProcessTask(String localPath, ImageResultListener listener, int index, boolean square) {
		this.localPath = localPath;
		this.listener = listener;
		this.index = index;
		this.square = square;
	}

	@Override
	public void run() {
		// dataDir is joined with no separator, so it has to end with one for the folder to be
		// dataDir/poe.
		String dir = MyApplication.dataDir + "poe";
		// A fresh id on each run keeps repeated runs on one source from reusing a file name, as
		// long as the generated ids differ.
		String name = IdGenerator.generate() + ".jpg";
		FileUtil.compressImageToDir(localPath, dir, name, square);
		// Both conditions are checked on every run; if either fails, the external copy is skipped
		// without any report.
		if (VideoUtils.isStoreToLocal()
				&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File localDir = new File(Environment.getExternalStorageDirectory(), "Pictures/shanshi");
			localDir.mkdirs();
			FileUtil.copyFileToDir(dir + "/" + name, localDir.getAbsolutePath(), name);
		}
		// The listener is optional; without one the file is still written.
		if (listener != null) {
			listener.onImageProcessed(localPath, dir + "/" + name, index, square);
		}
	}
}
