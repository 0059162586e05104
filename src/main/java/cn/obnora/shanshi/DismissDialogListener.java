/*
 * Dialog button handler for the photo editor that dismisses the dialog on any button and does
 * nothing else.
 */
package cn.obnora.shanshi;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	
	final ActivityEdit editActivity;
	DismissDialogListener(ActivityEdit activity){
		this.editActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
