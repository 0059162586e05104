/*
 * Builds the back cover image for ActivityEdit on a worker thread. It first syncs the activity's
 * photo list with the adapter's current order and saves it. It then loads the last photo at output
 * size, blurs a copy, and composes it with the cut frame into cover/backcover.jpg under the data
 * directory. If that fails, it composes the unblurred photo instead. It ends by sending what=101
 * to the activity's handler, also when the photo could not be loaded.
 */
package cn.obnora.shanshi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import cn.obnora.shanshi.app.MyApplication;
import cn.obnora.shanshi.bean.PoeImage;
import cn.obnora.shanshi.util.BlurUtil;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;

class CoverImageRunnable implements Runnable {
	final ActivityEdit editActivity;

	CoverImageRunnable(ActivityEdit activity) {
		this.editActivity = activity;
	}

	@Override
	public void run() {
		// Rebuilding photos from the adapter makes the saved order match what the grid shows after
		// drags; clearing first avoids duplicates.
		editActivity.photos.clear();

		for (Object o : editActivity.adapter.getItems()) {
			editActivity.photos.add((PoeImage) o);
		}
		// Saving happens before any image work, and photos must be non-empty, since its last index
		// is read below.
		editActivity.saveToDatabase();

		// mkdir creates only the last folder level, so dataDir itself must already exist.
		File dir = new File(MyApplication.dataDir + "cover");
		if (!dir.exists()) {
			dir.mkdir();
		}

		// The back cover is a blurred copy of the last photo
		String path = editActivity.photos.get(
				editActivity.photos.size() - 1).getImgPath();
		// Outside square mode, or when the square path is empty, the photo's second path is used.
		if (!ActivityEdit.squareMode || TextUtils.isEmpty(path)) {
			path = editActivity.photos.get(editActivity.photos.size() - 1)
					.getImgPath2();
		}
		Bitmap bitmap = MyApplication.imageLoader.loadImageSync("file://"
				+ path,
				new ImageSize(VideoUtils.getOutputSize(), VideoUtils
						.getOutputSize()));
		Bitmap overlay = MyApplication.imageLoader.loadImageSync("drawable://"
				+ R.drawable.cut);
		if (bitmap != null) {
			Bitmap scaledBitmap = null;
			try {
				// The photo is drawn into a fresh ARGB_8888 bitmap, so the blur works on that copy
				// rather than on the loader's bitmap.
				scaledBitmap = Bitmap.createBitmap(bitmap.getWidth(),
						bitmap.getHeight(), Bitmap.Config.ARGB_8888);

				Canvas canvas = new Canvas(scaledBitmap);
				canvas.scale(1.0F / 1.0F, 1.0F / 1.0F);

				Paint paint = new Paint();
				paint.setFlags(Paint.FILTER_BITMAP_FLAG);

				canvas.drawBitmap(bitmap, 0, 0, paint);

				scaledBitmap = BlurUtil.blurBitmap(scaledBitmap, 25, true);

				VideoUtils.composeCoverWithFrame(scaledBitmap, overlay,
						MyApplication.dataDir + "cover/" + "backcover.jpg");
			} catch (Throwable e) {
				e.printStackTrace();
				// If the photo bitmap was recycled before the failure, it is reloaded so the
				// fallback has pixels to draw.
				if (bitmap.isRecycled()) {
					bitmap = MyApplication.imageLoader.loadImageSync(
							"file://" + path, new ImageSize(
									VideoUtils.getOutputSize(), VideoUtils
											.getOutputSize()));
				}
				VideoUtils.composeCoverWithFrame(bitmap, overlay,
						MyApplication.dataDir + "cover/" + "backcover.jpg");
			}
			// Each bitmap still alive is recycled once the cover has been written, whichever
			// branch ran.
			if (!bitmap.isRecycled())
				bitmap.recycle();
			if (overlay != null && !overlay.isRecycled())
				overlay.recycle();
			if (scaledBitmap != null && !scaledBitmap.isRecycled())
				scaledBitmap.recycle();
		}
		editActivity.handler.sendEmptyMessage(101);
	}
}
