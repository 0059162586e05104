/*
 * Click handler that hands the title editor's save action to the activity's submit method.
 */
package cn.obnora.shanshi;

import android.view.View;

class SaveTitleClickListener implements View.OnClickListener {

	final ActivityEditTitle activity;

	SaveTitleClickListener(ActivityEditTitle titleActivity) {
		this.activity = titleActivity;
	}

	@Override
	public void onClick(View v) {
		activity.submit();
	}
}
