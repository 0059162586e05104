/*
 * Stores the chosen item index as a string preference and shows the matching label. For example,
 * index 2 stores "2" and shows picFormatEntries[2].
 */
package cn.obnora.shanshi;

import android.content.DialogInterface;

import cn.obnora.shanshi.app.MyApplication;

/**
 * <p>ClassName: PicFormatDialogListener
 */
class PicFormatDialogListener implements DialogInterface.OnClickListener {
	final ActivitySetting setting;
	
	PicFormatDialogListener(ActivitySetting setting) {
		this.setting = setting;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		MyApplication.putString("pref_pic_format", which + "");
		setting.formatText.setText(setting.picFormatEntries[which]);
	}
}
