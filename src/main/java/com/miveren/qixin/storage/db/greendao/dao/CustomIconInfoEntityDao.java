/*
 * Persists CustomIconInfoEntity objects in the custom_icon_info table through greenDAO's
 * AbstractDao. Apart from the autoincrement key, all seven columns are nullable TEXT. Each write
 * therefore binds only the non-null strings, and each read turns a NULL column into a null field.
 * The Property ordinals, CREATE TABLE column order, bind indexes (ordinal plus one) and cursor
 * positions form one shared layout that must change together. A null tableId lets SQLite pick the
 * row id on insert, and updateKeyAfterInsert copies it back to the entity.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.CustomIconInfoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "custom_icon_info".
 */
public class CustomIconInfoEntityDao extends AbstractDao<CustomIconInfoEntity, Long> {

    /**
     * Table name; it must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "custom_icon_info";

    /**
     * Properties of entity CustomIconInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; the
         * ordinal fixes where the column sits in the table, the bind order and the cursor reads.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property CompanyId = new Property(2, String.class, "companyId", false, "COMPANY_ID");
        public final static Property OrgId = new Property(3, String.class, "orgId", false, "ORG_ID");
        public final static Property OrgAlias = new Property(4, String.class, "orgAlias", false, "ORG_ALIAS");
        public final static Property FrameType = new Property(5, String.class, "frameType", false, "FRAME_TYPE");
        public final static Property SelectedIconUrl = new Property(6, String.class, "selectedIconUrl", false, "SELECTED_ICON_URL");
        /**
         * The column name splits the field name at capitals, giving UN_SELECTED_ICON_URL; raw SQL
         * must use this column name, not the field name.
         */
        public final static Property UnSelectedIconUrl = new Property(7, String.class, "unSelectedIconUrl", false, "UN_SELECTED_ICON_URL");
    }

    public CustomIconInfoEntityDao(DaoConfig config) {
        super(config);
    }

    public CustomIconInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column besides the key has a NOT NULL constraint, so a row holding only a key is
        // accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"custom_icon_info\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"COMPANY_ID\" TEXT," + // 2: companyId
                "\"ORG_ID\" TEXT," + // 3: orgId
                "\"ORG_ALIAS\" TEXT," + // 4: orgAlias
                "\"FRAME_TYPE\" TEXT," + // 5: frameType
                "\"SELECTED_ICON_URL\" TEXT," + // 6: selectedIconUrl
                "\"UN_SELECTED_ICON_URL\" TEXT);"); // 7: unSelectedIconUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"custom_icon_info\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomIconInfoEntity entity) {
        // Every field here can be skipped when null, so clearing first is what stores skipped
        // fields as NULL rather than the values of the entity last bound to this statement.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            // When tableId is null, parameter 1 stays unbound after clearBindings, so SQLite
            // assigns the id itself.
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

        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(4, orgId);
        }

        String orgAlias = entity.getOrgAlias();
        if (orgAlias != null) {
            stmt.bindString(5, orgAlias);
        }

        String frameType = entity.getFrameType();
        if (frameType != null) {
            stmt.bindString(6, frameType);
        }

        String selectedIconUrl = entity.getSelectedIconUrl();
        if (selectedIconUrl != null) {
            stmt.bindString(7, selectedIconUrl);
        }

        String unSelectedIconUrl = entity.getUnSelectedIconUrl();
        if (unSelectedIconUrl != null) {
            stmt.bindString(8, unSelectedIconUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomIconInfoEntity entity) {
        // Same bindings as the DatabaseStatement overload, but for Android's SQLiteStatement; both
        // must keep the same indexes.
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

        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(4, orgId);
        }

        String orgAlias = entity.getOrgAlias();
        if (orgAlias != null) {
            stmt.bindString(5, orgAlias);
        }

        String frameType = entity.getFrameType();
        if (frameType != null) {
            stmt.bindString(6, frameType);
        }

        String selectedIconUrl = entity.getSelectedIconUrl();
        if (selectedIconUrl != null) {
            stmt.bindString(7, selectedIconUrl);
        }

        String unSelectedIconUrl = entity.getUnSelectedIconUrl();
        if (unSelectedIconUrl != null) {
            stmt.bindString(8, unSelectedIconUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key at offset + 0, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CustomIconInfoEntity readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 7 with a null check on each; with offset 1,
        // tableId comes from column 1 and unSelectedIconUrl from column 8.
        CustomIconInfoEntity entity = new CustomIconInfoEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // companyId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // orgId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // orgAlias
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // frameType
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // selectedIconUrl
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // unSelectedIconUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CustomIconInfoEntity entity, int offset) {
        // Overwrites every field of the given entity in place, in the same order as the
        // constructor-based readEntity.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCompanyId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrgId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrgAlias(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFrameType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSelectedIconUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUnSelectedIconUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(CustomIconInfoEntity entity, long rowId) {
        // Stores the row id from the insert in tableId so later updates and deletes of this object
        // target that row.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CustomIconInfoEntity entity) {
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomIconInfoEntity entity) {
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update stored icon entries in place.
        return true;
    }
}
