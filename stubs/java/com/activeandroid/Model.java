// Stand-in for ActiveAndroid 3.1 (not served): models kept in Android's SQLite, tables from @Table/@Column.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;

public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        Table table = getClass().getAnnotation(Table.class);
        ContentValues values = new ContentValues();
        // Only fields declared on the class itself are saved, so @Column fields of a superclass
        // are skipped, whereas ActiveAndroid walks up to Model.
        for (Field field : getClass().getDeclaredFields()) {
            Column column = field.getAnnotation(Column.class);
            if (column != null) {
                field.setAccessible(true);
                try {
                    Object value = field.get(this);
                    // Each value is stored as text, with booleans as "1" or "0", unlike
                    // ActiveAndroid's typed values; column affinity decides the stored type.
                    values.put(column.name(), value == null ? null : value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value.toString());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        if (mId == null) {
            mId = ActiveAndroid.getDatabase().insert(table.name(), null, values);
        } else {
            ActiveAndroid.getDatabase().update(table.name(), values, table.id() + " = ?", new String[] {mId.toString()});
        }
        return mId;
    }

    public final void delete() {
        Table table = getClass().getAnnotation(Table.class);
        ActiveAndroid.getDatabase().delete(table.name(), table.id() + " = ?", new String[] {String.valueOf(mId)});
    }

    /** Fills a model from the current row of a cursor over its table. */
    public static <T extends Model> T load(Class<T> type, Cursor cursor) {
        try {
            T model = type.newInstance();
            Table table = type.getAnnotation(Table.class);
            ((Model) model).mId = cursor.getLong(cursor.getColumnIndexOrThrow(table.id()));
            for (Field field : type.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null) {
                    continue;
                }
                field.setAccessible(true);
                int index = cursor.getColumnIndexOrThrow(column.name());
                Class<?> t = field.getType();
                if (cursor.isNull(index) && !t.isPrimitive()) {
                    field.set(model, null);
                } else if (t == long.class || t == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (t == int.class || t == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (t == double.class || t == Double.class) {
                    field.set(model, cursor.getDouble(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(model, cursor.getInt(index) != 0);
                } else {
                    field.set(model, cursor.getString(index));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
