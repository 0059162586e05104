/*
 * Saves the picked background index as a string under pref_pic_bg, which
 * VideoUtils.scaleImageToFile reads, and shows the matching label; which must be a valid index
 * into picBgEntries.
 */
package cn.obnora.shanshi;

import android.content.DialogInterface;

import cn.obnora.shanshi.app.MyApplication;

class SettingBackgroundClickListener implements DialogInterface.OnClickListener {
	final ActivitySetting setting;
	
	SettingBackgroundClickListener(ActivitySetting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MyApplication.putString("pref_pic_bg", which + "");
		setting.backgroundText.setText(setting.picBgEntries[which]);
	}
	
}
