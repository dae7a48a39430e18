/*
 * Maps MsgNotificationEntity objects to rows of the SQLite table "msg_notification" for greenDAO's
 * AbstractDao. Properties ordinals, the CREATE TABLE column order and the readEntity cursor
 * offsets must agree, and bindValues parameters are ordinal plus one. bindValues writes an
 * entity's fields, readKey and the two readEntity overloads read them back, and
 * updateKeyAfterInsert stores the new row id in tableId. Only the primitive fields type and
 * updateTime are NOT NULL; every other column may hold NULL.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.MsgNotificationEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "msg_notification".
 */
public class MsgNotificationEntityDao extends AbstractDao<MsgNotificationEntity, Long> {

    /**
     * Must equal the quoted table name in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "msg_notification";

    /**
     * Properties of entity MsgNotificationEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property ConversationId = new Property(2, String.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property ConversationName = new Property(3, String.class, "conversationName", false, "CONVERSATION_NAME");
        /**
         * NotificationEnabled is a boxed Integer, so unlike Type it can be null in the entity and
         * NULL in the table; the two fields therefore get different null handling when written and
         * read.
         */
        public final static Property NotificationEnabled = new Property(4, Integer.class, "notificationEnabled", false, "NOTIFICATION_ENABLED");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property UpdateTime = new Property(6, long.class, "updateTime", false, "UPDATE_TIME");
    }

    public MsgNotificationEntityDao(DaoConfig config) {
        super(config);
    }

    public MsgNotificationEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true yields CREATE TABLE IF NOT EXISTS "msg_notification" (...), which leaves an
        // existing table untouched; passing false makes the statement fail if the table already
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NOTIFICATION_ENABLED is a plain INTEGER with no NOT NULL, matching its boxed field,
        // while TYPE and UPDATE_TIME are NOT NULL because their fields are primitives that are
        // bound on every write.
        db.execSQL("CREATE TABLE " + constraint + "\"msg_notification\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"CONVERSATION_ID\" TEXT," + // 2: conversationId
                "\"CONVERSATION_NAME\" TEXT," + // 3: conversationName
                "\"NOTIFICATION_ENABLED\" INTEGER," + // 4: notificationEnabled
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"UPDATE_TIME\" INTEGER NOT NULL);"); // 6: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error; the table and all its rows are
        // removed either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"msg_notification\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgNotificationEntity entity) {
        // Resets all parameters to NULL, so a null field skipped below is stored as NULL instead
        // of a value left over from an earlier use of the statement.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(3, conversationId);
        }

        String conversationName = entity.getConversationName();
        if (conversationName != null) {
            stmt.bindString(4, conversationName);
        }

        // A null notificationEnabled leaves parameter 5 NULL; otherwise the value is unboxed and
        // widened to long, so 1 is stored as integer 1.
        Integer notificationEnabled = entity.getNotificationEnabled();
        if (notificationEnabled != null) {
            stmt.bindLong(5, notificationEnabled);
        }
        // type and updateTime are bound without checks into parameters 6 and 7, matching the NOT
        // NULL columns TYPE and UPDATE_TIME.
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getUpdateTime());
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must keep the
     * same indices and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgNotificationEntity entity) {
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(3, conversationId);
        }

        String conversationName = entity.getConversationName();
        if (conversationName != null) {
            stmt.bindString(4, conversationName);
        }

        Integer notificationEnabled = entity.getNotificationEnabled();
        if (notificationEnabled != null) {
            stmt.bindLong(5, notificationEnabled);
        }
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the entity's first column and returns null, not 0, when that column
        // is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MsgNotificationEntity readEntity(Cursor cursor, int offset) {
        // Each value is read at offset plus its ordinal, so with offset 0 updateTime comes from
        // index 6. notificationEnabled checks isNull so a NULL column stays null instead of
        // reading as 0 through getInt.
        MsgNotificationEntity entity = new MsgNotificationEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // conversationId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // conversationName
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // notificationEnabled
                cursor.getInt(offset + 5), // type
                cursor.getLong(offset + 6) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MsgNotificationEntity entity, int offset) {
        // Overwrites every field of an existing entity from the cursor, using the same offsets as
        // the constructor overload.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConversationId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setConversationName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNotificationEnabled(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setUpdateTime(cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(MsgNotificationEntity entity, long rowId) {
        // The inserted row's id equals its TABLE_ID because that column is an INTEGER PRIMARY KEY,
        // so this gives the entity its new key.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MsgNotificationEntity entity) {
        // Returns null both for a null entity and for an entity that has no tableId yet.
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MsgNotificationEntity entity) {
        // Has no null guard, so a null entity throws NullPointerException here, unlike getKey.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, reporting to AbstractDao that entity objects of this type may be changed
        // in place, as the setter-based readEntity and updateKeyAfterInsert do.
        return true;
    }
}
