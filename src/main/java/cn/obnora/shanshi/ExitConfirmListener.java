package cn.obnora.shanshi;

import android.content.DialogInterface;

/**
 * <p>ClassName: ExitConfirmListener
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
	final ActivityMain activity;
	
	ExitConfirmListener(ActivityMain activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Confirming opens the preview rather than leaving the app.
		dialog.dismiss();
		activity.openPreview();
	}
}
