/*
 * Maps UserInfo objects to rows of the SQLite table user_info through greenDAO's AbstractDao,
 * keyed by the Long tableId. createTable and dropTable manage the 36-column schema and the unique
 * (ACCOUNT, USERNAME) index. The two bindValues methods fill statement slots 1 to 36 from the
 * entity, and the two readEntity methods rebuild or refill an entity from cursor columns offset+0
 * to offset+35. Properties ordinals, the column order in createTable, the bind slots (ordinal + 1)
 * and the cursor indexes (offset + ordinal) must all stay in the same order, because every method
 * here addresses columns by position rather than by name.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * AbstractDao is typed on the entity and its key type; the key is the nullable Long held in
 * tableId, so an entity that has not been inserted yet can carry no key at all.
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    /**
     * Must equal the quoted table name written literally into the CREATE TABLE, CREATE INDEX and
     * DROP TABLE statements below, since those strings do not reference this constant.
     */
    public static final String TABLENAME = "user_info";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name; the ordinal is the cursor index relative to offset in readEntity, and the bind
         * slot is the ordinal plus one, e.g. TableId at 0 is bound to slot 1 and read from offset
         * + 0.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        /**
         * Primitive types such as long.class here, and int.class for Type and FriendPermit, pair
         * with NOT NULL columns and are read without an isNull check.
         */
        public final static Property LastUpdateTime = new Property(2, long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property Uid = new Property(3, String.class, "uid", false, "UID");
        /**
         * The field name loginid and the column name LOGIN_ID differ in spelling, so query code
         * should reference this Property rather than building the column name from the field name.
         */
        public final static Property Loginid = new Property(4, String.class, "loginid", false, "LOGIN_ID");
        public final static Property Username = new Property(5, String.class, "username", false, "USERNAME");
        public final static Property RealName = new Property(6, String.class, "realName", false, "REAL_NAME");
        public final static Property NickName = new Property(7, String.class, "nickName", false, "NICK_NAME");
        public final static Property SortKey = new Property(8, String.class, "sortKey", false, "SORT_KEY");
        public final static Property Alpha = new Property(9, String.class, "alpha", false, "ALPHA");
        public final static Property Pinyin = new Property(10, String.class, "pinyin", false, "PINYIN");
        public final static Property Type = new Property(11, int.class, "type", false, "TYPE");
        public final static Property SearchText = new Property(12, String.class, "searchText", false, "SEARCH_TEXT");
        public final static Property OrgId = new Property(13, String.class, "orgId", false, "ORG_ID");
        public final static Property OrgList = new Property(14, String.class, "orgList", false, "ORG_LIST");
        public final static Property MultiCompanyList = new Property(15, String.class, "multiCompanyList", false, "MULTI_COMPANY_LIST");
        public final static Property LoginInfoList = new Property(16, String.class, "loginInfoList", false, "LOGIN_INFO_LIST");
        public final static Property Department = new Property(17, String.class, "department", false, "DEPARTMENT");
        public final static Property Position = new Property(18, String.class, "position", false, "POSITION");
        public final static Property Email = new Property(19, String.class, "email", false, "EMAIL");
        public final static Property Telephone = new Property(20, String.class, "telephone", false, "TELEPHONE");
        public final static Property Cellphone = new Property(21, String.class, "cellphone", false, "CELLPHONE");
        public final static Property CallingNumber = new Property(22, String.class, "callingNumber", false, "CALLING_NUMBER");
        public final static Property MobileAreaCode = new Property(23, String.class, "mobileAreaCode", false, "MOBILE_AREA_CODE");
        public final static Property VoipAreaCode = new Property(24, String.class, "voipAreaCode", false, "VOIP_AREA_CODE");
        public final static Property JuName = new Property(25, String.class, "juName", false, "JU_NAME");
        public final static Property JuCode = new Property(26, String.class, "juCode", false, "JU_CODE");
        public final static Property IsActive = new Property(27, String.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsModified = new Property(28, String.class, "isModified", false, "IS_MODIFIED");
        public final static Property FriendPermit = new Property(29, int.class, "friendPermit", false, "FRIEND_PERMIT");
        public final static Property Md5 = new Property(30, String.class, "md5", false, "MD5");
        /**
         * The only binary column; it is written with bindBlob and read with getBlob, unlike every
         * other nullable column, which is text.
         */
        public final static Property AvatarBlob = new Property(31, byte[].class, "avatarBlob", false, "AVATAR_BLOB");
        public final static Property AvatarUrl = new Property(32, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property OtherInfo = new Property(33, String.class, "otherInfo", false, "OTHER_INFO");
        public final static Property OrgPathName = new Property(34, String.class, "orgPathName", false, "ORG_PATH_NAME");
        public final static Property Remark = new Property(35, String.class, "remark", false, "REMARK");
    }

    ;


    /**
     * Hands the table configuration straight to AbstractDao with no session attached.
     */
    public UserInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the single-argument form but also passes the owning DaoSession to AbstractDao.
     */
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statements become "CREATE TABLE IF NOT EXISTS ..." and "CREATE
        // UNIQUE INDEX IF NOT EXISTS ...", so calling this on a database that already has the
        // table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on TABLE_ID makes SQLite hand out ids larger than any id ever used in the
        // table, so ids of deleted rows are not reused. The text columns marked NOT NULL (ACCOUNT,
        // LOGIN_ID, USERNAME, REAL_NAME, SORT_KEY, ALPHA, PINYIN) are exactly the strings that
        // bindValues binds without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"user_info\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"ACCOUNT\" TEXT NOT NULL ," + // 1: account
                "\"LAST_UPDATE_TIME\" INTEGER NOT NULL ," + // 2: lastUpdateTime
                "\"UID\" TEXT," + // 3: uid
                "\"LOGIN_ID\" TEXT NOT NULL ," + // 4: loginid
                "\"USERNAME\" TEXT NOT NULL ," + // 5: username
                "\"REAL_NAME\" TEXT NOT NULL ," + // 6: realName
                "\"NICK_NAME\" TEXT," + // 7: nickName
                "\"SORT_KEY\" TEXT NOT NULL ," + // 8: sortKey
                "\"ALPHA\" TEXT NOT NULL ," + // 9: alpha
                "\"PINYIN\" TEXT NOT NULL ," + // 10: pinyin
                "\"TYPE\" INTEGER NOT NULL ," + // 11: type
                "\"SEARCH_TEXT\" TEXT," + // 12: searchText
                "\"ORG_ID\" TEXT," + // 13: orgId
                "\"ORG_LIST\" TEXT," + // 14: orgList
                "\"MULTI_COMPANY_LIST\" TEXT," + // 15: multiCompanyList
                "\"LOGIN_INFO_LIST\" TEXT," + // 16: loginInfoList
                "\"DEPARTMENT\" TEXT," + // 17: department
                "\"POSITION\" TEXT," + // 18: position
                "\"EMAIL\" TEXT," + // 19: email
                "\"TELEPHONE\" TEXT," + // 20: telephone
                "\"CELLPHONE\" TEXT," + // 21: cellphone
                "\"CALLING_NUMBER\" TEXT," + // 22: callingNumber
                "\"MOBILE_AREA_CODE\" TEXT," + // 23: mobileAreaCode
                "\"VOIP_AREA_CODE\" TEXT," + // 24: voipAreaCode
                "\"JU_NAME\" TEXT," + // 25: juName
                "\"JU_CODE\" TEXT," + // 26: juCode
                "\"IS_ACTIVE\" TEXT," + // 27: isActive
                "\"IS_MODIFIED\" TEXT," + // 28: isModified
                "\"FRIEND_PERMIT\" INTEGER NOT NULL ," + // 29: friendPermit
                "\"MD5\" TEXT," + // 30: md5
                "\"AVATAR_BLOB\" BLOB," + // 31: avatarBlob
                "\"AVATAR_URL\" TEXT," + // 32: avatarUrl
                "\"OTHER_INFO\" TEXT," + // 33: otherInfo
                "\"ORG_PATH_NAME\" TEXT," + // 34: orgPathName
                "\"REMARK\" TEXT);"); // 35: remark
        // The unique index means a plain insert of a second row with the same ACCOUNT and USERNAME
        // pair fails with a constraint error. The same constraint prefix is applied here so the
        // index creation is skipped along with the table when it already exists.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "userinfo_index ON \"user_info\" (\"ACCOUNT\" ASC,\"USERNAME\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement is DROP TABLE "user_info", which SQLite rejects when
        // the table is missing; with true it becomes DROP TABLE IF EXISTS "user_info" and is a
        // no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_info\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Statements are reused from one entity to the next, and null fields below skip binding
        // entirely; clearing first resets every slot to NULL so a null field cannot inherit the
        // previous entity's value.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        // A null tableId leaves slot 1 as NULL, and SQLite then assigns a fresh id to the INTEGER
        // PRIMARY KEY column on insert; that id is copied back by updateKeyAfterInsert.
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }
        // Bound without a null check because ACCOUNT is NOT NULL; the same holds for loginid,
        // username, realName, sortKey, alpha and pinyin below.
        stmt.bindString(2, entity.getAccount());
        stmt.bindLong(3, entity.getLastUpdateTime());

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }
        stmt.bindString(5, entity.getLoginid());
        stmt.bindString(6, entity.getUsername());
        stmt.bindString(7, entity.getRealName());

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(8, nickName);
        }
        stmt.bindString(9, entity.getSortKey());
        stmt.bindString(10, entity.getAlpha());
        stmt.bindString(11, entity.getPinyin());
        // The int field type is widened to long for binding and read back with getInt;
        // friendPermit at slot 30 follows the same pattern.
        stmt.bindLong(12, entity.getType());

        String searchText = entity.getSearchText();
        if (searchText != null) {
            stmt.bindString(13, searchText);
        }

        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(14, orgId);
        }

        String orgList = entity.getOrgList();
        if (orgList != null) {
            stmt.bindString(15, orgList);
        }

        String multiCompanyList = entity.getMultiCompanyList();
        if (multiCompanyList != null) {
            stmt.bindString(16, multiCompanyList);
        }

        String loginInfoList = entity.getLoginInfoList();
        if (loginInfoList != null) {
            stmt.bindString(17, loginInfoList);
        }

        String department = entity.getDepartment();
        if (department != null) {
            stmt.bindString(18, department);
        }

        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(19, position);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(20, email);
        }

        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(21, telephone);
        }

        String cellphone = entity.getCellphone();
        if (cellphone != null) {
            stmt.bindString(22, cellphone);
        }

        String callingNumber = entity.getCallingNumber();
        if (callingNumber != null) {
            stmt.bindString(23, callingNumber);
        }

        String mobileAreaCode = entity.getMobileAreaCode();
        if (mobileAreaCode != null) {
            stmt.bindString(24, mobileAreaCode);
        }

        String voipAreaCode = entity.getVoipAreaCode();
        if (voipAreaCode != null) {
            stmt.bindString(25, voipAreaCode);
        }

        String juName = entity.getJuName();
        if (juName != null) {
            stmt.bindString(26, juName);
        }

        String juCode = entity.getJuCode();
        if (juCode != null) {
            stmt.bindString(27, juCode);
        }

        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(28, isActive);
        }

        String isModified = entity.getIsModified();
        if (isModified != null) {
            stmt.bindString(29, isModified);
        }
        stmt.bindLong(30, entity.getFriendPermit());

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(31, md5);
        }

        byte[] avatarBlob = entity.getAvatarBlob();
        if (avatarBlob != null) {
            // The byte array is bound as a BLOB; a null avatar leaves slot 32 as NULL after the
            // earlier clearBindings.
            stmt.bindBlob(32, avatarBlob);
        }

        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(33, avatarUrl);
        }

        String otherInfo = entity.getOtherInfo();
        if (otherInfo != null) {
            stmt.bindString(34, otherInfo);
        }

        String orgPathName = entity.getOrgPathName();
        if (orgPathName != null) {
            stmt.bindString(35, orgPathName);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            // Slot 36 is the last one and corresponds to ordinal 35, REMARK, the final column of
            // the table.
            stmt.bindString(36, remark);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Resets all slots so that nulls skipped below really end up as NULL rather than leftovers
        // from a previous bind.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }
        // Android's SQLiteStatement.bindString rejects a null value with an
        // IllegalArgumentException, so an entity with a null account, loginid, username, realName,
        // sortKey, alpha or pinyin cannot be written through this method.
        stmt.bindString(2, entity.getAccount());
        stmt.bindLong(3, entity.getLastUpdateTime());

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }
        stmt.bindString(5, entity.getLoginid());
        stmt.bindString(6, entity.getUsername());
        stmt.bindString(7, entity.getRealName());

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(8, nickName);
        }
        stmt.bindString(9, entity.getSortKey());
        stmt.bindString(10, entity.getAlpha());
        stmt.bindString(11, entity.getPinyin());
        stmt.bindLong(12, entity.getType());

        String searchText = entity.getSearchText();
        if (searchText != null) {
            stmt.bindString(13, searchText);
        }

        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(14, orgId);
        }

        String orgList = entity.getOrgList();
        if (orgList != null) {
            stmt.bindString(15, orgList);
        }

        String multiCompanyList = entity.getMultiCompanyList();
        if (multiCompanyList != null) {
            stmt.bindString(16, multiCompanyList);
        }

        String loginInfoList = entity.getLoginInfoList();
        if (loginInfoList != null) {
            stmt.bindString(17, loginInfoList);
        }

        String department = entity.getDepartment();
        if (department != null) {
            stmt.bindString(18, department);
        }

        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(19, position);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(20, email);
        }

        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(21, telephone);
        }

        String cellphone = entity.getCellphone();
        if (cellphone != null) {
            stmt.bindString(22, cellphone);
        }

        String callingNumber = entity.getCallingNumber();
        if (callingNumber != null) {
            stmt.bindString(23, callingNumber);
        }

        String mobileAreaCode = entity.getMobileAreaCode();
        if (mobileAreaCode != null) {
            stmt.bindString(24, mobileAreaCode);
        }

        String voipAreaCode = entity.getVoipAreaCode();
        if (voipAreaCode != null) {
            stmt.bindString(25, voipAreaCode);
        }

        String juName = entity.getJuName();
        if (juName != null) {
            stmt.bindString(26, juName);
        }

        String juCode = entity.getJuCode();
        if (juCode != null) {
            stmt.bindString(27, juCode);
        }

        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(28, isActive);
        }

        String isModified = entity.getIsModified();
        if (isModified != null) {
            stmt.bindString(29, isModified);
        }
        stmt.bindLong(30, entity.getFriendPermit());

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(31, md5);
        }

        byte[] avatarBlob = entity.getAvatarBlob();
        if (avatarBlob != null) {
            stmt.bindBlob(32, avatarBlob);
        }

        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(33, avatarUrl);
        }

        String otherInfo = entity.getOtherInfo();
        if (otherInfo != null) {
            stmt.bindString(34, otherInfo);
        }

        String orgPathName = entity.getOrgPathName();
        if (orgPathName != null) {
            stmt.bindString(35, orgPathName);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            // Final slot, again ordinal 35 plus one; adding a column means extending both
            // bindValues methods, both readEntity methods, Properties and createTable in the same
            // position.
            stmt.bindString(36, remark);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserInfo entity) {
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        // Unlike getKey, this dereferences the entity directly, so it expects a non-null argument;
        // an entity whose tableId is still null, such as one not yet inserted, reports that it has
        // no key.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that UserInfo has setters for all its fields, which
        // the in-place readEntity and updateKeyAfterInsert rely on.
        return true;
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Only columns that may be NULL are checked with isNull; the NOT NULL text and number
        // columns are read directly, matching the constraints declared in createTable.
        UserInfo entity = new UserInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.getString(offset + 1), // account
                cursor.getLong(offset + 2), // lastUpdateTime
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uid
                cursor.getString(offset + 4), // loginid
                cursor.getString(offset + 5), // username
                cursor.getString(offset + 6), // realName
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // nickName
                cursor.getString(offset + 8), // sortKey
                cursor.getString(offset + 9), // alpha
                cursor.getString(offset + 10), // pinyin
                cursor.getInt(offset + 11), // type
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // searchText
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // orgId
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // orgList
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // multiCompanyList
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // loginInfoList
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // department
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // position
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // email
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // telephone
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // cellphone
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // callingNumber
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // mobileAreaCode
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // voipAreaCode
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // juName
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // juCode
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // isActive
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // isModified
                cursor.getInt(offset + 29), // friendPermit
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // md5
                cursor.isNull(offset + 31) ? null : cursor.getBlob(offset + 31), // avatarBlob
                cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // avatarUrl
                cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // otherInfo
                cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // orgPathName
                cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35) // remark
        );
        // The returned object is newly built; readKey can be used beforehand to learn its key from
        // the same row.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // tableId is taken from the row as well, so refilling from a different row silently
        // changes which database row this object refers to.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.getString(offset + 1));
        entity.setLastUpdateTime(cursor.getLong(offset + 2));
        entity.setUid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLoginid(cursor.getString(offset + 4));
        entity.setUsername(cursor.getString(offset + 5));
        entity.setRealName(cursor.getString(offset + 6));
        entity.setNickName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSortKey(cursor.getString(offset + 8));
        entity.setAlpha(cursor.getString(offset + 9));
        entity.setPinyin(cursor.getString(offset + 10));
        entity.setType(cursor.getInt(offset + 11));
        entity.setSearchText(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOrgId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setOrgList(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMultiCompanyList(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLoginInfoList(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDepartment(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPosition(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setEmail(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTelephone(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCellphone(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCallingNumber(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setMobileAreaCode(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setVoipAreaCode(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setJuName(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setJuCode(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setIsActive(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setIsModified(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        // Read as an int with no null check, matching the NOT NULL FRIEND_PERMIT column; type at
        // offset + 11 is handled the same way.
        entity.setFriendPermit(cursor.getInt(offset + 29));
        entity.setMd5(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        // A NULL avatar column yields a null array rather than an empty one, so callers must check
        // for null before using the bytes.
        entity.setAvatarBlob(cursor.isNull(offset + 31) ? null : cursor.getBlob(offset + 31));
        entity.setAvatarUrl(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setOtherInfo(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setOrgPathName(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setRemark(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0 and returns null when it is NULL, without
        // building an entity, so the base class can check for an already known object with that
        // key first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
}
