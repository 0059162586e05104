// Stand-in for OpenCV's TClip (native face clipping): only copyConfig, which copies a raw
// resource to <files dir>/<name> and returns the file's path (null if the copy fails).
package com.opencv;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class TClip {
	public static String copyConfig(Context context, String name, int rawId) {
		File file = new File(context.getFilesDir(), name);
		try (InputStream in = context.getResources().openRawResource(rawId)) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
