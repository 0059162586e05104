/*
 * Opens ActivityPhoto from the home fragment, with ActivityMain's class name in the from extra.
 * The start goes through the fragment, but the fade-in is applied to the host activity.
 */
package cn.obnora.shanshi;

import android.content.Intent;
import android.view.View;

import cn.obnora.shanshi.util.AppUtil;

class PhotoButtonClickListener implements View.OnClickListener {
	final ActivityMain.HomeFragment fragment;
	
	PhotoButtonClickListener(ActivityMain.HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		ActivityMain activity = (ActivityMain) fragment.getActivity();
		Intent intent = new Intent(activity, ActivityPhoto.class);
		intent.putExtra("from", ActivityMain.class.getName());
		fragment.startActivity(intent);
		AppUtil.overrideFadeIn(activity);
	}
	
}
