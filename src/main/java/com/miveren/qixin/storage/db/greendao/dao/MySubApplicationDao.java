/*
 * Maps MySubApplication objects to rows of the SQLite table "mysubapplication" for greenDAO's
 * AbstractDao. Properties ordinals, the CREATE TABLE column list and the readEntity cursor offsets
 * share one order, and bindValues uses ordinal plus one as the parameter index. Every field is an
 * object type, so each one is null-checked when written and when read, and every column except the
 * key may be NULL. After an insert, updateKeyAfterInsert writes the new row id back into tableId.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.MySubApplication;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "mysubapplication".
 */
public class MySubApplicationDao extends AbstractDao<MySubApplication, Long> {

    /**
     * Must equal the quoted table name used in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "mysubapplication";

    /**
     * Properties of entity MySubApplication.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        /**
         * Column names do not follow the field names mechanically: subAppId is stored in
         * SUBAPP_ID, so queries should take column names from these Property constants.
         */
        public final static Property SubAppId = new Property(1, String.class, "subAppId", false, "SUBAPP_ID");
        public final static Property Account = new Property(2, String.class, "account", false, "ACCOUNT");
        /**
         * SubAppIndex, SubAppManualIndex and SubAppCategoryId are boxed types, so each can be null
         * in the entity and NULL in the table.
         */
        public final static Property SubAppIndex = new Property(3, Integer.class, "subAppIndex", false, "SUBAPP_INDEX");
        public final static Property SubAppManualIndex = new Property(4, Integer.class, "subAppManualIndex", false, "SUBAPP_MANUAL_INDEX");
        public final static Property SubAppCategoryId = new Property(5, Long.class, "subAppCategoryId", false, "SUBAPP_CATEGORY_ID");
        /**
         * The field subGroupId is stored in column SUBAPP_GROUP_ID, not in a column named after
         * the field; Properties.SubGroupId carries the real column name.
         */
        public final static Property SubGroupId = new Property(6, String.class, "subGroupId", false, "SUBAPP_GROUP_ID");
        public final static Property CompanyId = new Property(7, String.class, "companyId", false, "COMPANY_ID");
    }

    public MySubApplicationDao(DaoConfig config) {
        super(config);
    }

    public MySubApplicationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "mysubapplication" (...),
        // which is harmless when the table exists; with false that case makes the statement fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column after TABLE_ID has a NOT NULL constraint, matching the all-object fields;
        // SUBAPP_CATEGORY_ID is INTEGER so it can hold the Long category id.
        db.execSQL("CREATE TABLE " + constraint + "\"mysubapplication\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"SUBAPP_ID\" TEXT," + // 1: subAppId
                "\"ACCOUNT\" TEXT," + // 2: account
                "\"SUBAPP_INDEX\" INTEGER," + // 3: subAppIndex
                "\"SUBAPP_MANUAL_INDEX\" INTEGER," + // 4: subAppManualIndex
                "\"SUBAPP_CATEGORY_ID\" INTEGER," + // 5: subAppCategoryId
                "\"SUBAPP_GROUP_ID\" TEXT," + // 6: subGroupId
                "\"COMPANY_ID\" TEXT);"); // 7: companyId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error; existing rows are discarded either
        // way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"mysubapplication\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MySubApplication entity) {
        // Clears all parameters to NULL, because the null checks below only skip binding and would
        // otherwise leave a previous value in place.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String subAppId = entity.getSubAppId();
        if (subAppId != null) {
            stmt.bindString(2, subAppId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }

        // A null subAppIndex leaves parameter 4 NULL rather than storing 0, so a missing index and
        // index 0 stay distinguishable; a set value is unboxed and bound as a long.
        Integer subAppIndex = entity.getSubAppIndex();
        if (subAppIndex != null) {
            stmt.bindLong(4, subAppIndex);
        }

        Integer subAppManualIndex = entity.getSubAppManualIndex();
        if (subAppManualIndex != null) {
            stmt.bindLong(5, subAppManualIndex);
        }

        // The category id is a Long bound into parameter 6; null is stored as NULL.
        Long subAppCategoryId = entity.getSubAppCategoryId();
        if (subAppCategoryId != null) {
            stmt.bindLong(6, subAppCategoryId);
        }

        String subGroupId = entity.getSubGroupId();
        if (subGroupId != null) {
            stmt.bindString(7, subGroupId);
        }

        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(8, companyId);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, against Android's SQLiteStatement; both
     * overloads must keep identical parameter indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MySubApplication entity) {
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String subAppId = entity.getSubAppId();
        if (subAppId != null) {
            stmt.bindString(2, subAppId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }

        Integer subAppIndex = entity.getSubAppIndex();
        if (subAppIndex != null) {
            stmt.bindLong(4, subAppIndex);
        }

        Integer subAppManualIndex = entity.getSubAppManualIndex();
        if (subAppManualIndex != null) {
            stmt.bindLong(5, subAppManualIndex);
        }

        Long subAppCategoryId = entity.getSubAppCategoryId();
        if (subAppCategoryId != null) {
            stmt.bindLong(6, subAppCategoryId);
        }

        String subGroupId = entity.getSubGroupId();
        if (subGroupId != null) {
            stmt.bindString(7, subGroupId);
        }

        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(8, companyId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, returning null when that column
        // is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MySubApplication readEntity(Cursor cursor, int offset) {
        // Reads each field at offset plus its ordinal, so with offset 2 companyId comes from index
        // 9. Every field checks isNull first, so getInt and getLong never turn a NULL index or
        // category id into 0.
        MySubApplication entity = new MySubApplication( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // subAppId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // account
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // subAppIndex
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // subAppManualIndex
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // subAppCategoryId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // subGroupId
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // companyId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MySubApplication entity, int offset) {
        // Overwrites every field of an existing entity from the cursor, tableId included, using
        // the same offsets as the constructor overload.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubAppId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSubAppIndex(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSubAppManualIndex(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSubAppCategoryId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setSubGroupId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCompanyId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(MySubApplication entity, long rowId) {
        // Since TABLE_ID is an INTEGER PRIMARY KEY, the inserted row id is the row's TABLE_ID;
        // storing it gives the entity its key.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MySubApplication entity) {
        // Returns null for a null entity and for an entity that was never given a tableId.
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MySubApplication entity) {
        // No null guard, so a null entity throws NullPointerException here, unlike getKey.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, telling AbstractDao that entity objects may be modified in place, which
        // the setter-based readEntity and updateKeyAfterInsert do.
        return true;
    }
}
