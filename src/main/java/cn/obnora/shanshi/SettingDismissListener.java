/*
 * Button handler for settings dialogs that only closes the dialog; the held activity reference is
 * never used.
 */
package cn.obnora.shanshi;

import android.content.DialogInterface;

class SettingDismissListener implements DialogInterface.OnClickListener {
	final ActivitySetting setting;
	
	SettingDismissListener(ActivitySetting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
