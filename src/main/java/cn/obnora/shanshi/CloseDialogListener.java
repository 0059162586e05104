/*
 * Button handler for a dialog in the moment editor that dismisses the dialog for any button and
 * leaves the activity unchanged.
 */
package cn.obnora.shanshi;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
	final ActivityEditMonment monmentActivity;

	CloseDialogListener(ActivityEditMonment monment) {
		this.monmentActivity = monment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
