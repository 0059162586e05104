/*
 * Commit-button handler for the album list; it asks the hosting ActivityPhoto to finish with the
 * current selection, so the host must be that activity.
 */
package cn.obnora.shanshi.fragment;

import android.view.View;

import cn.obnora.shanshi.ActivityPhoto;

class CommitClickListener implements View.OnClickListener {
	final BucketFragment fragment;

	CommitClickListener(BucketFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		((ActivityPhoto) fragment.getActivity())
				.finishWithSelection();
	}
}
