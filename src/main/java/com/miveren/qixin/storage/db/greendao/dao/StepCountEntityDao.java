/*
 * Maps StepCountEntity objects to the step_count table for greenDAO. bindValues writes an entity's
 * four fields into a statement, readEntity rebuilds one from a cursor row, and
 * updateKeyAfterInsert stores the generated key in the entity. Column positions 0 to 3 are shared
 * by Properties, createTable, the bind indices (each one higher) and the cursor offsets, so they
 * must change together.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.StepCountEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "step_count".
 */
public class StepCountEntityDao extends AbstractDao<StepCountEntity, Long> {

    /**
     * Must match the literal table name in createTable and dropTable.
     */
    public static final String TABLENAME = "step_count";

    /**
     * Properties of entity StepCountEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals equal column positions; TableId is the only property flagged as primary key.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Jid = new Property(1, String.class, "jid", false, "JID");
        /**
         * curDate and totalSteps are strings in TEXT columns, so SQL comparison and ordering on
         * them are textual: "9" sorts after "10".
         */
        public final static Property CurDate = new Property(2, String.class, "curDate", false, "CUR_DATE");
        public final static Property TotalSteps = new Property(3, String.class, "totalSteps", false, "TOTAL_STEPS");
    }

    public StepCountEntityDao(DaoConfig config) {
        super(config);
    }

    public StepCountEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without ifNotExists, creating an existing step_count table is an SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"step_count\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"JID\" TEXT," + // 1: jid
                "\"CUR_DATE\" TEXT," + // 2: curDate
                "\"TOTAL_STEPS\" TEXT);"); // 3: totalSteps
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping an absent table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"step_count\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StepCountEntity entity) {
        // Removes values from the previous entity bound to the reused statement; skipped null
        // fields then become SQL NULL.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        // A null tableId stays NULL, so SQLite generates the key on insert.
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(2, jid);
        }

        String curDate = entity.getCurDate();
        if (curDate != null) {
            stmt.bindString(3, curDate);
        }

        String totalSteps = entity.getTotalSteps();
        if (totalSteps != null) {
            stmt.bindString(4, totalSteps);
        }
    }

    /**
     * Must mirror the DatabaseStatement overload parameter for parameter.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StepCountEntity entity) {
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(2, jid);
        }

        String curDate = entity.getCurDate();
        if (curDate != null) {
            stmt.bindString(3, curDate);
        }

        String totalSteps = entity.getTotalSteps();
        if (totalSteps != null) {
            stmt.bindString(4, totalSteps);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column at offset + 0 is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public StepCountEntity readEntity(Cursor cursor, int offset) {
        // Reads four columns starting at offset, so with offset 2 totalSteps comes from column 5.
        StepCountEntity entity = new StepCountEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // jid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // curDate
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // totalSteps
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StepCountEntity entity, int offset) {
        // Overwrites every field, including with null, so no old value survives a refresh.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCurDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTotalSteps(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(StepCountEntity entity, long rowId) {
        // The row id from the insert is the TABLE_ID value, since that column is an INTEGER
        // PRIMARY KEY.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StepCountEntity entity) {
        // Returns null for a null entity as well as for an entity without a key.
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StepCountEntity entity) {
        // Throws on a null entity, since it calls a getter directly.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the base class to set the generated key on the entity after insert.
        return true;
    }
}
