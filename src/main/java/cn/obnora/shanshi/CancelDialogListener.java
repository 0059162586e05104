/*
 * Dialog button handler that only dismisses the dialog whose button was pressed, whichever button
 * that is.
 */
package cn.obnora.shanshi;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	final ActivityEdit editActivity;

	CancelDialogListener(ActivityEdit activity) {
		this.editActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
