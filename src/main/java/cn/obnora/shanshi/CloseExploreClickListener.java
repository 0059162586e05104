/*
 * Click handler that finishes the ActivityExplore it was built with, closing that screen from
 * whichever view it is attached to.
 */
package cn.obnora.shanshi;

import android.view.View;

class CloseExploreClickListener implements View.OnClickListener {
	
	final ActivityExplore exploreActivity;
	CloseExploreClickListener(ActivityExplore activity){
		this.exploreActivity = activity;
	}
	@Override
	public void onClick(View v) {
		exploreActivity.finish();
	}
}
