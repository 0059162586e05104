/*
 * Cancel button handler for settings dialogs: it only dismisses the dialog and never reads the
 * stored activity.
 */
package cn.obnora.shanshi;

import android.content.DialogInterface;

class SettingCancelListener implements DialogInterface.OnClickListener {
	final ActivitySetting setting;
	
	SettingCancelListener(ActivitySetting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
