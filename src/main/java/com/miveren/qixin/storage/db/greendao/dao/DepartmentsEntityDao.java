/*
 * Maps DepartmentsEntity objects to rows of the departments SQLite table through greenDAO's
 * AbstractDao, keyed by a Long row id. createTable and dropTable manage the schema. bindValues
 * turns an entity into statement parameters, and readKey and the two readEntity methods turn a
 * cursor row back into an entity. The Properties ordinals, the CREATE TABLE column order, the bind
 * indexes (ordinal plus one) and the cursor positions (offset plus ordinal) all share one column
 * layout. Changing any column means editing every one of these places together.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.DepartmentsEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "departments".
 */
public class DepartmentsEntityDao extends AbstractDao<DepartmentsEntity, Long> {

    /**
     * The base class uses this name when it builds its SQL. It must equal the quoted table name in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "departments";

    /**
     * Properties of entity DepartmentsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property records its ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal fixes where the column sits in written and read rows. Id, stored in
         * _id, is the only key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ACCOUNT_JID = new Property(1, String.class, "ACCOUNT_JID", false, "ACCOUNT_JID");
        public final static Property ORG_ID = new Property(2, String.class, "ORG_ID", false, "ORG_ID");
        public final static Property ORG_NAME = new Property(3, String.class, "ORG_NAME", false, "ORG_NAME");
        public final static Property JU_NAME = new Property(4, String.class, "JU_NAME", false, "JU_NAME");
        public final static Property HAS_CHILD = new Property(5, String.class, "HAS_CHILD", false, "HAS_CHILD");
        public final static Property IS_DEFAULT = new Property(6, String.class, "IS_DEFAULT", false, "IS_DEFAULT");
        /**
         * Order_num is a primitive int mapped to the INTEGER NOT NULL ORDER_NUM column, so a row
         * always has a number even when none was set. In that case the int default of 0 is stored.
         */
        public final static Property Order_num = new Property(7, int.class, "order_num", false, "ORDER_NUM");
        /**
         * companyId is the last column, at ordinal 8. It is therefore bound at index 9 and read at
         * offset + 8.
         */
        public final static Property CompanyId = new Property(8, String.class, "companyId", false, "COMPANY_ID");
    }

    public DepartmentsEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * This constructor gives the base class access to the DaoSession. The one-argument constructor
     * above has no session.
     */
    public DepartmentsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table. With false it fails if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"departments\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT_JID\" TEXT," + // 1: ACCOUNT_JID
                "\"ORG_ID\" TEXT," + // 2: ORG_ID
                "\"ORG_NAME\" TEXT," + // 3: ORG_NAME
                "\"JU_NAME\" TEXT," + // 4: JU_NAME
                "\"HAS_CHILD\" TEXT," + // 5: HAS_CHILD
                "\"IS_DEFAULT\" TEXT," + // 6: IS_DEFAULT
                "\"ORDER_NUM\" INTEGER NOT NULL ," + // 7: order_num
                "\"COMPANY_ID\" TEXT);"); // 8: companyId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"departments\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DepartmentsEntity entity) {
        // Clearing drops parameters left from a previous use of the same statement. Any null field
        // skipped below then stays unbound and is stored as NULL. Example: id null, IS_DEFAULT
        // "1", order_num 5 binds index 7 = "1" and index 8 = 5. The row gets an AUTOINCREMENT _id
        // and NULL in the other text columns.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String ACCOUNT_JID = entity.getACCOUNT_JID();
        if (ACCOUNT_JID != null) {
            stmt.bindString(2, ACCOUNT_JID);
        }

        String ORG_ID = entity.getORG_ID();
        if (ORG_ID != null) {
            stmt.bindString(3, ORG_ID);
        }

        String ORG_NAME = entity.getORG_NAME();
        if (ORG_NAME != null) {
            stmt.bindString(4, ORG_NAME);
        }

        String JU_NAME = entity.getJU_NAME();
        if (JU_NAME != null) {
            stmt.bindString(5, JU_NAME);
        }

        String HAS_CHILD = entity.getHAS_CHILD();
        if (HAS_CHILD != null) {
            stmt.bindString(6, HAS_CHILD);
        }

        String IS_DEFAULT = entity.getIS_DEFAULT();
        if (IS_DEFAULT != null) {
            stmt.bindString(7, IS_DEFAULT);
        }
        // order_num is bound with no null check because the column is NOT NULL and the getter
        // returns a primitive. A value of 0 is written as 0.
        stmt.bindLong(8, entity.getOrder_num());

        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(9, companyId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DepartmentsEntity entity) {
        // Performs the same binding for Android's SQLiteStatement instead of greenDAO's
        // DatabaseStatement. Keep the indexes in both overloads identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String ACCOUNT_JID = entity.getACCOUNT_JID();
        if (ACCOUNT_JID != null) {
            stmt.bindString(2, ACCOUNT_JID);
        }

        String ORG_ID = entity.getORG_ID();
        if (ORG_ID != null) {
            stmt.bindString(3, ORG_ID);
        }

        String ORG_NAME = entity.getORG_NAME();
        if (ORG_NAME != null) {
            stmt.bindString(4, ORG_NAME);
        }

        String JU_NAME = entity.getJU_NAME();
        if (JU_NAME != null) {
            stmt.bindString(5, JU_NAME);
        }

        String HAS_CHILD = entity.getHAS_CHILD();
        if (HAS_CHILD != null) {
            stmt.bindString(6, HAS_CHILD);
        }

        String IS_DEFAULT = entity.getIS_DEFAULT();
        if (IS_DEFAULT != null) {
            stmt.bindString(7, IS_DEFAULT);
        }
        stmt.bindLong(8, entity.getOrder_num());

        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(9, companyId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, which may be past other
        // columns in a combined query. A NULL _id produces a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DepartmentsEntity readEntity(Cursor cursor, int offset) {
        // Builds the entity through its all-fields constructor, in column order. Each nullable
        // TEXT column becomes null when it is NULL in the row.
        DepartmentsEntity entity = new DepartmentsEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ACCOUNT_JID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ORG_ID
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ORG_NAME
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // JU_NAME
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // HAS_CHILD
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // IS_DEFAULT
                cursor.getInt(offset + 7), // order_num
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // companyId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DepartmentsEntity entity, int offset) {
        // Refreshes an existing entity from the current cursor row instead of allocating one. It
        // uses the same column mapping as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setACCOUNT_JID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setORG_ID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setORG_NAME(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJU_NAME(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHAS_CHILD(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIS_DEFAULT(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOrder_num(cursor.getInt(offset + 7));
        entity.setCompanyId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(DepartmentsEntity entity, long rowId) {
        // After an insert, the new SQLite row id is copied into the entity. Later updates and
        // deletes by key then reach that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DepartmentsEntity entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DepartmentsEntity entity) {
        // A null id means the entity has no key yet, so there is no row to address by key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class assign the inserted row id to the entity through
        // updateKeyAfterInsert.
        return true;
    }
}
