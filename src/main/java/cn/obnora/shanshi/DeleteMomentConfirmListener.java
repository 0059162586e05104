/*
 * Confirm button of the delete dialog: the editor finishes and reports RESULT_DELETE, so the
 * screen that opened it learns of the deletion.
 */
package cn.obnora.shanshi;

import android.content.DialogInterface;

class DeleteMomentConfirmListener implements DialogInterface.OnClickListener {
	final ActivityEditMonment monmentActivity;

	DeleteMomentConfirmListener(ActivityEditMonment monment) {
		this.monmentActivity = monment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Closes the dialog, then finishes the editor with RESULT_DELETE.
		monmentActivity.finishWithResult(ActivityEdit.RESULT_DELETE, false);
	}
}
