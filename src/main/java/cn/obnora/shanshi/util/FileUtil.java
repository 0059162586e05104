/*
 * File helpers for storage checks, copying, image compression, deletion and music scanning.
 * compressImageToDir takes its output size from VideoUtils, then either writes a square JPEG
 * thumbnail or hands the file to VideoUtils.scaleImageToFile. scanMusicFiles finds a storage root
 * from /proc/mounts or the platform external storage directory and walks the tree under it. It
 * posts one Handler message per tagged mp3 and a final message when the walk returns.
 * copyFileToDir, compressImageFile and the scan log or print I/O errors instead of throwing them.
 */
package cn.obnora.shanshi.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.obnora.shanshi.VideoUtils;
import cn.obnora.shanshi.app.MyApplication;
import cn.obnora.shanshi.bean.PoeMusic;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

public class FileUtil {

	public static boolean isExternalStorageAvailable() {
		// Besides returning false, this shows a long toast through TipsToast when storage is not
		// mounted, so calling it has a visible effect.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			TipsToast.showTipsLong("未发现SD卡，无法保存", true);
			return false;
		}
		return true;
	}

	public static boolean fileExists(final String filePath) {
		File file = new File(filePath);
		// True for anything at the path, whether a file or a directory.
		return file != null && file.exists();
	}

	/**
	 * Copies in 1 KB chunks until read returns -1. The output file is closed in finally, but the
	 * input stream is left for the caller to close.
	 */
	public static void copyStreamToFile(InputStream fi, String path)
			throws IOException {
		File f = new File(path);
		OutputStream fo = new BufferedOutputStream(new FileOutputStream(f));
		byte[] buffer = new byte[1024];
		int count;

		try {
			for (;;) {
				count = fi.read(buffer);
				if (count < 0)
					break;
				fo.write(buffer, 0, count);
			}

			fo.flush();
		} finally {
			fo.close();
		}

	}

	/**
	 * 拷贝文件并压缩
	 * 
	 * @param fromPath
	 * @param toDir
	 * @param toFileName
	 * @param square  为true时按指定尺寸生成缩略图
	 */
	public static void compressImageToDir(String fromPath, String toDir, String toFileName,boolean square) {
		// mkdir makes only the last directory level, so the parent of toDir must already exist.
		File dir = new File(toDir);
		if (!dir.exists()) {
			dir.mkdir();
		}
		// The same size is used for width and height, and quality 100 is passed to the compressor.
		int w = VideoUtils.getOutputSize();
		compressImageFile(fromPath, toDir + "/" + toFileName, w, w, 100,square);
	}

	/**
	 * 拷贝文件
	 * 
	 * @param fromPath
	 * @param toDir
	 * @param toFileName
	 */
	public static void copyFileToDir(String fromPath, String toDir,
			String toFileName) {
		// As in compressImageToDir, only the last level of toDir is created.
		File dir = new File(toDir);
		if (!dir.exists()) {
			dir.mkdir();
		}
		
		File f1 = new File(fromPath);
		// A missing source is skipped without notice. Open and copy failures are printed and the
		// method returns normally; try-with-resources closes both streams.
		if (f1.exists()) {
			try (FileInputStream fi = new FileInputStream(f1);
					FileOutputStream fo = new FileOutputStream(new File(toDir + "/" + toFileName))) {
				int count = 0;
				byte[] buffer = new byte[1024];
				for (;;) {
					count = fi.read(buffer);
					if (count == -1)
						break;
					fo.write(buffer, 0, count);
				}
				fo.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 压缩
	 * @param fromPath
	 * @param toPath
	 * @param reqWidth
	 * @param reqHeight
	 * @param quality
	 * @param square
	 */
	public static void compressImageFile(String fromPath, String toPath, int reqWidth,
			int reqHeight, int quality,boolean square) {
		try {
			// square picks the square-crop path. Otherwise VideoUtils.scaleImageToFile is used,
			// and it is not given the size or quality.
			if(square){
				compressBitmapFile(fromPath, toPath, reqWidth, reqHeight, quality);
			}else{
				VideoUtils.scaleImageToFile(fromPath, toPath);
			}
		} catch (IOException e) {
			Log.e("Image", e.getMessage(), e);
		}
	}

	private static void compressBitmapFile(String fromPath, String toPath, int reqWidth,
			int reqHeight, int quality) throws FileNotFoundException, IOException {
		InputStream inputStream = new FileInputStream(fromPath);
		BitmapFactory.Options o = new BitmapFactory.Options();
		// First pass reads only the dimensions into outWidth and outHeight. With
		// inJustDecodeBounds set, decodeStream returns no pixel data.
		o.inJustDecodeBounds = true;
		Bitmap roughBitmap = BitmapFactory.decodeStream(inputStream, null, o);
		if(roughBitmap != null && !roughBitmap.isRecycled()){
			roughBitmap.recycle();
		}
		inputStream.close();
		
		int w = o.outWidth;
		int h = o.outHeight;

		// The requested size is capped at the source size, so images are never scaled up. A
		// 300x800 source with 640x640 requested becomes 300x640.
		if (w < reqWidth) {
			reqWidth = w;
		}
		if (h < reqHeight) {
			reqHeight = h;
		}
		
		String uri = "file://" + fromPath;
		// Second pass loads the bitmap through the app's image loader at the capped target size.
		roughBitmap = MyApplication.imageLoader.loadImageSync(uri,new ImageSize(reqWidth,reqHeight));

		// Fallback when the loader gives null: decode again with inSampleSize set to the smaller
		// of the two ratios. For 4000x3000 to 640x640 that is min(6, 4) = 4.
		if (roughBitmap == null) {
			inputStream = new FileInputStream(fromPath);
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inSampleSize = Math.min(w / reqWidth, h / reqHeight);
			roughBitmap = BitmapFactory
					.decodeStream(inputStream, null, option);
			inputStream.close();
		}

		if (roughBitmap != null) {
			int tempEdge = Math.min(roughBitmap.getWidth(),roughBitmap.getHeight());
			int startX = (roughBitmap.getWidth() - tempEdge) / 2; //开始左边
			int startY = (roughBitmap.getHeight() - tempEdge) / 2;//开始上边
			// extractThumbnail crops and scales to reqWidth on both sides, so the output is square
			// at the capped width.
			Bitmap resBitmap = ThumbnailUtils.extractThumbnail(roughBitmap,reqWidth, reqWidth);
			FileOutputStream compressedFileStream = new FileOutputStream(toPath);
			try {
				// Writes JPEG at the given quality. Both bitmaps are recycled in finally, so
				// neither is usable after this method returns.
				resBitmap.compress(Bitmap.CompressFormat.JPEG, quality,compressedFileStream);// quality 质量
				compressedFileStream.flush();
				compressedFileStream.close();
			} catch (Exception e) {
				Log.e("Image", e.getMessage(), e);
				if (resBitmap != null) {
					resBitmap.recycle();
					resBitmap = null;
				}
				if (compressedFileStream != null) {
					compressedFileStream.close();
				}
				if (roughBitmap != null) {
					roughBitmap.recycle();
				}
			}finally{
				if (resBitmap != null) {
					resBitmap.recycle();
					resBitmap = null;
				}
				if (roughBitmap != null) {
					roughBitmap.recycle();
				}
			}
		} else {
			// When neither decoder can read the source, no output file is written and only a
			// console line is printed.
			System.out.println("！！@@@第一次拷贝图片是Fail!!!roughBitmap 为空 NULL ~");
		}
	}

	/**
	 * Children are deleted before their directory, because File.delete fails on a non-empty
	 * directory. When listFiles returns null, only the directory itself is tried. Delete results
	 * are not checked.
	 */
	public static void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isFile()) {
			fileOrDirectory.delete();
			return;
		}
		if (fileOrDirectory.isDirectory()) {
			File[] files = fileOrDirectory.listFiles();
			if (files == null || files.length == 0) {
				fileOrDirectory.delete();
				return;
			}
			for (int i = 0; i < files.length; i++) {
				deleteRecursive(files[i]);
			}
			fileOrDirectory.delete();
		}

	}
	
	/**
	 * Same walk as deleteRecursive, starting from a path string. A path that is neither a file nor
	 * a directory does nothing.
	 */
	public static void deleteRecursiveByPath(String path) {
		File fileOrDirectory = new File(path);
		if (fileOrDirectory.isFile()) {
			fileOrDirectory.delete();
			return;
		}
		if (fileOrDirectory.isDirectory()) {
			File[] files = fileOrDirectory.listFiles();
			if (files == null || files.length == 0) {
				fileOrDirectory.delete();
				return;
			}
			for (int i = 0; i < files.length; i++) {
				deleteRecursive(files[i]);
			}
			fileOrDirectory.delete();
		}

	}
	
	/**
	 * Runs on the calling thread until the whole tree is walked. Songs arrive as Handler messages
	 * with what 101, and one empty message with what 102 follows once the walk returns.
	 */
	public static void scanMusicFiles(List<PoeMusic> musicList,final Handler h) {
		String sdCardPath = getSdCardPath();
		scanMusicDir(sdCardPath,musicList,h);
		
		h.sendEmptyMessage(102);
	}
	
	public static String getSdCardPath(){
		String sdCardPath = null;
		Runtime runtime = Runtime.getRuntime();
		BufferedInputStream bin = null;
        BufferedReader in = null;
        try {
            // The first mount line containing both sdcard and .android_secure wins. Its second
            // field, the mount point, has /.android_secure removed: /mnt/sdcard/.android_secure
            // becomes /mnt/sdcard.
            Process proc = runtime.exec("cat /proc/mounts");
            bin = new BufferedInputStream(proc.getInputStream());
            in = new BufferedReader(new InputStreamReader(bin));
            String line = null;
            while ((line = in.readLine()) != null) {
                Log.i("CommonUtil:getSDCardPath", line);
                if (line.contains("sdcard") && line.contains(".android_secure")) {
                    String[] segments = line.split(" ");
                    if (segments != null && segments.length >= 5) {
                        sdCardPath = segments[1].replace("/.android_secure", "");
                        break;
                    }
                }
            }

            // Waits for the process to exit; only exit status 1 is logged.
            int status = proc.waitFor();
            if (status != 0) {
                if (status == 1)
                    Log.e("CommonUtil:getSDCardPath", "命令执行失败!");
            }
        } catch (Exception ex) {
            Log.e("CommonUtil:getSDCardPath", ex.toString());
        } finally {
            if (bin != null) {
                try {
                    bin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Falls back to the platform external storage directory when no line matched or the
        // command failed.
        if (sdCardPath == null) {
            File file = Environment.getExternalStorageDirectory();
            sdCardPath = file.getPath();
        }
        return sdCardPath;
	}
	
	/**
	 * Depth-first walk. An unreadable mp3 is skipped, and the walk carries on with the other
	 * entries.
	 */
	private static void scanMusicDir(String pathStr,List<PoeMusic> musicList,final Handler h) {
		try {
			File f = new File(pathStr);
			if (!f.exists())
				return;
			File[] files = f.listFiles();
			if (null == files)
				return;
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				if (file.isDirectory()) {
					scanMusicDir(file.getAbsolutePath(),musicList,h);
				} else {
					String fileName = file.getName();
					// Only names ending in lower-case .mp3 are read, so a file named .MP3 is
					// skipped.
					if (fileName.endsWith(".mp3")) {
						try {
							// The cast is inside the inner try, so a file read as another audio
							// type is skipped like a read failure.
							MP3File mp3File = (MP3File) AudioFileIO.read(file);
							Tag tag = mp3File.getTag();
							// A file without a tag produces no message.
							if(tag != null){
								PoeMusic song = new PoeMusic();
								song.setFileName(file.getName());
								song.setFilePath(file.getAbsolutePath());
								// The create time is the file's last-modified time in yyyy:MM:dd
								// HH:mm:ss form.
								song.setCreateTime(formatModifiedTimeColon(file.getAbsolutePath()));
								song.setSongName(AppUtil.nullToEmpty(tag.getFirst(FieldKey.TITLE)));//歌曲名
								song.setArtist(AppUtil.nullToEmpty(tag.getFirst(FieldKey.ARTIST)));//艺人
								song.setAlbum(AppUtil.nullToEmpty(tag.getFirst(FieldKey.ALBUM)));//专辑名
								song.setArtwork(tag.getFirstArtwork());//专辑图片
								// Each song is sent as soon as it is read, with what 101 and the
								// PoeMusic as obj.
								Message m = h.obtainMessage();
								m.what = 101;
								m.obj = song;
								h.sendMessage(m);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String formatModifiedTime(String path) {
		File file = new File(path);
		// A missing file gives an empty string. The date uses dashes, unlike
		// formatModifiedTimeColon.
		if(file.exists()){
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return df.format(new Date(file.lastModified()));
		}else{
			return "";
		}
		
	}
	
	public static String formatModifiedTimeColon(String path) {
		File file = new File(path);
		// HH is the 24-hour clock, so the text sorts in time order. A missing file has lastModified
		// 0, so the epoch is formatted in the local zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
		return df.format(new Date(file.lastModified()));
	}

}
