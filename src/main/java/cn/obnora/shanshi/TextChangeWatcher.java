/*
 * Keeps the cover bitmap in step with the cover text. Non-empty text snapshots coverText's drawing
 * and shows the cover image; empty text clears both. In every case preview.saveCoverTask then runs
 * on a new thread.
 */
package cn.obnora.shanshi;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class TextChangeWatcher implements TextWatcher {
	final ActivityPreview preview;
	
	TextChangeWatcher(ActivityPreview preview) {
		this.preview = preview;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void afterTextChanged(Editable e) {
		if (!TextUtils.isEmpty(e.toString())) {
			preview.coverImage.setVisibility(View.VISIBLE);
			preview.coverText.setDrawingCacheEnabled(true);
			preview.coverBitmap = preview.coverText.getDrawingCache();
			// Copied so the bitmap outlives the drawing cache, which is switched off on the next
			// line.
			preview.coverBitmap = preview.coverBitmap.copy(Bitmap.Config.ARGB_4444, true);
			preview.coverText.setDrawingCacheEnabled(false);
		} else {
			preview.coverImage.setVisibility(View.GONE);
			preview.coverBitmap = null;
		}
		new Thread(preview.saveCoverTask).start();
	}
}
