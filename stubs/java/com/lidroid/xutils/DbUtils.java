/** Stand-in for xUtils' DbUtils: stores beans in an Android SQLite database, one table per class, one column per field. */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DbUtils {
	/** One open database per file, shared by every caller of create. */
	private static final HashMap<String, DbUtils> DATABASES = new HashMap<String, DbUtils>();

	private final SQLiteDatabase database;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static synchronized DbUtils create(Context context, String dbName) {
		String path = context.getDatabasePath(dbName).getPath();
		DbUtils dbUtils = DATABASES.get(path);
		if (dbUtils == null || !dbUtils.database.isOpen()) {
			dbUtils = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			DATABASES.put(path, dbUtils);
		}
		return dbUtils;
	}

	/** Every row of the selector's class that meets its condition; an empty list while the table holds nothing or does not exist. */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Class<?> type = selector.getEntityType();
		List<T> result = new ArrayList<T>();
		WhereBuilder where = selector.getWhereBuilder();
		try {
			if (!tableExists(type)) {
				return result;
			}
			Cursor cursor = database.query(quote(tableName(type)), null, where == null ? null : where.getWhereSql(),
					where == null ? null : where.getWhereArgs(), null, null, null);
			try {
				Constructor<?> constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
				List<Field> columns = columns(type);
				while (cursor.moveToNext()) {
					Object entity = constructor.newInstance();
					for (Field field : columns) {
						int index = cursor.getColumnIndex(field.getName());
						if (index >= 0 && !cursor.isNull(index)) {
							field.set(entity, read(cursor, index, field.getType()));
						}
					}
					result.add((T) entity);
				}
			} finally {
				cursor.close();
			}
			return result;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Inserts the bean as a new row, creating its table first; an integer id left 0 (or null) is given by SQLite and set on the bean. */
	public void save(Object entity) throws DbException {
		Class<?> type = entity.getClass();
		try {
			createTableIfNotExists(type);
			Field id = idField(type);
			boolean generatedId = false;
			ContentValues values = new ContentValues();
			for (Field field : columns(type)) {
				Object value = field.get(entity);
				if (field.equals(id) && isInteger(field.getType()) && (value == null || ((Number) value).longValue() == 0)) {
					generatedId = true;
					continue;
				}
				put(values, field.getName(), value);
			}
			long rowId = database.insertOrThrow(quote(tableName(type)), null, values);
			if (generatedId) {
				Class<?> idType = id.getType();
				id.set(entity, idType == long.class || idType == Long.class ? (Object) rowId : (Object) (int) rowId);
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Deletes the rows of the class's table that meet the condition. */
	public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		try {
			if (tableExists(entityType)) {
				database.delete(quote(tableName(entityType)), whereBuilder == null ? null : whereBuilder.getWhereSql(),
						whereBuilder == null ? null : whereBuilder.getWhereArgs());
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private boolean tableExists(Class<?> type) {
		Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
				new String[] { tableName(type) });
		try {
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}

	private void createTableIfNotExists(Class<?> type) {
		Field id = idField(type);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName(type))).append(" (");
		String separator = "";
		for (Field field : columns(type)) {
			sql.append(separator).append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
			if (field.equals(id)) {
				sql.append(isInteger(field.getType()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
			separator = ", ";
		}
		database.execSQL(sql.append(')').toString());
	}

	private static String tableName(Class<?> type) {
		Table table = type.getAnnotation(Table.class);
		return table != null ? table.name() : type.getName().replace('.', '_');
	}

	private static String quote(String name) {
		return "\"" + name + "\"";
	}

	/** The instance fields of the class and its superclasses that hold a number, a boolean or a String. */
	private static List<Field> columns(Class<?> type) {
		List<Field> columns = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && sqlType(field.getType()) != null) {
					field.setAccessible(true);
					columns.add(field);
				}
			}
		}
		return columns;
	}

	/** The field marked @Id, else the field named "id". */
	private static Field idField(Class<?> type) {
		Field named = null;
		for (Field field : columns(type)) {
			if (field.isAnnotationPresent(Id.class)) {
				return field;
			}
			if (named == null && field.getName().equals("id")) {
				named = field;
			}
		}
		return named;
	}

	private static boolean isInteger(Class<?> type) {
		return type == int.class || type == Integer.class || type == long.class || type == Long.class;
	}

	private static String sqlType(Class<?> type) {
		if (isInteger(type) || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		return type == String.class ? "TEXT" : null;
	}

	private static void put(ContentValues values, String column, Object value) {
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof Boolean) {
			values.put(column, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Number && !(value instanceof Double || value instanceof Float)) {
			values.put(column, ((Number) value).longValue());
		} else if (value instanceof Number) {
			values.put(column, ((Number) value).doubleValue());
		} else {
			values.put(column, value.toString());
		}
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == short.class || type == Short.class) {
			return cursor.getShort(index);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		}
		return cursor.getString(index);
	}
}
