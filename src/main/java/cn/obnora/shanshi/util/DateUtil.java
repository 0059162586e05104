/*
 * Formats the current time with a SimpleDateFormat pattern supplied by the caller, using the
 * default locale and time zone.
 */
package cn.obnora.shanshi.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	@SuppressLint("SimpleDateFormat")
	public static String formatNow(String sf) {
		SimpleDateFormat df = new SimpleDateFormat(sf);
		return df.format(new Date());
	}
}
