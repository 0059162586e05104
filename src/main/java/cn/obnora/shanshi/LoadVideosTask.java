/*
 * Reloads ActivityMain.videos from the database and sends 100 on both paths, so the main handler
 * rebuilds or refreshes the grid.
 */
package cn.obnora.shanshi;

import cn.obnora.shanshi.app.MyApplication;
import cn.obnora.shanshi.bean.PoeVideo;
import cn.obnora.shanshi.provider.VideoDao;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * ClassName: LoadVideosTask
 */
class LoadVideosTask implements Runnable {
final ActivityMain activity;
	
	LoadVideosTask(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Created on first run, so a null or empty query leaves an empty list rather than null.
		if (ActivityMain.videos == null) {
		    ActivityMain.videos = new ArrayList<PoeVideo>();
		}
		List<PoeVideo> dbVideos = VideoDao.queryVideos(MyApplication.instance);
		if (dbVideos != null && dbVideos.size() > 0) {
		    // Refills the existing list in place, keeping the same instance MainHandler gave to
		    // VideoAdapter.
		    ActivityMain.videos.clear();
		    ActivityMain.videos.addAll(dbVideos);
		    activity.handler.sendEmptyMessage(100);
		} else {
		    ActivityMain.videos.clear();
		    activity.handler.sendEmptyMessage(100);
		}
	}

}
