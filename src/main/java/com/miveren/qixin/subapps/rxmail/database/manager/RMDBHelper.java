/*
 * Gives the mail managers one shared greenDAO session and three raw-SQL helpers, query, count and
 * delete, that each take a table's DAO and a map of column names to values. All three build their
 * WHERE clause through where. It emits one column = ? per map entry joined by AND and adds each
 * value's text to the argument list in the same pass, so placeholders and arguments stay in step.
 * A null or empty map adds no WHERE clause, so it matches every row. onCreateTable creates the
 * five mail tables when they are absent.
 */
package com.miveren.qixin.subapps.rxmail.database.manager;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.MailAccountConfigEntityDao;
import com.miveren.qixin.storage.db.greendao.dao.MailAttachEntityDao;
import com.miveren.qixin.storage.db.greendao.dao.MailCatalogEntityDao;
import com.miveren.qixin.storage.db.greendao.dao.MailContactsEntityDao;
import com.miveren.qixin.storage.db.greendao.dao.MailInfoEntityDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * rxmail 的数据库：邮件各表在 greenDAO 的库中（MyGreenDaoOpenHelper 第 7 版建的 mail_* 表）
 * 按条件查询时，条件为 列名 -> 值 的 Map，各条件相等并且（AND），值作为参数传入
 */
public class RMDBHelper {

    private static RMDBHelper instance;

    private final DaoSession daoSession;

    /**
     * DaoManager is initialized with the context before its session is read.
     */
    private RMDBHelper(Context context) {
        DaoManager.getInstance().init(context);
        daoSession = DaoManager.getInstance().getDaoSession();
    }

    public static synchronized RMDBHelper getInstance(Context context) {
        if (instance == null) {
            // Only the application context is handed on, so the singleton never passes an Activity
            // to DaoManager.
            instance = new RMDBHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 邮件各表不存在时建表
     */
    public void onCreateTable() {
        Database db = daoSession.getDatabase();
        // Passing true makes greenDAO use CREATE TABLE IF NOT EXISTS, so calling this on a
        // database that already has the tables leaves them as they are.
        MailAccountConfigEntityDao.createTable(db, true);
        MailCatalogEntityDao.createTable(db, true);
        MailContactsEntityDao.createTable(db, true);
        MailAttachEntityDao.createTable(db, true);
        MailInfoEntityDao.createTable(db, true);
    }

    DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * 查出符合条件的行，列的顺序同 dao 的实体，可直接用 dao.readEntity(cursor, entity, 0) 读取
     */
    Cursor query(AbstractDao<?, ?> dao, Map<String, Object> params, String orderBy) {
        List<String> args = new ArrayList<>();
        // The column and table names come from the DAO and only the values are bound. orderBy,
        // when given, is appended as raw SQL text.
        String sql = "SELECT " + TextUtils.join(",", dao.getAllColumns()) + " FROM " + dao.getTablename()
                + where(params, args) + (orderBy == null ? "" : " ORDER BY " + orderBy);
        return dao.getDatabase().rawQuery(sql, args.toArray(new String[0]));
    }

    long count(AbstractDao<?, ?> dao, Map<String, Object> params) {
        List<String> args = new ArrayList<>();
        Cursor cursor = dao.getDatabase().rawQuery("SELECT COUNT(*) FROM " + dao.getTablename()
                + where(params, args), args.toArray(new String[0]));
        try {
            // A cursor with no row gives 0, and the cursor is closed on both paths.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    void delete(AbstractDao<?, ?> dao, Map<String, Object> params) {
        List<String> args = new ArrayList<>();
        // The arguments come from the same string list that where filled, passed to execSQL as an
        // Object array.
        dao.getDatabase().execSQL("DELETE FROM " + dao.getTablename() + where(params, args), args.toArray());
        // 已删除的行不再从缓存中返回
        dao.detachAll();
    }

    /**
     * For example, account_id u1 and is_default 1 give " WHERE account_id = ? AND is_default = ?"
     * with args u1 and 1, in the map's iteration order. A null value is bound as the text null
     * rather than SQL NULL.
     */
    private static String where(Map<String, Object> params, List<String> args) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder where = new StringBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            where.append(where.length() == 0 ? " WHERE " : " AND ").append(param.getKey()).append(" = ?");
            args.add(String.valueOf(param.getValue()));
        }
        return where.toString();
    }
}
