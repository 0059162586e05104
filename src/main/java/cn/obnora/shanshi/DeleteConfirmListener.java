/*
 * Confirm button for deleting one grid photo. It removes the stored index from both the activity's
 * data and the adapter, updates the title count, notifies the handler with what=200, and then
 * dismisses the dialog.
 */
package cn.obnora.shanshi;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	/**
	 * This index is captured when the dialog is built, and it must still point at the same photo
	 * when the button is clicked.
	 */
	private final int position;
	final ActivityEdit editActivity;
	DeleteConfirmListener(ActivityEdit activity, int pos){
		this.editActivity = activity;
		this.position = pos;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		System.out.println("删除的位置：" + position);
		editActivity.removeAt(position);
		editActivity.adapter.removeItem(position);
		editActivity.titleView.setText(editActivity.allPhotosLabel + "("
				+ editActivity.imagePaths.size() + ")");
		editActivity.handler.sendEmptyMessage(200);
		dialog.dismiss();
	}
}
