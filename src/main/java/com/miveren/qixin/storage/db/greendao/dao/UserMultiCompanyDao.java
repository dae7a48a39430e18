/*
 * Maps UserMultiCompany objects to rows of the user_multi_company table, keyed by the Long
 * tableId, with three nullable strings (account, companyId, companyName) and a boolean major flag.
 * The boolean has no SQLite type of its own, so it is written as the integer 1 or 0 and read back
 * as true for any non-zero value. Properties ordinals, the createTable column order, bind indexes
 * and cursor offsets must stay aligned. After an insert, updateKeyAfterInsert puts the SQLite row
 * id into the entity so getKey can identify the row afterwards.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.UserMultiCompany;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "user_multi_company".
 */
public class UserMultiCompanyDao extends AbstractDao<UserMultiCompany, Long> {

    public static final String TABLENAME = "user_multi_company";

    /**
     * Properties of entity UserMultiCompany.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property CompanyId = new Property(2, String.class, "companyId", false, "COMPANY_ID");
        public final static Property CompanyName = new Property(3, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property Major = new Property(4, boolean.class, "major", false, "MAJOR");
    }

    public UserMultiCompanyDao(DaoConfig config) {
        super(config);
    }

    public UserMultiCompanyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // MAJOR is INTEGER NOT NULL because a primitive boolean always has a value to store.
        db.execSQL("CREATE TABLE " + constraint + "\"user_multi_company\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"COMPANY_ID\" TEXT," + // 2: companyId
                "\"COMPANY_NAME\" TEXT," + // 3: companyName
                "\"MAJOR\" INTEGER NOT NULL);"); // 4: major
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_multi_company\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserMultiCompany entity) {
        // Every parameter is reset to NULL first, so each null string skipped below is written as
        // NULL instead of the value bound for the previous entity.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        // A null tableId is left unbound, so on insert SQLite assigns the next AUTOINCREMENT key.
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(3, companyId);
        }

        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(4, companyName);
        }
        // Encodes the flag as an integer: major true binds 1, false binds 0.
        stmt.bindLong(5, entity.getMajor() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserMultiCompany entity) {
        // Same binding as the DatabaseStatement overload, for the plain Android statement type; a
        // schema change must update both.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(3, companyId);
        }

        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(4, companyName);
        }
        stmt.bindLong(5, entity.getMajor() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset marks where this entity's columns begin in the cursor; the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserMultiCompany readEntity(Cursor cursor, int offset) {
        UserMultiCompany entity = new UserMultiCompany( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // companyId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // companyName
                cursor.getShort(offset + 4) != 0 // major
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserMultiCompany entity, int offset) {
        // Refills an existing object in place with the same offsets and decoding as the
        // constructor path.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCompanyId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCompanyName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMajor(cursor.getShort(offset + 4) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(UserMultiCompany entity, long rowId) {
        // Writes the database-assigned id back: an entity inserted with a null tableId and given
        // row 12 ends up with tableId 12.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserMultiCompany entity) {
        // A null entity yields a null key here instead of an exception.
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserMultiCompany entity) {
        // Dereferences entity directly, so unlike getKey it requires a non-null argument.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update the row by key.
        return true;
    }
}
