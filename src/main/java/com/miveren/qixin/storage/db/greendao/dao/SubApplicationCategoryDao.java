/*
 * Maps SubApplicationCategory objects to the subapp_category table for greenDAO. Saving binds five
 * fields in column order, loading rebuilds the object from a cursor in the same order, and the
 * generated row id becomes the entity's key after insert. Four columns hold strings. The fifth,
 * subAppCategoryIndex, is a nullable Integer stored as INTEGER and handled with long binding and
 * int reading. Changing a column means updating Properties, createTable, both bindValues bodies
 * and both readEntity methods together.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.SubApplicationCategory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "subapp_category".
 */
public class SubApplicationCategoryDao extends AbstractDao<SubApplicationCategory, Long> {

    /**
     * Kept equal to the quoted table name used in the SQL below.
     */
    public static final String TABLENAME = "subapp_category";

    /**
     * Properties of entity SubApplicationCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinal n is column n, bind parameter n + 1 and cursor index offset + n.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property SubAppCategoryId = new Property(1, String.class, "subAppCategoryId", false, "SUBAPP_CATEGORY_ID");
        public final static Property SubAppCategoryName = new Property(2, String.class, "subAppCategoryName", false, "SUBAPP_CATEGORY_NAME");
        public final static Property SubAppGroupId = new Property(3, String.class, "subAppGroupId", false, "SUBAPP_GROUP_ID");
        /**
         * A boxed Integer, so the column may be NULL and the field may be null.
         */
        public final static Property SubAppCategoryIndex = new Property(4, Integer.class, "subAppCategoryIndex", false, "SUBAPP_CATEGORY_INDEX");
    }

    public SubApplicationCategoryDao(DaoConfig config) {
        super(config);
    }

    public SubApplicationCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Chooses whether an existing table is tolerated or reported as an SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TABLE_ID is the only constrained column; the four data columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"subapp_category\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"SUBAPP_CATEGORY_ID\" TEXT," + // 1: subAppCategoryId
                "\"SUBAPP_CATEGORY_NAME\" TEXT," + // 2: subAppCategoryName
                "\"SUBAPP_GROUP_ID\" TEXT," + // 3: subAppGroupId
                "\"SUBAPP_CATEGORY_INDEX\" INTEGER);"); // 4: subAppCategoryIndex
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists controls whether a missing table is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"subapp_category\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubApplicationCategory entity) {
        // Resets all parameters first, because a skipped null field must end up NULL rather than
        // hold the previous entity's value.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        // Left NULL when unset, letting AUTOINCREMENT pick the key.
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String subAppCategoryId = entity.getSubAppCategoryId();
        if (subAppCategoryId != null) {
            stmt.bindString(2, subAppCategoryId);
        }

        String subAppCategoryName = entity.getSubAppCategoryName();
        if (subAppCategoryName != null) {
            stmt.bindString(3, subAppCategoryName);
        }

        String subAppGroupId = entity.getSubAppGroupId();
        if (subAppGroupId != null) {
            stmt.bindString(4, subAppGroupId);
        }

        Integer subAppCategoryIndex = entity.getSubAppCategoryIndex();
        if (subAppCategoryIndex != null) {
            // The Integer is unboxed and widened to long for bindLong, which keeps every int value
            // exact; null leaves the column NULL.
            stmt.bindLong(5, subAppCategoryIndex);
        }
    }

    /**
     * Same mapping as above for Android's SQLiteStatement; edit both overloads together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SubApplicationCategory entity) {
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String subAppCategoryId = entity.getSubAppCategoryId();
        if (subAppCategoryId != null) {
            stmt.bindString(2, subAppCategoryId);
        }

        String subAppCategoryName = entity.getSubAppCategoryName();
        if (subAppCategoryName != null) {
            stmt.bindString(3, subAppCategoryName);
        }

        String subAppGroupId = entity.getSubAppGroupId();
        if (subAppGroupId != null) {
            stmt.bindString(4, subAppGroupId);
        }

        Integer subAppCategoryIndex = entity.getSubAppCategoryIndex();
        if (subAppCategoryIndex != null) {
            stmt.bindLong(5, subAppCategoryIndex);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Key read from the first of this entity's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SubApplicationCategory readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward. With offset 0, index 4 gives subAppCategoryIndex
        // through getInt, or null when the column is NULL.
        SubApplicationCategory entity = new SubApplicationCategory( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // subAppCategoryId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subAppCategoryName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // subAppGroupId
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // subAppCategoryIndex
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SubApplicationCategory entity, int offset) {
        // Updates an existing instance in place; NULL columns set their fields to null.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubAppCategoryId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubAppCategoryName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSubAppGroupId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Same null check as the constructor path, so a NULL index never becomes 0.
        entity.setSubAppCategoryIndex(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(SubApplicationCategory entity, long rowId) {
        // Records the generated row id, which is the TABLE_ID value, in the entity.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SubApplicationCategory entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SubApplicationCategory entity) {
        // Requires a non-null entity; true once a key is set.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Permits the base class to set keys on these entities after insert.
        return true;
    }
}
