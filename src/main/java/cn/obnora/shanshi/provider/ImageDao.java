/*
 * Describes the image table and converts between its rows and PoeImage. The ImageColumn constants
 * give each column's name, type and extra definition. toContentValues builds a row for one image
 * of a program, and queryImages reads back all images of a program through DataProvider's image
 * URI.
 */
package cn.obnora.shanshi.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.obnora.shanshi.bean.PoeImage;
import cn.obnora.shanshi.database.Column;
import cn.obnora.shanshi.database.CursorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * image表：一次制作中的图片，随其program删除
 */
public class ImageDao {

	public static final Uri contentUri = Uri.parse("content://" + DataProvider.AUTHORITY + "/image");

	/**
	 * Each constant carries the column name, a Cursor field-type constant and the rest of its
	 * definition, which is null when there is none.
	 */
	public enum ImageColumn implements Column {
		_ID("_id", Cursor.FIELD_TYPE_INTEGER, "PRIMARY KEY AUTOINCREMENT"),
		NAME("name", Cursor.FIELD_TYPE_STRING, null),
		PATH("path", Cursor.FIELD_TYPE_STRING, null),
		PATH2("path2", Cursor.FIELD_TYPE_STRING, null),
		CREATE_TIME("createtime", Cursor.FIELD_TYPE_STRING, null),
		LOCAL("local", Cursor.FIELD_TYPE_STRING, null),
		SORT_INDEX("sort_index", Cursor.FIELD_TYPE_INTEGER, "NOT NULL DEFAULT 0"),
		PROGRAM_ID("program_id", Cursor.FIELD_TYPE_INTEGER,
				"REFERENCES program(_id) ON DELETE CASCADE");

		private final String name;
		private final int type;
		private final String definition;

		ImageColumn(String name, int type, String definition) {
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

	public static ContentValues toContentValues(PoeImage image, String programId) {
		// _id is left out, so the database assigns it. programId is a string going into an integer
		// column, and SQLite stores it as an integer when it looks numeric.
		ContentValues cv = new ContentValues();
		cv.put(ImageColumn.NAME.getColumnName(), image.getImgName());
		cv.put(ImageColumn.PATH.getColumnName(), image.getImgPath());
		cv.put(ImageColumn.PATH2.getColumnName(), image.getImgPath2());
		cv.put(ImageColumn.CREATE_TIME.getColumnName(), image.getImgCreate());
		cv.put(ImageColumn.LOCAL.getColumnName(), image.getImgLocal());
		cv.put(ImageColumn.SORT_INDEX.getColumnName(), image.getIndex());
		cv.put(ImageColumn.PROGRAM_ID.getColumnName(), programId);
		return cv;
	}

	/**
	 * The program's images in the order they were saved.
	 */
	public static List<PoeImage> queryImages(Context context, String programId) {
		List<PoeImage> images = new ArrayList<PoeImage>();
		// Rows come back in _id order, which is insertion order. sort_index is read into each
		// image's index but does not order the list.
		Cursor cursor = context.getContentResolver().query(contentUri, null,
				ImageColumn.PROGRAM_ID.getColumnName() + " = ?", new String[] { programId },
				ImageColumn._ID.getColumnName() + " ASC");
		// A null cursor yields an empty list.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				PoeImage image = new PoeImage();
				image.setImgName(CursorUtils.getString(cursor, ImageColumn.NAME));
				image.setImgPath(CursorUtils.getString(cursor, ImageColumn.PATH));
				image.setImgPath2(CursorUtils.getString(cursor, ImageColumn.PATH2));
				image.setImgCreate(CursorUtils.getString(cursor, ImageColumn.CREATE_TIME));
				image.setImgLocal(CursorUtils.getString(cursor, ImageColumn.LOCAL));
				// getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks
				// sort_index.
				image.setIndex(cursor.getInt(cursor.getColumnIndexOrThrow(ImageColumn.SORT_INDEX.getColumnName())));
				// The row's _id and program_id are not read; the programId argument is stored
				// instead.
				image.setProgramID(programId);
				images.add(image);
			}
		}
		CursorUtils.closeCursor(cursor);
		return images;
	}
}
