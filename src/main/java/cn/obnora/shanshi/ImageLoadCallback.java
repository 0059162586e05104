/*
 * Image loader listener for ActivityPreview: each finished load replaces previewImage's bitmap, so
 * when loads overlap, the last one to finish is what shows.
 */
package cn.obnora.shanshi;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * <p>ClassName: ImageLoadCallback
 * <p>Description: 预览图加载完成后显示在 previewImage 上
 */
class ImageLoadCallback extends SimpleImageLoadingListener {
	final ActivityPreview preview;

	ImageLoadCallback(ActivityPreview preview) {
		this.preview = preview;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		preview.previewImage.setImageBitmap(loadedImage);
	}
}
