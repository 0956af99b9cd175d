/*
 * Wraps a read-only SQLite connection to the database file in the app's databases folder and runs
 * raw SQL on it.
 */
package com.rennetix.altawhid.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the app's database, which LoadDbASync copies from the assets at the first start.
 */
public class DatabaseHelper {

    public static final String DB_NAME = "altawhid.db";

    private final SQLiteDatabase database;

    /**
     * Opening fails if the file does not exist yet, so LoadDbASync must have copied it first.
     */
    public DatabaseHelper(Context context) {
        database = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    public Cursor runQuery(String query) {
        return database.rawQuery(query, null);
    }

    public void close() {
        database.close();
    }
}
