/*
 * Describes the program table and maps its rows to Program objects. toContentValues writes the
 * creation time and the finished flag, and queryPrograms lists only the rows whose flag is 0,
 * through DataProvider's program URI.
 */
package cn.obnora.shanshi.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.obnora.shanshi.bean.Program;
import cn.obnora.shanshi.database.Column;
import cn.obnora.shanshi.database.CursorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * program表：一次未完成的视频制作
 */
public class ProgramDao {

	public static final Uri contentUri = Uri.parse("content://" + DataProvider.AUTHORITY + "/program");

	public enum ProgramColumn implements Column {
		_ID("_id", Cursor.FIELD_TYPE_INTEGER, "PRIMARY KEY AUTOINCREMENT"),
		CREATE_TIME("createtime", Cursor.FIELD_TYPE_STRING, null),
		/**
		 * The flag is NOT NULL with default 0, so a row inserted without it counts as unfinished.
		 */
		FINISHED("isfinished", Cursor.FIELD_TYPE_INTEGER, "NOT NULL DEFAULT 0");

		private final String name;
		private final int type;
		private final String definition;

		ProgramColumn(String name, int type, String definition) {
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

	public static ContentValues toContentValues(Program program) {
		ContentValues cv = new ContentValues();
		cv.put(ProgramColumn.CREATE_TIME.getColumnName(), program.getCreateTime());
		// A Boolean put in ContentValues is stored by SQLite as 1 or 0, which is what
		// queryPrograms compares against.
		cv.put(ProgramColumn.FINISHED.getColumnName(), program.isFinished());
		return cv;
	}

	/**
	 * The unfinished programs, newest first.
	 */
	public static List<Program> queryPrograms(Context context) {
		List<Program> programs = new ArrayList<Program>();
		// The text argument "0" still matches, because the integer affinity of isfinished converts
		// it for the comparison. AUTOINCREMENT ids only grow, so descending _id puts the latest
		// insert first.
		Cursor cursor = context.getContentResolver().query(contentUri, null,
				ProgramColumn.FINISHED.getColumnName() + " = ?", new String[] { "0" },
				ProgramColumn._ID.getColumnName() + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Program program = new Program();
				program.setId(CursorUtils.getString(cursor, ProgramColumn._ID));
				program.setCreateTime(CursorUtils.getString(cursor, ProgramColumn.CREATE_TIME));
				program.setFinished(CursorUtils.getBoolean(cursor, ProgramColumn.FINISHED));
				programs.add(program);
			}
		}
		CursorUtils.closeCursor(cursor);
		return programs;
	}
}
