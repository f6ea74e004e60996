// Stand-in for xUtils 2's DbUtils (wyouflf, served by no registry), over android.database.sqlite.
// Conventions (as xUtils 2): one table per entity class, named after the class's full name with
// '.' -> '_'; one column per non-static, non-transient field of the class and its superclasses
// whose type is String, a primitive or its wrapper, char or Date, named like the field (other
// fields are not stored); the field "id" (or "_id") is the primary key, AUTOINCREMENT when it is
// int/long/Integer/Long (then save() leaves it out and does not write the new id back). A table is
// created on the first save; find on a missing table returns null, update/delete on it do nothing.
// Fields are read and written directly; every value goes in as a parameter.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

    private static final Map<String, DbUtils> daoMap = new HashMap<String, DbUtils>();
    private static final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** One instance per database file. */
    public static synchronized DbUtils create(Context context, String dbName) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String path = app.getDatabasePath(dbName).getPath();
        DbUtils dao = daoMap.get(path);
        if (dao == null || !dao.database.isOpen()) {
            dao = new DbUtils(app.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            daoMap.put(path, dao);
        }
        return dao;
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = query(selector, true);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, false);
    }

    public void save(Object entity) throws DbException {
        Table table = table(entity.getClass());
        try {
            createTableIfNotExist(table);
            insert(table, entity);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        Table table = table(entities.get(0).getClass());
        // This stub always wraps a batch in one transaction, here and in updateAll and deleteAll.
        // xUtils 2 does so only after configAllowTransaction(true), which it leaves off by
        // default.
        database.beginTransaction();
        try {
            createTableIfNotExist(table);
            for (Object entity : entities) {
                insert(table(entity.getClass()), entity);
            }
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            database.endTransaction();
        }
    }

    /** Writes the named columns (all when none are named) of the row with the entity's id. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        Table table = table(entity.getClass());
        try {
            if (tableIsExist(table)) {
                updateRow(table, entity, updateColumnNames);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void updateAll(List<?> entities, String... updateColumnNames) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                Table table = table(entity.getClass());
                if (tableIsExist(table)) {
                    updateRow(table, entity, updateColumnNames);
                }
            }
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            database.endTransaction();
        }
    }

    /** Deletes the row with the entity's id. */
    public void delete(Object entity) throws DbException {
        deleteAll(Arrays.asList(entity));
    }

    public void deleteAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                Table table = table(entity.getClass());
                if (tableIsExist(table)) {
                    database.execSQL("DELETE FROM " + quote(table.name) + " WHERE " + quote(table.id.getName()) + " = ?",
                            new Object[]{idValue(table, entity)});
                }
            }
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            database.endTransaction();
        }
    }

    public void dropTable(Class<?> entityType) throws DbException {
        try {
            database.execSQL("DROP TABLE IF EXISTS " + quote(table(entityType).name));
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private <T> List<T> query(Selector selector, boolean firstOnly) throws DbException {
        Table table = table(selector.getEntityType());
        Cursor cursor = null;
        try {
            if (!tableIsExist(table)) {
                return null;
            }
            cursor = database.rawQuery("SELECT * FROM " + quote(table.name) + selector.toClauses(firstOnly), selector.getArgs());
            List<T> result = new ArrayList<T>();
            while (cursor.moveToNext()) {
                result.add(this.<T>readRow(table, cursor));
            }
            return result;
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T readRow(Table table, Cursor cursor) throws DbException {
        try {
            T entity = (T) table.constructor().newInstance();
            readField(table.id, entity, cursor);
            for (Field field : table.columns) {
                readField(field, entity, cursor);
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    private static void readField(Field field, Object entity, Cursor cursor) throws IllegalAccessException {
        int index = cursor.getColumnIndex(field.getName());
        if (index < 0 || cursor.isNull(index)) {
            return;
        }
        Class<?> type = field.getType();
        Object value;
        if (type == String.class) {
            value = cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            value = cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            value = cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            value = cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            value = (byte) cursor.getInt(index);
        } else if (type == boolean.class || type == Boolean.class) {
            value = cursor.getInt(index) == 1;
        } else if (type == double.class || type == Double.class) {
            value = cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            value = cursor.getFloat(index);
        } else if (type == char.class || type == Character.class) {
            String text = cursor.getString(index);
            if (text.isEmpty()) {
                return;
            }
            value = text.charAt(0);
        } else if (type == java.sql.Date.class) {
            value = new java.sql.Date(cursor.getLong(index));
        } else {
            value = new Date(cursor.getLong(index));
        }
        field.set(entity, value);
    }

    private void insert(Table table, Object entity) throws DbException {
        List<Field> fields = new ArrayList<Field>();
        if (!table.autoId) {
            fields.add(table.id);
        }
        fields.addAll(table.columns);
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        Object[] args = new Object[fields.size()];
        for (int i = 0; i < fields.size(); i++) {
            names.append(i == 0 ? "" : ", ").append(quote(fields.get(i).getName()));
            marks.append(i == 0 ? "?" : ", ?");
            args[i] = value(fields.get(i), entity);
        }
        database.execSQL("INSERT INTO " + quote(table.name) + " (" + names + ") VALUES (" + marks + ")", args);
    }

    private void updateRow(Table table, Object entity, String[] updateColumnNames) throws DbException {
        List<String> only = updateColumnNames == null ? new ArrayList<String>() : Arrays.asList(updateColumnNames);
        StringBuilder sets = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (Field field : table.columns) {
            if (only.isEmpty() || only.contains(field.getName())) {
                sets.append(args.isEmpty() ? "" : ", ").append(quote(field.getName())).append(" = ?");
                args.add(value(field, entity));
            }
        }
        if (args.isEmpty()) {
            return;
        }
        args.add(idValue(table, entity));
        database.execSQL("UPDATE " + quote(table.name) + " SET " + sets + " WHERE " + quote(table.id.getName()) + " = ?",
                args.toArray());
    }

    private static Object idValue(Table table, Object entity) throws DbException {
        Object id = value(table.id, entity);
        if (id == null) {
            throw new DbException("this entity[" + entity.getClass() + "]'s id value is null");
        }
        return id;
    }

    private static Object value(Field field, Object entity) throws DbException {
        try {
            Object value = field.get(entity);
            if (value instanceof Date) {
                return ((Date) value).getTime();
            }
            if (value instanceof Character) {
                return value.toString();
            }
            return value;
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private boolean tableIsExist(Table table) {
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table.name});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private void createTableIfNotExist(Table table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (")
                .append(quote(table.id.getName())).append(' ').append(sqlType(table.id.getType()))
                .append(table.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
        for (Field field : table.columns) {
            sql.append(", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
        }
        database.execSQL(sql.append(')').toString());
    }

    private static synchronized Table table(Class<?> type) throws DbException {
        Table table = tables.get(type);
        if (table == null) {
            table = new Table(type);
            tables.put(type, table);
        }
        return table;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || Date.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return null;
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static final class Table {
        final Class<?> type;
        final String name;
        final Field id;
        final boolean autoId;
        final List<Field> columns = new ArrayList<Field>();

        Table(Class<?> type) throws DbException {
            this.type = type;
            // The table name always comes from the class name here. xUtils 2 uses the name given
            // in a @Table annotation when the class has one.
            this.name = type.getName().replace('.', '_');
            Field idField = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || sqlType(field.getType()) == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    // Only the field names id and _id mark the key here, and no annotations are
                    // read. xUtils 2 also takes a field marked with its @Id annotation, and it
                    // honours @Column names.
                    boolean isId = "id".equals(field.getName()) || "_id".equals(field.getName());
                    if (isId && idField == null) {
                        idField = field;
                    } else if (!isId) {
                        columns.add(field);
                    }
                }
            }
            if (idField == null) {
                throw new DbException("the class[" + type + "]'s id field is null");
            }
            Class<?> idType = idField.getType();
            id = idField;
            autoId = idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class;
        }

        java.lang.reflect.Constructor<?> constructor() throws NoSuchMethodException {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor;
        }
    }
}
