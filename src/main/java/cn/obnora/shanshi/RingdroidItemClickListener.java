/*
 * Passes the tapped row's position to returnSelectedMusic. The row id is not used.
 */
package cn.obnora.shanshi;

import android.view.View;
import android.widget.AdapterView;

class RingdroidItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityRingdroidSelect select;
	
	RingdroidItemClickListener(ActivityRingdroidSelect select) {
		this.select = select;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		select.returnSelectedMusic(position);
	}
}
