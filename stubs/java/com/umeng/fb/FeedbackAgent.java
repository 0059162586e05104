// Stand-in for the Umeng feedback SDK: feedback goes out through an ACTION_SEND intent.
package com.umeng.fb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	/**
	 * Sends through an ACTION_SEND chooser; the Umeng SDK opens its own feedback screen.
	 */
	public void startFeedbackActivity() {
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, "意见反馈");
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// 没有可发送的应用
		}
	}
}
