/*
 * Maps BacklogModuleVo objects to rows of the backlog_module SQLite table for greenDAO's
 * AbstractDao, which calls these hooks during inserts, updates and loads. Every member shares one
 * column layout. The Property ordinals, the CREATE TABLE column order, the 1-based bind indexes
 * (ordinal plus one) and the cursor positions (offset plus ordinal) must all agree, so adding or
 * moving a column means editing each of them together. The tableId key is a nullable Long. When it
 * is null, parameter 1 stays unbound, so SQLite picks the row id, and updateKeyAfterInsert copies
 * that id back to the entity.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.BacklogModuleVo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "backlog_module".
 */
public class BacklogModuleVoDao extends AbstractDao<BacklogModuleVo, Long> {

    /**
     * Table name used by greenDAO; it must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "backlog_module";

    /**
     * Properties of entity BacklogModuleVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, field name, primary-key flag and column
         * name; the ordinal is the column's position in the table and in every cursor read below.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Module_id = new Property(1, String.class, "module_id", false, "MODULE_ID");
        public final static Property Module_code = new Property(2, String.class, "module_code", false, "MODULE_CODE");
        public final static Property Module_name = new Property(3, String.class, "module_name", false, "MODULE_NAME");
        public final static Property Module_order = new Property(4, String.class, "module_order", false, "MODULE_ORDER");
        /**
         * Declared as a primitive boolean, so its column is NOT NULL and always holds 1 or 0.
         */
        public final static Property IsSelected = new Property(5, boolean.class, "isSelected", false, "IS_SELECTED");
        public final static Property Account = new Property(6, String.class, "account", false, "ACCOUNT");
        public final static Property Platform_Code = new Property(7, String.class, "platform_Code", false, "PLATFORM_CODE");
    }

    public BacklogModuleVoDao(DaoConfig config) {
        super(config);
    }

    public BacklogModuleVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row; apart from the key,
        // IS_SELECTED is the only column with a constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"backlog_module\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"MODULE_ID\" TEXT," + // 1: module_id
                "\"MODULE_CODE\" TEXT," + // 2: module_code
                "\"MODULE_NAME\" TEXT," + // 3: module_name
                "\"MODULE_ORDER\" TEXT," + // 4: module_order
                "\"IS_SELECTED\" INTEGER NOT NULL ," + // 5: isSelected
                "\"ACCOUNT\" TEXT," + // 6: account
                "\"PLATFORM_CODE\" TEXT);"); // 7: platform_Code
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"backlog_module\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BacklogModuleVo entity) {
        // Null fields are skipped rather than bound, so clearing first is what stores them as NULL
        // instead of keeping values from the statement's previous use.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String module_id = entity.getModule_id();
        if (module_id != null) {
            stmt.bindString(2, module_id);
        }

        String module_code = entity.getModule_code();
        if (module_code != null) {
            stmt.bindString(3, module_code);
        }

        String module_name = entity.getModule_name();
        if (module_name != null) {
            stmt.bindString(4, module_name);
        }

        String module_order = entity.getModule_order();
        if (module_order != null) {
            stmt.bindString(5, module_order);
        }
        // True is stored as 1L and false as 0L; readEntity turns any nonzero value back into true.
        stmt.bindLong(6, entity.getIsSelected() ? 1L: 0L);

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(7, account);
        }

        String platform_Code = entity.getPlatform_Code();
        if (platform_Code != null) {
            stmt.bindString(8, platform_Code);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BacklogModuleVo entity) {
        // Binds exactly as the DatabaseStatement overload does, but for Android's SQLiteStatement;
        // the two must change together.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String module_id = entity.getModule_id();
        if (module_id != null) {
            stmt.bindString(2, module_id);
        }

        String module_code = entity.getModule_code();
        if (module_code != null) {
            stmt.bindString(3, module_code);
        }

        String module_name = entity.getModule_name();
        if (module_name != null) {
            stmt.bindString(4, module_name);
        }

        String module_order = entity.getModule_order();
        if (module_order != null) {
            stmt.bindString(5, module_order);
        }
        stmt.bindLong(6, entity.getIsSelected() ? 1L: 0L);

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(7, account);
        }

        String platform_Code = entity.getPlatform_Code();
        if (platform_Code != null) {
            stmt.bindString(8, platform_Code);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BacklogModuleVo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset through offset + 7. With offset 2, tableId comes
        // from column 2 and platform_Code from column 9. Nullable columns become null, and
        // IS_SELECTED is read with getShort so that any nonzero value gives true.
        BacklogModuleVo entity = new BacklogModuleVo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // module_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // module_code
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // module_name
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // module_order
                cursor.getShort(offset + 5) != 0, // isSelected
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // account
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // platform_Code
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BacklogModuleVo entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same column order as
        // the constructor-based readEntity.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setModule_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModule_code(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModule_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModule_order(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsSelected(cursor.getShort(offset + 5) != 0);
        entity.setAccount(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPlatform_Code(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(BacklogModuleVo entity, long rowId) {
        // Stores the row id SQLite assigned on insert, so a later update or delete of the same
        // object targets that row.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BacklogModuleVo entity) {
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BacklogModuleVo entity) {
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update stored entities of this type in place.
        return true;
    }
}
