/*
 * Maps WorkBenchEntity objects to rows of the "workbench" table through hooks that greenDAO's
 * AbstractDao calls. bindValues fills the insert and update statements, readKey and the two
 * readEntity overloads turn cursor rows back into entities, and updateKeyAfterInsert copies the
 * row id that SQLite assigns back into the entity. One column order is shared by every method:
 * property ordinal N is cursor column offset+N and statement slot N+1. createTable and dropTable
 * are static, so schema code such as MigrationHelper can run them by reflection without a DAO
 * instance.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.WorkBenchEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "workbench".
 */
public class WorkBenchEntityDao extends AbstractDao<WorkBenchEntity, Long> {

    public static final String TABLENAME = "workbench";

    /**
     * Properties of entity WorkBenchEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * TableId is the primary key (the true flag) and maps to TABLE_ID, while the other three
         * are nullable text columns. Ordinals 0 to 3 must stay in step with the CREATE TABLE
         * column order, the bind slots and the readEntity offsets.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property CompanyId = new Property(2, String.class, "companyId", false, "COMPANY_ID");
        public final static Property SubappShowType = new Property(3, String.class, "subappShowType", false, "SUBAPP_SHOW_TYPE");
    }

    public WorkBenchEntityDao(DaoConfig config) {
        super(config);
    }

    public WorkBenchEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left untouched; with false, an existing table
        // makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"workbench\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"COMPANY_ID\" TEXT," + // 2: companyId
                "\"SUBAPP_SHOW_TYPE\" TEXT);"); // 3: subappShowType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"workbench\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkBenchEntity entity) {
        // Bindings are cleared first because the statement is reused, so a null field leaves its
        // slot unbound and SQLite reads it as NULL rather than a value left from the previous
        // entity. On insert, a NULL TABLE_ID lets AUTOINCREMENT choose the id.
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

        String subappShowType = entity.getSubappShowType();
        if (subappShowType != null) {
            stmt.bindString(4, subappShowType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkBenchEntity entity) {
        // Binds exactly as the Database overload does, for greenDAO paths that pass Android's own
        // SQLiteStatement, so a change to one overload must be made in the other.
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

        String subappShowType = entity.getSubappShowType();
        if (subappShowType != null) {
            stmt.bindString(4, subappShowType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WorkBenchEntity readEntity(Cursor cursor, int offset) {
        WorkBenchEntity entity = new WorkBenchEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // companyId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // subappShowType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WorkBenchEntity entity, int offset) {
        // Refills an existing entity in place from the row, using the same offsets as the
        // constructor-based overload above.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCompanyId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSubappShowType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(WorkBenchEntity entity, long rowId) {
        // Example: inserting an entity whose tableId is null binds NULL, SQLite returns row id 7,
        // and this sets tableId to 7 so later updates and deletes find that row.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WorkBenchEntity entity) {
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorkBenchEntity entity) {
        // A null tableId marks an entity that has not been stored yet.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update() for this entity type.
        return true;
    }
}
