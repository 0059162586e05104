package cn.obnora.shanshi.adapter;

import android.view.View;

/**
 * Reports the position and the path the holder shows now, through the shared static listener.
 */
class DeleteClickListener implements View.OnClickListener {
	
	private final int position;
	final PhotoGridAdapter.GridHolder holder;
	DeleteClickListener(PhotoGridAdapter.GridHolder holder,int position) {
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		PhotoGridAdapter.listener.onDelete(holder.position,holder.path);
	}
}
