/*
 * Next-button handler for the album list; like the commit button, it asks the ActivityPhoto host
 * to finish with the current selection.
 */
package cn.obnora.shanshi.fragment;

import android.view.View;

import cn.obnora.shanshi.ActivityPhoto;

class NextClickListener implements View.OnClickListener {
	final BucketFragment fragment;

	NextClickListener(BucketFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		((ActivityPhoto) fragment.getActivity())
				.finishWithSelection();
	}
}
