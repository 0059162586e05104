/*
 * Receives image-loader callbacks for one grid thumbnail and draws into the ImageView given at
 * construction. It shows the placeholder when loading starts or fails, and the bitmap once loading
 * completes.
 */
package cn.obnora.shanshi.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.obnora.shanshi.R;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ThumbnailLoadListener implements ImageLoadingListener {
	private final ImageView view;
	final ImageGridAdapter adapter;
	
	ThumbnailLoadListener(ImageGridAdapter adapter,ImageView view) {
		this.adapter = adapter;
		this.view = view;
		
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		this.view.setImageResource(R.drawable.img_load_placehold);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		this.view.setImageResource(R.drawable.img_load_placehold);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap leaves whatever the view shows, normally the placeholder set at start.
		if(loadedImage != null){
			this.view.setImageBitmap(loadedImage);
		}
	}

	/**
	 * Cancellation leaves the view as it is.
	 */
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}
}
