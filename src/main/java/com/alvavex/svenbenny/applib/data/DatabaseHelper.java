/*
 * Gives the whole process one SQLiteOpenHelper over the file applib.db. The bookmarks table is
 * made from SCHEMA the first time that file is opened. Callers reach the helper through
 * getInstance and open the database through openHelper.
 */
package com.alvavex.svenbenny.applib.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database, which holds the bookmarks.
 */
public final class DatabaseHelper {
    /**
     * onCreate runs this only when the database file does not exist yet. AUTOINCREMENT gives each
     * new row an _id above every one handed out before.
     */
    private static final String SCHEMA = "CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "issue_id TEXT, vertical_num INTEGER, vertical_id TEXT, bookmark_name TEXT, issue_available INTEGER, type INTEGER)";
    private static DatabaseHelper instance;
    public final SQLiteOpenHelper openHelper;

    private DatabaseHelper(Context context) {
        // Version 1: onUpgrade is called only when this number is raised above the version stored
        // in the file.
        openHelper = new SQLiteOpenHelper(context, "applib.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(SCHEMA);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Synchronized, so two threads cannot both see null and build two helpers. The static field
     * keeps the application context, so no activity is held by it.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }
}
