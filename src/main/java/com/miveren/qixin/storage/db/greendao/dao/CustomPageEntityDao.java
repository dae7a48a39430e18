/*
 * Maps CustomPageEntity objects to rows of the SQLite table custom_page and back, for greenDAO's
 * AbstractDao, keyed by the Long tableId. Properties, createTable, both bindValues overloads and
 * both readEntity overloads share one column order: the property with ordinal n is read from
 * cursor column offset+n and bound to statement parameter n+1. The key column is an
 * auto-incrementing INTEGER PRIMARY KEY, so an entity inserted without a tableId gets its key
 * afterwards through updateKeyAfterInsert.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.CustomPageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "custom_page".
 */
public class CustomPageEntityDao extends AbstractDao<CustomPageEntity, Long> {

    /**
     * createTable and dropTable write the table name as their own string literals instead of using
     * this constant, so renaming the table means changing all three strings.
     */
    public static final String TABLENAME = "custom_page";

    /**
     * Properties of entity CustomPageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its ordinal, which must match the column's
         * position in the CREATE TABLE statement and in readEntity. The boolean marks TableId as
         * the primary key, and the last argument is the SQL column name that QueryBuilder
         * conditions are written against.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property CompanyId = new Property(2, String.class, "companyId", false, "COMPANY_ID");
        public final static Property PageName = new Property(3, String.class, "pageName", false, "PAGE_NAME");
        public final static Property PageType = new Property(4, String.class, "pageType", false, "PAGE_TYPE");
        public final static Property LinkAddr = new Property(5, String.class, "linkAddr", false, "LINK_ADDR");
    }

    public CustomPageEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * This is the session-aware constructor, the one DaoSession calls with its own copy of the
     * config; the one-argument form above builds the DAO without a session.
     */
    public CustomPageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has custom_page does nothing; with false, SQLite raises an error
        // in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing the key of a deleted row. If rows 1 to 5 exist
        // and row 5 is deleted, the next insert without a key still gets 6. All other columns are
        // nullable TEXT with no default.
        db.execSQL("CREATE TABLE " + constraint + "\"custom_page\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"COMPANY_ID\" TEXT," + // 2: companyId
                "\"PAGE_NAME\" TEXT," + // 3: pageName
                "\"PAGE_TYPE\" TEXT," + // 4: pageType
                "\"LINK_ADDR\" TEXT);"); // 5: linkAddr
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does nothing; with false, SQLite
        // raises an error when custom_page is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"custom_page\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomPageEntity entity) {
        // Statements are reused for many rows, so every parameter is reset to NULL first. Without
        // this, a null field would keep the previous entity's value instead of being written as
        // NULL.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        // A null tableId leaves parameter 1 as NULL. In an insert, NULL in an INTEGER PRIMARY KEY
        // column makes SQLite assign the next rowid.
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

        String pageName = entity.getPageName();
        if (pageName != null) {
            stmt.bindString(4, pageName);
        }

        String pageType = entity.getPageType();
        if (pageType != null) {
            stmt.bindString(5, pageType);
        }

        String linkAddr = entity.getLinkAddr();
        if (linkAddr != null) {
            stmt.bindString(6, linkAddr);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomPageEntity entity) {
        // Uses the same parameter layout as the DatabaseStatement overload above, but for the
        // plain Android SQLiteStatement; the two overloads must be changed together.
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

        String pageName = entity.getPageName();
        if (pageName != null) {
            stmt.bindString(4, pageName);
        }

        String pageType = entity.getPageType();
        if (pageType != null) {
            stmt.bindString(5, pageType);
        }

        String linkAddr = entity.getLinkAddr();
        if (linkAddr != null) {
            stmt.bindString(6, linkAddr);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, which is the first column of this entity's block in the
        // cursor. offset is nonzero when the entity's columns follow other columns in a joined
        // cursor; for example, offset 3 reads the key from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CustomPageEntity readEntity(Cursor cursor, int offset) {
        // isNull is checked before each getter so that a NULL column becomes a null field, rather
        // than whatever getLong or getString return for NULL.
        CustomPageEntity entity = new CustomPageEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // companyId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pageName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pageType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // linkAddr
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CustomPageEntity entity, int offset) {
        // Refills an existing entity instead of creating a new one. Every field is overwritten,
        // and a field whose column is NULL is set to null.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCompanyId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPageName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPageType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLinkAddr(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(CustomPageEntity entity, long rowId) {
        // TABLE_ID is an INTEGER PRIMARY KEY, so it is the table's rowid and the rowId returned by
        // the insert is the new key. Example: an entity with a null tableId that SQLite stores as
        // row 12 gets tableId 12, and 12 is returned.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CustomPageEntity entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomPageEntity entity) {
        // Unlike getKey, this dereferences entity, so the argument must be non-null. A false
        // result means the entity has no key yet, for example before its first insert.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that values may be written back into entities of this
        // type, which is how a fresh insert gets its tableId through updateKeyAfterInsert.
        return true;
    }
}
