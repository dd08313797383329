/** Stand-in for xUtils' DbUtils: stores beans in an Android SQLite database, one table per class, one column per int or String field. */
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

	/** Every row of the selector's class that meets its condition; an empty list while the table holds nothing (it is made if missing). */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Class<?> type = selector.getEntityType();
		List<T> result = new ArrayList<T>();
		WhereBuilder where = selector.getWhereBuilder();
		try {
			createTableIfNotExists(type);
			Cursor cursor = database.query(quote(tableName(type)), null, where.getWhereSql(), where.getWhereArgs(), null,
					null, null);
			try {
				List<Field> columns = columns(type);
				while (cursor.moveToNext()) {
					Object entity = type.getDeclaredConstructor().newInstance();
					for (Field field : columns) {
						int index = cursor.getColumnIndex(field.getName());
						if (index >= 0 && !cursor.isNull(index)) {
							field.set(entity, field.getType() == String.class ? cursor.getString(index) : cursor.getInt(index));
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

	/** Inserts the bean as a new row, creating its table first; an id left 0 (or null) is given by SQLite and set on the bean. */
	public void save(Object entity) throws DbException {
		Class<?> type = entity.getClass();
		try {
			createTableIfNotExists(type);
			Field id = idField(type);
			boolean generatedId = false;
			ContentValues values = new ContentValues();
			for (Field field : columns(type)) {
				Object value = field.get(entity);
				if (field.equals(id) && (value == null || (Integer) value == 0)) {
					generatedId = true;
				} else if (value instanceof Integer) {
					values.put(field.getName(), (Integer) value);
				} else {
					values.put(field.getName(), (String) value);
				}
			}
			long rowId = database.insertOrThrow(quote(tableName(type)), null, values);
			if (generatedId) {
				id.set(entity, (int) rowId);
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Deletes the rows of the class's table that meet the condition. */
	public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		try {
			createTableIfNotExists(entityType);
			database.delete(quote(tableName(entityType)), whereBuilder.getWhereSql(), whereBuilder.getWhereArgs());
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private void createTableIfNotExists(Class<?> type) {
		Field id = idField(type);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName(type))).append(" (");
		String separator = "";
		for (Field field : columns(type)) {
			sql.append(separator).append(quote(field.getName())).append(field.getType() == String.class ? " TEXT" : " INTEGER");
			if (field.equals(id)) {
				sql.append(" PRIMARY KEY AUTOINCREMENT");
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

	/** The instance fields of the class and its superclasses that hold an int (or Integer) or a String. */
	private static List<Field> columns(Class<?> type) {
		List<Field> columns = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				Class<?> fieldType = field.getType();
				if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
						&& (fieldType == int.class || fieldType == Integer.class || fieldType == String.class)) {
					field.setAccessible(true);
					columns.add(field);
				}
			}
		}
		return columns;
	}

	/** The int field marked @Id. */
	private static Field idField(Class<?> type) {
		for (Field field : columns(type)) {
			if (field.isAnnotationPresent(Id.class)) {
				return field;
			}
		}
		return null;
	}
}
