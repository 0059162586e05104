// Stand-in for the imageblurring JNI library: blurIntArray blurs ARGB pixels in place, in plain
// Java, with a box of the given radius across rows then columns (edges clamped, alpha kept).
package com.accumulation.imageblurring.app.jni;

public class ImageBlur {
	public static void blurIntArray(int[] pix, int w, int h, int radius) {
		if (radius < 1 || w < 1 || h < 1) {
			return;
		}
		int[] tmp = new int[w * h];
		blurRows(pix, tmp, w, h, radius);
		blurRows(tmp, pix, h, w, radius);
	}

	/** Blurs each row of src (w x h) and writes the result transposed into dst (h x w). */
	private static void blurRows(int[] src, int[] dst, int w, int h, int r) {
		int div = 2 * r + 1;
		for (int y = 0; y < h; y++) {
			int row = y * w;
			int sr = 0, sg = 0, sb = 0;
			for (int i = -r; i <= r; i++) {
				int p = src[row + Math.min(Math.max(i, 0), w - 1)];
				sr += (p >> 16) & 0xff;
				sg += (p >> 8) & 0xff;
				sb += p & 0xff;
			}
			for (int x = 0; x < w; x++) {
				dst[x * h + y] = (src[row + x] & 0xff000000) | (sr / div) << 16 | (sg / div) << 8 | sb / div;
				int out = src[row + Math.max(x - r, 0)];
				int in = src[row + Math.min(x + r + 1, w - 1)];
				sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				sb += (in & 0xff) - (out & 0xff);
			}
		}
	}
}
