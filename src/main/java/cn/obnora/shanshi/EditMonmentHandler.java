/*
 * Main-thread handler for the moment editor. On what=100, which SaveImageRunnable sends after
 * writing a composed image, it closes the progress dialog and finishes with
 * ActivityEdit.RESULT_DUPLICATE; other codes are ignored.
 */
package cn.obnora.shanshi;

import android.os.Handler;
import android.os.Message;

class EditMonmentHandler extends Handler {
	final ActivityEditMonment monmentActivity;

	EditMonmentHandler(ActivityEditMonment activity) {
		this.monmentActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 100:
			monmentActivity.progressDialog.dismiss();
			monmentActivity.finishWithResult(ActivityEdit.RESULT_DUPLICATE,
					true);
			break;
		}
	}
}
