/*
 * Asks the hosting ActivityMain to load the slogan. The cast requires the fragment to be attached
 * to ActivityMain.
 */
package cn.obnora.shanshi;

import android.view.View;

class MenuButtonClickListener implements View.OnClickListener {
	final ActivityMain.HomeFragment fragment;
	
	MenuButtonClickListener(ActivityMain.HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		((ActivityMain)fragment.getActivity()).loadSlogan();
	}
}
