/*
 * Maps MailCatalogEntity objects to rows of the mail_catalog table through greenDAO's AbstractDao,
 * keyed by TABLE_ID. bindValues writes the four fields to statement parameters 1 to 4, readEntity
 * reads them back from cursor columns offset to offset+3, and updateKeyAfterInsert copies the new
 * row id onto the entity. FOLDER_ID is the only primitive field; it is stored NOT NULL and handled
 * without null checks on both paths.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.MailCatalogEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "mail_catalog".
 */
public class MailCatalogEntityDao extends AbstractDao<MailCatalogEntity, Long> {

    public static final String TABLENAME = "mail_catalog";

    /**
     * Properties of entity MailCatalogEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property AccountId = new Property(1, String.class, "accountId", false, "ACCOUNT_ID");
        /**
         * folderId is a primitive int, so the table declares FOLDER_ID NOT NULL, and neither
         * binding nor reading needs a null check.
         */
        public final static Property FolderId = new Property(2, int.class, "folderId", false, "FOLDER_ID");
        public final static Property FolderName = new Property(3, String.class, "folderName", false, "FOLDER_NAME");
    }

    public MailCatalogEntityDao(DaoConfig config) {
        super(config);
    }

    public MailCatalogEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets repeated calls pass on an existing table; without it, SQLite raises
        // an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Property ordinals; for example, FOLDER_NAME at ordinal
        // 3 is bound as parameter 4 and read at offset+3.
        db.execSQL("CREATE TABLE " + constraint + "\"mail_catalog\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"ACCOUNT_ID\" TEXT," + // 1: accountId
                "\"FOLDER_ID\" INTEGER NOT NULL ," + // 2: folderId
                "\"FOLDER_NAME\" TEXT);"); // 3: folderName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"mail_catalog\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MailCatalogEntity entity) {
        // Resets all parameters to NULL first, so skipped null fields do not keep values from a
        // previous bind. This includes a null tableId, which lets AUTOINCREMENT choose the id.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }
        // Bound unconditionally, since an int cannot be null; bindLong widens it to long.
        stmt.bindLong(3, entity.getFolderId());

        String folderName = entity.getFolderName();
        if (folderName != null) {
            stmt.bindString(4, folderName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MailCatalogEntity entity) {
        // Must stay identical to the DatabaseStatement version above, or rows written through the
        // two paths will differ.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }
        stmt.bindLong(3, entity.getFolderId());

        String folderName = entity.getFolderName();
        if (folderName != null) {
            stmt.bindString(4, folderName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MailCatalogEntity readEntity(Cursor cursor, int offset) {
        // folderId is read with getInt and no isNull test, relying on the NOT NULL column.
        MailCatalogEntity entity = new MailCatalogEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountId
                cursor.getInt(offset + 2), // folderId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // folderName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MailCatalogEntity entity, int offset) {
        // Refills an existing entity from the row. offset lets these columns follow other columns
        // in the cursor; for example, with offset 5, folderName is read at index 8.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFolderId(cursor.getInt(offset + 2));
        entity.setFolderName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(MailCatalogEntity entity, long rowId) {
        // Stores the row id SQLite assigned, which equals TABLE_ID, so the object now carries its
        // key.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MailCatalogEntity entity) {
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MailCatalogEntity entity) {
        // Requires a non-null entity, and reports false while tableId is null, as it is for a new
        // entity before insert.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
