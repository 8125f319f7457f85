// Stand-in for ActiveAndroid 3.1 (not served): models kept in Android's SQLite, tables from @Table/@Column.
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;

public final class ActiveAndroid {
    private static SQLiteOpenHelper helper;

    private ActiveAndroid() {
    }

    /** Opens the database named by the manifest's AA_DB_NAME and creates a table for each class of AA_MODELS. */
    public static synchronized void initialize(Context context) {
        Bundle meta;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            meta = info.metaData != null ? info.metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            meta = new Bundle();
        }
        // Only the AA_MODELS list names the models here, while ActiveAndroid, when that key is
        // absent, finds Model subclasses by scanning the app.
        final String models = meta.getString("AA_MODELS", "");
        helper = new SQLiteOpenHelper(context.getApplicationContext(), meta.getString("AA_DB_NAME", "Application.db"), null,
                Math.max(1, meta.getInt("AA_DB_VERSION", 1))) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }

            // Tables are created with IF NOT EXISTS on every open, and onUpgrade runs nothing,
            // whereas ActiveAndroid creates them in onCreate and applies migration scripts on
            // upgrade.
            @Override
            public void onOpen(SQLiteDatabase db) {
                for (String model : models.split(",")) {
                    if (!model.trim().isEmpty()) {
                        try {
                            db.execSQL(createTable(Class.forName(model.trim())));
                        } catch (ClassNotFoundException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        };
    }

    static String createTable(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.name())
                .append(" (").append(table.id()).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : type.getDeclaredFields()) {
            Column column = field.getAnnotation(Column.class);
            if (column != null) {
                Class<?> t = field.getType();
                String kind = t == String.class ? "TEXT" : t == double.class || t == float.class || t == Double.class || t == Float.class ? "REAL" : "INTEGER";
                sql.append(", ").append(column.name()).append(' ').append(kind);
            }
        }
        return sql.append(')').toString();
    }

    public static SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        return helper.getWritableDatabase();
    }
}
