/*
 * Forwards a click on a cell's delete icon to the adapter listener's onRemove, using the position
 * captured when the cell was bound.
 */
package cn.obnora.shanshi.adapter;

import android.view.View;

class RemoveImageClickListener implements View.OnClickListener {
	private final int position;
	final EditableImageAdapter adapter;

	RemoveImageClickListener(EditableImageAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onRemove(position);
	}
}
