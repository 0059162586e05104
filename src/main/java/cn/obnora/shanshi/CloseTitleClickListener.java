/*
 * Click handler that closes the title editor: it finishes the activity, then calls
 * AppUtil.overrideSlideLeftIn on that same activity.
 */
package cn.obnora.shanshi;

import android.view.View;

import cn.obnora.shanshi.util.AppUtil;

class CloseTitleClickListener implements View.OnClickListener {

	final ActivityEditTitle titleActivity;

	CloseTitleClickListener(ActivityEditTitle activity) {
		this.titleActivity = activity;
	}

	@Override
	public void onClick(View v) {
		titleActivity.finish();
		AppUtil.overrideSlideLeftIn(titleActivity);
	}
}
