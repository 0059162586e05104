/*
 * Helpers for building a photo slideshow video: they prepare the bundled ffmpeg binary and a font,
 * start FFmpegService with intents for copying images and making the movie, turn images into
 * square JPEG frames and covers, read picture preferences, and record programs and videos through
 * content providers. A program made by createProgramRecord is held in MyApplication.program until
 * saveVideoRecord links the video to it and clears it. The compose methods write their result to a
 * path and then recycle the bitmaps they were given.
 */
package cn.obnora.shanshi;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;

import cn.obnora.shanshi.app.MyApplication;
import cn.obnora.shanshi.bean.Constant;
import cn.obnora.shanshi.bean.PoeVideo;
import cn.obnora.shanshi.bean.Program;
import cn.obnora.shanshi.provider.ProgramDao;
import cn.obnora.shanshi.provider.VideoDao;
import cn.obnora.shanshi.service.FFmpegService;
import cn.obnora.shanshi.util.AppUtil;
import cn.obnora.shanshi.util.DateUtil;
import cn.obnora.shanshi.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class VideoUtils {
	/**
	 * Single-entry name used both as the asset name and as the file name under files/bin.
	 */
	private static String[] ffmpegNames={"ffmpeg"};
	
	/**
	 * Extracts ffmpeg first, then hands the work to FFmpegService; musicStart travels under the
	 * "start" key, so the service must read it by that name.
	 */
	public static void startMakingVideo(Handler handler, Context context,float total,String mp3Path,int musicStart,String videoName,String speed) {
		// The binary is extracted and made executable on this thread before the service is
		// started.
		prepareFfmpegBinary(context);
		Intent in = new Intent(MyApplication.instance, FFmpegService.class);
		in.setAction(Constant.STR_ACTION_MAKE_MOVIE);
		in.putExtra("music", mp3Path);
		in.putExtra("start", musicStart);
		in.putExtra("videoName", videoName);
		in.putExtra("speed", speed);
		in.putExtra("total", total);
		MyApplication.instance.startService(in);
	}
	
	/**
	 * Keeps files/bin/ffmpeg in step with the app version: a preference flag keyed by version name
	 * records that the old copy was removed, and a missing binary is copied from assets and made
	 * executable.
	 */
	private static void prepareFfmpegBinary(Context context) {
		File fileDir=new File(context.getFilesDir(), "bin");
        if(!fileDir.exists()) {
        	fileDir.mkdir();
        }
		// Fallback flag key, used when the version name cannot be read.
		String name = "1.2.2.ffmpeg";
		try {
			 name = AppUtil.getVersionName()+".ffmpeg";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// a new app version replaces the previously extracted binary once
		if(!MyApplication.getBooleanOrFalse(name)) {
			File file=new File(fileDir, ffmpegNames[0]);
			if(file.exists()) {
                file.delete();
            }
			// The flag is set only once removal is confirmed, so a failed delete is tried again on
			// the next call.
			if(!FileUtil.fileExists(fileDir.getAbsolutePath().toString() + "/" + ffmpegNames[0])) {
                System.out.println("delte old ffmpeg successfully!");
    			MyApplication.putBoolean(name, true);
            } else {
            	System.out.println("delte old ffmpeg failed!");
            }
		}
		// Reached on every call; the copy runs only when no binary is present, for example right
		// after the removal above.
		File file=new File(fileDir, ffmpegNames[0]);
        if(!file.exists()) {
            try {
                FileUtil.copyStreamToFile(context.getAssets().open(ffmpegNames[0]), file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
                // A part-copied binary is removed, so the next start copies it again.
                file.delete();
                return;
            }
            try {
                // chmod 755 makes the copied file executable; waitFor blocks until it ends, and
                // errors are only printed.
                String[] command={"/system/bin/chmod", "755", file.getAbsolutePath()};
                ProcessBuilder builder=new ProcessBuilder(command);
                Process process=builder.start();
                try {
                    process.waitFor();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                process.destroy();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
	}
	
	
	/**
	 * Copies the bundled font into dataDir/font only when that folder does not exist yet; if the
	 * folder exists without the file, nothing is copied.
	 */
	public static void prepareFontFile(Context context) {
		File fileDir=new File(MyApplication.dataDir + "font");
		if(!fileDir.exists()) {
        	fileDir.mkdir();
        	try {
                FileUtil.copyStreamToFile(context.getAssets().open("shanshi.ttf"), MyApplication.dataDir+"font/" + "shanshi.ttf");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
	}
	
	/**
	 * Fits an image into a 640x640 JPEG, centred on a white or black background chosen by
	 * pref_pic_bg.
	 */
	public static void scaleImageToFile(String originFile, String destFile) {
		InputStream is;
		try {
			is = new FileInputStream(originFile);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the size, so the stream is opened again for the real
			// decode.
			opts.inJustDecodeBounds = true;
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
			is.close();
			int width = opts.outWidth;
			int height = opts.outHeight;

			is = new FileInputStream(originFile);
			opts = new BitmapFactory.Options();
			// Subsampling brings the decode near 640 on the shorter ratio: 2000x1500 gives min(3,
			// 2) = 2, about 1000x750; a side under 640 gives 0, which the decoder treats as no
			// subsampling.
			int sampleSize = Math.min(width / 640, height / 640);
			opts.inSampleSize = sampleSize;
			bitmap = BitmapFactory.decodeStream(is, null, opts);
			is.close();
			// Not an image the decoder can read: nothing is written.
			if (bitmap == null) {
				return;
			}
			
			Matrix matrix = new Matrix();
			float scaledWidth = 640f / bitmap.getWidth();
			float scaledHeight = 640f / bitmap.getHeight();
			// The smaller ratio fits the whole image inside 640: 1000x750 gives min(0.64, 0.853) =
			// 0.64, so 640x480, drawn below at (0, 80).
			float factor = Math.min(scaledWidth, scaledHeight);
			matrix.postScale(factor, factor);
			Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			
			Bitmap dest = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
			// Stored index 0 means white; any other index means black.
			if(Integer.parseInt(MyApplication.getString("pref_pic_bg")) == 0)
				dest.eraseColor(Color.WHITE);
			else
				dest.eraseColor(Color.BLACK);
			Canvas cas = new Canvas(dest);
			Paint paint = new Paint();
			paint.setDither(true);
			cas.drawBitmap(result, (640 - result.getWidth())/ 2, (640 - result.getHeight()) / 2, paint);
			cas.save(Canvas.ALL_SAVE_FLAG);
			cas.restore();
			
			File file = new File(destFile);
			try {
			    // Any old file is replaced, and the three bitmaps are recycled once compressed.
			    file.delete();
			    file.createNewFile();
			    FileOutputStream output = new FileOutputStream(file);
			    dest.compress(Bitmap.CompressFormat.JPEG, 100, output);
			    dest.recycle();
			    bitmap.recycle();
			    result.recycle();
			    output.flush();
			    output.close();
			} catch (FileNotFoundException e) {
			    e.printStackTrace();
			} catch (IOException e) {
			    e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Scales bmp so its width equals getOutputSize() with the aspect kept, writes JPEG at quality
	 * 100, and posts 100 to handler only when the write succeeds.
	 */
	public static void saveBitmapAsJpeg(Bitmap bmp, String path, Handler handler) {
		int size = getOutputSize();
		Matrix matrix = new Matrix();
		float factor = (float)size / bmp.getWidth();
		matrix.postScale(factor, factor);
		Bitmap result = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
		File file = new File(path);
		try {
		    file.delete();
		    file.createNewFile();
		    FileOutputStream output = new FileOutputStream(file);
		    result.compress(Bitmap.CompressFormat.JPEG, 100, output);
		    output.flush();
		    output.close();
		    if(handler != null)
		    	handler.sendEmptyMessage(100);
		} catch (FileNotFoundException e) {
		    e.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	}
	
	/**
	 * Hands the image list, destination, name and cover path to FFmpegService; imgList must be an
	 * ArrayList because it is cast for the intent extra.
	 */
	public static void startCopyImages(Handler handler, List<String> imgList, String location, String videoName, boolean isEdit, String coverPath) {	
		Intent in = new Intent(MyApplication.instance, FFmpegService.class);
		in.setAction(Constant.STR_ACTION_COPY_IMAGES);
		in.putStringArrayListExtra("paths", (ArrayList<String>) imgList);
		in.putExtra("dest", location);
		in.putExtra("videoName", videoName);
		in.putExtra("cover", coverPath);
		MyApplication.instance.startService(in);
	}

	/**
	 * Zero-pads to three digits: 7 gives frame-007.jpg, 42 gives frame-042.jpg, and 1234 keeps all
	 * four digits as frame-1234.jpg.
	 */
	public static String frameFileName(int num) {
		if(num < 10)
			return "frame-00" + String.valueOf(num) + ".jpg";
		else if(num < 100)
			return "frame-0" + String.valueOf(num) + ".jpg";
		else 
			return "frame-" + String.valueOf(num) + ".jpg";
	}

	/**
	 * Builds a square cover of getOutputSize() pixels: bmp is scaled to that width and drawn from
	 * the top-left, so any height beyond the square is cut off, and the logo is fitted inside the
	 * square and centred. Does nothing when bmp is null or recycled.
	 */
	public static void composeCoverWithFrame(Bitmap bmp, Bitmap logo, String destFile) {
		if (null != bmp && !bmp.isRecycled()) {
			int width = getOutputSize();
			int height = getOutputSize();
			// Scaling is by width alone, so the height follows the aspect ratio.
			if(width != bmp.getWidth()) {
				float factor = (float) width / bmp.getWidth();
				//赋值并修改为指定大小尺寸的Bitmap  
				Matrix matrix = new Matrix();  
				matrix.postScale(factor, factor);  
				bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
			}
			Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(dest);
			Paint paint = new Paint();
			paint.setDither(true); // 获取更清晰的图像采样
			paint.setFilterBitmap(true);// 过滤一些
			
			canvas.drawBitmap(bmp, 0, 0, paint);
			
			// Holds the fitted logo copy so it can be recycled after saving.
			Bitmap result = null;
			if(logo != null && !logo.isRecycled()) {
				float scaledWidth = (float)width / logo.getWidth();
				float scaledHeight = (float)height / logo.getHeight();
				Matrix matrix = new Matrix();
				// One factor on both axes keeps the logo's shape; the smaller ratio keeps it
				// inside the square.
				matrix.postScale(Math.min(scaledWidth, scaledHeight), Math.min(scaledWidth, scaledHeight)); 
				result = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), matrix, true);
				// 将logo放在图片中间位置
				canvas.drawBitmap(result, (width - result.getWidth()) / 2, (height - result.getHeight()) / 2, paint);
			}
			
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
			System.out.println("封底、封面：" + destFile);
			// Saved before recycling; afterwards logo and bmp, or bmp's scaled copy when it was
			// resized, are recycled, so callers must not reuse them.
			saveBitmapAsJpeg(dest, destFile, null);
			if(!bmp.isRecycled()){
				bmp.recycle();
			}
			
			if(logo != null && !logo.isRecycled()) {
				logo.recycle();
			}

			if(result != null && !result.isRecycled()) {
				result.recycle();
			}

			if(!dest.isRecycled()) {
				dest.recycle();
			}
		}
	}

	/**
	 * Like composeCoverWithFrame, but the logo is not fitted to the square: it gets the same scale
	 * as bmp, so it keeps its size relative to the background, and is centred over it.
	 */
	public static void composeCoverOverlay(Bitmap bmp, Bitmap logo, String destFile) {
		if (null != bmp && !bmp.isRecycled()) {
			int width = getOutputSize();
			int height = getOutputSize();
			if(width != bmp.getWidth()) {
				float factor = (float) width / bmp.getWidth();
				//赋值并修改为指定大小尺寸的Bitmap  
				Matrix matrix = new Matrix();  
				matrix.postScale(factor, factor);  
				bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
				logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), matrix, true);
			}
			Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(dest);
			Paint paint = new Paint();
			paint.setDither(true); // 获取更清晰的图像采样
			paint.setFilterBitmap(true);// 过滤一些
			
			canvas.drawBitmap(bmp, 0, 0, paint);
			if(logo != null && !logo.isRecycled()) {
				canvas.drawBitmap(logo, (width - logo.getWidth()) / 2, (height - logo.getHeight()) / 2, paint);
			}
			
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
			System.out.println("封底、封面：" + destFile);
			saveBitmapAsJpeg(dest, destFile, null);
			if(!bmp.isRecycled()){
				bmp.recycle();
			}
			
			if(logo != null && !logo.isRecycled()) {
				logo.recycle();
			}

			if(!dest.isRecycled()) {
				dest.recycle();
			}
		}
	}
	
	/**
	 * Side length of output images and covers: the low constant on devices DeviceUtils reports as
	 * low end, the middle one otherwise.
	 */
	public static int getOutputSize() {
		int size = Constant.SIZE_IMG_MIDDLE;
		if(DeviceUtils.isLowEndDevice())
			size = Constant.SIZE_IMG_LOW;
		return size;
	}
	
	public static boolean isStoreToLocal() {
		return MyApplication.getBooleanOrFalse("pref_pic_store_local");
	}

	/**
	 * An unset pref_pic_format counts as 0, so JPEG is the default; any other number means not
	 * JPEG.
	 */
	public static boolean isJpegFormat() {
		String value = MyApplication.getString("pref_pic_format");
		if(value == null)
			value = "0";
		int formatType = Integer.parseInt(value);
		return formatType == 0;
	}

	/**
	 * Starts a new unfinished program in MyApplication.program, inserts it, and takes its id from
	 * the last path segment of the returned URI, so an insert returning .../17 gives id 17.
	 */
	public static void createProgramRecord() {
		MyApplication.program = new Program();
		MyApplication.program.setCreateTime(DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
		MyApplication.program.setFinished(false);
		ContentValues cv = ProgramDao.toContentValues(MyApplication.program);
		Uri uri = MyApplication.instance.getContentResolver().insert(ProgramDao.contentUri, cv);
		String programId = uri.toString().substring(uri.toString().lastIndexOf("/") + 1, uri.toString().length());
		MyApplication.program.setId(programId);
	}
	
	/**
	 * Deletes every row under the program URI; no selection is passed.
	 */
	public static void clearProgramRecords(String programId) {
		MyApplication.instance.getContentResolver().delete(ProgramDao.contentUri, null, null);
	}
	
	public static void deleteVideoById(String videoId) {
		MyApplication.instance.getContentResolver().delete(VideoDao.contentUri, "_id = " + videoId, null);
	}
	
	/**
	 * Needs MyApplication.program set by createProgramRecord, since its id is stored with the
	 * video. Program rows are removed, the video is inserted and gets its id from the returned
	 * URI, and the current program is cleared.
	 */
	public static void saveVideoRecord(PoeVideo video) {
		MyApplication.instance.getContentResolver().delete(ProgramDao.contentUri, null, null);
		ContentValues cv = VideoDao.toContentValues(video, MyApplication.program.getId());
		Uri uri = MyApplication.instance.getContentResolver().insert(VideoDao.contentUri, cv);
		String videoId = uri.toString().substring(uri.toString().lastIndexOf("/") + 1, uri.toString().length());
		video.setId(videoId);
		MyApplication.program = null;
	}
	
	/**
	 * Passes no program id, and matches the row by its id in quotes.
	 */
	public static void updateVideoRecord(PoeVideo video) {
		ContentValues cv = VideoDao.toContentValues(video, null);
		MyApplication.instance.getContentResolver().update(VideoDao.contentUri, cv, "_id = '" + video.getId() + "'", null);
	}
}
