// Stand-in for ActiveAndroid 3.1 (not served): models kept in Android's SQLite, tables from @Table/@Column.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.List;

public final class From<T extends Model> {
    private final Class<T> type;
    private String where;
    private final List<String> arguments = new ArrayList<>();

    From(Class<T> type) {
        this.type = type;
    }

    /** Adds a condition; its ? marks take the arguments. */
    public From<T> where(String clause, Object... args) {
        where = where == null ? "(" + clause + ")" : where + " AND (" + clause + ")";
        for (Object arg : args) {
            // Each argument becomes a string here, so true gives "true", whereas ActiveAndroid
            // turns a Boolean argument into 1 or 0.
            arguments.add(String.valueOf(arg));
        }
        return this;
    }

    private Cursor query(String limit) {
        return ActiveAndroid.getDatabase().query(type.getAnnotation(Table.class).name(), null, where,
                arguments.toArray(new String[0]), null, null, null, limit);
    }

    public List<T> execute() {
        List<T> result = new ArrayList<>();
        try (Cursor cursor = query(null)) {
            while (cursor.moveToNext()) {
                result.add(Model.load(type, cursor));
            }
        }
        return result;
    }

    public T executeSingle() {
        try (Cursor cursor = query("1")) {
            return cursor.moveToFirst() ? Model.load(type, cursor) : null;
        }
    }

    public int count() {
        try (Cursor cursor = query(null)) {
            return cursor.getCount();
        }
    }
}
