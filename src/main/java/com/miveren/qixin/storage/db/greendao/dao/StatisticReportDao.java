/*
 * Maps StatisticReport objects to rows of the statistic_report table for greenDAO's AbstractDao,
 * which calls the methods here when it saves, loads and keys entities. Writes go through
 * bindValues into a prepared statement, and reads go through readEntity from a cursor. Both follow
 * the column order fixed in createTable. The Properties ordinals, the CREATE TABLE column list,
 * the bind indices and the cursor offsets must agree, so adding or moving a column means editing
 * all of them together.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.StatisticReport;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "statistic_report".
 */
public class StatisticReportDao extends AbstractDao<StatisticReport, Long> {

    /**
     * Must match the quoted table name written separately in createTable and dropTable.
     */
    public static final String TABLENAME = "statistic_report";

    /**
     * Properties of entity StatisticReport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the column's zero-based position, so Action at ordinal 2 is bound at
         * parameter 3 and read at cursor offset + 2.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Action = new Property(2, String.class, "action", false, "ACTION");
        /**
         * Typed as java.util.Date but kept in an INTEGER column as epoch milliseconds.
         */
        public final static Property Date = new Property(3, java.util.Date.class, "date", false, "DATE");
        public final static Property Version = new Property(4, String.class, "version", false, "VERSION");
        public final static Property Device_sn = new Property(5, String.class, "device_sn", false, "DEVICE_SN");
        public final static Property Json_string = new Property(6, String.class, "json_string", false, "JSON_STRING");
    }

    public StatisticReportDao(DaoConfig config) {
        super(config);
    }

    /**
     * Hands the session to AbstractDao along with the config; the one-argument constructor above
     * passes only the config.
     */
    public StatisticReportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table; without it SQLite
        // raises an error if statistic_report already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every name is double-quoted so names such as ACTION stay identifiers. Only TABLE_ID
        // carries a constraint, so the other six columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"statistic_report\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"USER_ID\" TEXT," + // 1: userId
                "\"ACTION\" TEXT," + // 2: action
                "\"DATE\" INTEGER," + // 3: date
                "\"VERSION\" TEXT," + // 4: version
                "\"DEVICE_SN\" TEXT," + // 5: device_sn
                "\"JSON_STRING\" TEXT);"); // 6: json_string
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the drop fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"statistic_report\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StatisticReport entity) {
        // The statement is reused and null fields below are skipped rather than bound. Without
        // clearing, a null field would keep the previous entity's value.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        // A null tableId leaves parameter 1 NULL, so SQLite assigns the next AUTOINCREMENT key on
        // insert.
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(3, action);
        }

        java.util.Date date = entity.getDate();
        if (date != null) {
            // A Date 1500 ms after the epoch is bound as 1500 and rebuilt on read by new
            // Date(1500).
            stmt.bindLong(4, date.getTime());
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(5, version);
        }

        String device_sn = entity.getDevice_sn();
        if (device_sn != null) {
            stmt.bindString(6, device_sn);
        }

        String json_string = entity.getJson_string();
        if (json_string != null) {
            stmt.bindString(7, json_string);
        }
    }

    /**
     * Same mapping for a raw Android SQLiteStatement; the two overload bodies must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StatisticReport entity) {
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(3, action);
        }

        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(4, date.getTime());
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(5, version);
        }

        String device_sn = entity.getDevice_sn();
        if (device_sn != null) {
            stmt.bindString(6, device_sn);
        }

        String json_string = entity.getJson_string();
        if (json_string != null) {
            stmt.bindString(7, json_string);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is this entity's first column; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public StatisticReport readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row. With offset 3, tableId comes
        // from column 3 and json_string from column 9.
        StatisticReport entity = new StatisticReport( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // action
                cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // date
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // version
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // device_sn
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // json_string
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StatisticReport entity, int offset) {
        // Refreshes an existing object in place; a NULL column sets its field to null instead of
        // keeping the old value.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAction(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setVersion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDevice_sn(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setJson_string(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(StatisticReport entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the SQLite row id is the key, so storing it makes the
        // entity match its row.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StatisticReport entity) {
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StatisticReport entity) {
        // Needs a non-null entity; false means no key has been assigned yet.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class write generated keys back into entities through
        // updateKeyAfterInsert.
        return true;
    }
}
