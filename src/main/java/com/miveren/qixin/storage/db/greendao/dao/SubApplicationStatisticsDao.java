/*
 * Maps SubApplicationStatistics objects to the subapp_statistics table for greenDAO. Each entity
 * is bound into statements by bindValues and rebuilt from cursor rows by readEntity, with column
 * positions 0 to 4 fixed by createTable. Both numeric fields are boxed and nullable: clickNum is
 * an Integer and clickTime is a Long, and both are stored in INTEGER columns. After an insert,
 * updateKeyAfterInsert stores the generated row id as the entity's key.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.SubApplicationStatistics;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "subapp_statistics".
 */
public class SubApplicationStatisticsDao extends AbstractDao<SubApplicationStatistics, Long> {

    /**
     * Must equal the quoted name in the create and drop statements.
     */
    public static final String TABLENAME = "subapp_statistics";

    /**
     * Properties of entity SubApplicationStatistics.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is column n, bind index n + 1 and cursor index offset + n.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property ClickNum = new Property(2, Integer.class, "clickNum", false, "CLICK_NUM");
        /**
         * A Long kept as an INTEGER column and bound directly with bindLong.
         */
        public final static Property ClickTime = new Property(3, Long.class, "clickTime", false, "CLICK_TIME");
        public final static Property SubAppId = new Property(4, String.class, "subAppId", false, "SUBAPP_ID");
    }

    public SubApplicationStatisticsDao(DaoConfig config) {
        super(config);
    }

    public SubApplicationStatisticsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without ifNotExists, an existing table makes creation fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only TABLE_ID is constrained, so CLICK_NUM and CLICK_TIME may hold NULL as well as
        // numbers.
        db.execSQL("CREATE TABLE " + constraint + "\"subapp_statistics\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"CLICK_NUM\" INTEGER," + // 2: clickNum
                "\"CLICK_TIME\" INTEGER," + // 3: clickTime
                "\"SUBAPP_ID\" TEXT);"); // 4: subAppId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists decides whether dropping an absent table is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"subapp_statistics\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubApplicationStatistics entity) {
        // Clears old parameters so skipped nulls are written as NULL, not as the previous entity's
        // values.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            // A null key stays NULL and SQLite generates one on insert.
            stmt.bindLong(1, tableId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        Integer clickNum = entity.getClickNum();
        if (clickNum != null) {
            // The Integer is unboxed and widened for bindLong; a clickNum of 3 is stored as 3, and
            // null leaves NULL.
            stmt.bindLong(3, clickNum);
        }

        Long clickTime = entity.getClickTime();
        if (clickTime != null) {
            stmt.bindLong(4, clickTime);
        }

        String subAppId = entity.getSubAppId();
        if (subAppId != null) {
            stmt.bindString(5, subAppId);
        }
    }

    /**
     * Identical to the DatabaseStatement overload; keep indices 1 to 5 in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SubApplicationStatistics entity) {
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        Integer clickNum = entity.getClickNum();
        if (clickNum != null) {
            stmt.bindLong(3, clickNum);
        }

        Long clickTime = entity.getClickTime();
        if (clickTime != null) {
            stmt.bindLong(4, clickTime);
        }

        String subAppId = entity.getSubAppId();
        if (subAppId != null) {
            stmt.bindString(5, subAppId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from offset + 0, giving null for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SubApplicationStatistics readEntity(Cursor cursor, int offset) {
        // clickNum is read with getInt and clickTime with getLong. Each is null when its column is
        // NULL, so a missing count stays distinct from 0.
        SubApplicationStatistics entity = new SubApplicationStatistics( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // clickNum
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // clickTime
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // subAppId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SubApplicationStatistics entity, int offset) {
        // Overwrites all five fields, setting null where the column is NULL.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setClickNum(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setClickTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSubAppId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(SubApplicationStatistics entity, long rowId) {
        // The row id is the TABLE_ID value of the new row.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SubApplicationStatistics entity) {
        // Safe on a null entity, returning null.
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SubApplicationStatistics entity) {
        // Requires a non-null entity.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Enables the base class to assign the generated key to the entity after insert.
        return true;
    }
}
