/*
 * Opens ActivityExplore for a result with the fade-in transition. The result returns to
 * ActivityRingdroidSelect under request code 101.
 */
package cn.obnora.shanshi;

import android.content.Intent;
import android.view.View;

import cn.obnora.shanshi.util.AppUtil;

class ExploreClickListener implements View.OnClickListener {
	final ActivityRingdroidSelect select;
	
	ExploreClickListener(ActivityRingdroidSelect select) {
		this.select = select;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(select, ActivityExplore.class);
		select.startActivityForResult(intent, 101);
		AppUtil.overrideFadeIn(select);
	}
}
