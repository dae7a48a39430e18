package com.miveren.qixin.plugin.security.datastoremodel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 加密文件记录的存取（独立的 rxsecurity.db），一个账号下同一链接地址只有一条记录
 */
public class RXSecurityManager {

    private static final String DB_NAME = "rxsecurity.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "rx_security";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_ACCOUNT = "account";
    private static final String COLUMN_LINKED_PATH = "linked_path";
    private static final String COLUMN_REAL_PATH = "real_path";
    private static final String COLUMN_KEY = "security_key";
    private static final String COLUMN_FILE_NAME = "file_name";

    private static volatile RXSecurityManager instance;

    private final SecurityDBHelper mHelper;

    private RXSecurityManager(Context context) {
        mHelper = new SecurityDBHelper(context.getApplicationContext());
    }

    public static RXSecurityManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RXSecurityManager.class) {
                if (instance == null) {
                    instance = new RXSecurityManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 同一账号、同一链接地址已有记录时更新，否则插入
     */
    public synchronized void addOrupdataRecordWithInsert(RXSecurity security) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String account = security.getAccount() == null ? "" : security.getAccount();
        ContentValues values = new ContentValues();
        values.put(COLUMN_ACCOUNT, account);
        values.put(COLUMN_LINKED_PATH, security.getLinkedPath());
        values.put(COLUMN_REAL_PATH, security.getRealPath());
        values.put(COLUMN_KEY, security.getKey());
        values.put(COLUMN_FILE_NAME, security.getFileName());
        int rows = db.update(TABLE, values, COLUMN_ACCOUNT + "=? AND " + COLUMN_LINKED_PATH + "=?",
                new String[]{account, security.getLinkedPath()});
        if (rows == 0) {
            db.insert(TABLE, null, values);
        }
    }

    /**
     * 按链接地址查找（不区分账号，取最新的一条），没有时返回 null
     */
    public synchronized RXSecurity getRecordByLinkedPath(String linkedPath) {
        return query(COLUMN_LINKED_PATH + "=?", new String[]{linkedPath});
    }

    /**
     * 按账号和链接地址查找，没有时返回 null
     */
    public synchronized RXSecurity getRecordByLinkedPath(String account, String linkedPath) {
        return query(COLUMN_ACCOUNT + "=? AND " + COLUMN_LINKED_PATH + "=?",
                new String[]{account == null ? "" : account, linkedPath});
    }

    private RXSecurity query(String selection, String[] args) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        try (Cursor cursor = db.query(TABLE, null, selection, args, null, null, COLUMN_ID + " DESC", "1")) {
            if (cursor.moveToFirst()) {
                RXSecurity security = new RXSecurity();
                security.setAccount(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ACCOUNT)));
                security.setLinkedPath(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LINKED_PATH)));
                security.setRealPath(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_REAL_PATH)));
                security.setKey(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_KEY)));
                security.setFileName(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_FILE_NAME)));
                return security;
            }
        }
        return null;
    }

    private static class SecurityDBHelper extends SQLiteOpenHelper {

        SecurityDBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_ACCOUNT + " TEXT NOT NULL, "
                    + COLUMN_LINKED_PATH + " TEXT NOT NULL, "
                    + COLUMN_REAL_PATH + " TEXT, "
                    + COLUMN_KEY + " TEXT, "
                    + COLUMN_FILE_NAME + " TEXT, "
                    + "UNIQUE (" + COLUMN_ACCOUNT + ", " + COLUMN_LINKED_PATH + "))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
