/*
 * Back handler for the image grid: tells the ActivityPhoto host to close its sub page, then pops
 * the fragment back stack, finishing the activity when there was nothing to pop.
 */
package cn.obnora.shanshi.fragment;

import android.view.View;

import cn.obnora.shanshi.ActivityPhoto;

class GalleryBackListener implements View.OnClickListener {
	final GalleryFragment fragment;

	GalleryBackListener(GalleryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		((ActivityPhoto) fragment.getActivity()).closeSubPage();
		if (!((ActivityPhoto) fragment.getActivity()).getSupportFragmentManager()
				.popBackStackImmediate()) {
			((ActivityPhoto) fragment.getActivity()).finish();
		}
	}
}
