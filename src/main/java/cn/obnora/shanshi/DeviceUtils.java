/*
 * Static helpers that keep no state.
 */
package cn.obnora.shanshi;

import android.content.Context;

/**
 * <p>ClassName: DeviceUtils
 * <p>Description: 屏幕尺寸换算与低端机判断
 */
public class DeviceUtils {

	public static int dpToPx(Context context, float dp) {
		// Rounded to the nearest pixel: at density 1.5, 3dp gives 4.5, which rounds to 5.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * 应用可用堆上限不足 64MB 的机器算作低端机
	 */
	public static boolean isLowEndDevice() {
		// The 64L keeps the product a long, the same type as maxMemory's result.
		return Runtime.getRuntime().maxMemory() < 64L * 1024 * 1024;
	}
}
