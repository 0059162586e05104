/*
 * Opens the settings screen through the fragment and applies the fade-in transition to the hosting
 * activity.
 */
package cn.obnora.shanshi;

import android.content.Intent;
import android.view.View;

import cn.obnora.shanshi.util.AppUtil;

/**
 * @ClassName SettingButtonClickListener
 */
class SettingButtonClickListener implements View.OnClickListener {
	final ActivityMain.HomeFragment fragment;
	
	SettingButtonClickListener(ActivityMain.HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.startActivity(new Intent(fragment.getActivity(), ActivitySetting.class));
		AppUtil.overrideFadeIn(fragment.getActivity());
	}
}
