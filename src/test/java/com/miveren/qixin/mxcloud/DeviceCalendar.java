/*
 * Stands in for the device calendar with an in-memory SQLite database whose calendars, events and
 * reminders tables start with only an autoincrement _id. The first path segment of a uri picks the
 * table, and an optional second segment narrows the call to one row by id. query, insert and
 * update first add any column named in the projection or values, so a row takes whatever columns
 * callers send. onCreate must run before any other call, since db is null until then.
 */
package com.miveren.qixin.mxcloud;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

/**
 * The device's calendar provider (content://com.android.calendar), which the JVM lacks: the
 * calendars, events and reminders tables, each row keeping whatever columns it was given.
 */
public class DeviceCalendar extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so the rows last only as long as this provider
        // instance.
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"calendars", "events", "reminders"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
        }
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    /** The selection, narrowed to the row of a content://.../table/id uri. */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) return selection;
        String byId = "_id = " + ContentUris.parseId(uri);
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    private void addColumns(String table, Iterable<String> columns) {
        Set<String> present = new HashSet<>();
        // Each table_info row holds a column name at index 1; present.add returns false for a name
        // already there, so a column is added at most once, with no declared type.
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) present.add(cursor.getString(1));
        }
        for (String column : columns) {
            if (present.add(column)) db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null projection asks for all columns, so there is nothing to add.
        if (projection != null) addColumns(table(uri), java.util.Arrays.asList(projection));
        return db.query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        addColumns(table(uri), values.keySet());
        long id = db.insert(table(uri), null, values);
        // clearQuery drops any query part of the insert uri before the new id is appended; if the
        // insert fails, db.insert returns -1 and that is the id appended.
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), where(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        addColumns(table(uri), values.keySet());
        return db.update(table(uri), values, where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
