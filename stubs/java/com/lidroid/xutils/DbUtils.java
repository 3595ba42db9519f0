/*
 * Maps fields to columns by their Java names only. xUtils 2's @Table, @Column, @Id and @Transient
 * annotations have no effect here, and a field named _id is not a key as it is in xUtils.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for xUtils 2's DbUtils on the platform's SQLite: one table an entity class, named after
 * the class, a column a field, and the field "id" as the auto-increment key.
 */
public class DbUtils {
	private static final HashMap<String, DbUtils> instances = new HashMap<String, DbUtils>();
	private final SQLiteDatabase database;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static synchronized DbUtils create(Context context, String dbName) {
		String path = context.getDatabasePath(dbName).getPath();
		DbUtils db = instances.get(path);
		if (db == null) {
			db = new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			instances.put(path, db);
		}
		return db;
	}

	/**
	 * Inserts the entity and sets its id to the new row's.
	 */
	public void saveBindingId(Object entity) throws DbException {
		try {
			createTable(entity.getClass());
			ContentValues values = new ContentValues();
			Field idField = null;
			for (Field f : columns(entity.getClass())) {
				if (f.getName().equals("id")) {
					idField = f;
				} else if (f.get(entity) != null) {
					values.put(f.getName(), f.get(entity).toString());
				}
			}
			long id = database.insertOrThrow(table(entity.getClass()), null, values);
			if (idField != null) {
				idField.set(entity, idField.getType() == long.class ? (Object) id : (Object) (int) id);
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/**
	 * All rows of the selector's table in its order; null when the table was never made.
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		// Only the entity type and the order clause are read from the selector. xUtils also
		// applies its where conditions, limit and offset, but here every row of the table comes
		// back.
		Class<T> type = (Class<T>) selector.getEntityType();
		if (!tableExists(type)) {
			return null;
		}
		List<T> list = new ArrayList<T>();
		Cursor cursor = database.query(table(type), null, null, null, null, null, selector.getOrderBy());
		try {
			while (cursor.moveToNext()) {
				java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
				T entity = constructor.newInstance();
				for (Field f : columns(type)) {
					int i = cursor.getColumnIndex(f.getName());
					if (i < 0 || cursor.isNull(i)) {
						continue;
					}
					Class<?> t = f.getType();
					if (t == int.class || t == Integer.class) {
						f.set(entity, cursor.getInt(i));
					} else if (t == long.class || t == Long.class) {
						f.set(entity, cursor.getLong(i));
					} else if (t == boolean.class || t == Boolean.class) {
						f.set(entity, "true".equals(cursor.getString(i)));
					} else if (t == double.class || t == Double.class) {
						f.set(entity, cursor.getDouble(i));
					} else {
						f.set(entity, cursor.getString(i));
					}
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	public void deleteAll(Class<?> type) throws DbException {
		if (tableExists(type)) {
			try {
				database.delete(table(type), null, null);
			} catch (Exception e) {
				throw new DbException(e);
			}
		}
	}

	private static String table(Class<?> type) {
		return type.getName().replace('.', '_');
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : type.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	private boolean tableExists(Class<?> type) {
		Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
				new String[] { table(type) });
		try {
			return c.getCount() > 0;
		} finally {
			c.close();
		}
	}

	private void createTable(Class<?> type) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table(type) + "\" (");
		String sep = "";
		for (Field f : columns(type)) {
			Class<?> t = f.getType();
			String kind = t == int.class || t == long.class || t == Integer.class || t == Long.class ? "INTEGER"
					: t == double.class || t == float.class ? "REAL" : "TEXT";
			sql.append(sep).append('"').append(f.getName()).append("\" ").append(kind)
					.append(f.getName().equals("id") ? " PRIMARY KEY AUTOINCREMENT" : "");
			sep = ", ";
		}
		database.execSQL(sql.append(')').toString());
	}
}
