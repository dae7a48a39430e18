/*
 * Maps TypeNumber objects to rows of the type_number table, keyed by the Long tableId, with a
 * nullable account string and two int values, type and number. Properties ordinals, createTable
 * column order, bind indexes (1-based) and cursor offsets (0-based) must stay aligned. Inserts
 * bind the entity and then pass the SQLite row id back through updateKeyAfterInsert; reads build
 * or refill a TypeNumber from a cursor starting at a given column offset.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.TypeNumber;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "type_number".
 */
public class TypeNumberDao extends AbstractDao<TypeNumber, Long> {

    public static final String TABLENAME = "type_number";

    /**
     * Properties of entity TypeNumber.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Number = new Property(3, int.class, "number", false, "NUMBER");
    }

    public TypeNumberDao(DaoConfig config) {
        super(config);
    }

    public TypeNumberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TYPE and NUMBER are NOT NULL because they hold primitive ints, which is why they are
        // always bound and read without null checks.
        db.execSQL("CREATE TABLE " + constraint + "\"type_number\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"NUMBER\" INTEGER NOT NULL);"); // 3: number
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"type_number\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TypeNumber entity) {
        // Resets all four parameters to NULL, so a null account is stored as NULL rather than
        // keeping the previous entity's value.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        // Left unbound when null, so an insert receives a fresh AUTOINCREMENT id from SQLite.
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
        // The int is widened to long for binding; for example, type 3 is stored as the integer 3.
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getNumber());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TypeNumber entity) {
        // Mirrors the DatabaseStatement overload for the plain Android statement type; keep both
        // in step.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getNumber());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TypeNumber readEntity(Cursor cursor, int offset) {
        TypeNumber entity = new TypeNumber( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
                cursor.getInt(offset + 2), // type
                cursor.getInt(offset + 3) // number
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TypeNumber entity, int offset) {
        // Refills an existing object in place, using the same offsets as the constructor path.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setNumber(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(TypeNumber entity, long rowId) {
        // Copies the new row id into the entity, so the same object can later be updated or
        // deleted by key.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TypeNumber entity) {
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TypeNumber entity) {
        // Dereferences entity directly, so a non-null entity is required here, unlike getKey.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
