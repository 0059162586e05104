/*
 * One shared SQLiteOpenHelper for shanshi.db at schema version 2. Its tables are fixed in a static
 * block. Each Table supplies its own CREATE and upgrade SQL, which is run in list order.
 */
package cn.obnora.shanshi.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.obnora.shanshi.provider.ImageDao;
import cn.obnora.shanshi.provider.ProgramDao;
import cn.obnora.shanshi.provider.VideoDao;

import java.util.ArrayList;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper {

	private static DbHelper instance = null;

	/**
	 * Synchronized so that concurrent first calls build only one instance; the context passed on
	 * later calls is ignored.
	 */
	public synchronized static DbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbHelper(context, "shanshi" + ".db", 2);
		}
		return instance;
	}

	private static final List<Table> tables = new ArrayList<>();

	/**
	 * 在此添加新的表
	 */
	static {
		// Tables are created and upgraded in the order they are added here.
		tables.add(new Table("program", ProgramDao.ProgramColumn.values()));
		tables.add(new Table("video", VideoDao.VideoColumn.values()));
		tables.add(new Table("image", ImageDao.ImageColumn.values()));
	}

	private final int version;

	private DbHelper(Context context, String name, int version) {
		super(context, name, null, version);
		this.version = version;
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		// SQLite foreign key checks are set per connection and are off by default, so they are
		// switched on at each open; read-only connections are skipped.
		if (!db.isReadOnly()) {
			db.execSQL("PRAGMA foreign_keys=ON;");
		}
		super.onOpen(db);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建表
		for (Table table : tables) {
			// Passes the helper's version so each Table can build the schema for that version.
			db.execSQL(table.createSql(version));
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Table table : tables) {
			List<String> list = table.upgradeSql(oldVersion, newVersion);
			// An empty list means the table needs no change between these two versions.
			if (list.size() > 0) {
				for (String sql : list) {
					db.execSQL(sql);
				}
			}
		}
	}

}
