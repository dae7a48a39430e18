/*
 * Stores entities of any DBEntity subclass as JSON in one SQLite table keyed by class name plus
 * id. save serializes an entity with fastjson and replaces any row with the same key. selectById
 * and selectAll filter by class name and parse each stored content back into that class. The
 * helper is created lazily on first use, from the application context if initDbEngine was not
 * called first. Database errors are logged and become a skipped save or an empty result instead of
 * an exception.
 */
package com.miveren.qixin.subapps.backlog.umapp.engine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.subapps.backlog.umapp.vo.DBEntity;
import com.miveren.rfutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办平台的本地数据库（umapp.db）：服务、资源等实体按类型和 id 以 JSON 保存在 umapp_entity 表中
 */
public class DBEngine {

    private static final String DB_NAME = "umapp.db";
    /**
     * onUpgrade is empty, so raising this version keeps the existing table as it is.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE = "umapp_entity";
    /**
     * The type column holds the fully qualified class name, so renaming or moving an entity class
     * leaves its old rows unreachable.
     */
    private static final String COLUMN_TYPE = "entity_type";
    private static final String COLUMN_ID = "entity_id";
    private static final String COLUMN_CONTENT = "content";

    private static SQLiteOpenHelper dbHelper;

    /**
     * 打开（第一次时创建）数据库
     */
    public static synchronized void initDbEngine(Context context) {
        if (dbHelper == null) {
            // The application context is held, so this static helper does not keep an Activity
            // alive.
            dbHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // The composite primary key lets one id exist once per type, and it is the key
                    // that CONFLICT_REPLACE matches on.
                    db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + COLUMN_TYPE + " TEXT NOT NULL, "
                            + COLUMN_ID + " TEXT NOT NULL, "
                            + COLUMN_CONTENT + " TEXT, "
                            + "PRIMARY KEY (" + COLUMN_TYPE + ", " + COLUMN_ID + "))");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // Opening the database here creates the file and the table eagerly instead of on the first
        // query.
        dbHelper.getWritableDatabase();
    }

    private static SQLiteDatabase getDatabase() {
        if (dbHelper == null) {
            // Fallback for when initDbEngine was never called; it uses the app-wide context.
            initDbEngine(RuixinApp.getContext());
        }
        return dbHelper.getWritableDatabase();
    }

    /**
     * 保存实体，类型和 id 相同的旧记录被替换
     */
    public static void save(DBEntity entity) {
        // Entities without an id are skipped silently, because the id is part of the key.
        if (entity == null || entity.getId() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_TYPE, entity.getClass().getName());
        values.put(COLUMN_ID, entity.getId());
        values.put(COLUMN_CONTENT, JSON.toJSONString(entity));
        try {
            // Replace removes the old row and inserts the new one, so saving type X with id "7"
            // twice leaves only the second copy.
            getDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * 按 id 读取实体，没有时返回 null
     */
    public static <T extends DBEntity> T selectById(Class<T> cls, String id) {
        if (id == null) {
            return null;
        }
        List<T> list = query(cls, COLUMN_TYPE + " = ? AND " + COLUMN_ID + " = ?", new String[]{cls.getName(), id});
        // Type and id are unique together, so at most one row matches; an unparseable row also
        // yields null here.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 读取某类型的全部实体
     */
    public static <T extends DBEntity> List<T> selectAll(Class<T> cls) {
        return query(cls, COLUMN_TYPE + " = ?", new String[]{cls.getName()});
    }

    private static <T extends DBEntity> List<T> query(Class<T> cls, String selection, String[] args) {
        List<T> list = new ArrayList<>();
        // try-with-resources closes the cursor even when parsing throws, and only the content
        // column is read.
        try (Cursor cursor = getDatabase().query(TABLE, new String[]{COLUMN_CONTENT}, selection, args, null, null, null)) {
            while (cursor.moveToNext()) {
                // A row that parses to null is skipped; a parse exception ends the loop, and the
                // entities read up to that point are returned.
                T entity = JSON.parseObject(cursor.getString(0), cls);
                if (entity != null) {
                    list.add(entity);
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return list;
    }
}
