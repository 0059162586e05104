/*
 * Writes the checkbox state into the pref_pic_store_local boolean preference on every change: true
 * when checked, false when unchecked.
 */
package cn.obnora.shanshi;

import android.widget.CompoundButton;

import cn.obnora.shanshi.app.MyApplication;

/**
 * <p>ClassName: PicStoreCheckListener
 */
class PicStoreCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ActivitySetting setting;
	
	PicStoreCheckListener(ActivitySetting setting) {
		this.setting = setting;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			MyApplication.putBoolean("pref_pic_store_local", true);
		} else {
			MyApplication.putBoolean("pref_pic_store_local", false);
		}
	}
}
