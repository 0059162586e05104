/*
 * Closes the screen on any click by calling finish() on the stored ActivityContract.
 */
package cn.obnora.shanshi;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final ActivityContract contract;

	FinishClickListener(ActivityContract activity) {
		contract = activity;
	}

	@Override
	public void onClick(View v) {
		contract.finish();
	}

}
