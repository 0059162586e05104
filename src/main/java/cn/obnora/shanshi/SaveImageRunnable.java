/*
 * Saves the moment editor's edited photo to its fileName. The photo view is always captured, and
 * when text was entered the text view is captured too and composed over it. Without text, the
 * bitmap is saved through VideoUtils together with the handler; with text, what=100 is sent after
 * composing.
 */
package cn.obnora.shanshi;

import android.graphics.Bitmap;
import android.view.View;

class SaveImageRunnable implements Runnable {

	final ActivityEditMonment monmentActivity;

	SaveImageRunnable(ActivityEditMonment activity) {
		this.monmentActivity = activity;
	}

	@Override
	public void run() {
		Bitmap bitmap = monmentActivity.photoView.captureBitmap();
		Bitmap textBitmap = null;
		// Capture the text layer only when the user actually entered text
		if (monmentActivity.textInput.getVisibility() == View.VISIBLE
				&& !"点击添加文字".equals(monmentActivity.textInput.getText()
						.toString())) {
			// The drawing cache is turned on only for the copy and then off again, and copying
			// keeps the bitmap usable after the cache is released.
			monmentActivity.textInput.setDrawingCacheEnabled(true);
			textBitmap = monmentActivity.textInput.getDrawingCache().copy(
					Bitmap.Config.ARGB_4444, true);
			monmentActivity.textInput.setDrawingCacheEnabled(false);
		}
		// If capturing the photo returns null, nothing is written and no message is sent.
		if (bitmap != null) {
			if (textBitmap == null) {
				VideoUtils.saveBitmapAsJpeg(bitmap, monmentActivity.fileName,
						monmentActivity.handler);
			} else {
				VideoUtils.composeCoverOverlay(bitmap, textBitmap,
						monmentActivity.fileName);
				monmentActivity.handler.sendEmptyMessage(100);
			}
		}
	}

}
