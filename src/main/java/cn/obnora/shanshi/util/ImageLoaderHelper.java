package cn.obnora.shanshi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.widget.ImageView;

import cn.obnora.shanshi.R;
import cn.obnora.shanshi.app.MyApplication;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderHelper {

	/**
	 * Built by initOptions with memory and disk caching, one placeholder for loading, empty URI
	 * and failure, RGB_565 pixels, and integer subsampling.
	 */
	static DisplayImageOptions displayOptions = null;
	/**
	 * Target size for loadFileDefault, 200 by 200 pixels.
	 */
	private ImageSize defaultSize = new ImageSize(200,200);

	private static void initOptions() {
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.img_load_placehold)
				.showImageForEmptyUri(R.drawable.img_load_placehold)
				.showImageOnFail(R.drawable.img_load_placehold)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	public void displayFile(ImageView imageView, String fileName) {
		if(MyApplication.imageLoader != null){
			if (ImageLoaderHelper.displayOptions == null) {
				ImageLoaderHelper.initOptions();
			}
			MyApplication.imageLoader.displayImage("file://" + fileName, imageView,
					ImageLoaderHelper.displayOptions);
		}
	}
	
	public void displayFileNoCheck(ImageView imageView, String fileName) {
			if (ImageLoaderHelper.displayOptions == null) {
				ImageLoaderHelper.initOptions();
			}
			MyApplication.imageLoader.displayImage("file://" + fileName, imageView,
					ImageLoaderHelper.displayOptions);
	}

	/**
	 * The loader decodes in the background and delivers the bitmap through the listener.
	 */
	public void loadFile(ImageSize size,String fileName,ImageLoadingListener imageLoadingListener) {
		if (ImageLoaderHelper.displayOptions == null) {
			ImageLoaderHelper.initOptions();
		}
		MyApplication.imageLoader.loadImage("file://" + fileName,size,imageLoadingListener);
	}
	
	public void loadFileDefault(String fileName,ImageLoadingListener imageLoadingListener) {
		if (ImageLoaderHelper.displayOptions == null) {
			ImageLoaderHelper.initOptions();
		}
		MyApplication.imageLoader.loadImage("file://" + fileName,defaultSize,imageLoadingListener);
	}
	
	/**
	 * Works in two passes. The first reads only the bounds, then a sample factor is chosen from
	 * the longer side and the file is decoded, rotated when the EXIF lookup gives a positive
	 * angle.
	 */
	public static Bitmap decodeRotatedBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inSampleSize = 1;
		BitmapFactory.decodeFile(filePath, options);
		Bitmap bitmap = null;
		int width = options.outWidth;
		int height = options.outHeight;
		int max = Math.max(width, height);
		// The longer side sets the factor: 2048 or more gives 4, 1024 to 2047 gives 2, and
		// anything smaller gives 1. A 3000x2000 photo is decoded at factor 4.
		if (max >= 2048) {
			options.inSampleSize *=4;
		} else if (max >= 1024) {
			options.inSampleSize *=2;
		}else{
			options.inSampleSize *=1;
		}
		options.inJustDecodeBounds = false;
		try {
			int degrees = 0;
			// Platforms older than ECLAIR skip the rotation lookup and use 0 degrees.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
				degrees = ExifUtil.getRotationDegrees(filePath);
			}
			if (degrees > 0) {
				Matrix m = new Matrix();
				m.postRotate(degrees);
				GalleryLogger.log("rotate image by " + degrees);
				Bitmap src = BitmapFactory.decodeFile(filePath, options);
				try {
					// Width and height are the original size divided by the factor: 3000x2000 at
					// factor 4 gives 750x500. If createBitmap throws, the method returns null.
					bitmap = Bitmap.createBitmap(src, 0, 0, width/options.inSampleSize, height/options.inSampleSize, m, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				bitmap = BitmapFactory.decodeFile(filePath, options);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			GalleryLogger.log("OOM when loading file " + filePath);
			GalleryLogger.logThrowable(e);
		}
		return bitmap;
	}
	
	
}
