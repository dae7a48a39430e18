/*
 * Maps PubSubItemContent objects to rows of message_pubsub_content for greenDAO's AbstractDao. It
 * also serves a per-message lookup that returns every content row sharing a MESSAGE_ID, ordered by
 * key. Its Properties ordinals, createTable column order, bindValues indexes (ordinal + 1) and
 * readEntity offsets must stay aligned across all twelve columns. TABLE_ID is an autoincrementing
 * Long key filled in after insert. The lookup query is built once, kept in a field, and copied per
 * thread for each call.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.PubSubItemContent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "message_pubsub_content".
 */
public class PubSubItemContentDao extends AbstractDao<PubSubItemContent, Long> {

    public static final String TABLENAME = "message_pubsub_content";

    /**
     * Properties of entity PubSubItemContent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, the primary key; key reading, key checks, post-insert key assignment and the
         * lookup's sort order all use this column.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property MessageId = new Property(1, String.class, "messageId", false, "MESSAGE_ID");
        public final static Property GroupId = new Property(2, Long.class, "groupId", false, "GROUP_ID");
        public final static Property ItemId = new Property(3, String.class, "itemId", false, "ITEM_ID");
        /**
         * The Java name is index but the column is ITEM_INDEX, since INDEX is an SQL keyword.
         * Queries should go through this constant rather than a hand-written column name.
         */
        public final static Property Index = new Property(4, Integer.class, "index", false, "ITEM_INDEX");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Summary = new Property(6, String.class, "summary", false, "SUMMARY");
        public final static Property Link = new Property(7, String.class, "link", false, "LINK");
        public final static Property ImageUrl = new Property(8, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Published = new Property(9, String.class, "published", false, "PUBLISHED");
        /**
         * The column name PUBSUB_ITEM_JSON differs from the property name itemJson; bindValues and
         * readEntity depend only on its position, ordinal 10.
         */
        public final static Property ItemJson = new Property(10, String.class, "itemJson", false, "PUBSUB_ITEM_JSON");
        /**
         * Declared with primitive int, so the column is NOT NULL and both the bind and the read
         * code skip null handling for it.
         */
        public final static Property EnableOuterShare = new Property(11, int.class, "enableOuterShare", false, "ENABLE_OUTER_SHARE");
    }

    /**
     * Assigned only inside synchronized(this) on the first lookup, so concurrent first calls build
     * it once; after that it is reused and only read.
     */
    private Query<PubSubItemContent> baseChatMessage_PubsubMsgContentsQuery;

    public PubSubItemContentDao(DaoConfig config) {
        super(config);
    }

    public PubSubItemContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, an existing table is left untouched. Unlike pubsub_entity,
        // this table gets no index.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Uses the same AUTOINCREMENT key scheme, so a NULL TABLE_ID on insert receives a fresh id
        // above every id used before in this table.
        db.execSQL("CREATE TABLE " + constraint + "\"message_pubsub_content\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"MESSAGE_ID\" TEXT," + // 1: messageId
                "\"GROUP_ID\" INTEGER," + // 2: groupId
                "\"ITEM_ID\" TEXT," + // 3: itemId
                "\"ITEM_INDEX\" INTEGER," + // 4: index
                "\"TITLE\" TEXT," + // 5: title
                "\"SUMMARY\" TEXT," + // 6: summary
                "\"LINK\" TEXT," + // 7: link
                "\"IMAGE_URL\" TEXT," + // 8: imageUrl
                "\"PUBLISHED\" TEXT," + // 9: published
                "\"PUBSUB_ITEM_JSON\" TEXT," + // 10: itemJson
                "\"ENABLE_OUTER_SHARE\" INTEGER NOT NULL);"); // 11: enableOuterShare
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping discards all content rows; no foreign keys are declared here, so nothing
        // cascades to other tables.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"message_pubsub_content\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PubSubItemContent entity) {
        // The statement is reused, so clearing it first turns parameters skipped for null fields
        // into NULL instead of values carried over from the previous entity.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(2, messageId);
        }

        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(3, groupId);
        }

        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(4, itemId);
        }
        // A null Integer leaves parameter 5 unbound, so ITEM_INDEX is stored as NULL rather than
        // 0.
        Integer index = entity.getIndex();
        if (index != null) {
            stmt.bindLong(5, index);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(7, summary);
        }

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(8, link);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(9, imageUrl);
        }

        String published = entity.getPublished();
        if (published != null) {
            stmt.bindString(10, published);
        }

        String itemJson = entity.getItemJson();
        if (itemJson != null) {
            stmt.bindString(11, itemJson);
        }
        // getEnableOuterShare returns an int, so it is always bound, matching the
        // ENABLE_OUTER_SHARE NOT NULL column.
        stmt.bindLong(12, entity.getEnableOuterShare());
    }

    /**
     * Binds the same values for Android's SQLiteStatement path, and must stay identical to the
     * overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PubSubItemContent entity) {
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(2, messageId);
        }

        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(3, groupId);
        }

        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(4, itemId);
        }
        Integer index = entity.getIndex();
        if (index != null) {
            stmt.bindLong(5, index);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(7, summary);
        }

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(8, link);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(9, imageUrl);
        }

        String published = entity.getPublished();
        if (published != null) {
            stmt.bindString(10, published);
        }

        String itemJson = entity.getItemJson();
        if (itemJson != null) {
            stmt.bindString(11, itemJson);
        }
        stmt.bindLong(12, entity.getEnableOuterShare());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the table's first column at offset; NULL becomes null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PubSubItemContent readEntity(Cursor cursor, int offset) {
        // isNull checks keep NULL columns as null, since Cursor getters return 0 for NULL.
        // enableOuterShare, at offset + 11, is the one column read unchecked because it is NOT
        // NULL.
        PubSubItemContent entity = new PubSubItemContent( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // messageId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // groupId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // itemId
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // index
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // summary
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // link
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // imageUrl
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // published
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // itemJson
                cursor.getInt(offset + 11) // enableOuterShare
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PubSubItemContent entity, int offset) {
        // Overwrites every field of an existing instance from the row, in the same order as the
        // constructor form.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setItemId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIndex(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSummary(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLink(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImageUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPublished(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setItemJson(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEnableOuterShare(cursor.getInt(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(PubSubItemContent entity, long rowId) {
        // Copies SQLite's new rowid into tableId; with an INTEGER PRIMARY KEY the two are the same
        // value.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PubSubItemContent entity) {
        if (entity != null) {
            // A null entity gives a null key rather than an exception.
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PubSubItemContent entity) {
        // An entity whose tableId is null counts as having no key yet.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "pubsubMsgContents" to-many relationship of BaseChatMessage. */
    public List<PubSubItemContent> _queryBaseChatMessage_PubsubMsgContents(String messageId) {
        // Synchronizing on the DAO makes the check and the build one atomic step, so two threads
        // making their first call together do not both build and assign a query.
        synchronized (this) {
            if (baseChatMessage_PubsubMsgContentsQuery == null) {
                QueryBuilder<PubSubItemContent> queryBuilder = queryBuilder();
                // Adds a condition on MESSAGE_ID with one parameter at index 0. The null given
                // here is overwritten by setParameter(0, messageId) before each run.
                queryBuilder.where(Properties.MessageId.eq(null));
                // The autoincrement key only grows, so ascending TABLE_ID returns contents in
                // insertion order: rows inserted as ids 7, 8 and 9 for one message come back as 7,
                // 8, 9.
                queryBuilder.orderAsc(Properties.TableId);
                baseChatMessage_PubsubMsgContentsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so the parameter set next
        // cannot change a query another thread is running for a different message id.
        Query<PubSubItemContent> query = baseChatMessage_PubsubMsgContentsQuery.forCurrentThread();
        query.setParameter(0, messageId);
        // Returns one entity per matching row; when no row matches, the list is empty.
        return query.list();
    }
}
