/*
 * Maps RecentMessage objects to rows of the recent_message table and back for greenDAO's
 * AbstractDao, which calls these methods when it inserts, updates, loads or refreshes entities.
 * The 21 columns appear in the same order in four places: the Properties ordinals, the CREATE
 * TABLE text, the bind indexes in both bindValues overloads, and the cursor offsets in both
 * readEntity overloads. Any column change therefore has to be made in all of them at once. Every
 * column except the key is nullable, and a null field is written as SQL NULL and read back as
 * null. TABLE_ID is an autoincrementing Long key that stays null until insert, when
 * updateKeyAfterInsert copies the new row id onto the entity.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.RecentMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "recent_message".
 */
public class RecentMessageDao extends AbstractDao<RecentMessage, Long> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "recent_message";

    /**
     * Properties of entity RecentMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, the primary key; readKey, getKey, hasKey and updateKeyAfterInsert all operate
         * on this column.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property ConversationId = new Property(2, String.class, "conversationId", false, "CONVERSATION_ID");
        /**
         * Declared Integer rather than int, so the column has no NOT NULL constraint and an unset
         * value stays null through a save and a load.
         */
        public final static Property ChatType = new Property(3, Integer.class, "chatType", false, "CHAT_TYPE");
        public final static Property SubMsgType = new Property(4, Integer.class, "subMsgType", false, "SUB_MSG_TYPE");
        /**
         * Typed String and stored as TEXT, so bindValues writes it with bindString and readEntity
         * reads it with getString.
         */
        public final static Property AvatarBlob = new Property(5, String.class, "avatarBlob", false, "AVATAR_BLOB");
        public final static Property AvatarUrl = new Property(6, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property ConversationName = new Property(7, String.class, "conversationName", false, "CONVERSATION_NAME");
        public final static Property Pinyin = new Property(8, String.class, "pinyin", false, "PINYIN");
        /**
         * Long properties such as this one are stored as SQLite INTEGER, which holds the full
         * 64-bit range, and are read back with getLong.
         */
        public final static Property LastMsgTime = new Property(9, Long.class, "lastMsgTime", false, "LAST_MSG_TIME");
        public final static Property LastMsgText = new Property(10, String.class, "lastMsgText", false, "LAST_MSG_TEXT");
        public final static Property DraftText = new Property(11, String.class, "draftText", false, "DRAFT_TEXT");
        /**
         * Declared String, so it is bound with bindString and stored as TEXT, while the
         * neighbouring Top columns are integers.
         */
        public final static Property IsActive = new Property(12, String.class, "isActive", false, "IS_ACTIVE");
        /**
         * Ordinals 13 through 19 are the Top group, bound at indexes 14 to 20. TopUpdateTime and
         * TopOperateTime are Long; the other five are Integer.
         */
        public final static Property TopType = new Property(13, Integer.class, "topType", false, "TOP_TYPE");
        public final static Property TopState = new Property(14, Integer.class, "topState", false, "TOP_STATE");
        public final static Property TopMode = new Property(15, Integer.class, "topMode", false, "TOP_MODE");
        public final static Property TopSync = new Property(16, Integer.class, "topSync", false, "TOP_SYNC");
        public final static Property TopSequence = new Property(17, Integer.class, "topSequence", false, "TOP_SEQUENCE");
        public final static Property TopUpdateTime = new Property(18, Long.class, "topUpdateTime", false, "TOP_UPDATE_TIME");
        public final static Property TopOperateTime = new Property(19, Long.class, "topOperateTime", false, "TOP_OPERATE_TIME");
        /**
         * The last ordinal, 20, binds at index 21 and reads at offset + 20.
         */
        public final static Property Remark = new Property(20, String.class, "remark", false, "REMARK");
    }

    public RecentMessageDao(DaoConfig config) {
        // Hands the config to AbstractDao without a DaoSession; the two-argument form below also
        // passes the owning session.
        super(config);
    }

    public RecentMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When the flag is true, IF NOT EXISTS makes a repeat call harmless; when it is false,
        // creating over an existing table throws. The table has no unique index, so several rows
        // may share the same account and conversation id.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY AUTOINCREMENT means an insert with a NULL key gets an id above any
        // used before. If the largest id ever used was 100, the next row is 101 even when row 100
        // was deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"recent_message\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"CONVERSATION_ID\" TEXT," + // 2: conversationId
                "\"CHAT_TYPE\" INTEGER," + // 3: chatType
                "\"SUB_MSG_TYPE\" INTEGER," + // 4: subMsgType
                "\"AVATAR_BLOB\" TEXT," + // 5: avatarBlob
                "\"AVATAR_URL\" TEXT," + // 6: avatarUrl
                "\"CONVERSATION_NAME\" TEXT," + // 7: conversationName
                "\"PINYIN\" TEXT," + // 8: pinyin
                "\"LAST_MSG_TIME\" INTEGER," + // 9: lastMsgTime
                "\"LAST_MSG_TEXT\" TEXT," + // 10: lastMsgText
                "\"DRAFT_TEXT\" TEXT," + // 11: draftText
                "\"IS_ACTIVE\" TEXT," + // 12: isActive
                "\"TOP_TYPE\" INTEGER," + // 13: topType
                "\"TOP_STATE\" INTEGER," + // 14: topState
                "\"TOP_MODE\" INTEGER," + // 15: topMode
                "\"TOP_SYNC\" INTEGER," + // 16: topSync
                "\"TOP_SEQUENCE\" INTEGER," + // 17: topSequence
                "\"TOP_UPDATE_TIME\" INTEGER," + // 18: topUpdateTime
                "\"TOP_OPERATE_TIME\" INTEGER," + // 19: topOperateTime
                "\"REMARK\" TEXT);"); // 20: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"recent_message\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecentMessage entity) {
        // The statement is reused across entities, so clearing first makes every parameter not
        // bound below NULL. Otherwise a null field would keep the value bound for the previous
        // entity.
        stmt.clearBindings();

        // A null key is left unbound, so SQLite assigns TABLE_ID during the insert.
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

        // A boxed Integer is unboxed and widened to long by bindLong; the null check comes first
        // because unboxing null would throw.
        Integer chatType = entity.getChatType();
        if (chatType != null) {
            stmt.bindLong(4, chatType);
        }

        Integer subMsgType = entity.getSubMsgType();
        if (subMsgType != null) {
            stmt.bindLong(5, subMsgType);
        }

        String avatarBlob = entity.getAvatarBlob();
        if (avatarBlob != null) {
            stmt.bindString(6, avatarBlob);
        }

        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(7, avatarUrl);
        }

        String conversationName = entity.getConversationName();
        if (conversationName != null) {
            stmt.bindString(8, conversationName);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(9, pinyin);
        }

        // Long fields go to bindLong unchanged, after the same null check.
        Long lastMsgTime = entity.getLastMsgTime();
        if (lastMsgTime != null) {
            stmt.bindLong(10, lastMsgTime);
        }

        String lastMsgText = entity.getLastMsgText();
        if (lastMsgText != null) {
            stmt.bindString(11, lastMsgText);
        }

        String draftText = entity.getDraftText();
        if (draftText != null) {
            stmt.bindString(12, draftText);
        }

        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(13, isActive);
        }

        Integer topType = entity.getTopType();
        if (topType != null) {
            stmt.bindLong(14, topType);
        }

        Integer topState = entity.getTopState();
        if (topState != null) {
            stmt.bindLong(15, topState);
        }

        Integer topMode = entity.getTopMode();
        if (topMode != null) {
            stmt.bindLong(16, topMode);
        }

        Integer topSync = entity.getTopSync();
        if (topSync != null) {
            stmt.bindLong(17, topSync);
        }

        Integer topSequence = entity.getTopSequence();
        if (topSequence != null) {
            stmt.bindLong(18, topSequence);
        }

        Long topUpdateTime = entity.getTopUpdateTime();
        if (topUpdateTime != null) {
            stmt.bindLong(19, topUpdateTime);
        }

        Long topOperateTime = entity.getTopOperateTime();
        if (topOperateTime != null) {
            stmt.bindLong(20, topOperateTime);
        }

        // Parameter 21 is the last one; its position must match REMARK being the final column in
        // createTable.
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(21, remark);
        }
    }

    /**
     * Same binding through Android's SQLiteStatement, which AbstractDao uses when its statement
     * wraps one. Both overloads must be edited together or the two paths would store different
     * rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecentMessage entity) {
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

        Integer chatType = entity.getChatType();
        if (chatType != null) {
            stmt.bindLong(4, chatType);
        }

        Integer subMsgType = entity.getSubMsgType();
        if (subMsgType != null) {
            stmt.bindLong(5, subMsgType);
        }

        String avatarBlob = entity.getAvatarBlob();
        if (avatarBlob != null) {
            stmt.bindString(6, avatarBlob);
        }

        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(7, avatarUrl);
        }

        String conversationName = entity.getConversationName();
        if (conversationName != null) {
            stmt.bindString(8, conversationName);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(9, pinyin);
        }

        Long lastMsgTime = entity.getLastMsgTime();
        if (lastMsgTime != null) {
            stmt.bindLong(10, lastMsgTime);
        }

        String lastMsgText = entity.getLastMsgText();
        if (lastMsgText != null) {
            stmt.bindString(11, lastMsgText);
        }

        String draftText = entity.getDraftText();
        if (draftText != null) {
            stmt.bindString(12, draftText);
        }

        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(13, isActive);
        }

        Integer topType = entity.getTopType();
        if (topType != null) {
            stmt.bindLong(14, topType);
        }

        Integer topState = entity.getTopState();
        if (topState != null) {
            stmt.bindLong(15, topState);
        }

        Integer topMode = entity.getTopMode();
        if (topMode != null) {
            stmt.bindLong(16, topMode);
        }

        Integer topSync = entity.getTopSync();
        if (topSync != null) {
            stmt.bindLong(17, topSync);
        }

        Integer topSequence = entity.getTopSequence();
        if (topSequence != null) {
            stmt.bindLong(18, topSequence);
        }

        Long topUpdateTime = entity.getTopUpdateTime();
        if (topUpdateTime != null) {
            stmt.bindLong(19, topUpdateTime);
        }

        Long topOperateTime = entity.getTopOperateTime();
        if (topOperateTime != null) {
            stmt.bindLong(20, topOperateTime);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(21, remark);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset: with offset 5, the key is read
        // from cursor column 5. A NULL key becomes null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RecentMessage readEntity(Cursor cursor, int offset) {
        // Arguments pass in constructor order, matching ordinals 0 to 20. Each column is guarded
        // with isNull because getInt and getLong return 0 for NULL: a row with TOP_SEQUENCE NULL
        // yields topSequence null, not 0.
        RecentMessage entity = new RecentMessage( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // conversationId
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // chatType
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // subMsgType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatarBlob
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // avatarUrl
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // conversationName
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // pinyin
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // lastMsgTime
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lastMsgText
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // draftText
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // isActive
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // topType
                cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // topState
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // topMode
                cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // topSync
                cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // topSequence
                cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // topUpdateTime
                cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // topOperateTime
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // remark
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecentMessage entity, int offset) {
        // Refreshes an existing object in place, overwriting every field. A column that is NULL in
        // the row sets the field to null even if it held a value before.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConversationId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChatType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSubMsgType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setAvatarBlob(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvatarUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setConversationName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPinyin(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastMsgTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setLastMsgText(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDraftText(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsActive(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTopType(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setTopState(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setTopMode(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setTopSync(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setTopSequence(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setTopUpdateTime(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setTopOperateTime(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setRemark(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
    }

    @Override
    protected final Long updateKeyAfterInsert(RecentMessage entity, long rowId) {
        // rowId is the new rowid that TABLE_ID aliases; storing it keeps the in-memory entity
        // matched to its row.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecentMessage entity) {
        // Returns null rather than throwing when no entity is given.
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecentMessage entity) {
        // Returns true only once a key is set, for example after an insert or a load; a new
        // RecentMessage with no tableId returns false.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, telling AbstractDao that RecentMessage entities may be updated.
        return true;
    }
}
