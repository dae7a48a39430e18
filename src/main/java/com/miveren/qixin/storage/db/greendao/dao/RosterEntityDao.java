/*
 * Maps rows of the SQLite "roster" table to RosterEntity objects and back through greenDAO's
 * AbstractDao, keyed by the Long TABLE_ID column. createTable and dropTable manage the schema,
 * bindValues copies an entity's eight fields into a prepared statement for insert or update, and
 * readKey and readEntity rebuild keys and entities from a cursor. Four things must stay aligned:
 * the column order in createTable, the Property ordinals, the 1-based bind indexes and the cursor
 * offsets. Column n is Property ordinal n, bind index n+1 and cursor column offset+n. After an
 * insert, updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.RosterEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "roster".
 */
public class RosterEntityDao extends AbstractDao<RosterEntity, Long> {

    public static final String TABLENAME = "roster";

    /**
     * Properties of entity RosterEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position, which readEntity uses as its cursor offset,
         * and the last is the SQL column name, which must match createTable; only TableId is
         * flagged true as the primary key.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property Realname = new Property(2, String.class, "realname", false, "REALNAME");
        public final static Property SortKey = new Property(3, String.class, "sortKey", false, "SORT_KEY");
        public final static Property Pinyin = new Property(4, String.class, "pinyin", false, "PINYIN");
        public final static Property Username = new Property(5, String.class, "username", false, "USERNAME");
        public final static Property Alpha = new Property(6, String.class, "alpha", false, "ALPHA");
        public final static Property IsActive = new Property(7, String.class, "isActive", false, "IS_ACTIVE");
    }

    public RosterEntityDao(DaoConfig config) {
        super(config);
    }

    public RosterEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "roster", so
        // running it against a database that already has the table does nothing instead of
        // failing; every column except the key is nullable TEXT.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"roster\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"REALNAME\" TEXT," + // 2: realname
                "\"SORT_KEY\" TEXT," + // 3: sortKey
                "\"PINYIN\" TEXT," + // 4: pinyin
                "\"USERNAME\" TEXT," + // 5: username
                "\"ALPHA\" TEXT," + // 6: alpha
                "\"IS_ACTIVE\" TEXT);"); // 7: isActive
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so dropping a table that is not there does not raise an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"roster\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RosterEntity entity) {
        // clearBindings resets every parameter to NULL, so a field whose getter returns null is
        // skipped below and is stored as NULL; without it a reused statement would keep the
        // previous entity's value for that column.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        // A null tableId leaves parameter 1 NULL, and the INTEGER PRIMARY KEY AUTOINCREMENT column
        // then gets a new row id from SQLite on insert.
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String account = entity.getAccount();
        if (account != null) {
            // Bind indexes are 1-based, one past the Property ordinal: account is ordinal 1 and so
            // parameter 2.
            stmt.bindString(2, account);
        }

        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(3, realname);
        }

        String sortKey = entity.getSortKey();
        if (sortKey != null) {
            stmt.bindString(4, sortKey);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(5, pinyin);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(6, username);
        }

        String alpha = entity.getAlpha();
        if (alpha != null) {
            stmt.bindString(7, alpha);
        }

        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(8, isActive);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RosterEntity entity) {
        // Same bindings as the DatabaseStatement overload but for Android's SQLiteStatement; when
        // a column is added or moved, both overloads must change together.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(3, realname);
        }

        String sortKey = entity.getSortKey();
        if (sortKey != null) {
            stmt.bindString(4, sortKey);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(5, pinyin);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(6, username);
        }

        String alpha = entity.getAlpha();
        if (alpha != null) {
            stmt.bindString(7, alpha);
        }

        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(8, isActive);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so if a query puts the roster
        // columns after three others, the key is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RosterEntity readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull before it is read, so a NULL in the row becomes null
        // in the entity instead of a default number or string.
        RosterEntity entity = new RosterEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // realname
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sortKey
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pinyin
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // username
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // alpha
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // isActive
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RosterEntity entity, int offset) {
        // Overwrites every field of an existing instance from the row, which lets a cached entity
        // be refreshed in place without allocating a new one.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRealname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSortKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPinyin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUsername(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAlpha(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsActive(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(RosterEntity entity, long rowId) {
        // rowId is the id SQLite gave the inserted row; storing it in the entity lets later
        // updates and deletes address that same row.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RosterEntity entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RosterEntity entity) {
        // An entity counts as having a key only when tableId is non-null, which is the state after
        // an insert or a read.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update and refresh entities in place through
        // readEntity(cursor, entity, offset).
        return true;
    }
}
