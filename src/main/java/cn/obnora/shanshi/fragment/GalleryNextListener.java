/*
 * Next handler for the image grid: closes the ActivityPhoto host's sub page first, then asks it to
 * finish with the current selection.
 */
package cn.obnora.shanshi.fragment;

import android.view.View;

import cn.obnora.shanshi.ActivityPhoto;

class GalleryNextListener implements View.OnClickListener {
	final GalleryFragment fragment;

	GalleryNextListener(GalleryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		((ActivityPhoto) fragment.getActivity()).closeSubPage();
		((ActivityPhoto) fragment.getActivity()).finishWithSelection();
	}
}
