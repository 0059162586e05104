/*
 * Image loader listener for the edit-title screen: each finished load sets the decoded bitmap on
 * coverImage, while failures and cancels keep SimpleImageLoadingListener's empty handling.
 */
package cn.obnora.shanshi;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * <p>ClassName: CoverCallback
 * <p>Description: 封面加载完成后显示在 coverImage 上
 */
class CoverCallback extends SimpleImageLoadingListener {
	final ActivityEditTitle activity;

	CoverCallback(ActivityEditTitle activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		activity.coverImage.setImageBitmap(loadedImage);
	}
}
