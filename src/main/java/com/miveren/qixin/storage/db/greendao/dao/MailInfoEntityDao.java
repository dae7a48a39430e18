/*
 * Maps MailInfoEntity objects to rows of the 22-column mail_info table through greenDAO's
 * AbstractDao. The columns hold addresses, summary, body, signature, an attachment id, status ints
 * and a send time. bindValues copies fields into statement parameters 1 to 22 in Properties order,
 * the two readEntity methods read them back from cursor columns offset to offset+21, and readKey
 * reads only TABLE_ID. Object fields are nullable TEXT and are skipped when null; the six
 * primitive fields are NOT NULL INTEGER columns, bound and read without checks. After an insert,
 * updateKeyAfterInsert sets the new row id on the entity.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.MailInfoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "mail_info".
 */
public class MailInfoEntityDao extends AbstractDao<MailInfoEntity, Long> {

    /**
     * The same name is written literally in createTable and dropTable, so a rename must change all
     * three.
     */
    public static final String TABLENAME = "mail_info";

    /**
     * Properties of entity MailInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 21 with no gaps, and each gives the cursor index offset+ordinal
         * and the bind parameter ordinal+1. For example, MailSignature at ordinal 15 is bound as
         * parameter 16 and read at offset+15.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property AccountId = new Property(1, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property MailId = new Property(2, String.class, "mailId", false, "MAIL_ID");
        public final static Property MailName = new Property(3, String.class, "mailName", false, "MAIL_NAME");
        /**
         * folderId is a primitive int, so FOLDER_ID is NOT NULL and is never bound or read as
         * null.
         */
        public final static Property FolderId = new Property(4, int.class, "folderId", false, "FOLDER_ID");
        public final static Property MailTitle = new Property(5, String.class, "mailTitle", false, "MAIL_TITLE");
        public final static Property MailSender = new Property(6, String.class, "mailSender", false, "MAIL_SENDER");
        public final static Property MailSenderNick = new Property(7, String.class, "mailSenderNick", false, "MAIL_SENDER_NICK");
        public final static Property MailReceiver = new Property(8, String.class, "mailReceiver", false, "MAIL_RECEIVER");
        public final static Property MailCC = new Property(9, String.class, "mailCC", false, "MAIL_CC");
        public final static Property MailBCC = new Property(10, String.class, "mailBCC", false, "MAIL_BCC");
        public final static Property MailSummary = new Property(11, String.class, "mailSummary", false, "MAIL_SUMMARY");
        public final static Property MailSummaryHtml = new Property(12, String.class, "mailSummaryHtml", false, "MAIL_SUMMARY_HTML");
        public final static Property MailBody = new Property(13, String.class, "mailBody", false, "MAIL_BODY");
        public final static Property MailBodyHtml = new Property(14, String.class, "mailBodyHtml", false, "MAIL_BODY_HTML");
        public final static Property MailSignature = new Property(15, String.class, "mailSignature", false, "MAIL_SIGNATURE");
        public final static Property AttachId = new Property(16, String.class, "attachId", false, "ATTACH_ID");
        /**
         * This and the next two status properties, plus DeleteStatus, are plain ints; the DAO
         * stores and returns them as they are, without checking their range.
         */
        public final static Property ReadStatus = new Property(17, int.class, "readStatus", false, "READ_STATUS");
        public final static Property SendStatus = new Property(18, int.class, "sendStatus", false, "SEND_STATUS");
        public final static Property MailCompleteness = new Property(19, int.class, "mailCompleteness", false, "MAIL_COMPLETENESS");
        /**
         * sendTime is the only long field: it is bound with bindLong and read with getLong, so it
         * is never narrowed to int.
         */
        public final static Property SendTime = new Property(20, long.class, "sendTime", false, "SEND_TIME");
        public final static Property DeleteStatus = new Property(21, int.class, "deleteStatus", false, "DELETE_STATUS");
    }

    public MailInfoEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session variant hands the DaoSession to AbstractDao; the other constructor passes only
     * the config.
     */
    public MailInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call on an existing table does nothing; with false,
        // SQLite raises an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The six NOT NULL columns have no DEFAULT, so every insert must supply them; bindValues
        // always binds all six.
        db.execSQL("CREATE TABLE " + constraint + "\"mail_info\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"ACCOUNT_ID\" TEXT," + // 1: accountId
                "\"MAIL_ID\" TEXT," + // 2: mailId
                "\"MAIL_NAME\" TEXT," + // 3: mailName
                "\"FOLDER_ID\" INTEGER NOT NULL ," + // 4: folderId
                "\"MAIL_TITLE\" TEXT," + // 5: mailTitle
                "\"MAIL_SENDER\" TEXT," + // 6: mailSender
                "\"MAIL_SENDER_NICK\" TEXT," + // 7: mailSenderNick
                "\"MAIL_RECEIVER\" TEXT," + // 8: mailReceiver
                "\"MAIL_CC\" TEXT," + // 9: mailCC
                "\"MAIL_BCC\" TEXT," + // 10: mailBCC
                "\"MAIL_SUMMARY\" TEXT," + // 11: mailSummary
                "\"MAIL_SUMMARY_HTML\" TEXT," + // 12: mailSummaryHtml
                "\"MAIL_BODY\" TEXT," + // 13: mailBody
                "\"MAIL_BODY_HTML\" TEXT," + // 14: mailBodyHtml
                "\"MAIL_SIGNATURE\" TEXT," + // 15: mailSignature
                "\"ATTACH_ID\" TEXT," + // 16: attachId
                "\"READ_STATUS\" INTEGER NOT NULL ," + // 17: readStatus
                "\"SEND_STATUS\" INTEGER NOT NULL ," + // 18: sendStatus
                "\"MAIL_COMPLETENESS\" INTEGER NOT NULL ," + // 19: mailCompleteness
                "\"SEND_TIME\" INTEGER NOT NULL ," + // 20: sendTime
                "\"DELETE_STATUS\" INTEGER NOT NULL);"); // 21: deleteStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table discards all stored mail rows with it; with ifExists false, the call
        // fails if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"mail_info\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MailInfoEntity entity) {
        // Clearing resets all 22 parameters to NULL, so a null field left unbound below is stored
        // as NULL, and a null tableId lets AUTOINCREMENT assign the id. Without the reset, a
        // reused statement could carry the previous mail's text into these columns.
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

        String mailName = entity.getMailName();
        if (mailName != null) {
            stmt.bindString(4, mailName);
        }
        // folderId is bound unconditionally as parameter 5, between the nullable strings,
        // following its ordinal 4.
        stmt.bindLong(5, entity.getFolderId());

        String mailTitle = entity.getMailTitle();
        if (mailTitle != null) {
            stmt.bindString(6, mailTitle);
        }

        String mailSender = entity.getMailSender();
        if (mailSender != null) {
            stmt.bindString(7, mailSender);
        }

        String mailSenderNick = entity.getMailSenderNick();
        if (mailSenderNick != null) {
            stmt.bindString(8, mailSenderNick);
        }

        String mailReceiver = entity.getMailReceiver();
        if (mailReceiver != null) {
            stmt.bindString(9, mailReceiver);
        }

        String mailCC = entity.getMailCC();
        if (mailCC != null) {
            stmt.bindString(10, mailCC);
        }

        String mailBCC = entity.getMailBCC();
        if (mailBCC != null) {
            stmt.bindString(11, mailBCC);
        }

        String mailSummary = entity.getMailSummary();
        if (mailSummary != null) {
            stmt.bindString(12, mailSummary);
        }

        String mailSummaryHtml = entity.getMailSummaryHtml();
        if (mailSummaryHtml != null) {
            stmt.bindString(13, mailSummaryHtml);
        }

        String mailBody = entity.getMailBody();
        if (mailBody != null) {
            stmt.bindString(14, mailBody);
        }

        String mailBodyHtml = entity.getMailBodyHtml();
        if (mailBodyHtml != null) {
            stmt.bindString(15, mailBodyHtml);
        }

        String mailSignature = entity.getMailSignature();
        if (mailSignature != null) {
            stmt.bindString(16, mailSignature);
        }

        String attachId = entity.getAttachId();
        if (attachId != null) {
            stmt.bindString(17, attachId);
        }
        // The four status ints and sendTime fill parameters 18 to 22 with no null check; bindLong
        // widens the ints to long.
        stmt.bindLong(18, entity.getReadStatus());
        stmt.bindLong(19, entity.getSendStatus());
        stmt.bindLong(20, entity.getMailCompleteness());
        stmt.bindLong(21, entity.getSendTime());
        stmt.bindLong(22, entity.getDeleteStatus());
    }

    /**
     * Same mapping for Android's SQLiteStatement. The two overloads must stay identical, or
     * entities written through the two paths will be stored differently.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MailInfoEntity entity) {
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

        String mailName = entity.getMailName();
        if (mailName != null) {
            stmt.bindString(4, mailName);
        }
        stmt.bindLong(5, entity.getFolderId());

        String mailTitle = entity.getMailTitle();
        if (mailTitle != null) {
            stmt.bindString(6, mailTitle);
        }

        String mailSender = entity.getMailSender();
        if (mailSender != null) {
            stmt.bindString(7, mailSender);
        }

        String mailSenderNick = entity.getMailSenderNick();
        if (mailSenderNick != null) {
            stmt.bindString(8, mailSenderNick);
        }

        String mailReceiver = entity.getMailReceiver();
        if (mailReceiver != null) {
            stmt.bindString(9, mailReceiver);
        }

        String mailCC = entity.getMailCC();
        if (mailCC != null) {
            stmt.bindString(10, mailCC);
        }

        String mailBCC = entity.getMailBCC();
        if (mailBCC != null) {
            stmt.bindString(11, mailBCC);
        }

        String mailSummary = entity.getMailSummary();
        if (mailSummary != null) {
            stmt.bindString(12, mailSummary);
        }

        String mailSummaryHtml = entity.getMailSummaryHtml();
        if (mailSummaryHtml != null) {
            stmt.bindString(13, mailSummaryHtml);
        }

        String mailBody = entity.getMailBody();
        if (mailBody != null) {
            stmt.bindString(14, mailBody);
        }

        String mailBodyHtml = entity.getMailBodyHtml();
        if (mailBodyHtml != null) {
            stmt.bindString(15, mailBodyHtml);
        }

        String mailSignature = entity.getMailSignature();
        if (mailSignature != null) {
            stmt.bindString(16, mailSignature);
        }

        String attachId = entity.getAttachId();
        if (attachId != null) {
            stmt.bindString(17, attachId);
        }
        stmt.bindLong(18, entity.getReadStatus());
        stmt.bindLong(19, entity.getSendStatus());
        stmt.bindLong(20, entity.getMailCompleteness());
        stmt.bindLong(21, entity.getSendTime());
        stmt.bindLong(22, entity.getDeleteStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset, mapping SQL NULL to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MailInfoEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-arguments constructor, whose parameter order must
        // match ordinals 0 to 21. Swapping two String arguments would still compile but would put,
        // for example, mailBody text into mailBodyHtml.
        MailInfoEntity entity = new MailInfoEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mailId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mailName
                cursor.getInt(offset + 4), // folderId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mailTitle
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mailSender
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mailSenderNick
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mailReceiver
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // mailCC
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // mailBCC
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // mailSummary
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // mailSummaryHtml
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // mailBody
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // mailBodyHtml
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // mailSignature
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // attachId
                cursor.getInt(offset + 17), // readStatus
                cursor.getInt(offset + 18), // sendStatus
                cursor.getInt(offset + 19), // mailCompleteness
                cursor.getLong(offset + 20), // sendTime
                cursor.getInt(offset + 21) // deleteStatus
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MailInfoEntity entity, int offset) {
        // Refreshes an existing instance field by field with the same index mapping. For example,
        // with offset 3, mailTitle comes from index 8 and deleteStatus from index 24.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMailId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMailName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // folderId and the later int fields use getInt with no isNull check, relying on their NOT
        // NULL columns.
        entity.setFolderId(cursor.getInt(offset + 4));
        entity.setMailTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMailSender(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMailSenderNick(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMailReceiver(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMailCC(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMailBCC(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMailSummary(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMailSummaryHtml(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMailBody(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMailBodyHtml(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMailSignature(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAttachId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setReadStatus(cursor.getInt(offset + 17));
        entity.setSendStatus(cursor.getInt(offset + 18));
        entity.setMailCompleteness(cursor.getInt(offset + 19));
        // getLong returns the full long that bindLong stored, so send times beyond int range come
        // back unchanged.
        entity.setSendTime(cursor.getLong(offset + 20));
        entity.setDeleteStatus(cursor.getInt(offset + 21));
    }

    @Override
    protected final Long updateKeyAfterInsert(MailInfoEntity entity, long rowId) {
        // Records the row id SQLite assigned, which equals TABLE_ID because it is INTEGER PRIMARY
        // KEY, so later key-based updates and deletes of this object find its row.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MailInfoEntity entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MailInfoEntity entity) {
        // Needs a non-null entity; returns true once tableId is set, whether by the caller or by
        // updateKeyAfterInsert.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to run updates on existing mail_info rows from these
        // entities.
        return true;
    }
}
