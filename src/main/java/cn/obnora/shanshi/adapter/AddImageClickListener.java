package cn.obnora.shanshi.adapter;

import android.view.View;

/**
 * Reports the add cell, whose position equals the image count, through onImageClick.
 */
class AddImageClickListener implements View.OnClickListener {

	private final int position;
	final EditableImageAdapter holder;

	AddImageClickListener(EditableImageAdapter holder,int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		holder.listener.onImageClick(position);
	}
}
