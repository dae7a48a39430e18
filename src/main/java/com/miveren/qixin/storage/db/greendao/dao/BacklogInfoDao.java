/*
 * Persists BacklogInfo objects as rows of the SQLite table backloginfo through greenDAO's
 * AbstractDao, which calls the hooks defined here. createTable and dropTable manage the schema.
 * The two bindValues overloads copy an entity's fields into insert or update statement parameters.
 * The readEntity methods rebuild entities from cursor rows, and readKey reads only the key column.
 * Column order is shared by the Properties ordinals, the CREATE TABLE column list, the bind
 * indexes (ordinal + 1) and the cursor offsets (offset + ordinal), so every one of these must
 * change together or values land in the wrong columns. The key is TABLE_ID: SQLite assigns it on
 * insert, and updateKeyAfterInsert copies it back into the entity.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.subapps.backlog.umapp.vo.BacklogInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "backloginfo".
*/
public class BacklogInfoDao extends AbstractDao<BacklogInfo, Long> {

    /**
     * The same name is also written literally inside the SQL strings of createTable and dropTable,
     * so renaming the table means editing those strings as well as this constant.
     */
    public static final String TABLENAME = "backloginfo";

    /**
     * Properties of entity BacklogInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal, which is both its cursor offset and its
         * bind index minus one. For example, BacklogStatus has ordinal 3, so it is bound at
         * parameter 4 and read at offset + 3. The fourth argument, true only here, marks TABLE_ID
         * as the primary key.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property BacklogCode = new Property(1, String.class, "backlogCode", false, "BACKLOG_CODE");
        public final static Property ServiceCode = new Property(2, String.class, "serviceCode", false, "SERVICE_CODE");
        /**
         * This is the only non-object type in the list. It matches the INTEGER NOT NULL column,
         * the unconditional bindLong, and the reads that skip the isNull check.
         */
        public final static Property BacklogStatus = new Property(3, int.class, "backlogStatus", false, "BACKLOG_STATUS");
        public final static Property BacklogName = new Property(4, String.class, "backlogName", false, "BACKLOG_NAME");
        public final static Property BacklogDesc = new Property(5, String.class, "backlogDesc", false, "BACKLOG_DESC");
        public final static Property CreateDate = new Property(6, String.class, "createDate", false, "CREATE_DATE");
        public final static Property FlowTypeId = new Property(7, String.class, "flowTypeId", false, "FLOW_TYPE_ID");
        public final static Property CurrentSteps = new Property(8, String.class, "currentSteps", false, "CURRENT_STEPS");
        public final static Property FlowType = new Property(9, String.class, "flowType", false, "FLOW_TYPE");
        public final static Property ReceiveUserId = new Property(10, String.class, "receiveUserId", false, "RECEIVE_USER_ID");
        public final static Property PtCode = new Property(11, String.class, "ptCode", false, "PT_CODE");
        public final static Property DfInstanceID = new Property(12, String.class, "dfInstanceID", false, "DF_INSTANCE_ID");
        public final static Property DfTmpID = new Property(13, String.class, "dfTmpID", false, "DF_TMP_ID");
        /**
         * The property name is capitalised as "Status", while the column is STATUS, so queries
         * built from strings must use the column name.
         */
        public final static Property Status = new Property(14, String.class, "Status", false, "STATUS");
        public final static Property AttachmentUrl = new Property(15, String.class, "attachmentUrl", false, "ATTACHMENT_URL");
        public final static Property RealName = new Property(16, String.class, "realName", false, "REAL_NAME");
        public final static Property ApprovalStatus = new Property(17, String.class, "approvalStatus", false, "APPROVAL_STATUS");
        public final static Property DetailPageURL = new Property(18, String.class, "detailPageURL", false, "DETAIL_PAGE_URL");
        public final static Property IconUrl = new Property(19, String.class, "iconUrl", false, "ICON_URL");
        public final static Property Others = new Property(20, String.class, "others", false, "OTHERS");
        /**
         * The column name SPECIALJSON has no underscore, unlike the other multi-word columns, so
         * raw SQL must spell it exactly as written here.
         */
        public final static Property SpecialJson = new Property(21, String.class, "specialJson", false, "SPECIALJSON");
        public final static Property Priority = new Property(22, String.class, "priority", false, "PRIORITY");
        /**
         * From here the property and column names diverge: loginid maps to LOGIN_ID and
         * isAvailable maps to AVAILABLE. Only the column names work in raw SQL.
         */
        public final static Property Loginid = new Property(23, String.class, "loginid", false, "LOGIN_ID");
        public final static Property IsAvailable = new Property(24, String.class, "isAvailable", false, "AVAILABLE");
        public final static Property AlertMsg = new Property(25, String.class, "alertMsg", false, "ALERT_MSG");
        public final static Property SecretLevel = new Property(26, String.class, "secretLevel", false, "SECRET_LEVEL");
        public final static Property Consigner = new Property(27, String.class, "consigner", false, "CONSIGNER");
    }


    /**
     * Passes the config straight to AbstractDao with no session attached.
     */
    public BacklogInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes both the config and the session to AbstractDao.
     */
    public BacklogInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "backloginfo", so
        // it does nothing on a database that already has the table. With false, SQLite reports an
        // error when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns are listed in ordinal order, 0 through 27. INTEGER PRIMARY KEY AUTOINCREMENT
        // lets SQLite pick the id when TABLE_ID is bound as NULL, and it does not reuse ids of
        // deleted rows. BACKLOG_STATUS is the only NOT NULL column.
        db.execSQL("CREATE TABLE " + constraint + "\"backloginfo\" (" +
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"BACKLOG_CODE\" TEXT," + // 1: backlogCode
                "\"SERVICE_CODE\" TEXT," + // 2: serviceCode
                "\"BACKLOG_STATUS\" INTEGER NOT NULL ," + // 3: backlogStatus
                "\"BACKLOG_NAME\" TEXT," + // 4: backlogName
                "\"BACKLOG_DESC\" TEXT," + // 5: backlogDesc
                "\"CREATE_DATE\" TEXT," + // 6: createDate
                "\"FLOW_TYPE_ID\" TEXT," + // 7: flowTypeId
                "\"CURRENT_STEPS\" TEXT," + // 8: currentSteps
                "\"FLOW_TYPE\" TEXT," + // 9: flowType
                "\"RECEIVE_USER_ID\" TEXT," + // 10: receiveUserId
                "\"PT_CODE\" TEXT," + // 11: ptCode
                "\"DF_INSTANCE_ID\" TEXT," + // 12: dfInstanceID
                "\"DF_TMP_ID\" TEXT," + // 13: dfTmpID
                "\"STATUS\" TEXT," + // 14: Status
                "\"ATTACHMENT_URL\" TEXT," + // 15: attachmentUrl
                "\"REAL_NAME\" TEXT," + // 16: realName
                "\"APPROVAL_STATUS\" TEXT," + // 17: approvalStatus
                "\"DETAIL_PAGE_URL\" TEXT," + // 18: detailPageURL
                "\"ICON_URL\" TEXT," + // 19: iconUrl
                "\"OTHERS\" TEXT," + // 20: others
                "\"SPECIALJSON\" TEXT," + // 21: specialJson
                "\"PRIORITY\" TEXT," + // 22: priority
                "\"LOGIN_ID\" TEXT," + // 23: loginid
                "\"AVAILABLE\" TEXT," + // 24: isAvailable
                "\"ALERT_MSG\" TEXT," + // 25: alertMsg
                "\"SECRET_LEVEL\" TEXT," + // 26: secretLevel
                "\"CONSIGNER\" TEXT);"); // 27: consigner
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false and no such table, SQLite reports an error instead of silently doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"backloginfo\"";
        db.execSQL(sql);
    }

    /**
     * Fills a greenDAO DatabaseStatement, which takes 1-based parameters in column order. Only
     * non-null object fields are bound, and the rest stay NULL after clearBindings. The
     * SQLiteStatement overload below holds the same mapping, so both must be edited together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BacklogInfo entity) {
        // Statements are reused for many entities. Without this clear, a field that is null in
        // this entity would keep the value bound for the previous entity, because null fields are
        // skipped rather than bound as NULL.
        stmt.clearBindings();
 
        // A null tableId leaves parameter 1 NULL, so SQLite generates the key. A non-null value
        // inserts or updates the row with that exact id.
        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }
 
        String backlogCode = entity.getBacklogCode();
        if (backlogCode != null) {
            stmt.bindString(2, backlogCode);
        }
 
        String serviceCode = entity.getServiceCode();
        if (serviceCode != null) {
            stmt.bindString(3, serviceCode);
        }
        // backlogStatus is a primitive int, so it is always bound. An entity whose status was
        // never set is stored as 0.
        stmt.bindLong(4, entity.getBacklogStatus());
 
        String backlogName = entity.getBacklogName();
        if (backlogName != null) {
            stmt.bindString(5, backlogName);
        }
 
        String backlogDesc = entity.getBacklogDesc();
        if (backlogDesc != null) {
            stmt.bindString(6, backlogDesc);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(7, createDate);
        }
 
        String flowTypeId = entity.getFlowTypeId();
        if (flowTypeId != null) {
            stmt.bindString(8, flowTypeId);
        }
 
        String currentSteps = entity.getCurrentSteps();
        if (currentSteps != null) {
            stmt.bindString(9, currentSteps);
        }
 
        String flowType = entity.getFlowType();
        if (flowType != null) {
            stmt.bindString(10, flowType);
        }
 
        String receiveUserId = entity.getReceiveUserId();
        if (receiveUserId != null) {
            stmt.bindString(11, receiveUserId);
        }
 
        String ptCode = entity.getPtCode();
        if (ptCode != null) {
            stmt.bindString(12, ptCode);
        }
 
        String dfInstanceID = entity.getDfInstanceID();
        if (dfInstanceID != null) {
            stmt.bindString(13, dfInstanceID);
        }
 
        String dfTmpID = entity.getDfTmpID();
        if (dfTmpID != null) {
            stmt.bindString(14, dfTmpID);
        }
 
        // The local variable keeps the capitalised property name and holds the value of getStatus.
        String Status = entity.getStatus();
        if (Status != null) {
            stmt.bindString(15, Status);
        }
 
        String attachmentUrl = entity.getAttachmentUrl();
        if (attachmentUrl != null) {
            stmt.bindString(16, attachmentUrl);
        }
 
        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(17, realName);
        }
 
        String approvalStatus = entity.getApprovalStatus();
        if (approvalStatus != null) {
            stmt.bindString(18, approvalStatus);
        }
 
        String detailPageURL = entity.getDetailPageURL();
        if (detailPageURL != null) {
            stmt.bindString(19, detailPageURL);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(20, iconUrl);
        }
 
        String others = entity.getOthers();
        if (others != null) {
            stmt.bindString(21, others);
        }
 
        String specialJson = entity.getSpecialJson();
        if (specialJson != null) {
            stmt.bindString(22, specialJson);
        }
 
        String priority = entity.getPriority();
        if (priority != null) {
            stmt.bindString(23, priority);
        }
 
        String loginid = entity.getLoginid();
        if (loginid != null) {
            stmt.bindString(24, loginid);
        }
 
        String isAvailable = entity.getIsAvailable();
        if (isAvailable != null) {
            stmt.bindString(25, isAvailable);
        }
 
        String alertMsg = entity.getAlertMsg();
        if (alertMsg != null) {
            stmt.bindString(26, alertMsg);
        }
 
        String secretLevel = entity.getSecretLevel();
        if (secretLevel != null) {
            stmt.bindString(27, secretLevel);
        }
 
        String consigner = entity.getConsigner();
        if (consigner != null) {
            // The last parameter, 28, is ordinal 27 + 1, which matches the final CONSIGNER column.
            stmt.bindString(28, consigner);
        }
    }

    /**
     * Holds the same mapping as the DatabaseStatement overload, but takes a platform
     * SQLiteStatement. Any column change has to be repeated here, index by index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BacklogInfo entity) {
        // Clearing first has the same reason as in the other overload: skipped null fields must
        // end up NULL, not stale values from an earlier entity.
        stmt.clearBindings();
 
        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }
 
        String backlogCode = entity.getBacklogCode();
        if (backlogCode != null) {
            stmt.bindString(2, backlogCode);
        }
 
        String serviceCode = entity.getServiceCode();
        if (serviceCode != null) {
            stmt.bindString(3, serviceCode);
        }
        // Always bound, as in the other overload, because the int field cannot be null.
        stmt.bindLong(4, entity.getBacklogStatus());
 
        String backlogName = entity.getBacklogName();
        if (backlogName != null) {
            stmt.bindString(5, backlogName);
        }
 
        String backlogDesc = entity.getBacklogDesc();
        if (backlogDesc != null) {
            stmt.bindString(6, backlogDesc);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(7, createDate);
        }
 
        String flowTypeId = entity.getFlowTypeId();
        if (flowTypeId != null) {
            stmt.bindString(8, flowTypeId);
        }
 
        String currentSteps = entity.getCurrentSteps();
        if (currentSteps != null) {
            stmt.bindString(9, currentSteps);
        }
 
        String flowType = entity.getFlowType();
        if (flowType != null) {
            stmt.bindString(10, flowType);
        }
 
        String receiveUserId = entity.getReceiveUserId();
        if (receiveUserId != null) {
            stmt.bindString(11, receiveUserId);
        }
 
        String ptCode = entity.getPtCode();
        if (ptCode != null) {
            stmt.bindString(12, ptCode);
        }
 
        String dfInstanceID = entity.getDfInstanceID();
        if (dfInstanceID != null) {
            stmt.bindString(13, dfInstanceID);
        }
 
        String dfTmpID = entity.getDfTmpID();
        if (dfTmpID != null) {
            stmt.bindString(14, dfTmpID);
        }
 
        String Status = entity.getStatus();
        if (Status != null) {
            stmt.bindString(15, Status);
        }
 
        String attachmentUrl = entity.getAttachmentUrl();
        if (attachmentUrl != null) {
            stmt.bindString(16, attachmentUrl);
        }
 
        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(17, realName);
        }
 
        String approvalStatus = entity.getApprovalStatus();
        if (approvalStatus != null) {
            stmt.bindString(18, approvalStatus);
        }
 
        String detailPageURL = entity.getDetailPageURL();
        if (detailPageURL != null) {
            stmt.bindString(19, detailPageURL);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(20, iconUrl);
        }
 
        String others = entity.getOthers();
        if (others != null) {
            stmt.bindString(21, others);
        }
 
        String specialJson = entity.getSpecialJson();
        if (specialJson != null) {
            stmt.bindString(22, specialJson);
        }
 
        String priority = entity.getPriority();
        if (priority != null) {
            stmt.bindString(23, priority);
        }
 
        String loginid = entity.getLoginid();
        if (loginid != null) {
            stmt.bindString(24, loginid);
        }
 
        String isAvailable = entity.getIsAvailable();
        if (isAvailable != null) {
            stmt.bindString(25, isAvailable);
        }
 
        String alertMsg = entity.getAlertMsg();
        if (alertMsg != null) {
            stmt.bindString(26, alertMsg);
        }
 
        String secretLevel = entity.getSecretLevel();
        if (secretLevel != null) {
            stmt.bindString(27, secretLevel);
        }
 
        String consigner = entity.getConsigner();
        if (consigner != null) {
            stmt.bindString(28, consigner);
        }
    }

    /**
     * Copies the rowid that SQLite returned for the insert into tableId, so the same object can
     * later be updated or deleted by key. For example, the first insert into an empty table
     * returns rowId 1, so tableId becomes 1. The same value is returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(BacklogInfo entity, long rowId) {
        entity.setTableId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for an entity not yet inserted, since tableId stays
     * null until an insert assigns it.
     */
    @Override
    public Long getKey(BacklogInfo entity) {
        if(entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this reads from entity without a null check, so the caller must pass a
     * non-null entity. It returns false before the first insert.
     */
    @Override
    public boolean hasKey(BacklogInfo entity) {
        return entity.getTableId() != null;
    }

    /**
     * Returning true allows entities read from this table to be updated and refreshed, not just
     * inserted.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * offset is the index of this table's first column in the cursor. It is 0 for a plain query,
     * but it can be larger when the row also holds other tables' columns. Arguments follow
     * BacklogInfo's 28-parameter constructor in ordinal order. Every object column is checked with
     * isNull, so SQL NULL becomes a Java null rather than whatever getLong or getString yields for
     * NULL.
     */
    @Override
    public BacklogInfo readEntity(Cursor cursor, int offset) {
        BacklogInfo entity = new BacklogInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // backlogCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // serviceCode
            cursor.getInt(offset + 3), // backlogStatus
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // backlogName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // backlogDesc
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // flowTypeId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // currentSteps
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // flowType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // receiveUserId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // ptCode
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // dfInstanceID
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // dfTmpID
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // Status
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // attachmentUrl
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // realName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // approvalStatus
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // detailPageURL
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // iconUrl
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // others
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // specialJson
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // priority
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // loginid
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // isAvailable
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // alertMsg
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // secretLevel
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // consigner
        );
        // The new instance carries every column, including the key, so it can be updated or
        // deleted directly.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the current cursor row instead of
     * allocating a new one. It uses the same offsets as the constructor-based readEntity, so a
     * column change must be made in both.
     */
    @Override
    public void readEntity(Cursor cursor, BacklogInfo entity, int offset) {
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBacklogCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setServiceCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // No isNull check is made here, because BACKLOG_STATUS is declared NOT NULL and the field
        // is a primitive int.
        entity.setBacklogStatus(cursor.getInt(offset + 3));
        entity.setBacklogName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBacklogDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFlowTypeId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCurrentSteps(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFlowType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setReceiveUserId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPtCode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDfInstanceID(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDfTmpID(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStatus(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAttachmentUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRealName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setApprovalStatus(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDetailPageURL(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIconUrl(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setOthers(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSpecialJson(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPriority(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setLoginid(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setIsAvailable(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setAlertMsg(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSecretLevel(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // Offset 27 is the last column, CONSIGNER. A cursor with fewer columns after offset fails
        // here.
        entity.setConsigner(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
     }
    
    /**
     * Reads only the key column at offset + 0 and returns null if it is NULL, without building an
     * entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}
