/*
 * Maps SubApplicationUnreadNumEntity objects to the subapplication_unread_num table for greenDAO.
 * The table has ten columns: a generated key, five nullable strings and four primitive int fields
 * whose columns are NOT NULL. bindValues writes fields into statements, readEntity rebuilds
 * entities from cursor rows, and updateKeyAfterInsert stores the new key. Positions 0 to 9 are
 * shared by Properties, createTable, bind indices 1 to 10 and cursor offsets. The int columns are
 * the one place where bind and read code skips null checks.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.SubApplicationUnreadNumEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "subapplication_unread_num".
 */
public class SubApplicationUnreadNumEntityDao extends AbstractDao<SubApplicationUnreadNumEntity, Long> {

    /**
     * Kept equal to the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "subapplication_unread_num";

    /**
     * Properties of entity SubApplicationUnreadNumEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is column n, parameter n + 1 and cursor index offset + n.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property SubAppId = new Property(1, String.class, "subAppId", false, "SUBAPP_ID");
        public final static Property Account = new Property(2, String.class, "account", false, "ACCOUNT");
        /**
         * ChatType through DisplayType use int.class, so the entity fields can never be null and
         * their columns are declared NOT NULL.
         */
        public final static Property ChatType = new Property(3, int.class, "chatType", false, "CHAT_TYPE");
        public final static Property SubMsgType = new Property(4, int.class, "subMsgType", false, "SUB_MSG_TYPE");
        public final static Property UnreadMessageCount = new Property(5, int.class, "unreadMessageCount", false, "UNREAD_MESSAGE_COUNT");
        public final static Property DisplayType = new Property(6, int.class, "displayType", false, "DISPLAY_TYPE");
        public final static Property LastMsgText = new Property(7, String.class, "lastMsgText", false, "LAST_MSG_TEXT");
        public final static Property LastMsgTime = new Property(8, String.class, "lastMsgTime", false, "LAST_MSG_TIME");
        public final static Property Remark = new Property(9, String.class, "remark", false, "REMARK");
    }

    public SubApplicationUnreadNumEntityDao(DaoConfig config) {
        super(config);
    }

    public SubApplicationUnreadNumEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without ifNotExists, creating an existing table raises an SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only the four int columns and the key are constrained. SUBAPP_ID, ACCOUNT,
        // LAST_MSG_TEXT, LAST_MSG_TIME and REMARK accept NULL, and LAST_MSG_TIME is TEXT, so it
        // orders as a string.
        db.execSQL("CREATE TABLE " + constraint + "\"subapplication_unread_num\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"SUBAPP_ID\" TEXT," + // 1: subAppId
                "\"ACCOUNT\" TEXT," + // 2: account
                "\"CHAT_TYPE\" INTEGER NOT NULL ," + // 3: chatType
                "\"SUB_MSG_TYPE\" INTEGER NOT NULL ," + // 4: subMsgType
                "\"UNREAD_MESSAGE_COUNT\" INTEGER NOT NULL ," + // 5: unreadMessageCount
                "\"DISPLAY_TYPE\" INTEGER NOT NULL ," + // 6: displayType
                "\"LAST_MSG_TEXT\" TEXT," + // 7: lastMsgText
                "\"LAST_MSG_TIME\" TEXT," + // 8: lastMsgTime
                "\"REMARK\" TEXT);"); // 9: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping an absent table is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"subapplication_unread_num\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubApplicationUnreadNumEntity entity) {
        // Clearing keeps a skipped null string from inheriting the previous entity's value at the
        // same parameter.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        // A null tableId is left NULL so that SQLite assigns the AUTOINCREMENT key.
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String subAppId = entity.getSubAppId();
        if (subAppId != null) {
            stmt.bindString(2, subAppId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }
        // The four int fields are bound unconditionally because they cannot be null; this keeps
        // the NOT NULL columns satisfied. An unreadMessageCount of 5 is bound at parameter 6 as 5.
        stmt.bindLong(4, entity.getChatType());
        stmt.bindLong(5, entity.getSubMsgType());
        stmt.bindLong(6, entity.getUnreadMessageCount());
        stmt.bindLong(7, entity.getDisplayType());

        String lastMsgText = entity.getLastMsgText();
        if (lastMsgText != null) {
            stmt.bindString(8, lastMsgText);
        }

        String lastMsgTime = entity.getLastMsgTime();
        if (lastMsgTime != null) {
            stmt.bindString(9, lastMsgTime);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(10, remark);
        }
    }

    /**
     * Same binding for SQLiteStatement; any change to indices must be made in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SubApplicationUnreadNumEntity entity) {
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String subAppId = entity.getSubAppId();
        if (subAppId != null) {
            stmt.bindString(2, subAppId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }
        stmt.bindLong(4, entity.getChatType());
        stmt.bindLong(5, entity.getSubMsgType());
        stmt.bindLong(6, entity.getUnreadMessageCount());
        stmt.bindLong(7, entity.getDisplayType());

        String lastMsgText = entity.getLastMsgText();
        if (lastMsgText != null) {
            stmt.bindString(8, lastMsgText);
        }

        String lastMsgTime = entity.getLastMsgTime();
        if (lastMsgTime != null) {
            stmt.bindString(9, lastMsgTime);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(10, remark);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // NULL in the key column yields a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SubApplicationUnreadNumEntity readEntity(Cursor cursor, int offset) {
        // The int columns are read with plain getInt and no NULL check, which relies on their NOT
        // NULL constraint. The string columns at offset + 1, + 2 and + 7 to + 9 become null when
        // NULL.
        SubApplicationUnreadNumEntity entity = new SubApplicationUnreadNumEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // subAppId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // account
                cursor.getInt(offset + 3), // chatType
                cursor.getInt(offset + 4), // subMsgType
                cursor.getInt(offset + 5), // unreadMessageCount
                cursor.getInt(offset + 6), // displayType
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastMsgText
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // lastMsgTime
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // remark
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SubApplicationUnreadNumEntity entity, int offset) {
        // Refreshes all ten fields in place; nullable strings become null for NULL columns.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubAppId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Read without a NULL check, matching the NOT NULL columns.
        entity.setChatType(cursor.getInt(offset + 3));
        entity.setSubMsgType(cursor.getInt(offset + 4));
        entity.setUnreadMessageCount(cursor.getInt(offset + 5));
        entity.setDisplayType(cursor.getInt(offset + 6));
        entity.setLastMsgText(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLastMsgTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRemark(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(SubApplicationUnreadNumEntity entity, long rowId) {
        // Records the new row id, which is the TABLE_ID value, in the entity.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SubApplicationUnreadNumEntity entity) {
        // Returns null both for a null entity and for one without a key.
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SubApplicationUnreadNumEntity entity) {
        // Requires a non-null entity; true once tableId is set.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class set the generated key on these entities after insert.
        return true;
    }
}
