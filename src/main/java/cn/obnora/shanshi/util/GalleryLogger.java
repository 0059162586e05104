/*
 * Writes each line to logcat under the GalleryLib tag and appends it, prefixed with local time, to
 * GalleryLib.log in the external storage root, flushing after each write. logThrowable logs the
 * message, then one line per stack frame.
 */
package cn.obnora.shanshi.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class GalleryLogger {

	private static FileWriter writer;

	/**
	 * A single shared Date reused for every timestamp, reset to the current time before each
	 * write.
	 */
	private static final Date date = new Date();

	public static void logThrowable(Throwable t) {
		log(t.getMessage());
		StackTraceElement[] els = t.getStackTrace();
		for (StackTraceElement e : els) {
			log(e.toString());
		}
	}

	public static void log(String line) {
		if (line != null) {
			Log.d("GalleryLib", line);
		}
		try {
			if (writer == null) {
				writer = new FileWriter(new File(Environment
						.getExternalStorageDirectory().toString()
						+ "/"
						+ "GalleryLib"
						+ ".log"), true);
			}
			date.setTime(System.currentTimeMillis());
			writer.write(date.toLocaleString() + " - " + line + "\n");
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			if (writer != null) {
				writer.close();
			}
		} finally {
			super.finalize();
		}
	}
}
