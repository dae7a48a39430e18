/*
 * Maps WorkBenchBannerEntity objects to rows of the workbench_banner table, keyed by the Long
 * tableId, with five nullable strings: account, companyId, picUrl, actionType and actionContent.
 * Properties ordinals, the createTable column order, the 1-based bind indexes and the 0-based
 * cursor offsets describe the same six columns and must stay aligned. Inserts bind the entity and
 * then write the SQLite row id back through updateKeyAfterInsert, so getKey can identify the row.
 * Reads either build a new entity from a cursor or refill an existing one, starting at a given
 * column offset.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.WorkBenchBannerEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "workbench_banner".
 */
public class WorkBenchBannerEntityDao extends AbstractDao<WorkBenchBannerEntity, Long> {

    /**
     * Also quoted literally in createTable and dropTable, so renaming the table means changing all
     * three strings.
     */
    public static final String TABLENAME = "workbench_banner";

    /**
     * Properties of entity WorkBenchBannerEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property CompanyId = new Property(2, String.class, "companyId", false, "COMPANY_ID");
        public final static Property PicUrl = new Property(3, String.class, "picUrl", false, "PIC_URL");
        public final static Property ActionType = new Property(4, String.class, "actionType", false, "ACTION_TYPE");
        public final static Property ActionContent = new Property(5, String.class, "actionContent", false, "ACTION_CONTENT");
    }

    public WorkBenchBannerEntityDao(DaoConfig config) {
        super(config);
    }

    public WorkBenchBannerEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here sets the positions that the bind indexes (position + 1) and cursor
        // offsets (offset + position) depend on.
        db.execSQL("CREATE TABLE " + constraint + "\"workbench_banner\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"COMPANY_ID\" TEXT," + // 2: companyId
                "\"PIC_URL\" TEXT," + // 3: picUrl
                "\"ACTION_TYPE\" TEXT," + // 4: actionType
                "\"ACTION_CONTENT\" TEXT);"); // 5: actionContent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"workbench_banner\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkBenchBannerEntity entity) {
        // Resets all six parameters to NULL, so each null field skipped below is written as NULL
        // instead of keeping the value bound for the previous entity.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        // A null tableId stays unbound, so on insert SQLite assigns the next AUTOINCREMENT key.
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        // Bind index is the column position plus one: companyId is column 2, so it binds at index
        // 3.
        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(3, companyId);
        }

        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(4, picUrl);
        }

        String actionType = entity.getActionType();
        if (actionType != null) {
            stmt.bindString(5, actionType);
        }

        // The last column is bound at index 6; a new column added to the schema must follow at
        // index 7 in both overloads.
        String actionContent = entity.getActionContent();
        if (actionContent != null) {
            stmt.bindString(6, actionContent);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkBenchBannerEntity entity) {
        // Same binding as the DatabaseStatement overload, for the plain Android statement type;
        // keep the two identical.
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

        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(4, picUrl);
        }

        String actionType = entity.getActionType();
        if (actionType != null) {
            stmt.bindString(5, actionType);
        }

        String actionContent = entity.getActionContent();
        if (actionContent != null) {
            stmt.bindString(6, actionContent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's first column sits in the cursor, which can be past 0 when
        // the row comes from a wider query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WorkBenchBannerEntity readEntity(Cursor cursor, int offset) {
        WorkBenchBannerEntity entity = new WorkBenchBannerEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // companyId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // picUrl
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // actionType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // actionContent
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WorkBenchBannerEntity entity, int offset) {
        // Refills an existing object in place, using the same offsets as the constructor path; for
        // example, with offset 2, picUrl is read from cursor column 5.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCompanyId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPicUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setActionType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setActionContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(WorkBenchBannerEntity entity, long rowId) {
        // Stores the database-assigned id in the entity: an entity inserted with a null tableId
        // and given row 9 ends up with tableId 9.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WorkBenchBannerEntity entity) {
        // A null entity yields a null key here instead of an exception.
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorkBenchBannerEntity entity) {
        // Calls getTableId without a null check, so callers must pass a non-null entity.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update the row by key.
        return true;
    }
}
