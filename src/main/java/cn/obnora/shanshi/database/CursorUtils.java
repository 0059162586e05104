/*
 * Helpers that read a named column from a cursor, giving a default when that column is missing,
 * and close a cursor that may be null.
 */
package cn.obnora.shanshi.database;

import android.database.Cursor;

public final class CursorUtils {

	public static String getString(Cursor cursor, Column column) {
		String value;
		int cindex = cursor.getColumnIndex(column.getColumnName());
		// getColumnIndex returns -1 when the cursor has no such column; the result is then ""
		// rather than an exception.
		if (cindex != -1) {
			value = cursor.getString(cindex);
		} else {
			value = "";
		}
		return value;
	}

	public static boolean getBoolean(Cursor cursor, Column column) {
		boolean value;
		int cindex = cursor.getColumnIndex(column.getColumnName());
		if (cindex != -1) {
			// The boolean is stored as an integer; any non-zero value reads as true.
			value = cursor.getInt(cindex) != 0;
		} else {
			value = false;
		}
		return value;
	}

	public static void closeCursor(Cursor cursor) {
		if (null != cursor) {
			cursor.close();
		}
	}

}
