/*
 * Row click handler for the album list: looks up the clicked album by position in the fragment's
 * list and passes its id, position and name to the hosting ActivityPhoto's openBucket.
 */
package cn.obnora.shanshi.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.obnora.shanshi.ActivityPhoto;

class BucketItemClickListener implements AdapterView.OnItemClickListener {
	final BucketFragment fragment;

	BucketItemClickListener(BucketFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		((ActivityPhoto) fragment.getActivity()).openBucket(
				fragment.buckets.get(position).id, position,
				fragment.buckets.get(position).name);
	}
}
