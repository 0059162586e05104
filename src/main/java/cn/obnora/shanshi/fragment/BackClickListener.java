/*
 * Back-button handler for the album list: finishes the hosting activity first, then applies the
 * fade transition through AppUtil.
 */
package cn.obnora.shanshi.fragment;

import android.view.View;

import cn.obnora.shanshi.util.AppUtil;

class BackClickListener implements View.OnClickListener {
	final BucketFragment fragment;

	BackClickListener(BucketFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
		AppUtil.overrideFadeIn(fragment.getActivity());
	}
}
