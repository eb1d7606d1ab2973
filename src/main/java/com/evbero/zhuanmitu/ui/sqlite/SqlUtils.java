/*
 * Keeps search keywords in one SQLite table through a single, lazily created helper built on the
 * application context. insert stamps each keyword with the current time, query lists the keywords
 * newest first, and the delete methods remove rows by exact keyword.
 */
package com.evbero.zhuanmitu.ui.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evbero.zhuanmitu.app.MyApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history: one row per keyword, newest first.
 */
public class SqlUtils extends SQLiteOpenHelper {

    private static final String TABLE = "history";
    /**
     * Created once in the synchronized getInstance, so every caller shares one helper and its
     * database connection.
     */
    private static SqlUtils instance;

    private SqlUtils() {
        // Built on the application instance, so the singleton holds no activity context.
        super(MyApp.getsInstance(), "history.db", null, 1);
    }

    public static synchronized SqlUtils getInstance() {
        if (instance == null) {
            instance = new SqlUtils();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // keyword is the primary key, so each keyword appears at most once.
        db.execSQL("CREATE TABLE " + TABLE + " (keyword TEXT PRIMARY KEY, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds the keyword, or moves it to the top if it is already there.
     */
    public void insert(String keyword) {
        ContentValues values = new ContentValues();
        values.put("keyword", keyword);
        values.put("time", System.currentTimeMillis());
        // CONFLICT_REPLACE deletes the existing row with the same keyword and inserts a new one
        // with the new time, which moves it to the top.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<String> query() {
        List<String> list = new ArrayList<>();
        // rowid breaks ties when two inserts get the same millisecond: a replaced or new row gets
        // a higher rowid and so comes first.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"keyword"}, null, null, null, null, "time DESC, rowid DESC");
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        // Closed after the loop so the cursor's resources are released once all keywords are
        // copied.
        cursor.close();
        return list;
    }

    public void delete(String keyword) {
        getWritableDatabase().delete(TABLE, "keyword = ?", new String[]{keyword});
    }

    /**
     * Deletes one keyword at a time, each with its own delete statement.
     */
    public void delete(List<String> keywords) {
        for (String keyword : keywords) {
            delete(keyword);
        }
    }
}
