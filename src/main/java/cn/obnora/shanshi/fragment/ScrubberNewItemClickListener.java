/*
 * Moves the play marker to a tapped image. The fragment's offset comes from the item view's left
 * edge, the marker view gets that offset as its left margin, and the fragment's listener is told
 * the new position.
 */
package cn.obnora.shanshi.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import cn.obnora.shanshi.DeviceUtils;

class ScrubberNewItemClickListener implements AdapterView.OnItemClickListener {
	final ScrubberFragmentNew scrubber;

	ScrubberNewItemClickListener(ScrubberFragmentNew scrubber) {
		this.scrubber = scrubber;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The marker jumps to the tapped image's left edge (0 if that edge is scrolled out), and a
		// running tick goes on from there.
		scrubber.offset = Math.max(0, view.getLeft());
		// Fresh params replace the marker's old ones, so only this size and the left margin are
		// kept.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				DeviceUtils.dpToPx(scrubber.context, 3f), DeviceUtils.dpToPx(scrubber.context, 50f));
		param.setMargins((int) scrubber.offset, 0, 0, 0);
		scrubber.markView.setLayoutParams(param);
		scrubber.listener.onPositionChanged(position);
	}
}
