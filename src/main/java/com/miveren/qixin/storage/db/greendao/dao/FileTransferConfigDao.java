/*
 * Maps FileTransferConfig objects to rows of the SQLite table file_transfer_config, and the
 * greenDAO base class calls the overrides here to insert, load and update them. Properties,
 * createTable, both bindValues methods and both readEntity methods share one column order:
 * TABLE_ID, ACCOUNT, UPLOAD_URL, DOWNLOAD_URL, MAX_SIZE, STORAGE_PERIOD. Property ordinal n is
 * read at cursor offset+n and bound at statement index n+1. A null tableId leaves the key for
 * SQLite to choose on insert, and updateKeyAfterInsert copies the chosen row id back into the
 * entity. Adding or reordering a column means changing all of these places together.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.FileTransferConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "file_transfer_config".
 */
public class FileTransferConfigDao extends AbstractDao<FileTransferConfig, Long> {

    public static final String TABLENAME = "file_transfer_config";

    /**
     * Properties of entity FileTransferConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position in the shared order, and the boolean marks
         * TABLE_ID as the only primary key of this table.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property UploadUrl = new Property(2, String.class, "uploadUrl", false, "UPLOAD_URL");
        public final static Property DownloadUrl = new Property(3, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property MaxSize = new Property(4, int.class, "maxSize", false, "MAX_SIZE");
        public final static Property StoragePeriod = new Property(5, int.class, "storagePeriod", false, "STORAGE_PERIOD");
    }

    public FileTransferConfigDao(DaoConfig config) {
        super(config);
    }

    public FileTransferConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "file_transfer_config"
        // (...), which does nothing when the table already exists instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"file_transfer_config\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"UPLOAD_URL\" TEXT," + // 2: uploadUrl
                "\"DOWNLOAD_URL\" TEXT," + // 3: downloadUrl
                "\"MAX_SIZE\" INTEGER NOT NULL ," + // 4: maxSize
                "\"STORAGE_PERIOD\" INTEGER NOT NULL);"); // 5: storagePeriod
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"file_transfer_config\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileTransferConfig entity) {
        // Clearing first sets every parameter back to NULL. A column skipped below because its
        // field is null is then written as NULL, rather than keeping a value bound for an earlier
        // entity on the same statement.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        // A null tableId stays unbound, and a NULL in an INTEGER PRIMARY KEY AUTOINCREMENT column
        // makes SQLite assign a new id larger than any it has used before.
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        String uploadUrl = entity.getUploadUrl();
        if (uploadUrl != null) {
            stmt.bindString(3, uploadUrl);
        }

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(4, downloadUrl);
        }
        // The int fields need no null check because primitives cannot be null, which fits their
        // NOT NULL columns; index 5 is MAX_SIZE and 6 is STORAGE_PERIOD, one above ordinals 4 and
        // 5.
        stmt.bindLong(5, entity.getMaxSize());
        stmt.bindLong(6, entity.getStoragePeriod());
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but on Android's SQLiteStatement;
     * the two must stay identical so a row is the same whichever statement type is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FileTransferConfig entity) {
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        String uploadUrl = entity.getUploadUrl();
        if (uploadUrl != null) {
            stmt.bindString(3, uploadUrl);
        }

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(4, downloadUrl);
        }
        stmt.bindLong(5, entity.getMaxSize());
        stmt.bindLong(6, entity.getStoragePeriod());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so with offset 3 the key
        // comes from column 3; a NULL key gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FileTransferConfig readEntity(Cursor cursor, int offset) {
        FileTransferConfig entity = new FileTransferConfig( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uploadUrl
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // downloadUrl
                cursor.getInt(offset + 4), // maxSize
                cursor.getInt(offset + 5) // storagePeriod
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FileTransferConfig entity, int offset) {
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUploadUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDownloadUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMaxSize(cursor.getInt(offset + 4));
        entity.setStoragePeriod(cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(FileTransferConfig entity, long rowId) {
        // TABLE_ID is an INTEGER PRIMARY KEY, so its value is the row id SQLite returned for the
        // insert; storing it lets later updates and deletes find this row.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FileTransferConfig entity) {
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FileTransferConfig entity) {
        // Unlike getKey, this method does not check the entity for null; it returns true once a
        // tableId is set, either by the caller or by updateKeyAfterInsert.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
