/*
 * Maps PubSubAttention objects to rows of the SQLite table "pubsub_attention" for greenDAO's
 * AbstractDao, using one column order shared by the Properties ordinals, the CREATE TABLE list and
 * the readEntity offsets, with bindValues parameters at ordinal plus one. Unlike a plain mapping,
 * the DAO also keeps the DaoSession passed to its constructor and hands it to each entity in
 * attachEntity. Writes go through bindValues, reads through readKey and readEntity, and
 * updateKeyAfterInsert stores the new row id in tableId.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.PubSubAttention;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "pubsub_attention".
 */
public class PubSubAttentionDao extends AbstractDao<PubSubAttention, Long> {

    /**
     * Must equal the quoted table name in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "pubsub_attention";

    /**
     * Properties of entity PubSubAttention.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property AttentionNodeId = new Property(2, String.class, "attentionNodeId", false, "ATTENTION_NODE_ID");
        public final static Property AttentionNodeName = new Property(3, String.class, "attentionNodeName", false, "ATTENTION_NODE_NAME");
        /**
         * Pinyin and Alpha are plain TEXT columns stored exactly as the entity holds them; nothing
         * in this DAO derives them from the node name.
         */
        public final static Property Pinyin = new Property(4, String.class, "pinyin", false, "PINYIN");
        public final static Property Alpha = new Property(5, String.class, "alpha", false, "ALPHA");
        /**
         * PubSubEntityID is a nullable Long kept in an INTEGER column, and this DAO reads and
         * writes it as a plain value.
         */
        public final static Property PubSubEntityID = new Property(6, Long.class, "pubSubEntityID", false, "PUB_SUB_ENTITY_ID");
    }

    /**
     * Only the two-argument constructor sets this; after the one-argument constructor it stays
     * null, and attachEntity then passes null to every entity.
     */
    private DaoSession daoSession;

    public PubSubAttentionDao(DaoConfig config) {
        super(config);
    }

    public PubSubAttentionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "pubsub_attention" (...),
        // so an existing table is left alone; with false that case makes the statement fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column after the AUTOINCREMENT key is nullable, since every field is an object
        // type.
        db.execSQL("CREATE TABLE " + constraint + "\"pubsub_attention\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"ATTENTION_NODE_ID\" TEXT," + // 2: attentionNodeId
                "\"ATTENTION_NODE_NAME\" TEXT," + // 3: attentionNodeName
                "\"PINYIN\" TEXT," + // 4: pinyin
                "\"ALPHA\" TEXT," + // 5: alpha
                "\"PUB_SUB_ENTITY_ID\" INTEGER);"); // 6: pubSubEntityID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error; all rows are dropped either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"pubsub_attention\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PubSubAttention entity) {
        // Clears all parameters to NULL, so a null field skipped below is stored as NULL instead
        // of a value left from a previous use of the statement.
        stmt.clearBindings();

        // tableId, ordinal 0, binds to parameter 1; leaving it NULL lets SQLite assign the key on
        // insert.
        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        String attentionNodeId = entity.getAttentionNodeId();
        if (attentionNodeId != null) {
            stmt.bindString(3, attentionNodeId);
        }

        String attentionNodeName = entity.getAttentionNodeName();
        if (attentionNodeName != null) {
            stmt.bindString(4, attentionNodeName);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(5, pinyin);
        }

        String alpha = entity.getAlpha();
        if (alpha != null) {
            stmt.bindString(6, alpha);
        }

        // A null pubSubEntityID leaves parameter 7 NULL.
        Long pubSubEntityID = entity.getPubSubEntityID();
        if (pubSubEntityID != null) {
            stmt.bindLong(7, pubSubEntityID);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, against Android's SQLiteStatement; both
     * overloads must keep the same indices and null checks.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PubSubAttention entity) {
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        String attentionNodeId = entity.getAttentionNodeId();
        if (attentionNodeId != null) {
            stmt.bindString(3, attentionNodeId);
        }

        String attentionNodeName = entity.getAttentionNodeName();
        if (attentionNodeName != null) {
            stmt.bindString(4, attentionNodeName);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(5, pinyin);
        }

        String alpha = entity.getAlpha();
        if (alpha != null) {
            stmt.bindString(6, alpha);
        }

        Long pubSubEntityID = entity.getPubSubEntityID();
        if (pubSubEntityID != null) {
            stmt.bindLong(7, pubSubEntityID);
        }
    }

    @Override
    protected final void attachEntity(PubSubAttention entity) {
        // Runs the base attach first, then sets this DAO's session on the entity, so each entity
        // the base class attaches carries the session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the entity's first column, returning null rather than 0 when it is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PubSubAttention readEntity(Cursor cursor, int offset) {
        // Each field is read at offset plus its ordinal, so with offset 4 pubSubEntityID comes
        // from index 10; every field checks isNull first so a NULL column stays null. The session
        // is not set here, but in attachEntity.
        PubSubAttention entity = new PubSubAttention( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // attentionNodeId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // attentionNodeName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pinyin
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // alpha
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // pubSubEntityID
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PubSubAttention entity, int offset) {
        // Overwrites every field of an existing entity from the cursor, using the same offsets as
        // the constructor overload.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAttentionNodeId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAttentionNodeName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPinyin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAlpha(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPubSubEntityID(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(PubSubAttention entity, long rowId) {
        // The inserted row id equals TABLE_ID because that column is an INTEGER PRIMARY KEY, so
        // storing it gives the entity its new key.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PubSubAttention entity) {
        // Returns null both for a null entity and for one that has no tableId yet.
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PubSubAttention entity) {
        // Has no null guard, so a null entity throws NullPointerException, unlike getKey.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, reporting to AbstractDao that these entities may be changed in place, as
        // readEntity's setter overload and updateKeyAfterInsert do.
        return true;
    }
}
