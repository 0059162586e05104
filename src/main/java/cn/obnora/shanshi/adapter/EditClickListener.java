package cn.obnora.shanshi.adapter;

import android.view.View;

/**
 * Reports the position the holder shows now through the shared static listener; no path is passed.
 */
class EditClickListener implements View.OnClickListener {
	
	private final int position;
	final PhotoGridAdapter.GridHolder holder;
	EditClickListener(PhotoGridAdapter.GridHolder holder,int position) {
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		PhotoGridAdapter.listener.onEdit(holder.position);
	}
}
