// Stand-in for ActiveAndroid 3.1 (not served): models kept in Android's SQLite, tables from @Table/@Column.
package com.activeandroid.app;

import com.activeandroid.ActiveAndroid;

public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }
}
