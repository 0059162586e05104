// Stand-in for the Umeng update SDK: no update is ever found, so nothing is shown.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	/**
	 * Empty here; the Umeng SDK checks for a new version and may prompt.
	 */
	public static void update(Context context) {
	}
}
