/** Stand-in for xUtils' WhereBuilder: one "column op ?" condition whose value is bound as an SQL parameter. */
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {
	private final String whereSql;
	private final String[] whereArgs;

	private WhereBuilder(String whereSql, String[] whereArgs) {
		this.whereSql = whereSql;
		this.whereArgs = whereArgs;
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder("\"" + columnName + "\" " + op + " ?", new String[] { String.valueOf(value) });
	}

	public String getWhereSql() {
		return whereSql;
	}

	public String[] getWhereArgs() {
		return whereArgs;
	}
}
