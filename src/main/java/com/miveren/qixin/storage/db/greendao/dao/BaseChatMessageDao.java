/*
 * Persists BaseChatMessage objects in the base_chat_message table through greenDAO's AbstractDao,
 * converting enum-typed fields to integers on write and back on read. Four RuixinMessage enums are
 * stored by getIndex() and rebuilt with their setValue(int). The read status is stored by
 * RuiXinEnum.ReadStatus getValue() and rebuilt with its setValue(int). A null enum is written as
 * SQL NULL and read back as null. The Property ordinals, CREATE TABLE column order, bind indexes
 * (ordinal plus one) and cursor positions must stay aligned across all members. A DaoSession
 * passed to the constructor is kept and handed to each entity the DAO attaches.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.utils.global.RuiXinEnum;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "base_chat_message".
 */
public class BaseChatMessageDao extends AbstractDao<BaseChatMessage, Long> {

    /**
     * Table name; it must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "base_chat_message";

    /**
     * Properties of entity BaseChatMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; the
         * ordinal is the column's position in createTable, bindValues and readEntity.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property ConversationId = new Property(2, String.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property ConversationName = new Property(3, String.class, "conversationName", false, "CONVERSATION_NAME");
        public final static Property AvatarUrl = new Property(4, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property MessageId = new Property(5, String.class, "messageId", false, "MESSAGE_ID");
        public final static Property Domain = new Property(6, String.class, "domain", false, "DOMAIN");
        public final static Property Event = new Property(7, String.class, "event", false, "EVENT");
        /**
         * Declared int.class even though the entity field is an enum, because only the integer
         * code is stored; these enum columns are nullable INTEGER.
         */
        public final static Property Direction = new Property(8, int.class, "direction", false, "DIRECTION");
        public final static Property MsgType = new Property(9, int.class, "msgType", false, "MSG_TYPE");
        public final static Property MsgContentType = new Property(10, int.class, "msgContentType", false, "MSG_CONTENT_TYPE");
        public final static Property MsgStatus = new Property(11, int.class, "msgStatus", false, "MSG_STATUS");
        public final static Property ReadStatus = new Property(12, int.class, "readStatus", false, "READ_STATUS");
        /**
         * msgServerTime, version and enableOuterShare are primitives, so their columns are NOT
         * NULL and they are bound without a null check.
         */
        public final static Property MsgServerTime = new Property(13, long.class, "msgServerTime", false, "MSG_SERVER_TIME");
        public final static Property Version = new Property(14, int.class, "version", false, "VERSION");
        /**
         * The constant is FileMsgContent and the column FILE_MSG_CONTENT, but the entity field it
         * reads and writes is fileMsgContentId, a nullable Long.
         */
        public final static Property FileMsgContent = new Property(15, Long.class, "fileMsgContentId", false, "FILE_MSG_CONTENT");
        public final static Property Remark = new Property(16, String.class, "remark", false, "REMARK");
        public final static Property EnableOuterShare = new Property(17, int.class, "enableOuterShare", false, "ENABLE_OUTER_SHARE");
    }

    /**
     * Set only by the two-argument constructor; after the one-argument constructor it stays null,
     * and attachEntity passes null to every entity.
     */
    private DaoSession daoSession;

    public BaseChatMessageDao(DaoConfig config) {
        super(config);
    }

    public BaseChatMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing ids of deleted rows; the three NOT NULL columns
        // besides the key match the entity's primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"base_chat_message\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"CONVERSATION_ID\" TEXT," + // 2: conversationId
                "\"CONVERSATION_NAME\" TEXT," + // 3: conversationName
                "\"AVATAR_URL\" TEXT," + // 4: avatarUrl
                "\"MESSAGE_ID\" TEXT," + // 5: messageId
                "\"DOMAIN\" TEXT," + // 6: domain
                "\"EVENT\" TEXT," + // 7: event
                "\"DIRECTION\" INTEGER," + // 8: direction
                "\"MSG_TYPE\" INTEGER," + // 9: msgType
                "\"MSG_CONTENT_TYPE\" INTEGER," + // 10: msgContentType
                "\"MSG_STATUS\" INTEGER," + // 11: msgStatus
                "\"READ_STATUS\" INTEGER," + // 12: readStatus
                "\"MSG_SERVER_TIME\" INTEGER NOT NULL ," + // 13: msgServerTime
                "\"VERSION\" INTEGER NOT NULL ," + // 14: version
                "\"FILE_MSG_CONTENT\" INTEGER," + // 15: fileMsgContentId
                "\"REMARK\" TEXT," + // 16: remark
                "\"ENABLE_OUTER_SHARE\" INTEGER NOT NULL);"); // 17: enableOuterShare
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"base_chat_message\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BaseChatMessage entity) {
        // Null fields are skipped below, so clearing first is what leaves them NULL rather than
        // holding the previous message's values on a reused statement.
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

        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(5, avatarUrl);
        }

        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(6, messageId);
        }

        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(7, domain);
        }

        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(8, event);
        }

        RuixinMessage.Direction direction = entity.getDirection();
        if (direction != null) {
            // The stored code is getIndex(); readEntity maps it back through Direction.setValue,
            // so the two must agree for a row to round-trip. The next three enums follow the same
            // pattern.
            stmt.bindLong(9, direction.getIndex());
        }

        RuixinMessage.MsgType msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindLong(10, msgType.getIndex());
        }

        RuixinMessage.MsgContentType msgContentType = entity.getMsgContentType();
        if (msgContentType != null) {
            stmt.bindLong(11, msgContentType.getIndex());
        }

        RuixinMessage.MsgStatus msgStatus = entity.getMsgStatus();
        if (msgStatus != null) {
            stmt.bindLong(12, msgStatus.getIndex());
        }

        RuiXinEnum.ReadStatus readStatus = entity.getReadStatus();
        if (readStatus != null) {
            // Unlike the four RuixinMessage enums, ReadStatus is stored by getValue() rather than
            // getIndex(), and it is read back with ReadStatus.setValue.
            stmt.bindLong(13, readStatus.getValue());
        }
        // Bound unconditionally; a message whose time was never set is stored as 0.
        stmt.bindLong(14, entity.getMsgServerTime());
        stmt.bindLong(15, entity.getVersion());

        Long fileMsgContentId = entity.getFileMsgContentId();
        if (fileMsgContentId != null) {
            // The nullable Long is bound as an integer only when present; otherwise
            // FILE_MSG_CONTENT stays NULL.
            stmt.bindLong(16, fileMsgContentId);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(17, remark);
        }
        // The last parameter, index 18, corresponds to ordinal 17.
        stmt.bindLong(18, entity.getEnableOuterShare());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BaseChatMessage entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must bind the
        // same fields at the same indexes.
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

        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(5, avatarUrl);
        }

        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(6, messageId);
        }

        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(7, domain);
        }

        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(8, event);
        }

        RuixinMessage.Direction direction = entity.getDirection();
        if (direction != null) {
            stmt.bindLong(9, direction.getIndex());
        }

        RuixinMessage.MsgType msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindLong(10, msgType.getIndex());
        }

        RuixinMessage.MsgContentType msgContentType = entity.getMsgContentType();
        if (msgContentType != null) {
            stmt.bindLong(11, msgContentType.getIndex());
        }

        RuixinMessage.MsgStatus msgStatus = entity.getMsgStatus();
        if (msgStatus != null) {
            stmt.bindLong(12, msgStatus.getIndex());
        }

        RuiXinEnum.ReadStatus readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindLong(13, readStatus.getValue());
        }
        stmt.bindLong(14, entity.getMsgServerTime());
        stmt.bindLong(15, entity.getVersion());

        Long fileMsgContentId = entity.getFileMsgContentId();
        if (fileMsgContentId != null) {
            stmt.bindLong(16, fileMsgContentId);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(17, remark);
        }
        stmt.bindLong(18, entity.getEnableOuterShare());
    }

    @Override
    protected final void attachEntity(BaseChatMessage entity) {
        // Runs the base attach step first, then gives the entity this DAO's session so the
        // entity's own code can use it.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key at offset + 0, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BaseChatMessage readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 17 in table order and turns NULL columns into
        // null. The integer codes at offsets 8 to 12 are converted to enums; with offset 0, for
        // example, a non-NULL column 9 becomes MsgType.setValue(cursor.getInt(9)). Columns 13, 14
        // and 17 are NOT NULL, so they are read directly without a null check.
        BaseChatMessage entity = new BaseChatMessage( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // conversationId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // conversationName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatarUrl
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // messageId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // domain
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // event
                cursor.isNull(offset + 8) ? null : RuixinMessage.Direction.setValue(cursor.getInt(offset + 8)), // direction
                cursor.isNull(offset + 9) ? null : RuixinMessage.MsgType.setValue(cursor.getInt(offset + 9)), // msgType
                cursor.isNull(offset + 10) ? null : RuixinMessage.MsgContentType.setValue(cursor.getInt(offset + 10)), // msgContentType
                cursor.isNull(offset + 11) ? null : RuixinMessage.MsgStatus.setValue(cursor.getInt(offset + 11)), // msgStatus
                cursor.isNull(offset + 12) ? null : RuiXinEnum.ReadStatus.setValue(cursor.getInt(offset + 12)), // readStatus
                cursor.getLong(offset + 13), // msgServerTime
                cursor.getInt(offset + 14), // version
                cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // fileMsgContentId
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // remark
                cursor.getInt(offset + 17) // enableOuterShare
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BaseChatMessage entity, int offset) {
        // Refreshes an existing entity in place, using the same column order and enum conversions
        // as the constructor-based readEntity.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConversationId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setConversationName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatarUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMessageId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDomain(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEvent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDirection(cursor.isNull(offset + 8) ? null : RuixinMessage.Direction.setValue(cursor.getInt(offset + 8)));
        entity.setMsgType(cursor.isNull(offset + 9) ? null : RuixinMessage.MsgType.setValue(cursor.getInt(offset + 9)));
        entity.setMsgContentType(cursor.isNull(offset + 10) ? null : RuixinMessage.MsgContentType.setValue(cursor.getInt(offset + 10)));
        entity.setMsgStatus(cursor.isNull(offset + 11) ? null : RuixinMessage.MsgStatus.setValue(cursor.getInt(offset + 11)));
        entity.setReadStatus(cursor.isNull(offset + 12) ? null : RuiXinEnum.ReadStatus.setValue(cursor.getInt(offset + 12)));
        entity.setMsgServerTime(cursor.getLong(offset + 13));
        entity.setVersion(cursor.getInt(offset + 14));
        entity.setFileMsgContentId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setRemark(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setEnableOuterShare(cursor.getInt(offset + 17));
    }

    @Override
    protected final Long updateKeyAfterInsert(BaseChatMessage entity, long rowId) {
        // Writes SQLite's new row id into tableId after an insert, so later updates and deletes of
        // this object address that row.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BaseChatMessage entity) {
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BaseChatMessage entity) {
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update stored messages in place.
        return true;
    }
}
