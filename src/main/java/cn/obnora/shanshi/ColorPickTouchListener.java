/*
 * Turns touches on the moment editor's palette image into a text color. The touch point is scaled
 * to a pixel of the palette bitmap and clamped inside it. That pixel's color then becomes the
 * activity's textColor, the palette's background and the text input's color.
 */
package cn.obnora.shanshi;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

class ColorPickTouchListener implements View.OnTouchListener {
	final ActivityEditMonment monmentActivity;

	ColorPickTouchListener(ActivityEditMonment monment) {
		this.monmentActivity = monment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The cast requires the palette's drawable to be a BitmapDrawable.
		BitmapDrawable drawable = (BitmapDrawable) monmentActivity.colorMap
				.getDrawable();
		Bitmap bitmap = drawable.getBitmap();

		// Map the touch point (minus the 15px padding) to a pixel of the palette
		int offsetX = (int) ((event.getX() - 15) * bitmap.getWidth()
				/ (monmentActivity.colorMap.getWidth() - 30));

		int offsetY = (int) ((event.getY() - 15) * bitmap.getHeight()
				/ (monmentActivity.colorMap.getHeight() - 30));

		// Touches on the padding or outside the view map beyond the bitmap, and clamping keeps
		// getPixel in range. For example, with a 330px-wide view and a 100px bitmap, x=340 gives
		// (325*100)/300 = 108, which is clamped to 99.
		if (offsetX >= bitmap.getWidth()) {
			offsetX = bitmap.getWidth() - 1;
		}
		if (offsetX < 0)
			offsetX = 0;
		if (offsetY >= bitmap.getHeight()) {
			offsetY = bitmap.getHeight() - 1;
		}
		if (offsetY < 0)
			offsetY = 0;
		monmentActivity.textColor = bitmap.getPixel(offsetX, offsetY);
		monmentActivity.colorMap
				.setBackgroundColor(monmentActivity.textColor);
		monmentActivity.textInput.setTextColor(monmentActivity.textColor);
		// Returning true consumes every touch event, so dragging keeps updating the color.
		return true;
	}

}
