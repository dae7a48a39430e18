/*
 * Maps rows of the "message_call_content" table to RuiXinCallContent objects through greenDAO's
 * AbstractDao, keyed by the auto-increment TABLE_ID. Besides the key, the table holds two numeric
 * columns, a call type and a call duration. Both are declared NOT NULL and backed by primitive
 * fields, so they are bound and read without null checks. The column order, Property ordinals,
 * 1-based bind indexes and cursor offsets must stay aligned, and updateKeyAfterInsert copies the
 * assigned row id back into the entity after an insert.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.RuiXinCallContent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "message_call_content".
 */
public class RuiXinCallContentDao extends AbstractDao<RuiXinCallContent, Long> {

    public static final String TABLENAME = "message_call_content";

    /**
     * Properties of entity RuiXinCallContent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        /**
         * The primitive types int and long match the NOT NULL columns, since the entity cannot
         * hold null for these fields.
         */
        public final static Property CallType = new Property(1, int.class, "callType", false, "CALL_TYPE");
        public final static Property CallDuration = new Property(2, long.class, "callDuration", false, "CALL_DURATION");
    }

    public RuiXinCallContentDao(DaoConfig config) {
        super(config);
    }

    public RuiXinCallContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The NOT NULL constraints hold because bindValues binds both value columns on every call;
        // an unset primitive field is stored as 0.
        db.execSQL("CREATE TABLE " + constraint + "\"message_call_content\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"CALL_TYPE\" INTEGER NOT NULL ," + // 1: callType
                "\"CALL_DURATION\" INTEGER NOT NULL);"); // 2: callDuration
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"message_call_content\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RuiXinCallContent entity) {
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }
        // callType is an int widened to long by bindLong, and SQLite stores both values as
        // INTEGER; unlike the key, these two are bound unconditionally.
        stmt.bindLong(2, entity.getCallType());
        stmt.bindLong(3, entity.getCallDuration());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RuiXinCallContent entity) {
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }
        // Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; keep
        // both in step when a column changes.
        stmt.bindLong(2, entity.getCallType());
        stmt.bindLong(3, entity.getCallDuration());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the first of this entity's columns, starting at offset within the
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RuiXinCallContent readEntity(Cursor cursor, int offset) {
        // Only the key is null-checked; the other two columns are NOT NULL in the schema and go
        // straight into the primitive constructor arguments.
        RuiXinCallContent entity = new RuiXinCallContent( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.getInt(offset + 1), // callType
                cursor.getLong(offset + 2) // callDuration
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RuiXinCallContent entity, int offset) {
        // Refreshes an existing instance in place, reading the same three offsets as the
        // constructor path.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCallType(cursor.getInt(offset + 1));
        entity.setCallDuration(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(RuiXinCallContent entity, long rowId) {
        // Storing the assigned rowId makes the entity's key match its row for later updates and
        // deletes.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RuiXinCallContent entity) {
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RuiXinCallContent entity) {
        // The entity has a key only once tableId is set, by an insert or by reading it from a row.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
