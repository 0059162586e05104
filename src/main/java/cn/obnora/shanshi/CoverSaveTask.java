package cn.obnora.shanshi;

import android.graphics.Bitmap;

import cn.obnora.shanshi.app.MyApplication;
import cn.obnora.shanshi.util.FileUtil;

import java.io.File;

/**
 * <p>ClassName: CoverSaveTask
 * <p>Desc:保存封面
 */
class CoverSaveTask implements Runnable {
	final ActivityPreview preview;
	
	CoverSaveTask(ActivityPreview preview) {
		this.preview = preview;
	}

	@Override
    public void run() {
		// Runs only with original images and at least one path; otherwise 111 is never sent.
		if (preview.originalImages != null && preview.imagePaths.size() > 0) {
			File coverDir = new File(MyApplication.dataDir + "cover");
			if (!coverDir.exists()) {
			    coverDir.mkdir();
			}
			// Same path that SaveVideoTask later stores as the cover path.
			preview.coverPath = MyApplication.dataDir+"cover/"+ preview.videoBaseName + ".jpg";
			// Without a usable cover bitmap, the first image is compressed alone to that path.
			// Otherwise it is composed with the cover bitmap.
			if (preview.coverBitmap == null || preview.coverBitmap.isRecycled()) {
				FileUtil.compressImageToDir(preview.imagePaths.get(0), MyApplication.dataDir+"cover", preview.videoBaseName + ".jpg", true);
			} else {
				Bitmap image = MyApplication.imageLoader.loadImageSync("file://"+preview.imagePaths.get(0));
				VideoUtils.composeCoverWithFrame(image, preview.coverBitmap, preview.coverPath);
			}
			preview.handler.sendEmptyMessage(111);
		}
    }
}
