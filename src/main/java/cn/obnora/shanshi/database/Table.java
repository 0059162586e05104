/*
 * Builds the SQL that creates or upgrades one table; each Column's name, Cursor type and optional
 * definition become one column entry, in array order.
 */
package cn.obnora.shanshi.database;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * 一张表：表名及其列。列的类型为Cursor.FIELD_TYPE_*常量。
 */
public class Table {

	private final String name;
	private final Column[] columns;

	public Table(String name, Column[] columns) {
		this.name = name;
		this.columns = columns;
	}

	/**
	 * Every column belongs to every schema version, so the version does not change the statement.
	 */
	public String createSql(int version) {
		// Example: table t with id (FIELD_TYPE_INTEGER, definition "PRIMARY KEY") and name
		// (FIELD_TYPE_STRING, no definition) gives CREATE TABLE IF NOT EXISTS t (id INTEGER
		// PRIMARY KEY, name TEXT).
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
		for (int i = 0; i < columns.length; i++) {
			Column column = columns[i];
			if (i > 0) {
				sql.append(", ");
			}
			sql.append(column.getColumnName()).append(' ').append(typeName(column.getColumnType()));
			String definition = column.getColumnDefinition();
			// A null or empty definition adds nothing, not even the space.
			if (definition != null && definition.length() > 0) {
				sql.append(' ').append(definition);
			}
		}
		return sql.append(")").toString();
	}

	/**
	 * The columns keep no history of older versions, so an older table is dropped and made anew.
	 */
	public List<String> upgradeSql(int oldVersion, int newVersion) {
		List<String> list = new ArrayList<>();
		// Equal versions or a downgrade give an empty list; an upgrade loses every row of the
		// table.
		if (oldVersion < newVersion) {
			list.add("DROP TABLE IF EXISTS " + name);
			list.add(createSql(newVersion));
		}
		return list;
	}

	private static String typeName(int type) {
		switch (type) {
			case Cursor.FIELD_TYPE_INTEGER:
				return "INTEGER";
			case Cursor.FIELD_TYPE_FLOAT:
				return "REAL";
			case Cursor.FIELD_TYPE_BLOB:
				return "BLOB";
			// FIELD_TYPE_STRING, FIELD_TYPE_NULL and any unknown value all become TEXT.
			default:
				return "TEXT";
		}
	}
}
