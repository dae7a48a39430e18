/*
 * Stores CompanySetting objects in the company_setting table via greenDAO's AbstractDao. On write
 * it binds entity fields to statement parameters, and on read it rebuilds entities from cursor
 * columns. The Property ordinals, CREATE TABLE order, bind indexes (ordinal plus one) and cursor
 * positions all describe one six-column layout and must change together. A null tableId leaves the
 * key unbound on insert, and updateKeyAfterInsert then stores the row id SQLite assigned.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.CompanySetting;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "company_setting".
 */
public class CompanySettingDao extends AbstractDao<CompanySetting, Long> {

    public static final String TABLENAME = "company_setting";

    /**
     * Properties of entity CompanySetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; the
         * ordinal is the column's position in every member below.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Company_id = new Property(2, String.class, "company_id", false, "COMPANY_ID");
        public final static Property Company_name = new Property(3, String.class, "company_name", false, "COMPANY_NAME");
        /**
         * show_type is a primitive int, so its column is NOT NULL and it is always bound; a field
         * that was never set is stored as 0.
         */
        public final static Property Show_type = new Property(4, int.class, "show_type", false, "SHOW_TYPE");
        public final static Property Pics = new Property(5, String.class, "pics", false, "PICS");
    }

    public CompanySettingDao(DaoConfig config) {
        super(config);
    }

    public CompanySettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Besides the key, only SHOW_TYPE carries a constraint; the four TEXT columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"company_setting\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"USER_ID\" TEXT," + // 1: userId
                "\"COMPANY_ID\" TEXT," + // 2: company_id
                "\"COMPANY_NAME\" TEXT," + // 3: company_name
                "\"SHOW_TYPE\" INTEGER NOT NULL ," + // 4: show_type
                "\"PICS\" TEXT);"); // 5: pics
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"company_setting\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CompanySetting entity) {
        // Null strings are skipped below, so clearing first is what stores them as NULL instead of
        // values left over from the statement's previous use.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String company_id = entity.getCompany_id();
        if (company_id != null) {
            stmt.bindString(3, company_id);
        }

        String company_name = entity.getCompany_name();
        if (company_name != null) {
            stmt.bindString(4, company_name);
        }
        // Bound without a null check because show_type is an int, not an object.
        stmt.bindLong(5, entity.getShow_type());

        String pics = entity.getPics();
        if (pics != null) {
            stmt.bindString(6, pics);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CompanySetting entity) {
        // Same bindings as the DatabaseStatement overload, but for Android's SQLiteStatement; keep
        // both in step.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String company_id = entity.getCompany_id();
        if (company_id != null) {
            stmt.bindString(3, company_id);
        }

        String company_name = entity.getCompany_name();
        if (company_name != null) {
            stmt.bindString(4, company_name);
        }
        stmt.bindLong(5, entity.getShow_type());

        String pics = entity.getPics();
        if (pics != null) {
            stmt.bindString(6, pics);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key at offset + 0, giving null for a NULL key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CompanySetting readEntity(Cursor cursor, int offset) {
        // Reads six columns starting at offset; with offset 4, tableId comes from column 4 and
        // pics from column 9. SHOW_TYPE is read with getInt and no null check because its column
        // is NOT NULL.
        CompanySetting entity = new CompanySetting( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // company_id
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // company_name
                cursor.getInt(offset + 4), // show_type
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // pics
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CompanySetting entity, int offset) {
        // Overwrites the given entity's fields in place, using the same column order as the
        // constructor-based readEntity.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCompany_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCompany_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShow_type(cursor.getInt(offset + 4));
        entity.setPics(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(CompanySetting entity, long rowId) {
        // Copies the row id SQLite assigned on insert into tableId, so later updates and deletes
        // of this object address that row.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CompanySetting entity) {
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CompanySetting entity) {
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update stored settings in place.
        return true;
    }
}
