/*
 * Reads only the orientation tag; an absent tag reads as normal and so also gives 0.
 */
package cn.obnora.shanshi.util;

import android.media.ExifInterface;

import java.io.IOException;

public class ExifUtil {

	/**
	 * The clockwise rotation the EXIF orientation asks for: 0, 90, 180 or 270. An unreadable file
	 * gives 0.
	 */
	public static int getRotationDegrees(String path) {
		int orientation;
		try {
			orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
		} catch (IOException e) {
			return 0;
		}
		// Flipped, transposed and transverse values fall through to default and give 0.
		switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
		}
	}
}
