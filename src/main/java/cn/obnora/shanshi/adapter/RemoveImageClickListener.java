package cn.obnora.shanshi.adapter;

import android.view.View;

/**
 * Reports a delete request for the position captured at bind time.
 */
class RemoveImageClickListener implements View.OnClickListener {
	private final int position;
	final EditableImageAdapter holder;

	RemoveImageClickListener(EditableImageAdapter holder,int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		holder.listener.onRemove(position);
	}
}
