/*
 * Fills the selection screen's music list. A non-empty shared list in ActivityMain is reused and
 * 102 is sent. Otherwise files are scanned into select.musicList, which then becomes the shared
 * cache.
 */
package cn.obnora.shanshi;

import cn.obnora.shanshi.util.FileUtil;

/**
 * @ClassName LoadMusicTask
 */
class LoadMusicTask implements Runnable {
	final ActivityRingdroidSelect select;
	
	LoadMusicTask(ActivityRingdroidSelect select) {
		this.select = select;
	}

	@Override
	public void run() {
		if (ActivityMain.musics != null && ActivityMain.musics.size() > 0) {
			select.musicList = ActivityMain.musics;
		    select.handler.sendMessage(select.handler.obtainMessage(102));
		} else {
			FileUtil.scanMusicFiles(select.musicList, select.handler);
			ActivityMain.musics = select.musicList;
		}
	}
}
