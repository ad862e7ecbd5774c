// Stand-in for xUtils' DbUtils (com.lidroid.xutils), which no registry serves: the members applog
// uses, storing entities in Android's SQLite. Each instance field (int, long, double or text) is a
// column named after it (the @Id field under its column); the table is made on first use. Values
// go in as SQL parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {
    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<Class<?>>();

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public synchronized void save(Object entity) throws DbException {
        try {
            ContentValues values = new ContentValues();
            for (Field field : fields(entity.getClass())) {
                Object value = field.get(entity);
                if (field.isAnnotationPresent(Id.class) && isInteger(field.getType())
                        && ((Number) value).longValue() == 0) {
                    continue;
                }
                values.put(column(field), value == null ? null : value.toString());
            }
            db.insertOrThrow(table(entity.getClass()), null, values);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        List<T> result = new ArrayList<T>();
        Class<?> type = selector.getEntityType();
        try {
            Field id = idField(type);
            String limit = selector.getLimit() > 0 ? String.valueOf(selector.getLimit()) : null;
            // Rows come back ordered by the key column here, while xUtils' Selector adds an ORDER
            // BY only when orderBy is called.
            Cursor cursor = db.query(table(type), null, null, null, null, null,
                    id == null ? null : column(id), limit);
            try {
                while (cursor.moveToNext()) {
                    Object entity = type.newInstance();
                    for (Field field : fields(type)) {
                        int index = cursor.getColumnIndex(column(field));
                        if (index >= 0 && !cursor.isNull(index)) {
                            field.set(entity, read(cursor, index, field.getType()));
                        }
                    }
                    result.add((T) entity);
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return result;
    }

    public synchronized void deleteAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                Field id = idField(entity.getClass());
                db.delete(table(entity.getClass()), column(id) + " = ?", new String[]{String.valueOf(id.get(entity))});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            db.endTransaction();
        }
    }

    public synchronized long count(Class<?> type) throws DbException {
        try {
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table(type), null);
            try {
                return cursor.moveToFirst() ? cursor.getLong(0) : 0;
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private String table(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        String name = table != null ? table.name() : type.getName().replace('.', '_');
        if (tables.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
            List<Field> fields = fields(type);
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                sql.append(i > 0 ? ", " : "").append(column(field)).append(' ').append(sqlType(field.getType()));
                if (field.isAnnotationPresent(Id.class)) {
                    sql.append(isInteger(field.getType()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            db.execSQL(sql.append(")").toString());
        }
        return name;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())
                    && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field idField(Class<?> type) {
        for (Field field : fields(type)) {
            if (field.isAnnotationPresent(Id.class)) {
                return field;
            }
        }
        return null;
    }

    private static String column(Field field) {
        Id id = field.getAnnotation(Id.class);
        return id != null ? id.column() : field.getName();
    }

    private static boolean isInteger(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    private static String sqlType(Class<?> type) {
        if (isInteger(type)) {
            return "INTEGER";
        }
        return type == double.class || type == Double.class ? "REAL" : "TEXT";
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        return cursor.getString(index);
    }
}
