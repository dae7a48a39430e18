/*
 * Maps SubApplicationRecent objects to the subapp_recent table for greenDAO. Three columns are
 * involved: the generated key, an account string and a sub-app id string. They share the order 0,
 * 1, 2 in Properties, createTable, the bind indices 1 to 3 and the cursor offsets. The base class
 * binds through bindValues, reads through readEntity and writes the new row id back into the
 * entity via updateKeyAfterInsert.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.SubApplicationRecent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "subapp_recent".
 */
public class SubApplicationRecentDao extends AbstractDao<SubApplicationRecent, Long> {

    /**
     * Same name as the quoted literal in createTable and dropTable; change all three together.
     */
    public static final String TABLENAME = "subapp_recent";

    /**
     * Properties of entity SubApplicationRecent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are the column positions; only TableId is the primary key.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property SubAppId = new Property(2, String.class, "subAppId", false, "SUBAPP_ID");
    }

    public SubApplicationRecentDao(DaoConfig config) {
        super(config);
    }

    public SubApplicationRecentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Decides whether an existing table is skipped or causes an SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Both data columns are unconstrained TEXT, so NULL values are allowed.
        db.execSQL("CREATE TABLE " + constraint + "\"subapp_recent\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"SUBAPP_ID\" TEXT);"); // 2: subAppId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // An absent table is an error unless ifExists is true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"subapp_recent\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubApplicationRecent entity) {
        // Needed because null fields are skipped below; clearing makes them NULL instead of stale.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        // When tableId is null, parameter 1 stays NULL and SQLite generates the key.
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        String subAppId = entity.getSubAppId();
        if (subAppId != null) {
            stmt.bindString(3, subAppId);
        }
    }

    /**
     * Duplicate of the DatabaseStatement version for SQLiteStatement; both must bind the same
     * indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SubApplicationRecent entity) {
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        String subAppId = entity.getSubAppId();
        if (subAppId != null) {
            stmt.bindString(3, subAppId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // NULL key column gives a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SubApplicationRecent readEntity(Cursor cursor, int offset) {
        // With offset 4, tableId, account and subAppId come from columns 4, 5 and 6.
        SubApplicationRecent entity = new SubApplicationRecent( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // subAppId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SubApplicationRecent entity, int offset) {
        // Every field is reassigned, so NULL columns clear the matching fields.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubAppId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(SubApplicationRecent entity, long rowId) {
        // The row id equals TABLE_ID because that column is an INTEGER PRIMARY KEY.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SubApplicationRecent entity) {
        // Null entity returns null.
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SubApplicationRecent entity) {
        // Dereferences entity, so callers must pass a non-null one.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class set the key on the entity after insert.
        return true;
    }
}
