/*
 * Maps SubApplication objects to and from rows of the SQLite table "subapplication" by filling in
 * the hooks of greenDAO's AbstractDao base class. Properties lists 34 columns, each with an
 * ordinal, a Java type, a field name, a primary-key flag and a column name. That ordinal is the
 * cursor offset read by both readEntity methods and is one less than the statement index used by
 * both bindValues methods. createTable builds the table plus a unique index over account, sub-app
 * id and company id, and dropTable removes it. After an insert, the new row id goes through
 * updateKeyAfterInsert into tableId, which getKey and hasKey then read back.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.SubApplication;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "subapplication".
 */
public class SubApplicationDao extends AbstractDao<SubApplication, Long> {

    /**
     * The same table name appears quoted inside the SQL strings of createTable and dropTable, so
     * renaming the table means changing all three places together.
     */
    public static final String TABLENAME = "subapplication";

    /**
     * Properties of entity SubApplication.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property whose primary-key flag is true; its Long type lets null
         * mean "no row yet", so SQLite can assign the id through AUTOINCREMENT.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property CompanyId = new Property(2, String.class, "companyId", false, "COMPANY_ID");
        /**
         * The sub-app id is one of the three columns of the unique index built in createTable,
         * together with account and company id.
         */
        public final static Property SubAppId = new Property(3, String.class, "subAppId", false, "SUBAPP_ID");
        public final static Property SubAppName = new Property(4, String.class, "subAppName", false, "SUBAPP_NAME");
        public final static Property SubAppIcon = new Property(5, String.class, "subAppIcon", false, "SUBAPP_ICON");
        public final static Property SubAppIntroduct = new Property(6, String.class, "subAppIntroduct", false, "SUBAPP_INTRODUCT");
        public final static Property SubAppDesc = new Property(7, String.class, "subAppDesc", false, "SUBAPP_DESC");
        public final static Property SubAppVersion = new Property(8, String.class, "subAppVersion", false, "SUBAPP_VERSION");
        public final static Property SubAppUrl = new Property(9, String.class, "subAppUrl", false, "SUBAPP_URL");
        public final static Property SubAppAuthType = new Property(10, String.class, "subAppAuthType", false, "SUBAPP_AUTH_TYPE");
        public final static Property SubAppPackageName = new Property(11, String.class, "subAppPackageName", false, "SUBAPP_PACKAGE_NAME");
        /**
         * int properties such as this one map to NOT NULL columns: bindValues always binds them
         * and readEntity reads them without a null check.
         */
        public final static Property SubAppInterfaceType = new Property(12, int.class, "subAppInterfaceType", false, "SUBAPP_INTERFACE_TYPE");
        public final static Property SubAppType = new Property(13, String.class, "subAppType", false, "SUBAPP_TYPE");
        public final static Property SubAppAuthorized = new Property(14, int.class, "subAppAuthorized", false, "SUBAPP_AUTHORIZED");
        public final static Property UnReadMsg = new Property(15, String.class, "unReadMsg", false, "UNREAD_MSG");
        public final static Property UnReadCount = new Property(16, int.class, "unReadCount", false, "UNREAD_COUNT");
        public final static Property DisplayType = new Property(17, int.class, "displayType", false, "DISPLAY_TYPE");
        public final static Property LastItemId = new Property(18, String.class, "lastItemId", false, "LAST_ITEM_ID");
        public final static Property LastItemTime = new Property(19, String.class, "lastItemTime", false, "LAST_ITEM_TIME");
        public final static Property UnReadHidden = new Property(20, int.class, "unReadHidden", false, "UNREAD_HIDDEN");
        /**
         * Boxed Long rather than long, so a missing time is stored as SQL NULL and read back as
         * null instead of 0.
         */
        public final static Property LastTime = new Property(21, Long.class, "lastTime", false, "LAST_TIME");
        public final static Property SubAppLink = new Property(22, String.class, "subAppLink", false, "SUBAPP_LINK");
        public final static Property SubAppCompatibility = new Property(23, String.class, "subAppCompatibility", false, "SUBAPP_COMPATIBILITY");
        public final static Property SubAppUpdateDescription = new Property(24, String.class, "subAppUpdateDescription", false, "SUBAPP_UPDATE_DESCRIPTION");
        public final static Property SubAppNotify = new Property(25, String.class, "subAppNotify", false, "SUBAPP_NOTIFY");
        public final static Property Remarks = new Property(26, String.class, "remarks", false, "REMARKS");
        public final static Property SubAppIsTop = new Property(27, String.class, "subAppIsTop", false, "SUBAPP_IS_TOP");
        public final static Property SubAppIsUnReadMsg = new Property(28, String.class, "subAppIsUnReadMsg", false, "SUBAPP_IS_UNREAD_MSG");
        /**
         * Boxed Integer, so null is kept as SQL NULL; the int properties above cannot hold null at
         * all.
         */
        public final static Property SubAppIndex = new Property(29, Integer.class, "subAppIndex", false, "SUBAPP_INDEX");
        public final static Property RemoteClickNum = new Property(30, Integer.class, "remoteClickNum", false, "REMOTE_CLICK_NUM");
        /**
         * Declared in createTable as a plain INTEGER column with no foreign-key clause, so the
         * table itself does not check this value against any other table.
         */
        public final static Property SubAppCategoryTableId = new Property(31, Long.class, "subAppCategoryTableId", false, "SUBAPP_CATEGORY_TABLE_ID");
        /**
         * The column name SUBAPP_GROUP_ID does not follow from the field name subGroupId the way
         * the others do, so queries should use this constant rather than build the column name by
         * hand.
         */
        public final static Property SubGroupId = new Property(32, String.class, "subGroupId", false, "SUBAPP_GROUP_ID");
        /**
         * Last ordinal, 33. A new column takes ordinal 34 and must be added in the same position
         * to createTable, both bindValues methods, both readEntity methods and the SubApplication
         * constructor's argument order.
         */
        public final static Property ClickNum = new Property(33, Integer.class, "clickNum", false, "CLICK_NUM");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no session passed to the base class.
     */
    public SubApplicationDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above, but also hands the owning session to the base class.
     */
    public SubApplicationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Yields either an empty prefix or "IF NOT EXISTS " with its trailing space; the same
        // prefix is used for the index statement below, so with true both statements accept an
        // existing schema and with false both fail on one.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns must appear in ordinal order, as the trailing numbers show, because reads go by
        // position. The five int columns are NOT NULL. The unique index rejects a second row that
        // has the same account, sub-app id and company id, but since SQLite treats NULLs as
        // distinct in unique indexes, rows with a NULL in any of those three are never rejected as
        // duplicates.
        db.execSQL("CREATE TABLE " + constraint + "\"subapplication\" (" +
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"COMPANY_ID\" TEXT," + // 2: companyId
                "\"SUBAPP_ID\" TEXT," + // 3: subAppId
                "\"SUBAPP_NAME\" TEXT," + // 4: subAppName
                "\"SUBAPP_ICON\" TEXT," + // 5: subAppIcon
                "\"SUBAPP_INTRODUCT\" TEXT," + // 6: subAppIntroduct
                "\"SUBAPP_DESC\" TEXT," + // 7: subAppDesc
                "\"SUBAPP_VERSION\" TEXT," + // 8: subAppVersion
                "\"SUBAPP_URL\" TEXT," + // 9: subAppUrl
                "\"SUBAPP_AUTH_TYPE\" TEXT," + // 10: subAppAuthType
                "\"SUBAPP_PACKAGE_NAME\" TEXT," + // 11: subAppPackageName
                "\"SUBAPP_INTERFACE_TYPE\" INTEGER NOT NULL ," + // 12: subAppInterfaceType
                "\"SUBAPP_TYPE\" TEXT," + // 13: subAppType
                "\"SUBAPP_AUTHORIZED\" INTEGER NOT NULL ," + // 14: subAppAuthorized
                "\"UNREAD_MSG\" TEXT," + // 15: unReadMsg
                "\"UNREAD_COUNT\" INTEGER NOT NULL ," + // 16: unReadCount
                "\"DISPLAY_TYPE\" INTEGER NOT NULL ," + // 17: displayType
                "\"LAST_ITEM_ID\" TEXT," + // 18: lastItemId
                "\"LAST_ITEM_TIME\" TEXT," + // 19: lastItemTime
                "\"UNREAD_HIDDEN\" INTEGER NOT NULL ," + // 20: unReadHidden
                "\"LAST_TIME\" INTEGER," + // 21: lastTime
                "\"SUBAPP_LINK\" TEXT," + // 22: subAppLink
                "\"SUBAPP_COMPATIBILITY\" TEXT," + // 23: subAppCompatibility
                "\"SUBAPP_UPDATE_DESCRIPTION\" TEXT," + // 24: subAppUpdateDescription
                "\"SUBAPP_NOTIFY\" TEXT," + // 25: subAppNotify
                "\"REMARKS\" TEXT," + // 26: remarks
                "\"SUBAPP_IS_TOP\" TEXT," + // 27: subAppIsTop
                "\"SUBAPP_IS_UNREAD_MSG\" TEXT," + // 28: subAppIsUnReadMsg
                "\"SUBAPP_INDEX\" INTEGER," + // 29: subAppIndex
                "\"REMOTE_CLICK_NUM\" INTEGER," + // 30: remoteClickNum
                "\"SUBAPP_CATEGORY_TABLE_ID\" INTEGER," + // 31: subAppCategoryTableId
                "\"SUBAPP_GROUP_ID\" TEXT," + // 32: subGroupId
                "\"CLICK_NUM\" INTEGER);"); // 33: clickNum
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "subappindex ON \"subapplication\"" +
                " (\"ACCOUNT\" ASC,\"SUBAPP_ID\" ASC,\"COMPANY_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table in SQLite also removes the unique index subappindex, so no separate
        // DROP INDEX is needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"subapplication\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity. Statement indexes are 1-based, so each
     * one is the Properties ordinal plus one: account, ordinal 1, goes to index 2, and clickNum,
     * ordinal 33, goes to index 34.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SubApplication entity) {
        // The statement may be reused for many entities; fields that are null are skipped rather
        // than bound, so without this clear a value left over from the previous entity would be
        // written in their place. After clearing, every skipped index is NULL.
        stmt.clearBindings();
 
        Long tableId = entity.getTableId();
        if (tableId != null) {
            // With a non-null tableId the row keeps that id; with null the column gets NULL and
            // SQLite picks the next AUTOINCREMENT value.
            stmt.bindLong(1, tableId);
        }
 
        // Account is the first index column; when null it is stored as NULL, which the unique
        // index does not treat as a duplicate.
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
 
        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(3, companyId);
        }
 
        String subAppId = entity.getSubAppId();
        if (subAppId != null) {
            stmt.bindString(4, subAppId);
        }
 
        String subAppName = entity.getSubAppName();
        if (subAppName != null) {
            stmt.bindString(5, subAppName);
        }
 
        String subAppIcon = entity.getSubAppIcon();
        if (subAppIcon != null) {
            stmt.bindString(6, subAppIcon);
        }
 
        String subAppIntroduct = entity.getSubAppIntroduct();
        if (subAppIntroduct != null) {
            stmt.bindString(7, subAppIntroduct);
        }
 
        String subAppDesc = entity.getSubAppDesc();
        if (subAppDesc != null) {
            stmt.bindString(8, subAppDesc);
        }
 
        String subAppVersion = entity.getSubAppVersion();
        if (subAppVersion != null) {
            stmt.bindString(9, subAppVersion);
        }
 
        String subAppUrl = entity.getSubAppUrl();
        if (subAppUrl != null) {
            stmt.bindString(10, subAppUrl);
        }
 
        String subAppAuthType = entity.getSubAppAuthType();
        if (subAppAuthType != null) {
            stmt.bindString(11, subAppAuthType);
        }
 
        String subAppPackageName = entity.getSubAppPackageName();
        if (subAppPackageName != null) {
            stmt.bindString(12, subAppPackageName);
        }
        // The int getter always yields a value, so it is bound unconditionally, widened to long
        // for bindLong.
        stmt.bindLong(13, entity.getSubAppInterfaceType());
 
        String subAppType = entity.getSubAppType();
        if (subAppType != null) {
            stmt.bindString(14, subAppType);
        }
        stmt.bindLong(15, entity.getSubAppAuthorized());
 
        String unReadMsg = entity.getUnReadMsg();
        if (unReadMsg != null) {
            stmt.bindString(16, unReadMsg);
        }
        // Both counters are primitives and always bound, so a fresh entity stores 0 here rather
        // than NULL, which the NOT NULL columns require.
        stmt.bindLong(17, entity.getUnReadCount());
        stmt.bindLong(18, entity.getDisplayType());
 
        String lastItemId = entity.getLastItemId();
        if (lastItemId != null) {
            stmt.bindString(19, lastItemId);
        }
 
        String lastItemTime = entity.getLastItemTime();
        if (lastItemTime != null) {
            stmt.bindString(20, lastItemTime);
        }
        stmt.bindLong(21, entity.getUnReadHidden());
 
        // Only a non-null Long is bound; null leaves index 22 as NULL after the clear above.
        Long lastTime = entity.getLastTime();
        if (lastTime != null) {
            stmt.bindLong(22, lastTime);
        }
 
        String subAppLink = entity.getSubAppLink();
        if (subAppLink != null) {
            stmt.bindString(23, subAppLink);
        }
 
        String subAppCompatibility = entity.getSubAppCompatibility();
        if (subAppCompatibility != null) {
            stmt.bindString(24, subAppCompatibility);
        }
 
        String subAppUpdateDescription = entity.getSubAppUpdateDescription();
        if (subAppUpdateDescription != null) {
            stmt.bindString(25, subAppUpdateDescription);
        }
 
        String subAppNotify = entity.getSubAppNotify();
        if (subAppNotify != null) {
            stmt.bindString(26, subAppNotify);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(27, remarks);
        }
 
        String subAppIsTop = entity.getSubAppIsTop();
        if (subAppIsTop != null) {
            stmt.bindString(28, subAppIsTop);
        }
 
        String subAppIsUnReadMsg = entity.getSubAppIsUnReadMsg();
        if (subAppIsUnReadMsg != null) {
            stmt.bindString(29, subAppIsUnReadMsg);
        }
 
        // The Integer is unboxed and widened to long for binding; for example 5 is bound as 5L at
        // index 30.
        Integer subAppIndex = entity.getSubAppIndex();
        if (subAppIndex != null) {
            stmt.bindLong(30, subAppIndex);
        }
 
        Integer remoteClickNum = entity.getRemoteClickNum();
        if (remoteClickNum != null) {
            stmt.bindLong(31, remoteClickNum);
        }
 
        Long subAppCategoryTableId = entity.getSubAppCategoryTableId();
        if (subAppCategoryTableId != null) {
            stmt.bindLong(32, subAppCategoryTableId);
        }
 
        // Goes to index 33, the SUBAPP_GROUP_ID column, despite the field's name.
        String subGroupId = entity.getSubGroupId();
        if (subGroupId != null) {
            stmt.bindString(33, subGroupId);
        }
 
        // clickNum is the last index, 34, which equals the number of columns in createTable.
        Integer clickNum = entity.getClickNum();
        if (clickNum != null) {
            stmt.bindLong(34, clickNum);
        }
    }

    /**
     * Same binding sequence for the Android SQLiteStatement type; the two overloads must stay in
     * step or the same entity would be stored differently depending on which statement type the
     * base class uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SubApplication entity) {
        // Cleared for the same reason as above: skipped null fields must end up NULL rather than
        // keep an earlier entity's value.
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
 
        String subAppId = entity.getSubAppId();
        if (subAppId != null) {
            stmt.bindString(4, subAppId);
        }
 
        String subAppName = entity.getSubAppName();
        if (subAppName != null) {
            stmt.bindString(5, subAppName);
        }
 
        String subAppIcon = entity.getSubAppIcon();
        if (subAppIcon != null) {
            stmt.bindString(6, subAppIcon);
        }
 
        String subAppIntroduct = entity.getSubAppIntroduct();
        if (subAppIntroduct != null) {
            stmt.bindString(7, subAppIntroduct);
        }
 
        String subAppDesc = entity.getSubAppDesc();
        if (subAppDesc != null) {
            stmt.bindString(8, subAppDesc);
        }
 
        String subAppVersion = entity.getSubAppVersion();
        if (subAppVersion != null) {
            stmt.bindString(9, subAppVersion);
        }
 
        String subAppUrl = entity.getSubAppUrl();
        if (subAppUrl != null) {
            stmt.bindString(10, subAppUrl);
        }
 
        String subAppAuthType = entity.getSubAppAuthType();
        if (subAppAuthType != null) {
            stmt.bindString(11, subAppAuthType);
        }
 
        String subAppPackageName = entity.getSubAppPackageName();
        if (subAppPackageName != null) {
            stmt.bindString(12, subAppPackageName);
        }
        // Always bound, as in the other overload, to satisfy the NOT NULL column.
        stmt.bindLong(13, entity.getSubAppInterfaceType());
 
        String subAppType = entity.getSubAppType();
        if (subAppType != null) {
            stmt.bindString(14, subAppType);
        }
        stmt.bindLong(15, entity.getSubAppAuthorized());
 
        String unReadMsg = entity.getUnReadMsg();
        if (unReadMsg != null) {
            stmt.bindString(16, unReadMsg);
        }
        stmt.bindLong(17, entity.getUnReadCount());
        stmt.bindLong(18, entity.getDisplayType());
 
        String lastItemId = entity.getLastItemId();
        if (lastItemId != null) {
            stmt.bindString(19, lastItemId);
        }
 
        String lastItemTime = entity.getLastItemTime();
        if (lastItemTime != null) {
            stmt.bindString(20, lastItemTime);
        }
        stmt.bindLong(21, entity.getUnReadHidden());
 
        Long lastTime = entity.getLastTime();
        if (lastTime != null) {
            stmt.bindLong(22, lastTime);
        }
 
        String subAppLink = entity.getSubAppLink();
        if (subAppLink != null) {
            stmt.bindString(23, subAppLink);
        }
 
        String subAppCompatibility = entity.getSubAppCompatibility();
        if (subAppCompatibility != null) {
            stmt.bindString(24, subAppCompatibility);
        }
 
        String subAppUpdateDescription = entity.getSubAppUpdateDescription();
        if (subAppUpdateDescription != null) {
            stmt.bindString(25, subAppUpdateDescription);
        }
 
        String subAppNotify = entity.getSubAppNotify();
        if (subAppNotify != null) {
            stmt.bindString(26, subAppNotify);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(27, remarks);
        }
 
        String subAppIsTop = entity.getSubAppIsTop();
        if (subAppIsTop != null) {
            stmt.bindString(28, subAppIsTop);
        }
 
        String subAppIsUnReadMsg = entity.getSubAppIsUnReadMsg();
        if (subAppIsUnReadMsg != null) {
            stmt.bindString(29, subAppIsUnReadMsg);
        }
 
        Integer subAppIndex = entity.getSubAppIndex();
        if (subAppIndex != null) {
            stmt.bindLong(30, subAppIndex);
        }
 
        Integer remoteClickNum = entity.getRemoteClickNum();
        if (remoteClickNum != null) {
            stmt.bindLong(31, remoteClickNum);
        }
 
        Long subAppCategoryTableId = entity.getSubAppCategoryTableId();
        if (subAppCategoryTableId != null) {
            stmt.bindLong(32, subAppCategoryTableId);
        }
 
        String subGroupId = entity.getSubGroupId();
        if (subGroupId != null) {
            stmt.bindString(33, subGroupId);
        }
 
        Integer clickNum = entity.getClickNum();
        if (clickNum != null) {
            // Index 34 is again the last column, matching the DatabaseStatement overload.
            stmt.bindLong(34, clickNum);
        }
    }

    /**
     * offset is where this entity's columns begin in the cursor row, so the key is at offset + 0;
     * a row with offset 3 has its TABLE_ID at cursor column 3.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key comes back as null rather than 0, so it cannot be confused with a real id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the 34 columns starting at offset, in the order of the Properties
     * ordinals.
     */
    @Override
    public SubApplication readEntity(Cursor cursor, int offset) {
        // Argument order must match the constructor exactly; nullable columns check isNull first
        // so that SQL NULL becomes Java null, while the five NOT NULL int columns are read
        // directly with getInt.
        SubApplication entity = new SubApplication(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // companyId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // subAppId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // subAppName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // subAppIcon
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // subAppIntroduct
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // subAppDesc
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // subAppVersion
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // subAppUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // subAppAuthType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // subAppPackageName
            cursor.getInt(offset + 12), // subAppInterfaceType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // subAppType
            cursor.getInt(offset + 14), // subAppAuthorized
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // unReadMsg
            cursor.getInt(offset + 16), // unReadCount
            cursor.getInt(offset + 17), // displayType
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // lastItemId
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // lastItemTime
            cursor.getInt(offset + 20), // unReadHidden
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // lastTime
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // subAppLink
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // subAppCompatibility
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // subAppUpdateDescription
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // subAppNotify
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // remarks
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // subAppIsTop
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // subAppIsUnReadMsg
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // subAppIndex
            cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // remoteClickNum
            cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31), // subAppCategoryTableId
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // subGroupId
            cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33) // clickNum
        );
         
        // The entity is returned as is; whether the base class caches it is decided outside this
        // method.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, including tableId, so a NULL
     * column always clears the matching field rather than keeping its old value.
     */
    @Override
    public void readEntity(Cursor cursor, SubApplication entity, int offset) {
        // Uses the same offset arithmetic as readKey, so the key here always matches what readKey
        // would return for this row.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCompanyId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSubAppId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubAppName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSubAppIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSubAppIntroduct(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSubAppDesc(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSubAppVersion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSubAppUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSubAppAuthType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSubAppPackageName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Primitive setter, read without a null check since the column is NOT NULL.
        entity.setSubAppInterfaceType(cursor.getInt(offset + 12));
        entity.setSubAppType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSubAppAuthorized(cursor.getInt(offset + 14));
        entity.setUnReadMsg(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUnReadCount(cursor.getInt(offset + 16));
        entity.setDisplayType(cursor.getInt(offset + 17));
        entity.setLastItemId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLastItemTime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setUnReadHidden(cursor.getInt(offset + 20));
        entity.setLastTime(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setSubAppLink(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSubAppCompatibility(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSubAppUpdateDescription(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setSubAppNotify(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setRemarks(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setSubAppIsTop(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setSubAppIsUnReadMsg(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setSubAppIndex(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setRemoteClickNum(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setSubAppCategoryTableId(cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31));
        entity.setSubGroupId(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        // Last column, at offset + 33; adding a column means a new setter line here as well as a
        // new constructor argument above.
        entity.setClickNum(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
     }
    
    /**
     * For a table whose key is an INTEGER PRIMARY KEY, SQLite's row id is that key, so writing
     * rowId back keeps the entity in step with its row. For example, a first insert into an empty
     * table with null tableId gets rowId 1, and tableId becomes 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(SubApplication entity, long rowId) {
        entity.setTableId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SubApplication entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this method calls getTableId on the entity directly, so passing null throws a
     * NullPointerException.
     */
    @Override    
    public boolean hasKey(SubApplication entity) {
        // True only once tableId is set, either by the caller or by updateKeyAfterInsert after an
        // insert.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that these entities can be updated in place, not only inserted and
        // read.
        return true;
    }
    
}
