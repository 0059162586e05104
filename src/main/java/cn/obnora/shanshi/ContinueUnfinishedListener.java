/*
 * Dialog button handler on ActivityMain that leaves MyApplication.program untouched and goes on to
 * the preview, unlike DiscardUnfinishedListener, which clears it.
 */
package cn.obnora.shanshi;

import android.content.DialogInterface;

/**
 * <p>ClassName: ContinueUnfinishedListener
 */
class ContinueUnfinishedListener implements DialogInterface.OnClickListener {
	final ActivityMain activity;
	
	ContinueUnfinishedListener(ActivityMain activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Continuing opens the preview of the unfinished program.
		dialog.dismiss();
		// Called after dismiss, so the dialog is gone before the preview opens.
		activity.openPreview();
	}
}
