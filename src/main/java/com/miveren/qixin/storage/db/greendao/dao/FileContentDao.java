/*
 * Maps FileContent objects to rows of the "message_file_content" table. The Properties ordinals 0
 * to 5, the CREATE TABLE columns, the bind indexes 1 to 6 and the cursor offsets +0 to +5 all
 * follow one shared slot order. AbstractDao fills insert and update statements through bindValues,
 * builds or refreshes objects from a cursor row through the readEntity methods, and copies a new
 * row id back into TABLE_ID through updateKeyAfterInsert.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.FileContent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "message_file_content".
 */
public class FileContentDao extends AbstractDao<FileContent, Long> {

    /**
     * Repeated as a literal in createTable and dropTable, so renaming the table means changing all
     * three.
     */
    public static final String TABLENAME = "message_file_content";

    /**
     * Properties of entity FileContent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only TableId carries the primary-key flag. The four text properties are nullable, while
         * FileProgress is a primitive int backed by a NOT NULL column.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property FileId = new Property(1, String.class, "fileId", false, "FILE_ID");
        public final static Property FilePath = new Property(2, String.class, "filePath", false, "FILE_PATH");
        public final static Property FileUri = new Property(3, String.class, "fileUri", false, "FILE_URI");
        public final static Property FileThumbnails = new Property(4, String.class, "fileThumbnails", false, "FILE_THUMBNAILS");
        public final static Property FileProgress = new Property(5, int.class, "fileProgress", false, "FILE_PROGRESS");
    }

    public FileContentDao(DaoConfig config) {
        super(config);
    }

    public FileContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TABLE_ID is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that binds no id gets a
        // fresh one from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"message_file_content\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"FILE_ID\" TEXT," + // 1: fileId
                "\"FILE_PATH\" TEXT," + // 2: filePath
                "\"FILE_URI\" TEXT," + // 3: fileUri
                "\"FILE_THUMBNAILS\" TEXT," + // 4: fileThumbnails
                "\"FILE_PROGRESS\" INTEGER NOT NULL);"); // 5: fileProgress
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"message_file_content\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileContent entity) {
        // Null fields are skipped rather than bound, so clearing is required. Without it, a reused
        // statement could keep, for example, the previous row's FILE_URI at index 4.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(2, fileId);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }

        String fileUri = entity.getFileUri();
        if (fileUri != null) {
            stmt.bindString(4, fileUri);
        }

        String fileThumbnails = entity.getFileThumbnails();
        if (fileThumbnails != null) {
            stmt.bindString(5, fileThumbnails);
        }
        // Always bound because an int cannot be null; index 6 is ordinal 5 plus one.
        stmt.bindLong(6, entity.getFileProgress());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FileContent entity) {
        // Mirrors the DatabaseStatement overload for a raw SQLiteStatement, so the two must change
        // together.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(2, fileId);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }

        String fileUri = entity.getFileUri();
        if (fileUri != null) {
            stmt.bindString(4, fileUri);
        }

        String fileThumbnails = entity.getFileThumbnails();
        if (fileThumbnails != null) {
            stmt.bindString(5, fileThumbnails);
        }
        stmt.bindLong(6, entity.getFileProgress());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, which begin at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FileContent readEntity(Cursor cursor, int offset) {
        // The arguments follow column order; for example, with offset 2, fileId is column 3 and
        // fileProgress is column 7. The isNull guard keeps a NULL TABLE_ID as a null Long, since
        // getLong alone returns a primitive.
        FileContent entity = new FileContent( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filePath
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileUri
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileThumbnails
                cursor.getInt(offset + 5) // fileProgress
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FileContent entity, int offset) {
        // Refills an existing instance in place, in the same column order as the constructor call.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileUri(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileThumbnails(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileProgress(cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(FileContent entity, long rowId) {
        // Writes SQLite's new row id into the entity so later updates and deletes can find the
        // row.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FileContent entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FileContent entity) {
        // Dereferences entity, so a null argument throws NullPointerException.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to update and refresh these entities.
        return true;
    }
}
