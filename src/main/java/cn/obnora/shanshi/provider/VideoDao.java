/*
 * Describes the video table and maps its rows to PoeVideo. VideoColumn lists the columns,
 * toContentValues builds the values for an insert or an update, and queryVideos reads every row
 * through DataProvider's video URI. program_id only links a video to the program it came from and
 * is never read back here.
 */
package cn.obnora.shanshi.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.obnora.shanshi.bean.PoeVideo;
import cn.obnora.shanshi.database.Column;
import cn.obnora.shanshi.database.CursorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * video表：已生成的视频
 */
public class VideoDao {

	public static final Uri contentUri = Uri.parse("content://" + DataProvider.AUTHORITY + "/video");

	/**
	 * program_id has no foreign key: the video row is written after its program rows are deleted.
	 */
	public enum VideoColumn implements Column {
		_ID("_id", Cursor.FIELD_TYPE_INTEGER, "PRIMARY KEY AUTOINCREMENT"),
		NAME("name", Cursor.FIELD_TYPE_STRING, null),
		PATH("path", Cursor.FIELD_TYPE_STRING, null),
		DESCRIPTION("description", Cursor.FIELD_TYPE_STRING, null),
		COVER("cover", Cursor.FIELD_TYPE_STRING, null),
		MUSIC_NAME("music_name", Cursor.FIELD_TYPE_STRING, null),
		MUSIC_AUTHOR("music_author", Cursor.FIELD_TYPE_STRING, null),
		SHARE_URL("share_url", Cursor.FIELD_TYPE_STRING, null),
		SHARE_COVER("share_cover", Cursor.FIELD_TYPE_STRING, null),
		/**
		 * Inserts without the flag store 0.
		 */
		IS_OPEN("isopen", Cursor.FIELD_TYPE_INTEGER, "NOT NULL DEFAULT 0"),
		SHARE_TYPE("share_type", Cursor.FIELD_TYPE_STRING, null),
		/**
		 * Nullable and with no REFERENCES clause, so it may name a program row that no longer
		 * exists.
		 */
		PROGRAM_ID("program_id", Cursor.FIELD_TYPE_INTEGER, null);

		private final String name;
		private final int type;
		private final String definition;

		VideoColumn(String name, int type, String definition) {
			this.name = name;
			this.type = type;
			this.definition = definition;
		}

		@Override
		public String getColumnName() {
			return name;
		}

		@Override
		public String getColumnDefinition() {
			return definition;
		}

		@Override
		public int getColumnType() {
			return type;
		}
	}

	/**
	 * A null programId leaves program_id out, so an update keeps the stored one.
	 */
	public static ContentValues toContentValues(PoeVideo video, String programId) {
		// _id is never put, so an insert gets a new id and an update keeps the row's own id.
		ContentValues cv = new ContentValues();
		cv.put(VideoColumn.NAME.getColumnName(), video.getVideoName());
		cv.put(VideoColumn.PATH.getColumnName(), video.getVideoPath());
		cv.put(VideoColumn.DESCRIPTION.getColumnName(), video.getVideoDesc());
		cv.put(VideoColumn.COVER.getColumnName(), video.getCoverPath());
		cv.put(VideoColumn.MUSIC_NAME.getColumnName(), video.getMusicName());
		cv.put(VideoColumn.MUSIC_AUTHOR.getColumnName(), video.getMusicAuthor());
		cv.put(VideoColumn.SHARE_URL.getColumnName(), video.getShareUrl());
		cv.put(VideoColumn.SHARE_COVER.getColumnName(), video.getShareCover());
		// The open flag goes in as a Boolean, which SQLite stores as 1 or 0; queryVideos reads it
		// back with CursorUtils.getBoolean.
		cv.put(VideoColumn.IS_OPEN.getColumnName(), video.isOpen());
		cv.put(VideoColumn.SHARE_TYPE.getColumnName(), video.getShareType());
		if (programId != null) {
			cv.put(VideoColumn.PROGRAM_ID.getColumnName(), programId);
		}
		return cv;
	}

	/**
	 * All saved videos, newest first.
	 */
	public static List<PoeVideo> queryVideos(Context context) {
		List<PoeVideo> videos = new ArrayList<PoeVideo>();
		// No selection, so every row is returned whatever its program_id. AUTOINCREMENT ids only
		// grow, so descending _id order puts the latest insert first.
		Cursor cursor = context.getContentResolver().query(contentUri, null, null, null,
				VideoColumn._ID.getColumnName() + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				PoeVideo video = new PoeVideo();
				// The id is read as a string, as in the other DAOs.
				video.setId(CursorUtils.getString(cursor, VideoColumn._ID));
				video.setVideoName(CursorUtils.getString(cursor, VideoColumn.NAME));
				video.setVideoPath(CursorUtils.getString(cursor, VideoColumn.PATH));
				video.setVideoDesc(CursorUtils.getString(cursor, VideoColumn.DESCRIPTION));
				video.setCoverPath(CursorUtils.getString(cursor, VideoColumn.COVER));
				video.setMusicName(CursorUtils.getString(cursor, VideoColumn.MUSIC_NAME));
				video.setMusicAuthor(CursorUtils.getString(cursor, VideoColumn.MUSIC_AUTHOR));
				video.setShareUrl(CursorUtils.getString(cursor, VideoColumn.SHARE_URL));
				video.setShareCover(CursorUtils.getString(cursor, VideoColumn.SHARE_COVER));
				video.setOpen(CursorUtils.getBoolean(cursor, VideoColumn.IS_OPEN));
				video.setShareType(CursorUtils.getString(cursor, VideoColumn.SHARE_TYPE));
				videos.add(video);
			}
		}
		// A null cursor leaves the list empty; closeCursor is called on both paths.
		CursorUtils.closeCursor(cursor);
		return videos;
	}
}
