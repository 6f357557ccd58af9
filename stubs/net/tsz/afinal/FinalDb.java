// Stand-in for afinal's net.tsz.afinal.FinalDb (yangfuhai/afinal, Apache-2.0; not served by any registry).
// Only what utils/QibaoDB uses: one SQLite database "afinal.db", a table per entity class (name = class name with '.'
// replaced by '_') built from its non-static, non-transient fields of basic types; primary key = the field "id".
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps one shared SQLiteDatabase, which create() reopens when it was closed or the database path
 * changed, and maps each entity class to a table that table() creates on first use; rows are read
 * and written by reflection over the fields columns() picks. Unlike afinal, only a field named
 * "id" serves as the key and no annotations are read. Fields of types other than String, int,
 * long, boolean, double, float and their boxes get no column, so they are neither saved nor
 * loaded; this includes java.util.Date, which afinal stores.
 */
public class FinalDb {
	private static final String DB_NAME = "afinal.db";
	private static FinalDb instance;
	private final SQLiteDatabase db;
	private final String path;
	private final Set<Class<?>> checked = new HashSet<Class<?>>();

	private FinalDb(Context context, String path) {
		this.path = path;
		db = context.getApplicationContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
	}

	public static synchronized FinalDb create(Context context) {
		String path = context.getDatabasePath(DB_NAME).getPath();
		if (instance == null || !instance.db.isOpen() || !path.equals(instance.path)) {
			instance = new FinalDb(context, path);
		}
		return instance;
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return findAllByWhere(clazz, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		List<T> list = new ArrayList<T>();
		Cursor c = db.query(table(clazz), null, strWhere, null, null, null, "id");
		try {
			Constructor<T> ctor = clazz.getDeclaredConstructor();
			ctor.setAccessible(true);
			while (c.moveToNext()) {
				T o = ctor.newInstance();
				for (Field f : columns(clazz)) {
					int i = c.getColumnIndex(f.getName());
					if (i < 0 || c.isNull(i)) {
						continue;
					}
					Class<?> t = f.getType();
					if (t == String.class) {
						f.set(o, c.getString(i));
					} else if (t == int.class || t == Integer.class) {
						f.set(o, c.getInt(i));
					} else if (t == long.class || t == Long.class) {
						f.set(o, c.getLong(i));
					} else if (t == boolean.class || t == Boolean.class) {
						f.set(o, c.getInt(i) != 0);
					} else if (t == double.class || t == Double.class) {
						f.set(o, c.getDouble(i));
					} else {
						f.set(o, c.getFloat(i));
					}
				}
				list.add(o);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
		return list;
	}

	public void save(Object entity) {
		db.insertOrThrow(table(entity.getClass()), null, values(entity));
	}

	/** 保存并把生成的id写回entity */
	public boolean saveBindId(Object entity) {
		long id = db.insert(table(entity.getClass()), null, values(entity));
		if (id < 0) {
			return false;
		}
		try {
			Field f = idField(entity.getClass());
			if (f != null) {
				f.set(entity, f.getType() == long.class || f.getType() == Long.class ? (Object) id : (Object) (int) id);
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return true;
	}

	public void update(Object entity) {
		db.update(table(entity.getClass()), values(entity), "id=?", new String[] { idOf(entity) });
	}

	public void delete(Object entity) {
		db.delete(table(entity.getClass()), "id=?", new String[] { idOf(entity) });
	}

	public void deleteByWhere(Class<?> clazz, String strWhere) {
		db.delete(table(clazz), strWhere, null);
	}

	private synchronized String table(Class<?> clazz) {
		String name = clazz.getName().replace('.', '_');
		if (checked.add(clazz)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field f : columns(clazz)) {
				if (!f.getName().equals("id")) {
					sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
				}
			}
			db.execSQL(sql.append(')').toString());
		}
		return name;
	}

	private static List<Field> columns(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			int m = f.getModifiers();
			if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && sqlType(f.getType()) != null) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
			return "REAL";
		}
		return null;
	}

	private static Field idField(Class<?> clazz) {
		for (Field f : columns(clazz)) {
			if (f.getName().equals("id")) {
				return f;
			}
		}
		return null;
	}

	private static String idOf(Object entity) {
		try {
			Field f = idField(entity.getClass());
			return String.valueOf(f == null ? null : f.get(entity));
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static ContentValues values(Object entity) {
		ContentValues cv = new ContentValues();
		try {
			for (Field f : columns(entity.getClass())) {
				String n = f.getName();
				Object v = f.get(entity);
				if (n.equals("id") && (v == null || ((Number) v).longValue() == 0)) {
					continue;
				}
				if (v == null) {
					cv.putNull(n);
				} else if (v instanceof String) {
					cv.put(n, (String) v);
				} else if (v instanceof Boolean) {
					cv.put(n, (Boolean) v ? 1 : 0);
				} else if (v instanceof Double || v instanceof Float) {
					cv.put(n, ((Number) v).doubleValue());
				} else {
					cv.put(n, ((Number) v).longValue());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return cv;
	}
}
