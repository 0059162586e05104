/*
 * Content provider base whose onCreate fetches the shared DbHelper singleton and reports success
 * only if it is non-null.
 */
package cn.obnora.shanshi.database;

import android.content.ContentProvider;

/**
 * 数据库操作Provider基类，用于保存数据库帮助类单例对象。由于向数据库执行操作时必须传递数据库帮助类对象，所以ContentProvider必须通过
 * BaseProvider间接访问DbHelper的单例对象引用。
 * 
 */
public abstract class BaseProvider extends ContentProvider {

	protected DbHelper dbHelper;

	@Override
	public boolean onCreate() {
		dbHelper = DbHelper.getInstance(getContext());
		return dbHelper != null;
	}

}
