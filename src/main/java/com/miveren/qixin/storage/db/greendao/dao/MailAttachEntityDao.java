/*
 * Maps MailAttachEntity objects to rows of the mail_attach SQLite table for greenDAO's
 * AbstractDao, keyed by the autoincrement TABLE_ID column. On the write path, bindValues copies
 * the six fields into statement parameters 1 to 6. On the read path, readKey and the two
 * readEntity methods take the same fields from cursor columns offset to offset+5. After an insert,
 * updateKeyAfterInsert stores the new row id on the entity, which getKey and hasKey then report.
 * The column order in Properties, createTable, bindValues and readEntity must stay in step.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.MailAttachEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "mail_attach".
 */
public class MailAttachEntityDao extends AbstractDao<MailAttachEntity, Long> {

    public static final String TABLENAME = "mail_attach";

    /**
     * Properties of entity MailAttachEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal fixes a column's position: readEntity reads ordinal n at cursor index
         * offset+n, and bindValues binds it at parameter n+1. The true flag marks TABLE_ID as the
         * only primary key.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property AccountId = new Property(1, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property MailId = new Property(2, String.class, "mailId", false, "MAIL_ID");
        public final static Property AttachName = new Property(3, String.class, "attachName", false, "ATTACH_NAME");
        public final static Property AttachAddress = new Property(4, String.class, "attachAddress", false, "ATTACH_ADDRESS");
        public final static Property AttachSize = new Property(5, String.class, "attachSize", false, "ATTACH_SIZE");
    }

    public MailAttachEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is passed on to AbstractDao; the one-argument constructor passes only the
     * config.
     */
    public MailAttachEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a call on a database that already has the table does nothing;
        // with false, SQLite raises an error because the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column except TABLE_ID is nullable TEXT, including ATTACH_SIZE, so sizes are
        // stored and returned as strings.
        db.execSQL("CREATE TABLE " + constraint + "\"mail_attach\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"ACCOUNT_ID\" TEXT," + // 1: accountId
                "\"MAIL_ID\" TEXT," + // 2: mailId
                "\"ATTACH_NAME\" TEXT," + // 3: attachName
                "\"ATTACH_ADDRESS\" TEXT," + // 4: attachAddress
                "\"ATTACH_SIZE\" TEXT);"); // 5: attachSize
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"mail_attach\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MailAttachEntity entity) {
        // Clearing first resets every parameter to NULL. A field skipped below is therefore
        // written as NULL, not as a value left over from an earlier bind on this statement. A null
        // tableId reaches the INTEGER PRIMARY KEY AUTOINCREMENT column as NULL, and SQLite assigns
        // a fresh id.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }

        String mailId = entity.getMailId();
        if (mailId != null) {
            stmt.bindString(3, mailId);
        }

        String attachName = entity.getAttachName();
        if (attachName != null) {
            stmt.bindString(4, attachName);
        }

        String attachAddress = entity.getAttachAddress();
        if (attachAddress != null) {
            stmt.bindString(5, attachAddress);
        }

        String attachSize = entity.getAttachSize();
        if (attachSize != null) {
            // attachSize has ordinal 5, so it binds as parameter 6, because SQLite parameters
            // start at 1.
            stmt.bindString(6, attachSize);
        }
    }

    /**
     * This does the same binding as the DatabaseStatement overload, but on Android's
     * SQLiteStatement; any change to one must also be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MailAttachEntity entity) {
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }

        String mailId = entity.getMailId();
        if (mailId != null) {
            stmt.bindString(3, mailId);
        }

        String attachName = entity.getAttachName();
        if (attachName != null) {
            stmt.bindString(4, attachName);
        }

        String attachAddress = entity.getAttachAddress();
        if (attachAddress != null) {
            stmt.bindString(5, attachAddress);
        }

        String attachSize = entity.getAttachSize();
        if (attachSize != null) {
            stmt.bindString(6, attachSize);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the TABLE_ID column at offset is NULL; otherwise returns its long
        // value.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MailAttachEntity readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before its getter, so SQL NULL comes back as a Java
        // null.
        MailAttachEntity entity = new MailAttachEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mailId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // attachName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // attachAddress
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // attachSize
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MailAttachEntity entity, int offset) {
        // Overwrites all six fields of an existing instance in place, using the same index mapping
        // as the constructor form above.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMailId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAttachName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAttachAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAttachSize(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(MailAttachEntity entity, long rowId) {
        // rowId is the id SQLite gave the new row; because TABLE_ID is INTEGER PRIMARY KEY, it
        // equals the column value. Writing it back lets later key-based operations on this object
        // find its row.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MailAttachEntity entity) {
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MailAttachEntity entity) {
        // Unlike getKey, this does not check entity for null, so the caller must pass a non-null
        // entity.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
