/*
 * Maps MailContactsEntity objects to rows of the mail_contacts table via greenDAO's AbstractDao.
 * Each row has an autoincrement TABLE_ID key plus three nullable TEXT columns for account id,
 * contact name and contact address. bindValues turns an entity into parameters 1 to 4 of a
 * prepared statement, while readEntity and readKey turn a cursor row back into an entity or its
 * key. updateKeyAfterInsert links the two by writing the inserted row id onto the entity. Every
 * field is an object type, so any of them may be null in either direction.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.MailContactsEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "mail_contacts".
 */
public class MailContactsEntityDao extends AbstractDao<MailContactsEntity, Long> {

    public static final String TABLENAME = "mail_contacts";

    /**
     * Properties of entity MailContactsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal fixes where each field lives: parameter ordinal+1 in bindValues, and cursor
         * index offset+ordinal in readEntity. TableId is the only primary key.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property AccountId = new Property(1, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property ContactName = new Property(2, String.class, "contactName", false, "CONTACT_NAME");
        public final static Property ContactAddress = new Property(3, String.class, "contactAddress", false, "CONTACT_ADDRESS");
    }

    public MailContactsEntityDao(DaoConfig config) {
        super(config);
    }

    public MailContactsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Without IF NOT EXISTS, running this against an existing mail_contacts table raises an
        // SQLite error.
        db.execSQL("CREATE TABLE " + constraint + "\"mail_contacts\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"ACCOUNT_ID\" TEXT," + // 1: accountId
                "\"CONTACT_NAME\" TEXT," + // 2: contactName
                "\"CONTACT_ADDRESS\" TEXT);"); // 3: contactAddress
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQLite error; with
        // true, the call does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"mail_contacts\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MailContactsEntity entity) {
        // A statement may be reused across entities, so clearing makes every field skipped below
        // NULL. For example, an entity with only contactAddress set binds NULL to parameters 1 to
        // 3 and the address to parameter 4.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }

        String contactName = entity.getContactName();
        if (contactName != null) {
            stmt.bindString(3, contactName);
        }

        String contactAddress = entity.getContactAddress();
        if (contactAddress != null) {
            stmt.bindString(4, contactAddress);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; edits must go to both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MailContactsEntity entity) {
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }

        String contactName = entity.getContactName();
        if (contactName != null) {
            stmt.bindString(3, contactName);
        }

        String contactAddress = entity.getContactAddress();
        if (contactAddress != null) {
            stmt.bindString(4, contactAddress);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor, which is 0 for a plain
        // query on mail_contacts.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MailContactsEntity readEntity(Cursor cursor, int offset) {
        // isNull is checked before each getter, so SQL NULL maps to a Java null rather than to a
        // default value.
        MailContactsEntity entity = new MailContactsEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contactName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // contactAddress
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MailContactsEntity entity, int offset) {
        // Updates an existing object in place instead of creating one, with the same index mapping
        // as above.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContactName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContactAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(MailContactsEntity entity, long rowId) {
        // Copies the row id SQLite produced back into tableId; since TABLE_ID is INTEGER PRIMARY
        // KEY, the two are the same value.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MailContactsEntity entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MailContactsEntity entity) {
        // Dereferences entity directly, so a null entity is not accepted here.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
