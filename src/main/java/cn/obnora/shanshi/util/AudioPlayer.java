package cn.obnora.shanshi.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;

/**
 * Wraps one MediaPlayer for a local file. Every call holds lock and does nothing once player is
 * null.
 */
public class AudioPlayer {

	private MediaPlayer player;

	private Object lock = new Object();

	public AudioPlayer(Context context , String path){

		synchronized (lock) {
			// MediaPlayer.create returns null when the file cannot be prepared, which leaves this
			// object inert.
			player = MediaPlayer.create(context, Uri.fromFile(new File(path)));
		}


	}

	/**
	 * @param seconds 跳转位置，单位秒
	 */
	public void seekTo(int seconds) {
		synchronized (lock) {
			if (player != null) {
				// Seconds to milliseconds, e.g. 90 becomes 90000.
				player.seekTo(seconds * 1000);
			}
		}
	}

	public void play() {
		synchronized (lock) {
			if (player != null) {
				player.start();
			}
		}
	}

	public void pause() {
		synchronized (lock) {
			if (player != null) {
				player.pause();
			}
		}
	}

	/**
	 * Stops the sound and keeps the position, so play() goes on from there. Unlike pause() it is
	 * safe in any state, also when nothing is playing.
	 */
	public void stop() {
		synchronized (lock) {
			if (player != null && player.isPlaying()) {
				player.pause();
			}
		}
	}

	/**
	 * Back to the beginning, stopped; the next play() starts from second 0.
	 */
	public void restart() {
		synchronized (lock) {
			if (player != null) {
				if (player.isPlaying()) {
					player.pause();
				}
				player.seekTo(0);
			}
		}
	}

	public int getDurationSeconds() {
		synchronized (lock) {
			if (player == null) {
				// -1 means there is no player: creation failed or release already ran.
				return -1;
			} else {
				// Integer division truncates, e.g. 61500 ms gives 61.
				return player.getDuration()/1000;
			}
		}
	}

	public void release() {
		synchronized (lock) {
			if (player != null) {
				player.pause();
				player.stop();
				player.release();
				// Nulling the field turns later calls into no-ops rather than calls on a released
				// player.
				player = null;
			}
		}
	}

}
