/*
 * Click handler for one ScrubberFragment tile: reports its fixed index and the name at that index
 * to the fragment's listener.
 */
package cn.obnora.shanshi.fragment;

import android.view.View;

class ScrubberItemClickListener implements View.OnClickListener {
	final ScrubberFragment fragment;
	private final int position;

	ScrubberItemClickListener(ScrubberFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		fragment.listener.onItemSelected(position, fragment.names[position]);
	}

}
