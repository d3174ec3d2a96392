/*
 * Stand-in: LitePal's DataSupport, an object store over the device's SQLite. A model class extends
 * it; each model class gets a table named after the class (lower case) with an "id" key and one
 * column per field of a plain type (String, numbers, boolean, Date). A numeric field named "id" or
 * "_id" is not a column: it receives the row id. Tables and missing columns are made on first use.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {
    /**
     * The database name and version are fixed here, whereas LitePal itself reads the database
     * name, version and mapped classes from assets/litepal.xml, which this stub never consults.
     */
    private static final String DB_NAME = "litepal.db";
    private static final Object LOCK = new Object();
    private static Context openedWith;
    private static SQLiteOpenHelper helper;
    private static final Set<String> readyTables = new HashSet<>();

    /** Row id of this object; 0 while it is not stored. */
    private long baseObjId;

    /** Stores this object: a new row the first time, the same row after that. */
    public boolean save() {
        // LitePal's save() also writes associated models and reports any failure by returning
        // false; here only the object's own plain fields are written, a failed insert returns
        // false, and a reflection failure throws instead.
        synchronized (LOCK) {
            SQLiteDatabase db = database(getClass());
            ContentValues values = new ContentValues();
            try {
                for (Field field : columns(getClass())) {
                    put(values, field.getName(), field.get(this));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            String table = tableName(getClass());
            if (baseObjId > 0 && db.update(quote(table), values, "id = ?",
                    new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            long id = db.insert(quote(table), null, values);
            if (id == -1) {
                return false;
            }
            setRowId(this, id);
            return true;
        }
    }

    public static int count(Class<?> modelClass) {
        synchronized (LOCK) {
            SQLiteDatabase db = database(modelClass);
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + quote(tableName(modelClass)), null);
            try {
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } finally {
                cursor.close();
            }
        }
    }

    /** Every stored object of the class, in the order they were first saved. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        synchronized (LOCK) {
            SQLiteDatabase db = database(modelClass);
            List<Field> columns = columns(modelClass);
            List<T> result = new ArrayList<>();
            Cursor cursor = db.query(quote(tableName(modelClass)), null, null, null, null, null, "id");
            try {
                Constructor<T> constructor = modelClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                while (cursor.moveToNext()) {
                    T model = constructor.newInstance();
                    for (Field field : columns) {
                        int index = cursor.getColumnIndex(field.getName());
                        if (index >= 0 && !cursor.isNull(index)) {
                            field.set(model, read(cursor, index, field.getType()));
                        }
                    }
                    setRowId((DataSupport) model, cursor.getLong(cursor.getColumnIndex("id")));
                    result.add(model);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot build " + modelClass.getName(), e);
            } finally {
                cursor.close();
            }
            return result;
        }
    }

    /** Deletes every stored object of the class; returns how many rows went. */
    public static int deleteAll(Class<?> modelClass) {
        // LitePal's deleteAll also takes where-conditions to limit the rows deleted; this stub
        // takes none and always empties the table.
        synchronized (LOCK) {
            return database(modelClass).delete(quote(tableName(modelClass)), null, null);
        }
    }

    private static SQLiteDatabase database(Class<?> modelClass) {
        Context context = LitePalApplication.getContext();
        if (context == null) {
            throw new IllegalStateException("the Application is not a LitePalApplication");
        }
        if (helper == null || openedWith != context) {
            if (helper != null) {
                helper.close();
            }
            helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                // Empty because the version never leaves 1; in LitePal, raising the version in
                // litepal.xml makes it update the tables on the next open.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            openedWith = context;
            readyTables.clear();
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = tableName(modelClass);
        if (!readyTables.contains(table)) {
            prepareTable(db, table, columns(modelClass));
            readyTables.add(table);
        }
        return db;
    }

    private static void prepareTable(SQLiteDatabase db, String table, List<Field> columns) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + quote(table) + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        for (Field field : columns) {
            if (!existing.contains(field.getName().toLowerCase())) {
                db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(field.getName()) + " "
                        + sqlType(field.getType()));
            }
        }
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    /** The stored fields of a model class, from its own class up to (not including) DataSupport. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Fields of any other type, such as references to other models, are skipped,
                // whereas LitePal turns model associations into foreign-key columns or join
                // tables.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || sqlType(field.getType()) == null || isRowIdName(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static boolean isRowIdName(String name) {
        return name.equalsIgnoreCase("id") || name.equalsIgnoreCase("_id");
    }

    private static void setRowId(DataSupport model, long id) {
        model.baseObjId = id;
        for (Class<?> c = model.getClass(); c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !isRowIdName(field.getName())) {
                    continue;
                }
                Class<?> type = field.getType();
                try {
                    field.setAccessible(true);
                    if (type == long.class || type == Long.class) {
                        field.set(model, id);
                    } else if (type == int.class || type == Integer.class) {
                        field.set(model, (int) id);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class
                || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(key, ((Date) value).getTime());
        } else if (value instanceof Float || value instanceof Double) {
            values.put(key, ((Number) value).doubleValue());
        } else {
            values.put(key, ((Number) value).longValue());
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == Date.class) {
            return new Date(cursor.getLong(index));
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getDouble(index);
    }
}
