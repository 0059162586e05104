/*
 * Forwards a click on a cell's edit icon to the adapter's listener as an image click, using the
 * position captured when the cell was bound.
 */
package cn.obnora.shanshi.adapter;

import android.view.View;

class EditImageClickListener implements View.OnClickListener {

	private final int position;
	final EditableImageAdapter adapter;

	EditImageClickListener(EditableImageAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onImageClick(position);
	}
}
