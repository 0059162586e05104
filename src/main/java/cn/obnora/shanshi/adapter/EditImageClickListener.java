package cn.obnora.shanshi.adapter;

import android.view.View;

/**
 * Edit reuses onImageClick, so the listener sees the same call as for an image click.
 */
class EditImageClickListener implements View.OnClickListener {

	private final int position;
	final EditableImageAdapter holder;

	EditImageClickListener(EditableImageAdapter holder,int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		holder.listener.onImageClick(position);
	}
}
