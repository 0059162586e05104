/*
 * Opens VideoActivity for the tapped grid cell with the fade-in transition. The entry of
 * ActivityMain.videos at that position goes in the myvideo extra. The click position is used
 * directly as an index into that shared list.
 */
package cn.obnora.shanshi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.obnora.shanshi.util.AppUtil;

/**
 * <p>ClassName: VideoItemClickListener
 */
class VideoItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityMain.HomeFragment fragment;
	
	VideoItemClickListener(ActivityMain.HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ActivityMain activity = (ActivityMain) fragment.getActivity();
		Intent intent = new Intent(activity, VideoActivity.class);
		intent.putExtra("myvideo", ActivityMain.videos.get(position));
		fragment.startActivity(intent);
		AppUtil.overrideFadeIn(activity);
	}
}
