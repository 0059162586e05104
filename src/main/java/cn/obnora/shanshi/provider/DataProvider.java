/*
 * Serves the app's three tables through one content provider. Every call first checks that the URI
 * names a known table, then hands the work straight to the database from BaseProvider's dbHelper:
 * readable for queries, writable for the rest.
 */
package cn.obnora.shanshi.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import cn.obnora.shanshi.database.BaseProvider;

import java.util.Arrays;
import java.util.List;

/**
 * 应用唯一的ContentProvider：content://cn.obnora.shanshi.provider/表名 对应DbHelper中的同名表。
 */
public class DataProvider extends BaseProvider {

	public static final String AUTHORITY = "cn.obnora.shanshi.provider";

	private static final List<String> TABLES = Arrays.asList("program", "video", "image");

	/**
	 * The URI's only path segment names the table; anything else is refused.
	 */
	private static String table(Uri uri) {
		List<String> segments = uri.getPathSegments();
		// A row URI such as .../image/7 has two segments and is refused, so rows are always picked
		// by a selection on the table URI.
		if (segments.size() != 1 || !TABLES.contains(segments.get(0))) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return segments.get(0);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return dbHelper.getReadableDatabase().query(table(uri), projection, selection,
				selectionArgs, null, null, sortOrder);
	}

	/**
	 * Returns the row's URI: the table URI with the new row id appended.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// insertOrThrow raises SQLException instead of returning -1, so a failed insert never
		// produces a row URI.
		long id = dbHelper.getWritableDatabase().insertOrThrow(table(uri), null, values);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return dbHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return dbHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

}
