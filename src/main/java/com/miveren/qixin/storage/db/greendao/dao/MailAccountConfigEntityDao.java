/*
 * Persists MailAccountConfigEntity objects in the SQLite table mail_account_config, which has
 * sixteen columns. The greenDAO base class turns entities into statement parameters through the
 * two bindValues methods and turns cursor rows back into objects through the two readEntity
 * methods. All of them use the order declared in Properties, so property ordinal n is cursor
 * column offset+n and statement index n+1. Thirteen String fields are stored as nullable TEXT.
 * obtainTime (long) and isDefault (int) are primitives in NOT NULL columns. A null tableId on
 * insert lets SQLite assign the key, and updateKeyAfterInsert writes it back.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.MailAccountConfigEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "mail_account_config".
 */
public class MailAccountConfigEntityDao extends AbstractDao<MailAccountConfigEntity, Long> {

    public static final String TABLENAME = "mail_account_config";

    /**
     * Properties of entity MailAccountConfigEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * TABLE_ID is the only key column; ACCOUNT_ID is ordinary TEXT with no uniqueness
         * constraint in createTable, so duplicate accountId values can exist in separate rows.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property AccountId = new Property(1, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property AccountName = new Property(2, String.class, "accountName", false, "ACCOUNT_NAME");
        public final static Property Password = new Property(3, String.class, "password", false, "PASSWORD");
        public final static Property Pop3Name = new Property(4, String.class, "pop3Name", false, "POP3_NAME");
        public final static Property Pop3OuterName = new Property(5, String.class, "pop3OuterName", false, "POP3_OUTER_NAME");
        /**
         * The port and the SSL values on this and the following properties are Strings in TEXT
         * columns, so this class stores whatever text the entity holds and does no numeric
         * conversion.
         */
        public final static Property Pop3Port = new Property(6, String.class, "pop3Port", false, "POP3_PORT");
        public final static Property PopSSL = new Property(7, String.class, "popSSL", false, "POP_SSL");
        public final static Property SmtpName = new Property(8, String.class, "smtpName", false, "SMTP_NAME");
        public final static Property SmtpOuterName = new Property(9, String.class, "smtpOuterName", false, "SMTP_OUTER_NAME");
        public final static Property SmtpPort = new Property(10, String.class, "smtpPort", false, "SMTP_PORT");
        public final static Property SmtpSSL = new Property(11, String.class, "smtpSSL", false, "SMTP_SSL");
        public final static Property SynCount = new Property(12, String.class, "synCount", false, "SYN_COUNT");
        public final static Property UpdateType = new Property(13, String.class, "updateType", false, "UPDATE_TYPE");
        /**
         * obtainTime is a long stored in INTEGER, which holds the full 64-bit range, so no value
         * is truncated.
         */
        public final static Property ObtainTime = new Property(14, long.class, "obtainTime", false, "OBTAIN_TIME");
        /**
         * isDefault is the last column at ordinal 15. It is bound at index 16 and read from
         * offset+15, as an int.
         */
        public final static Property IsDefault = new Property(15, int.class, "isDefault", false, "IS_DEFAULT");
    }

    public MailAccountConfigEntityDao(DaoConfig config) {
        super(config);
    }

    public MailAccountConfigEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Column order in this SQL must match the Properties ordinals. Inserting a column in the
        // middle would shift every later bind index and cursor offset.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"mail_account_config\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"ACCOUNT_ID\" TEXT," + // 1: accountId
                "\"ACCOUNT_NAME\" TEXT," + // 2: accountName
                "\"PASSWORD\" TEXT," + // 3: password
                "\"POP3_NAME\" TEXT," + // 4: pop3Name
                "\"POP3_OUTER_NAME\" TEXT," + // 5: pop3OuterName
                "\"POP3_PORT\" TEXT," + // 6: pop3Port
                "\"POP_SSL\" TEXT," + // 7: popSSL
                "\"SMTP_NAME\" TEXT," + // 8: smtpName
                "\"SMTP_OUTER_NAME\" TEXT," + // 9: smtpOuterName
                "\"SMTP_PORT\" TEXT," + // 10: smtpPort
                "\"SMTP_SSL\" TEXT," + // 11: smtpSSL
                "\"SYN_COUNT\" TEXT," + // 12: synCount
                "\"UPDATE_TYPE\" TEXT," + // 13: updateType
                "\"OBTAIN_TIME\" INTEGER NOT NULL ," + // 14: obtainTime
                "\"IS_DEFAULT\" INTEGER NOT NULL);"); // 15: isDefault
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true gives DROP TABLE IF EXISTS "mail_account_config", which succeeds when the
        // table is absent; false makes that case an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"mail_account_config\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MailAccountConfigEntity entity) {
        // Fourteen parameters, the key plus the thirteen Strings, are bound only when non-null.
        // Clearing first makes each skipped one NULL instead of leaving a value from the previous
        // entity bound to that index.
        stmt.clearBindings();

        // A null tableId stays NULL, which prompts SQLite to generate a new AUTOINCREMENT key on
        // insert.
        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }

        String accountName = entity.getAccountName();
        if (accountName != null) {
            stmt.bindString(3, accountName);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }

        String pop3Name = entity.getPop3Name();
        if (pop3Name != null) {
            stmt.bindString(5, pop3Name);
        }

        String pop3OuterName = entity.getPop3OuterName();
        if (pop3OuterName != null) {
            stmt.bindString(6, pop3OuterName);
        }

        String pop3Port = entity.getPop3Port();
        if (pop3Port != null) {
            stmt.bindString(7, pop3Port);
        }

        String popSSL = entity.getPopSSL();
        if (popSSL != null) {
            stmt.bindString(8, popSSL);
        }

        String smtpName = entity.getSmtpName();
        if (smtpName != null) {
            stmt.bindString(9, smtpName);
        }

        String smtpOuterName = entity.getSmtpOuterName();
        if (smtpOuterName != null) {
            stmt.bindString(10, smtpOuterName);
        }

        String smtpPort = entity.getSmtpPort();
        if (smtpPort != null) {
            stmt.bindString(11, smtpPort);
        }

        String smtpSSL = entity.getSmtpSSL();
        if (smtpSSL != null) {
            stmt.bindString(12, smtpSSL);
        }

        String synCount = entity.getSynCount();
        if (synCount != null) {
            stmt.bindString(13, synCount);
        }

        String updateType = entity.getUpdateType();
        if (updateType != null) {
            stmt.bindString(14, updateType);
        }
        // These two are bound on every call because primitives have no null state; an entity that
        // never set isDefault stores 0, the Java default for an int field.
        stmt.bindLong(15, entity.getObtainTime());
        stmt.bindLong(16, entity.getIsDefault());
    }

    /**
     * Mirrors the DatabaseStatement overload on Android's SQLiteStatement, and the index for each
     * field must be the same in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MailAccountConfigEntity entity) {
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }

        String accountName = entity.getAccountName();
        if (accountName != null) {
            stmt.bindString(3, accountName);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }

        String pop3Name = entity.getPop3Name();
        if (pop3Name != null) {
            stmt.bindString(5, pop3Name);
        }

        String pop3OuterName = entity.getPop3OuterName();
        if (pop3OuterName != null) {
            stmt.bindString(6, pop3OuterName);
        }

        String pop3Port = entity.getPop3Port();
        if (pop3Port != null) {
            stmt.bindString(7, pop3Port);
        }

        String popSSL = entity.getPopSSL();
        if (popSSL != null) {
            stmt.bindString(8, popSSL);
        }

        String smtpName = entity.getSmtpName();
        if (smtpName != null) {
            stmt.bindString(9, smtpName);
        }

        String smtpOuterName = entity.getSmtpOuterName();
        if (smtpOuterName != null) {
            stmt.bindString(10, smtpOuterName);
        }

        String smtpPort = entity.getSmtpPort();
        if (smtpPort != null) {
            stmt.bindString(11, smtpPort);
        }

        String smtpSSL = entity.getSmtpSSL();
        if (smtpSSL != null) {
            stmt.bindString(12, smtpSSL);
        }

        String synCount = entity.getSynCount();
        if (synCount != null) {
            stmt.bindString(13, synCount);
        }

        String updateType = entity.getUpdateType();
        if (updateType != null) {
            stmt.bindString(14, updateType);
        }
        stmt.bindLong(15, entity.getObtainTime());
        stmt.bindLong(16, entity.getIsDefault());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 5, for example, the key is read from column 5 of the cursor row; SQL NULL
        // becomes a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MailAccountConfigEntity readEntity(Cursor cursor, int offset) {
        // The sixteen arguments are read in column order and must match the constructor's
        // parameter order. Columns 0 to 13 keep SQL NULL as null. Columns 14 and 15 are read as
        // long and int without a null check, since their columns are NOT NULL.
        MailAccountConfigEntity entity = new MailAccountConfigEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accountName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // password
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pop3Name
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pop3OuterName
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pop3Port
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // popSSL
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // smtpName
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // smtpOuterName
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // smtpPort
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // smtpSSL
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // synCount
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // updateType
                cursor.getLong(offset + 14), // obtainTime
                cursor.getInt(offset + 15) // isDefault
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MailAccountConfigEntity entity, int offset) {
        // Refreshes every field of an existing instance from the row, so values set on the object
        // but never written are replaced by the stored ones.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccountName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPop3Name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPop3OuterName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPop3Port(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPopSSL(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSmtpName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSmtpOuterName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSmtpPort(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSmtpSSL(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSynCount(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUpdateType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // getLong for obtainTime and getInt for isDefault match the types bound by bindLong at
        // indexes 15 and 16.
        entity.setObtainTime(cursor.getLong(offset + 14));
        entity.setIsDefault(cursor.getInt(offset + 15));
    }

    @Override
    protected final Long updateKeyAfterInsert(MailAccountConfigEntity entity, long rowId) {
        // The insert's row id equals TABLE_ID because that column is an INTEGER PRIMARY KEY;
        // storing it ties this instance to its row.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MailAccountConfigEntity entity) {
        // Returns null both for a null entity and for one whose tableId is still unset.
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MailAccountConfigEntity entity) {
        // Reads the key from the entity without a null check; true means a tableId is present.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true says MailAccountConfigEntity instances can be changed in place, which
        // updateKeyAfterInsert and the three-argument readEntity do through setters.
        return true;
    }
}
