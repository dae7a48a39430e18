/*
 * Stores FriendBean objects in the SQLite table friend, which has four columns: TABLE_ID, ACCOUNT,
 * LOGIN_ID and STATUS. The greenDAO base class drives inserts, loads and updates through the
 * overrides here, which all use the same column positions. Every field except the key is a String
 * kept as TEXT, so each value is null-checked when it is bound and when it is read. Inserting with
 * a null tableId lets SQLite choose the key, and updateKeyAfterInsert writes it back into the
 * entity.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.module.model.FriendBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "friend".
 */
public class FriendBeanDao extends AbstractDao<FriendBean, Long> {

    public static final String TABLENAME = "friend";

    /**
     * Properties of entity FriendBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        /**
         * The field name login_id and the column LOGIN_ID are used as written. Ordinal 2 means
         * cursor offset+2 and bind index 3.
         */
        public final static Property Login_id = new Property(2, String.class, "login_id", false, "LOGIN_ID");
        public final static Property Status = new Property(3, String.class, "status", false, "STATUS");
    }

    public FriendBeanDao(DaoConfig config) {
        super(config);
    }

    public FriendBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists false gives plain CREATE TABLE "friend", which fails if the table already
        // exists; true adds IF NOT EXISTS.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"friend\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"LOGIN_ID\" TEXT," + // 2: login_id
                "\"STATUS\" TEXT);"); // 3: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is absent raises an error from the database.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"friend\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendBean entity) {
        // Every column of this entity can be left unbound, so clearing is what turns a null
        // account, login_id or status into SQL NULL instead of a value left on the statement from
        // an earlier bind.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        String login_id = entity.getLogin_id();
        if (login_id != null) {
            stmt.bindString(3, login_id);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
    }

    /**
     * A copy of the DatabaseStatement overload for SQLiteStatement; any change to column order
     * must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendBean entity) {
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        String login_id = entity.getLogin_id();
        if (login_id != null) {
            stmt.bindString(3, login_id);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the first of this entity's columns, offset+0, whatever columns come
        // before it in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FriendBean readEntity(Cursor cursor, int offset) {
        // With offset 0, columns 0 to 3 become tableId, account, login_id and status in that
        // order. Each one is checked with isNull because none is declared NOT NULL.
        FriendBean entity = new FriendBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // login_id
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FriendBean entity, int offset) {
        // Refills an existing FriendBean in place from the same four columns, so an object already
        // held elsewhere reflects the current row.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLogin_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(FriendBean entity, long rowId) {
        // Returning rowId as well as storing it hands the new key back to the caller.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FriendBean entity) {
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FriendBean entity) {
        // Dereferences entity directly; true means a tableId is already set.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true says FriendBean instances may be changed in place, which updateKeyAfterInsert and
        // the three-argument readEntity do through setters.
        return true;
    }
}
