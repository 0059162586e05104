package cn.obnora.shanshi.database;

/**
 * 表的列信息接口，用于封装一个列所具有的描述信息，如名称，类型，约束，主键等。
 * 
 */
public interface Column {

	/**
	 * 表中列的名称
	 * 
	 * @return 列名
	 */
	String getColumnName();

	/**
	 * 表中列的约束，如PRIMARY KEY，UNIQUE，NOT NULL，等
	 * 
	 * @return
	 */
	String getColumnDefinition();

	/**
	 * 列字段的类型
	 * 
	 * @return
	 */
	int getColumnType();

}
