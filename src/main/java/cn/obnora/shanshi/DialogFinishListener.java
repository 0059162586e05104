/*
 * Closes the ring-selection screen when any dialog button is clicked, whichever button index
 * arrives.
 */
package cn.obnora.shanshi;

import android.content.DialogInterface;

class DialogFinishListener implements DialogInterface.OnClickListener {
	final ActivityRingdroidSelect select;
	
	DialogFinishListener(ActivityRingdroidSelect select) {
		this.select = select;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		select.finish();
	}
}
