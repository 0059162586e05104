/*
 * Runs on its own thread. It points the video info's cover at the same file CoverSaveTask writes,
 * saves the record, then sends 103 in every case so the preview hands off.
 */
package cn.obnora.shanshi;

import cn.obnora.shanshi.app.MyApplication;

/**
 * <p>ClassName: SaveVideoTask
 */
class SaveVideoTask implements Runnable {
	final PreviewHandler handler;
	
	SaveVideoTask(PreviewHandler handler) {
		this.handler = handler;
	}
	
	@Override
    public void run() {
        if (handler.preview.videoInfo != null) {
        	handler.preview.videoInfo.setCoverPath(MyApplication.dataDir + "cover/" + handler.preview.videoBaseName + ".jpg");
            VideoUtils.saveVideoRecord(handler.preview.videoInfo);
        }
        handler.preview.handler.sendEmptyMessage(103);
    }
}
