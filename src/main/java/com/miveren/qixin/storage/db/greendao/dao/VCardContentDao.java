/*
 * Maps VCardContent objects to rows of the message_vcard_content table, keyed by the Long tableId,
 * with two nullable strings, username and realName. Properties ordinals, the createTable column
 * order, the 1-based bind indexes and the 0-based cursor offsets must stay aligned. Inserts bind
 * the entity and then write the SQLite row id back through updateKeyAfterInsert; reads either
 * build a new VCardContent from a cursor or refill an existing one from a given column offset.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.VCardContent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "message_vcard_content".
 */
public class VCardContentDao extends AbstractDao<VCardContent, Long> {

    public static final String TABLENAME = "message_vcard_content";

    /**
     * Properties of entity VCardContent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property RealName = new Property(2, String.class, "realName", false, "REAL_NAME");
    }

    public VCardContentDao(DaoConfig config) {
        super(config);
    }

    public VCardContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // All non-key columns are nullable TEXT, so every field may round-trip as null.
        db.execSQL("CREATE TABLE " + constraint + "\"message_vcard_content\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"USERNAME\" TEXT," + // 1: username
                "\"REAL_NAME\" TEXT);"); // 2: realName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"message_vcard_content\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VCardContent entity) {
        // Clearing sets every parameter to NULL, so a null username or realName skipped below is
        // stored as NULL and not the value from an earlier bind.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        // A null tableId is left unbound, so an insert gets a fresh AUTOINCREMENT id.
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }

        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(3, realName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VCardContent entity) {
        // Mirrors the DatabaseStatement overload for the plain Android statement type; the two
        // must change together.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }

        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(3, realName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor, so a row from a wider query
        // can be read at a non-zero position.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VCardContent readEntity(Cursor cursor, int offset) {
        VCardContent entity = new VCardContent( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // realName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VCardContent entity, int offset) {
        // Refills an existing object in place, using the same offsets as the constructor path.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRealName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(VCardContent entity, long rowId) {
        // Copies the SQLite row id into the entity, so an object inserted with a null tableId and
        // given row 4 now has tableId 4.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VCardContent entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VCardContent entity) {
        // Requires a non-null entity, since it calls getTableId without checking.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update this entity's row by key.
        return true;
    }
}
