/*
 * Click listener tied to one ActivityRingdroidSelect; a click on its view ends that screen.
 */
package cn.obnora.shanshi;

import android.view.View;

class CloseRingdroidClickListener implements View.OnClickListener {
	final ActivityRingdroidSelect select;
	
	CloseRingdroidClickListener(ActivityRingdroidSelect select) {
		this.select = select;
	}

	@Override
	public void onClick(View v) {
		// Closes the select screen without setting a result here.
		select.finish();
	}
}
