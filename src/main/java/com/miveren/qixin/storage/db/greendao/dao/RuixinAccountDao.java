/*
 * Maps RuixinAccount objects to rows of the SQLite table "account" and back, working under
 * greenDAO's AbstractDao base class, which runs the actual queries and inserts. To write a row,
 * one of the two bindValues overloads copies each entity field into a prepared statement
 * parameter. To read one, readKey and the two readEntity overloads pull columns from a cursor,
 * starting at an offset the caller gives. The column order in createTable, the Property ordinals,
 * the bind positions and the cursor offsets all describe the same twelve columns, so a change to
 * one must be made in all of them. After an insert, the base class calls updateKeyAfterInsert to
 * write the new row id back into the entity.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.RuixinAccount;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "account".
 */
public class RuixinAccountDao extends AbstractDao<RuixinAccount, Long> {

    /**
     * The same name is written out literally inside createTable and dropTable, so renaming the
     * table means editing all three places.
     */
    public static final String TABLENAME = "account";

    /**
     * Properties of entity RuixinAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A Property's first argument is its column ordinal. It equals the cursor offset used when
         * reading and is one less than the 1-based bind position used when writing. TableId is the
         * only property flagged as the primary key.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Application = new Property(1, String.class, "application", false, "APPLICATION");
        public final static Property UniqName = new Property(2, String.class, "uniqName", false, "UNIQ_NAME");
        public final static Property LoginName = new Property(3, String.class, "loginName", false, "LOGIN_NAME");
        public final static Property IdCard = new Property(4, String.class, "idCard", false, "ID_CARD");
        public final static Property Password = new Property(5, String.class, "password", false, "PASSWORD");
        public final static Property ServiceName = new Property(6, String.class, "serviceName", false, "SERVICE_NAME");
        public final static Property AccountDomain = new Property(7, String.class, "accountDomain", false, "ACCOUNT_DOMAIN");
        /**
         * This is the only property declared as a primitive rather than a boxed type, which is why
         * its column is NOT NULL and it is always bound.
         */
        public final static Property IsLogined = new Property(8, boolean.class, "isLogined", false, "IS_LOGINED");
        public final static Property AccountType = new Property(9, Integer.class, "accountType", false, "ACCOUNT_TYPE");
        public final static Property CompanyId = new Property(10, String.class, "companyId", false, "COMPANY_ID");
        public final static Property CompanyName = new Property(11, String.class, "companyName", false, "COMPANY_NAME");
    }

    public RuixinAccountDao(DaoConfig config) {
        super(config);
    }

    public RuixinAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "account" (...),
        // so it can run against a database that already holds the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TABLE_ID is INTEGER PRIMARY KEY AUTOINCREMENT, so inserting a NULL key makes SQLite
        // choose a new id that is higher than any it has used before.
        db.execSQL("CREATE TABLE " + constraint + "\"account\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"APPLICATION\" TEXT," + // 1: application
                "\"UNIQ_NAME\" TEXT," + // 2: uniqName
                "\"LOGIN_NAME\" TEXT," + // 3: loginName
                "\"ID_CARD\" TEXT," + // 4: idCard
                "\"PASSWORD\" TEXT," + // 5: password
                "\"SERVICE_NAME\" TEXT," + // 6: serviceName
                "\"ACCOUNT_DOMAIN\" TEXT," + // 7: accountDomain
                "\"IS_LOGINED\" INTEGER NOT NULL ," + // 8: isLogined
                "\"ACCOUNT_TYPE\" INTEGER," + // 9: accountType
                "\"COMPANY_ID\" TEXT," + // 10: companyId
                "\"COMPANY_NAME\" TEXT);"); // 11: companyName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"account\"";
        db.execSQL(sql);
    }

    /**
     * Fills a statement through greenDAO's Database abstraction, while the SQLiteStatement
     * overload below does the same for a plain Android statement. Parameters are 1-based, so the
     * field with ordinal n goes to position n+1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RuixinAccount entity) {
        // Statements are reused, so clearing comes first. Without it, a null field would keep the
        // value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();

        // A null key is left unbound, so the insert stores NULL in TABLE_ID and SQLite assigns the
        // id. For example, an entity with tableId null might get row id 7, which
        // updateKeyAfterInsert then copies into it.
        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String application = entity.getApplication();
        if (application != null) {
            stmt.bindString(2, application);
        }

        String uniqName = entity.getUniqName();
        if (uniqName != null) {
            stmt.bindString(3, uniqName);
        }

        String loginName = entity.getLoginName();
        if (loginName != null) {
            stmt.bindString(4, loginName);
        }

        String idCard = entity.getIdCard();
        if (idCard != null) {
            stmt.bindString(5, idCard);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(6, password);
        }

        String serviceName = entity.getServiceName();
        if (serviceName != null) {
            stmt.bindString(7, serviceName);
        }

        String accountDomain = entity.getAccountDomain();
        if (accountDomain != null) {
            stmt.bindString(8, accountDomain);
        }
        // The boolean is stored as 1 or 0 and is always bound, which keeps the NOT NULL constraint
        // on IS_LOGINED satisfied.
        stmt.bindLong(9, entity.getIsLogined() ? 1L: 0L);
        Integer accountType = entity.getAccountType();
        if (accountType != null) {
            stmt.bindLong(10, accountType);
        }

        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(11, companyId);
        }

        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(12, companyName);
        }
    }

    /**
     * Binds the same values at the same positions as the DatabaseStatement overload above, so keep
     * the two in step whenever a column changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RuixinAccount entity) {
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String application = entity.getApplication();
        if (application != null) {
            stmt.bindString(2, application);
        }

        String uniqName = entity.getUniqName();
        if (uniqName != null) {
            stmt.bindString(3, uniqName);
        }

        String loginName = entity.getLoginName();
        if (loginName != null) {
            stmt.bindString(4, loginName);
        }

        String idCard = entity.getIdCard();
        if (idCard != null) {
            stmt.bindString(5, idCard);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(6, password);
        }

        String serviceName = entity.getServiceName();
        if (serviceName != null) {
            stmt.bindString(7, serviceName);
        }

        String accountDomain = entity.getAccountDomain();
        if (accountDomain != null) {
            stmt.bindString(8, accountDomain);
        }
        stmt.bindLong(9, entity.getIsLogined() ? 1L: 0L);
        Integer accountType = entity.getAccountType();
        if (accountType != null) {
            stmt.bindLong(10, accountType);
        }

        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(11, companyId);
        }

        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(12, companyName);
        }
    }

    /**
     * The entity's columns can start anywhere in the cursor row, so the key sits at offset + 0
     * rather than at column 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from the twelve columns starting at offset, turning SQL NULL into Java
     * null for every boxed field. With offset 3, for example, tableId comes from column 3 and
     * companyName from column 14. IS_LOGINED is read with getShort and compared to 0, so any
     * nonzero stored value yields true.
     */
    @Override
    public RuixinAccount readEntity(Cursor cursor, int offset) {
        RuixinAccount entity = new RuixinAccount( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // application
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uniqName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // loginName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // idCard
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // password
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // serviceName
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // accountDomain
                cursor.getShort(offset + 8) != 0, // isLogined
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // accountType
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // companyId
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // companyName
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity instead of allocating a new one, using the same
     * offsets and null handling as the overload above.
     */
    @Override
    public void readEntity(Cursor cursor, RuixinAccount entity, int offset) {
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setApplication(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUniqName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLoginName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIdCard(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPassword(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setServiceName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAccountDomain(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsLogined(cursor.getShort(offset + 8) != 0);
        entity.setAccountType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setCompanyId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCompanyName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    /**
     * TABLE_ID is an INTEGER PRIMARY KEY, so it aliases the SQLite rowid. The rowId passed in is
     * therefore the entity's key and is stored into tableId before being returned.
     */
    @Override
    protected final Long updateKeyAfterInsert(RuixinAccount entity, long rowId) {
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RuixinAccount entity) {
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences the entity directly, so the entity must not be null. A
     * result of false means the entity has not been inserted or keyed yet.
     */
    @Override
    public boolean hasKey(RuixinAccount entity) {
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
