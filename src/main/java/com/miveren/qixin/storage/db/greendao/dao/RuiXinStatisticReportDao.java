/*
 * Maps rows of the "ruixin_statistic_report" table to RuiXinStatisticReport objects through
 * greenDAO's AbstractDao, keyed by the auto-increment TABLE_ID. Each row holds six text values: a
 * user id, an event type, an app version, a device OS version, other info and a log timestamp.
 * bindValues writes an entity into a prepared statement, the readEntity methods rebuild it from a
 * cursor, and updateKeyAfterInsert stores the new row id in the entity after an insert. Column n
 * is Property ordinal n, bind index n+1 and cursor column offset+n, so all four must change
 * together.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.RuiXinStatisticReport;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ruixin_statistic_report".
 */
public class RuiXinStatisticReportDao extends AbstractDao<RuiXinStatisticReport, Long> {

    public static final String TABLENAME = "ruixin_statistic_report";

    /**
     * Properties of entity RuiXinStatisticReport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The underscore field names such as event_type carry through to the entity's getters and
         * setters, like getEvent_type, while the SQL column names are upper-case forms such as
         * EVENT_TYPE.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Event_type = new Property(2, String.class, "event_type", false, "EVENT_TYPE");
        public final static Property App_version = new Property(3, String.class, "app_version", false, "APP_VERSION");
        public final static Property Device_os_version = new Property(4, String.class, "device_os_version", false, "DEVICE_OS_VERSION");
        public final static Property Other_info = new Property(5, String.class, "other_info", false, "OTHER_INFO");
        public final static Property Log_timestamp = new Property(6, String.class, "log_timestamp", false, "LOG_TIMESTAMP");
    }

    public RuiXinStatisticReportDao(DaoConfig config) {
        super(config);
    }

    public RuiXinStatisticReportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every value column, including LOG_TIMESTAMP, is nullable TEXT, so ordering by
        // LOG_TIMESTAMP compares strings: "9" sorts after "10" unless the stored values share one
        // fixed-width format.
        db.execSQL("CREATE TABLE " + constraint + "\"ruixin_statistic_report\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"USER_ID\" TEXT," + // 1: userId
                "\"EVENT_TYPE\" TEXT," + // 2: event_type
                "\"APP_VERSION\" TEXT," + // 3: app_version
                "\"DEVICE_OS_VERSION\" TEXT," + // 4: device_os_version
                "\"OTHER_INFO\" TEXT," + // 5: other_info
                "\"LOG_TIMESTAMP\" TEXT);"); // 6: log_timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when ifExists is true; without it, dropping a missing table
        // fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ruixin_statistic_report\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RuiXinStatisticReport entity) {
        // Clearing first leaves any field whose getter returns null as NULL, instead of a value
        // left over from the statement's previous use.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        // A null tableId leaves parameter 1 NULL, so SQLite assigns the next row id on insert.
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            // Bind indexes run one past the Property ordinal: userId is ordinal 1 and parameter 2,
            // and log_timestamp is ordinal 6 and parameter 7.
            stmt.bindString(2, userId);
        }

        String event_type = entity.getEvent_type();
        if (event_type != null) {
            stmt.bindString(3, event_type);
        }

        String app_version = entity.getApp_version();
        if (app_version != null) {
            stmt.bindString(4, app_version);
        }

        String device_os_version = entity.getDevice_os_version();
        if (device_os_version != null) {
            stmt.bindString(5, device_os_version);
        }

        String other_info = entity.getOther_info();
        if (other_info != null) {
            stmt.bindString(6, other_info);
        }

        String log_timestamp = entity.getLog_timestamp();
        if (log_timestamp != null) {
            stmt.bindString(7, log_timestamp);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RuiXinStatisticReport entity) {
        // Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; both
        // must be edited together.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String event_type = entity.getEvent_type();
        if (event_type != null) {
            stmt.bindString(3, event_type);
        }

        String app_version = entity.getApp_version();
        if (app_version != null) {
            stmt.bindString(4, app_version);
        }

        String device_os_version = entity.getDevice_os_version();
        if (device_os_version != null) {
            stmt.bindString(5, device_os_version);
        }

        String other_info = entity.getOther_info();
        if (other_info != null) {
            stmt.bindString(6, other_info);
        }

        String log_timestamp = entity.getLog_timestamp();
        if (log_timestamp != null) {
            stmt.bindString(7, log_timestamp);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns; offset lets the columns start
        // anywhere within a wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RuiXinStatisticReport readEntity(Cursor cursor, int offset) {
        // Each column is null-checked so a NULL cell becomes a null field; the offsets 0 to 6
        // follow the Property ordinals.
        RuiXinStatisticReport entity = new RuiXinStatisticReport( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // event_type
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // app_version
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // device_os_version
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // other_info
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // log_timestamp
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RuiXinStatisticReport entity, int offset) {
        // Overwrites every field of an existing instance from the row, used when an entity is
        // refreshed in place.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEvent_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setApp_version(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDevice_os_version(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOther_info(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLog_timestamp(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(RuiXinStatisticReport entity, long rowId) {
        // Writing the new rowId into the entity ties it to its stored row for later updates and
        // deletes.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RuiXinStatisticReport entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RuiXinStatisticReport entity) {
        // tableId is non-null only after an insert or a read from a row, and this check treats
        // exactly that as having a key.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits in-place update and refresh through readEntity(cursor, entity,
        // offset).
        return true;
    }
}
