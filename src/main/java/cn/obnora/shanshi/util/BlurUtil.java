/*
 * Blurs a bitmap either in place or on a mutable copy. All pixels are copied into an int array,
 * passed with width, height and radius to ImageBlur.blurIntArray, and written back.
 */
package cn.obnora.shanshi.util;

import android.graphics.Bitmap;

import com.accumulation.imageblurring.app.jni.ImageBlur;

public class BlurUtil {
	
	public static Bitmap blurBitmap(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
		Bitmap res = null;
		if (canReuseInBitmap) {
			res = bitmap;
		} else {
			res = bitmap.copy(bitmap.getConfig(), true);
		}

		// A radius below 1 returns null instead of a bitmap.
		if (radius < 1) {
			return null;
		}

		int w = res.getWidth();
		int h = res.getHeight();

		int[] pix = new int[w * h];
		res.getPixels(pix, 0, w, 0, 0, w, h);

		ImageBlur.blurIntArray(pix, w, h, radius);

		res.setPixels(pix, 0, w, 0, 0, w, h);
		return res;
	}

}
