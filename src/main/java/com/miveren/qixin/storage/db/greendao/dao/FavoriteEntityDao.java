/*
 * Maps FavoriteEntity objects to rows of the "favorites" SQLite table through greenDAO's
 * AbstractDao, which drives inserts, updates and loads through the overrides here. One column
 * order is shared by four places: the Properties ordinals 0 to 12, the CREATE TABLE columns, the
 * bind indexes 1 to 13 and the cursor offsets +0 to +12. A column that is added or moved must
 * change in all four together. The key is the auto-incremented TABLE_ID, and an entity inserted
 * without one is given the new row id afterwards.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.FavoriteEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "favorites".
 */
public class FavoriteEntityDao extends AbstractDao<FavoriteEntity, Long> {

    /**
     * Must match the quoted table name that createTable and dropTable repeat as a literal.
     */
    public static final String TABLENAME = "favorites";

    /**
     * Properties of entity FavoriteEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * Only TableId sets the flag, and its ordinal 0 is the cursor column that readKey reads.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Jid = new Property(1, String.class, "jid", false, "JID");
        public final static Property Entry_id = new Property(2, String.class, "entry_id", false, "ENTRY_ID");
        public final static Property Entry_name = new Property(3, String.class, "entry_name", false, "ENTRY_NAME");
        public final static Property Entry_title = new Property(4, String.class, "entry_title", false, "ENTRY_TITLE");
        public final static Property Entry_summary = new Property(5, String.class, "entry_summary", false, "ENTRY_SUMMARY");
        public final static Property Entry_url = new Property(6, String.class, "entry_url", false, "ENTRY_URL");
        public final static Property Entry_image = new Property(7, String.class, "entry_image", false, "ENTRY_IMAGE");
        public final static Property Entry_avatar = new Property(8, String.class, "entry_avatar", false, "ENTRY_AVATAR");
        /**
         * This is the one blob column; it is left unbound, and so stored as NULL, when the entity
         * holds no avatar bytes.
         */
        public final static Property Byte_avatar = new Property(9, byte[].class, "byte_avatar", false, "BYTE_AVATAR");
        /**
         * Ordinals 10 to 12 are primitive fields backed by NOT NULL columns, so they are always
         * bound and never read back as null.
         */
        public final static Property Origin_type = new Property(10, int.class, "origin_type", false, "ORIGIN_TYPE");
        public final static Property Time = new Property(11, long.class, "time", false, "TIME");
        public final static Property EnableOuterShare = new Property(12, int.class, "enableOuterShare", false, "ENABLE_OUTER_SHARE");
    }

    public FavoriteEntityDao(DaoConfig config) {
        super(config);
    }

    public FavoriteEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "favorites" (...), so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // When TABLE_ID is bound as NULL, AUTOINCREMENT makes SQLite assign a fresh id that is
        // never reused from a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"favorites\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"JID\" TEXT," + // 1: jid
                "\"ENTRY_ID\" TEXT," + // 2: entry_id
                "\"ENTRY_NAME\" TEXT," + // 3: entry_name
                "\"ENTRY_TITLE\" TEXT," + // 4: entry_title
                "\"ENTRY_SUMMARY\" TEXT," + // 5: entry_summary
                "\"ENTRY_URL\" TEXT," + // 6: entry_url
                "\"ENTRY_IMAGE\" TEXT," + // 7: entry_image
                "\"ENTRY_AVATAR\" TEXT," + // 8: entry_avatar
                "\"BYTE_AVATAR\" BLOB," + // 9: byte_avatar
                "\"ORIGIN_TYPE\" INTEGER NOT NULL ," + // 10: origin_type
                "\"TIME\" INTEGER NOT NULL ," + // 11: time
                "\"ENABLE_OUTER_SHARE\" INTEGER NOT NULL);"); // 12: enableOuterShare
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"favorites\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FavoriteEntity entity) {
        // Statements are reused across entities, and the nullable fields below are skipped rather
        // than bound. Clearing first is what turns a null field into SQL NULL instead of leaving
        // the previous entity's value in place.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        // A null id stays unbound, so the insert writes NULL and SQLite picks the key. A set id
        // binds at index 1, which is ordinal 0 plus one because SQLite parameters start at 1.
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(2, jid);
        }

        String entry_id = entity.getEntry_id();
        if (entry_id != null) {
            stmt.bindString(3, entry_id);
        }

        String entry_name = entity.getEntry_name();
        if (entry_name != null) {
            stmt.bindString(4, entry_name);
        }

        String entry_title = entity.getEntry_title();
        if (entry_title != null) {
            stmt.bindString(5, entry_title);
        }

        String entry_summary = entity.getEntry_summary();
        if (entry_summary != null) {
            stmt.bindString(6, entry_summary);
        }

        String entry_url = entity.getEntry_url();
        if (entry_url != null) {
            stmt.bindString(7, entry_url);
        }

        String entry_image = entity.getEntry_image();
        if (entry_image != null) {
            stmt.bindString(8, entry_image);
        }

        String entry_avatar = entity.getEntry_avatar();
        if (entry_avatar != null) {
            stmt.bindString(9, entry_avatar);
        }

        byte[] byte_avatar = entity.getByte_avatar();
        if (byte_avatar != null) {
            stmt.bindBlob(10, byte_avatar);
        }
        // Primitive getters cannot return null, so these three bind unconditionally, with the int
        // values widened for bindLong.
        stmt.bindLong(11, entity.getOrigin_type());
        stmt.bindLong(12, entity.getTime());
        stmt.bindLong(13, entity.getEnableOuterShare());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FavoriteEntity entity) {
        // Binds the same values as the DatabaseStatement overload, but into a raw Android
        // SQLiteStatement; both overloads must change in step.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(2, jid);
        }

        String entry_id = entity.getEntry_id();
        if (entry_id != null) {
            stmt.bindString(3, entry_id);
        }

        String entry_name = entity.getEntry_name();
        if (entry_name != null) {
            stmt.bindString(4, entry_name);
        }

        String entry_title = entity.getEntry_title();
        if (entry_title != null) {
            stmt.bindString(5, entry_title);
        }

        String entry_summary = entity.getEntry_summary();
        if (entry_summary != null) {
            stmt.bindString(6, entry_summary);
        }

        String entry_url = entity.getEntry_url();
        if (entry_url != null) {
            stmt.bindString(7, entry_url);
        }

        String entry_image = entity.getEntry_image();
        if (entry_image != null) {
            stmt.bindString(8, entry_image);
        }

        String entry_avatar = entity.getEntry_avatar();
        if (entry_avatar != null) {
            stmt.bindString(9, entry_avatar);
        }

        byte[] byte_avatar = entity.getByte_avatar();
        if (byte_avatar != null) {
            stmt.bindBlob(10, byte_avatar);
        }
        stmt.bindLong(11, entity.getOrigin_type());
        stmt.bindLong(12, entity.getTime());
        stmt.bindLong(13, entity.getEnableOuterShare());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so a joined query can
        // place them after another table's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FavoriteEntity readEntity(Cursor cursor, int offset) {
        // The arguments follow column order; for example, with offset 3, tableId comes from column
        // 3 and enableOuterShare from column 15. getLong returns a primitive, so the isNull check
        // is what lets a NULL TABLE_ID arrive as a null Long.
        FavoriteEntity entity = new FavoriteEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // jid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // entry_id
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // entry_name
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // entry_title
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // entry_summary
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // entry_url
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // entry_image
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // entry_avatar
                cursor.isNull(offset + 9) ? null : cursor.getBlob(offset + 9), // byte_avatar
                cursor.getInt(offset + 10), // origin_type
                cursor.getLong(offset + 11), // time
                cursor.getInt(offset + 12) // enableOuterShare
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FavoriteEntity entity, int offset) {
        // Overwrites every field of an instance already in memory from the row, instead of
        // constructing a new one.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEntry_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEntry_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEntry_title(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEntry_summary(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEntry_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEntry_image(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEntry_avatar(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setByte_avatar(cursor.isNull(offset + 9) ? null : cursor.getBlob(offset + 9));
        entity.setOrigin_type(cursor.getInt(offset + 10));
        entity.setTime(cursor.getLong(offset + 11));
        entity.setEnableOuterShare(cursor.getInt(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(FavoriteEntity entity, long rowId) {
        // Receives SQLite's row id after an insert, which equals TABLE_ID because that column is
        // an INTEGER PRIMARY KEY. Storing it lets later updates and deletes find the row.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FavoriteEntity entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FavoriteEntity entity) {
        // Unlike getKey, this dereferences entity, so a null argument throws NullPointerException.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates and refreshes for this entity type.
        return true;
    }
}
