/*
 * Flips the check icon of a grid cell between shown and gone on each click, then reports the bound
 * position to the adapter's select listener.
 */
package cn.obnora.shanshi.adapter;

import android.view.View;
import android.widget.ImageView;

class SelectToggleClickListener implements View.OnClickListener {
	
	private final ImageView chooseIcon;
	private final int position;
	final ImageGridAdapter adapter;
	SelectToggleClickListener(ImageGridAdapter adapter,ImageView chooseIcon,int position) {
		this.adapter = adapter;
		this.chooseIcon = chooseIcon;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// The icon's current visibility, not the item's selected flag, decides which way it flips.
		if (chooseIcon.getVisibility() == View.VISIBLE) {
			chooseIcon.setVisibility(View.GONE);
		} else {
			chooseIcon.setVisibility(View.VISIBLE);
		}
		adapter.listener.onToggle(position);
	}
}
