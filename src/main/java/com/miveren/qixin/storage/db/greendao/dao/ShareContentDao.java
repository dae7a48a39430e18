/*
 * Maps ShareContent objects to rows of the SQLite table "message_share_content" and back, working
 * under greenDAO's AbstractDao base class. The bindValues overloads write six fields into
 * statement parameters, and the readEntity overloads read the same six columns from a cursor at a
 * caller-given offset. The column order, the Property ordinals, the bind positions and the cursor
 * offsets must stay aligned. After an insert, updateKeyAfterInsert stores the assigned TABLE_ID
 * into the entity.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.ShareContent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "message_share_content".
 */
public class ShareContentDao extends AbstractDao<ShareContent, Long> {

    /**
     * The same name is written out literally in createTable and dropTable, so all three must
     * change together.
     */
    public static final String TABLENAME = "message_share_content";

    /**
     * Properties of entity ShareContent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * An ordinal is the cursor offset when reading and one less than the 1-based bind position
         * when writing, so ShareTitle, ordinal 1, binds at position 2.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property ShareTitle = new Property(1, String.class, "shareTitle", false, "SHARE_TITLE");
        public final static Property ShareSummary = new Property(2, String.class, "shareSummary", false, "SHARE_SUMMARY");
        public final static Property ShareLink = new Property(3, String.class, "shareLink", false, "SHARE_LINK");
        public final static Property SharePic = new Property(4, String.class, "sharePic", false, "SHARE_PIC");
        /**
         * This is the only primitive field, so its column is NOT NULL and it is always bound.
         */
        public final static Property EnableOuterShare = new Property(5, int.class, "enableOuterShare", false, "ENABLE_OUTER_SHARE");
    }

    public ShareContentDao(DaoConfig config) {
        super(config);
    }

    public ShareContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TABLE_ID uses AUTOINCREMENT, so inserting a NULL key makes SQLite assign a new id above
        // all earlier ones.
        db.execSQL("CREATE TABLE " + constraint + "\"message_share_content\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"SHARE_TITLE\" TEXT," + // 1: shareTitle
                "\"SHARE_SUMMARY\" TEXT," + // 2: shareSummary
                "\"SHARE_LINK\" TEXT," + // 3: shareLink
                "\"SHARE_PIC\" TEXT," + // 4: sharePic
                "\"ENABLE_OUTER_SHARE\" INTEGER NOT NULL);"); // 5: enableOuterShare
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"message_share_content\"";
        db.execSQL(sql);
    }

    /**
     * Both bindValues overloads must bind identical positions; this one works through greenDAO's
     * Database abstraction and the other through a plain Android SQLiteStatement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ShareContent entity) {
        // Statements are reused, and clearing here makes each null field skipped below go in as
        // NULL rather than as the previous entity's value.
        stmt.clearBindings();

        // A null key stays unbound, so SQLite chooses the id and updateKeyAfterInsert copies it
        // back into the entity.
        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String shareTitle = entity.getShareTitle();
        if (shareTitle != null) {
            stmt.bindString(2, shareTitle);
        }

        String shareSummary = entity.getShareSummary();
        if (shareSummary != null) {
            stmt.bindString(3, shareSummary);
        }

        String shareLink = entity.getShareLink();
        if (shareLink != null) {
            stmt.bindString(4, shareLink);
        }

        String sharePic = entity.getSharePic();
        if (sharePic != null) {
            stmt.bindString(5, sharePic);
        }
        // Always bound, even when 0, which satisfies the NOT NULL constraint on
        // ENABLE_OUTER_SHARE.
        stmt.bindLong(6, entity.getEnableOuterShare());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ShareContent entity) {
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String shareTitle = entity.getShareTitle();
        if (shareTitle != null) {
            stmt.bindString(2, shareTitle);
        }

        String shareSummary = entity.getShareSummary();
        if (shareSummary != null) {
            stmt.bindString(3, shareSummary);
        }

        String shareLink = entity.getShareLink();
        if (shareLink != null) {
            stmt.bindString(4, shareLink);
        }

        String sharePic = entity.getSharePic();
        if (sharePic != null) {
            stmt.bindString(5, sharePic);
        }
        stmt.bindLong(6, entity.getEnableOuterShare());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from six columns starting at offset; with offset 4, for example, tableId
     * comes from column 4 and enableOuterShare from column 9.
     */
    @Override
    public ShareContent readEntity(Cursor cursor, int offset) {
        ShareContent entity = new ShareContent( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // shareTitle
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // shareSummary
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // shareLink
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sharePic
                cursor.getInt(offset + 5) // enableOuterShare
        );
        return entity;
    }

    /**
     * Overwrites an existing entity's fields from the cursor, using the same offsets and null
     * handling as the overload above.
     */
    @Override
    public void readEntity(Cursor cursor, ShareContent entity, int offset) {
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setShareTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShareSummary(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShareLink(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSharePic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEnableOuterShare(cursor.getInt(offset + 5));
    }

    /**
     * TABLE_ID is an INTEGER PRIMARY KEY, so the rowId passed in is the entity's key and is stored
     * before being returned.
     */
    @Override
    protected final Long updateKeyAfterInsert(ShareContent entity, long rowId) {
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ShareContent entity) {
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    /**
     * The entity must not be null here, unlike in getKey; a result of false means no key has been
     * assigned yet.
     */
    @Override
    public boolean hasKey(ShareContent entity) {
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
