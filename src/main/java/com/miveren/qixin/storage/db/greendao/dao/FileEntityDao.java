/*
 * Maps FileEntity objects to rows of the "file_manager" table for greenDAO's AbstractDao. The
 * Properties ordinals 0 to 13, the CREATE TABLE columns, the bind indexes 1 to 14 and the cursor
 * offsets +0 to +13 follow one order that must be kept together. Unlike the other tables here, the
 * key column is "_id". Most columns are nullable text; only FILE_STATUS is a NOT NULL integer, and
 * FILE_PROGRESS is stored as nullable text. An entity inserted with a null id receives the row id
 * SQLite assigns.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.FileEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "file_manager".
 */
public class FileEntityDao extends AbstractDao<FileEntity, Long> {

    /**
     * Repeated as a literal in createTable and dropTable, so all three must agree.
     */
    public static final String TABLENAME = "file_manager";

    /**
     * Properties of entity FileEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named "_id" rather than TABLE_ID, so raw SQL must use that name;
         * Properties.Id.columnName holds it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property File_id = new Property(1, String.class, "file_id", false, "FILE_ID");
        public final static Property File_name = new Property(2, String.class, "file_name", false, "FILE_NAME");
        /**
         * Size, times and expiration are all kept as text, so SQL comparisons or sorting on them
         * follow string order, not numeric order.
         */
        public final static Property File_size = new Property(3, String.class, "file_size", false, "FILE_SIZE");
        public final static Property File_type = new Property(4, String.class, "file_type", false, "FILE_TYPE");
        public final static Property Group_id = new Property(5, String.class, "group_id", false, "GROUP_ID");
        public final static Property Sender = new Property(6, String.class, "sender", false, "SENDER");
        public final static Property Upload_time = new Property(7, String.class, "upload_time", false, "UPLOAD_TIME");
        public final static Property Expiration = new Property(8, String.class, "expiration", false, "EXPIRATION");
        public final static Property Download_url = new Property(9, String.class, "download_url", false, "DOWNLOAD_URL");
        public final static Property Thumbnail_url = new Property(10, String.class, "thumbnail_url", false, "THUMBNAIL_URL");
        public final static Property Remark = new Property(11, String.class, "remark", false, "REMARK");
        /**
         * FILE_STATUS is the only primitive property, so it is the only column the code reads
         * without an isNull check.
         */
        public final static Property File_status = new Property(12, int.class, "file_status", false, "FILE_STATUS");
        /**
         * This is a nullable String, unlike FileContent's int fileProgress, so it is bound and
         * read with the null handling the other text columns use.
         */
        public final static Property File_progress = new Property(13, String.class, "file_progress", false, "FILE_PROGRESS");
    }

    public FileEntityDao(DaoConfig config) {
        super(config);
    }

    public FileEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" is INTEGER PRIMARY KEY AUTOINCREMENT, so binding NULL there on insert lets SQLite
        // choose an id it has not used before.
        db.execSQL("CREATE TABLE " + constraint + "\"file_manager\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FILE_ID\" TEXT," + // 1: file_id
                "\"FILE_NAME\" TEXT," + // 2: file_name
                "\"FILE_SIZE\" TEXT," + // 3: file_size
                "\"FILE_TYPE\" TEXT," + // 4: file_type
                "\"GROUP_ID\" TEXT," + // 5: group_id
                "\"SENDER\" TEXT," + // 6: sender
                "\"UPLOAD_TIME\" TEXT," + // 7: upload_time
                "\"EXPIRATION\" TEXT," + // 8: expiration
                "\"DOWNLOAD_URL\" TEXT," + // 9: download_url
                "\"THUMBNAIL_URL\" TEXT," + // 10: thumbnail_url
                "\"REMARK\" TEXT," + // 11: remark
                "\"FILE_STATUS\" INTEGER NOT NULL ," + // 12: file_status
                "\"FILE_PROGRESS\" TEXT);"); // 13: file_progress
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"file_manager\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileEntity entity) {
        // Null fields are skipped, not bound, so clearing the reused statement is what makes them
        // NULL instead of the values left from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Index 1 is ordinal 0 plus one, since SQLite parameters start at 1; a null id leaves
            // the key for SQLite to assign.
            stmt.bindLong(1, id);
        }

        String file_id = entity.getFile_id();
        if (file_id != null) {
            stmt.bindString(2, file_id);
        }

        String file_name = entity.getFile_name();
        if (file_name != null) {
            stmt.bindString(3, file_name);
        }

        String file_size = entity.getFile_size();
        if (file_size != null) {
            stmt.bindString(4, file_size);
        }

        String file_type = entity.getFile_type();
        if (file_type != null) {
            stmt.bindString(5, file_type);
        }

        String group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindString(6, group_id);
        }

        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(7, sender);
        }

        String upload_time = entity.getUpload_time();
        if (upload_time != null) {
            stmt.bindString(8, upload_time);
        }

        String expiration = entity.getExpiration();
        if (expiration != null) {
            stmt.bindString(9, expiration);
        }

        String download_url = entity.getDownload_url();
        if (download_url != null) {
            stmt.bindString(10, download_url);
        }

        String thumbnail_url = entity.getThumbnail_url();
        if (thumbnail_url != null) {
            stmt.bindString(11, thumbnail_url);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(12, remark);
        }
        // Bound unconditionally because an int cannot be null; it must precede file_progress only
        // to keep the bind order readable, since the index decides the column.
        stmt.bindLong(13, entity.getFile_status());

        // The last column, at index 14, is nullable text and is skipped when null, like the other
        // strings.
        String file_progress = entity.getFile_progress();
        if (file_progress != null) {
            stmt.bindString(14, file_progress);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FileEntity entity) {
        // Binds the same values as the DatabaseStatement overload into a raw SQLiteStatement, so
        // the two must change in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String file_id = entity.getFile_id();
        if (file_id != null) {
            stmt.bindString(2, file_id);
        }

        String file_name = entity.getFile_name();
        if (file_name != null) {
            stmt.bindString(3, file_name);
        }

        String file_size = entity.getFile_size();
        if (file_size != null) {
            stmt.bindString(4, file_size);
        }

        String file_type = entity.getFile_type();
        if (file_type != null) {
            stmt.bindString(5, file_type);
        }

        String group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindString(6, group_id);
        }

        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(7, sender);
        }

        String upload_time = entity.getUpload_time();
        if (upload_time != null) {
            stmt.bindString(8, upload_time);
        }

        String expiration = entity.getExpiration();
        if (expiration != null) {
            stmt.bindString(9, expiration);
        }

        String download_url = entity.getDownload_url();
        if (download_url != null) {
            stmt.bindString(10, download_url);
        }

        String thumbnail_url = entity.getThumbnail_url();
        if (thumbnail_url != null) {
            stmt.bindString(11, thumbnail_url);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(12, remark);
        }
        stmt.bindLong(13, entity.getFile_status());

        String file_progress = entity.getFile_progress();
        if (file_progress != null) {
            stmt.bindString(14, file_progress);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FileEntity readEntity(Cursor cursor, int offset) {
        // The arguments follow column order; for example, with offset 4, file_id is column 5,
        // file_status column 16 and file_progress column 17. Only file_status is read without
        // isNull, because its column is NOT NULL and its field is a primitive.
        FileEntity entity = new FileEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // file_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // file_name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // file_size
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // file_type
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // group_id
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sender
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // upload_time
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // expiration
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // download_url
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // thumbnail_url
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // remark
                cursor.getInt(offset + 12), // file_status
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // file_progress
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FileEntity entity, int offset) {
        // Refreshes an existing instance in place, field by field, from the same column layout.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFile_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFile_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFile_size(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFile_type(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGroup_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSender(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpload_time(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExpiration(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDownload_url(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setThumbnail_url(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRemark(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFile_status(cursor.getInt(offset + 12));
        entity.setFile_progress(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(FileEntity entity, long rowId) {
        // Stores SQLite's new row id in the entity so later updates and deletes address the
        // inserted row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FileEntity entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FileEntity entity) {
        // Dereferences entity, so a null argument throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update and refresh FileEntity rows.
        return true;
    }
}
