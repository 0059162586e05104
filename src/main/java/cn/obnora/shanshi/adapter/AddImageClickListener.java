/*
 * Forwards a click on the add cell to the adapter's listener as an image click, using the position
 * fixed when this listener was made.
 */
package cn.obnora.shanshi.adapter;

import android.view.View;

class AddImageClickListener implements View.OnClickListener {

	private final int position;
	final EditableImageAdapter adapter;

	AddImageClickListener(EditableImageAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onImageClick(position);
	}
}
