package cn.obnora.shanshi;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
	final ActivityRingdroidSelect select;
	
	FinishClickListener2(ActivityRingdroidSelect select) {
		this.select = select;
	}

	@Override
	public void onClick(View v) {
		// Closes the select screen without setting a result here.
		select.finish();
	}
}
