/*
 * Downloads the URL into activity.downloadDir under a freshly generated .mp3 name, then sends 101
 * to the download handler. The name is stored on the activity before any network work, so it is
 * set even when the download fails. On an IOException only the stack trace is printed and no
 * message is sent.
 */
package cn.obnora.shanshi;

import cn.obnora.shanshi.util.IdGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @ClassName MediaDownloadTask
 */
class MediaDownloadTask implements Runnable {
	final ActivityExplore activity;
	private final String url;
	
	MediaDownloadTask(ActivityExplore activity, String url) {
		this.activity = activity;
		this.url = url;
	}
	
	@Override
	public void run() {
		activity.saveFileName = IdGenerator.generate() + ".mp3";
		try {
        	URL musicUrl = new URL(url);
        	HttpURLConnection connection = (HttpURLConnection) musicUrl.openConnection();
        	InputStream in = connection.getInputStream();
        	File file = new File(activity.downloadDir + activity.saveFileName);
        	file.createNewFile();
        	FileOutputStream out = new FileOutputStream(file);
        	byte[] cache = new byte[2048];
        	int length = -1;
        	// read returns -1 at end of stream. Each write covers only the bytes read, so a final
        	// 500-byte read writes 500, not 2048.
        	while ((length = in.read(cache)) != -1) {
        		out.write(cache, 0, length);
        	}
        	out.flush();
        	out.close();
        	in.close();
        	connection.disconnect();
        	activity.downloadHandler.sendEmptyMessage(101);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
