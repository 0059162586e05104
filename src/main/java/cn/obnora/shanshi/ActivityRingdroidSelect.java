/*
 * Shows local music in a list and hands the chosen song back to the calling activity. onCreate
 * first checks external storage and shows a blocking error dialog unless it is mounted. When it is
 * mounted, onCreate wires the title bar, the back and explore listeners and the list's item
 * listener, then shows the progress bar and runs a LoadMusicTask on a new thread. musicList is
 * what onActivityResult prepends to and what returnSelectedMusic reads by position; the handler is
 * a SelectHandler bound to this activity.
 */
package cn.obnora.shanshi;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnora.shanshi.adapter.MusicSelectAdapter;
import cn.obnora.shanshi.bean.PoeMusic;
import cn.obnora.shanshi.util.AppUtil;
import cn.obnora.shanshi.util.FileUtil;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;

/**
 * Lists the music files on the sdcard and returns the selected one to the
 * calling activity.
 */
public class ActivityRingdroidSelect extends ListActivity {

	MusicSelectAdapter adapter;
	List<PoeMusic> musicList = new ArrayList<PoeMusic>();
	RelativeLayout progressLayout;
	private LinearLayout baiduLayout;
	private ProgressBar progressBar;
	TextView progressText;
	Handler handler = new SelectHandler(this);
	private ImageView backButton;
	private TextView titleView;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		String sdCardStatus = Environment.getExternalStorageState();
		// Read-only and shared storage are tested before the generic not-mounted case because they
		// are also not MEDIA_MOUNTED and would otherwise get the generic message.
		if (sdCardStatus.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			showErrorDialog(getResources().getText(R.string.sdcard_readonly));
		} else if (sdCardStatus.equals(Environment.MEDIA_SHARED)) {
			showErrorDialog(getResources().getText(R.string.sdcard_shared));
		} else if (!sdCardStatus.equals(Environment.MEDIA_MOUNTED)) {
			showErrorDialog(getResources().getText(R.string.no_sdcard));
		} else {
			// Only this branch builds the screen, so in the error branches the view fields stay
			// null and loadMusic never runs.
			setContentView(R.layout.media_select);
			titleView = (TextView) findViewById(R.id.textTitleOfDetail);
			titleView.setText("本地音乐库");
			backButton = (ImageView) findViewById(R.id.imageBackOfDetail);
			backButton.setOnClickListener(new CloseRingdroidClickListener(this));
			baiduLayout = (LinearLayout) findViewById(R.id.linearBaidu);
			baiduLayout.setOnClickListener(new ExploreClickListener(this));
			progressBar = (ProgressBar) findViewById(R.id.progress);
			progressLayout = (RelativeLayout) findViewById(R.id.relativeProgress);
			progressText = (TextView) findViewById(R.id.textProgress);
			// The progress counter starts at "0" before loading begins.
			progressText.setText("0");
			getListView().setOnItemClickListener(
					new RingdroidItemClickListener(this));
			loadMusic();
		}
	}

	private void loadMusic() {
		progressBar.setVisibility(View.VISIBLE);
		// Loading runs off the UI thread so scanning files does not block the screen.
		new Thread(new LoadMusicTask(this)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 105 is handled, whatever the request code; the file path comes from the
		// "path" extra.
		if (resultCode == 105) {
			String path = data.getStringExtra("path");
			if (path != null) {
				try {
					MP3File mp3File = (MP3File) AudioFileIO
							.read(new File(path));
					Tag tag = mp3File.getTag();
					// A file with no tag is not added, but the adapter is still notified.
					if (tag != null) {
						PoeMusic music = new PoeMusic();
						File file = new File(path);
						music.setFileName(file.getName());
						music.setFilePath(file.getAbsolutePath());
						music.setCreateTime(FileUtil.formatModifiedTimeColon(file.getAbsolutePath()));
						music.setSongName(AppUtil.nullToEmpty(tag
								.getFirst(FieldKey.TITLE)));
						music.setArtist(AppUtil.nullToEmpty(tag
								.getFirst(FieldKey.ARTIST)));
						music.setAlbum(AppUtil.nullToEmpty(tag
								.getFirst(FieldKey.ALBUM)));
						music.setArtwork(tag.getFirstArtwork());
						// Inserting at index 0 puts the new song first, so a list of three becomes
						// four with the old entries shifted to positions 1 to 3.
						musicList.add(0, music);
						// ActivityMain.musics is given this same list reference, not a separate
						// list.
						ActivityMain.musics = musicList;
					}
					adapter.notifyDataSetChanged();
				} catch (CannotReadException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (TagException e) {
					e.printStackTrace();
				} catch (ReadOnlyFileException e) {
					e.printStackTrace();
				} catch (InvalidAudioFrameException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void showErrorDialog(CharSequence message) {
		// Cancelable is off, so the only way out is the OK button and its DialogFinishListener.
		new AlertDialog.Builder(this)
				.setTitle(getResources().getText(R.string.alert_title_failure))
				.setMessage(message).setPositiveButton(R.string.alert_ok_button, new DialogFinishListener(this))
				.setCancelable(false).show();
	}

	/**
	 * Returns the song at position which in musicList. The caller gets result code 201 with the
	 * "path", "artist" and "music_name" extras.
	 */
	void returnSelectedMusic(int which) {
		// which must be a valid index into musicList, or get throws IndexOutOfBoundsException.
		PoeMusic music = musicList.get(which);
		Intent intent = new Intent();
		intent.putExtra("path", music.getFilePath());
		intent.putExtra("artist", music.getArtist());
		intent.putExtra("music_name", music.getSongName());
		// The result is set before finish() so that the caller receives code 201 with these
		// extras.
		setResult(201, intent);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The MobclickAgent pause and resume calls are paired so analytics can track this screen's
		// session.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
