/*
 * Stands in for the media provider in tests: register() installs it under "media", and add()
 * writes a real image file and inserts the matching row. query() answers any Uri from the single
 * images table with the caller's projection, selection and order. Writes through a ContentResolver
 * do nothing, so rows come only from add().
 */
package cn.obnora.shanshi;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.robolectric.Robolectric;

/** The host's media store (authority "media"): image rows over real JPEG files the test writes. */
public class FakeMediaStore extends ContentProvider {
	/**
	 * In memory, so the rows vanish with the provider.
	 */
	private final SQLiteDatabase db = SQLiteDatabase.create(null);

	static FakeMediaStore register() {
		ProviderInfo info = new ProviderInfo();
		info.authority = "media";
		// create(info) runs onCreate, which builds the table before any query.
		return Robolectric.buildContentProvider(FakeMediaStore.class).create(info).get();
	}

	/** Writes a photo into DCIM/album and lists it under that album. */
	String add(String album, String name, int w, int h, int color, String day) {
		File file = jpeg(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
				album + "/" + name), w, h, color, color, day);
		ContentValues row = new ContentValues();
		row.put("_data", file.getPath());
		row.put("_display_name", name);
		// Photos of one album share a bucket_id, since equal names have equal hash codes.
		row.put("bucket_id", album.hashCode());
		row.put("bucket_display_name", album);
		// MediaStore keeps date_modified in seconds, hence the division of the millisecond file
		// time.
		row.put("date_modified", file.lastModified() / 1000);
		db.insert("images", null, row);
		return file.getPath();
	}

	/** A w x h JPEG, left half one colour and right half another, last modified on the day given. */
	static File jpeg(File file, int w, int h, int left, int right, String day) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(left);
		Paint paint = new Paint();
		paint.setColor(right);
		canvas.drawRect(w / 2f, 0, w, h, paint);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
			// Set after the bytes are written so writing does not overwrite it; the day is parsed
			// as midnight in the default time zone.
			file.setLastModified(new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime());
		} catch (IOException | ParseException e) {
			// Setup failures surface as unchecked exceptions and fail the test at once.
			throw new IllegalStateException(e);
		}
		return file;
	}

	@Override
	public boolean onCreate() {
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
				+ " bucket_id INTEGER, bucket_display_name TEXT, date_modified INTEGER)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// The Uri is ignored and no grouping is applied.
		return db.query("images", projection, selection, args, null, null, order);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
