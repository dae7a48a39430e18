/*
 * Maps GroupInfo objects to the SQLite table groupinfo, which has nine columns running from
 * TABLE_ID to USER_LIST_JSON. The greenDAO base class drives reads and writes through these
 * overrides. Property ordinals, the CREATE TABLE column list, the bind indexes (ordinal + 1) and
 * the cursor offsets all follow one order. COUNT and UPDATE_DATE are primitive fields in NOT NULL
 * columns and are always bound. The six String fields are null-checked, and USER_LIST_JSON comes
 * after the primitives in that order. A null tableId on insert lets SQLite pick the key, which
 * updateKeyAfterInsert then copies into the entity.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.GroupInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "groupinfo".
 */
public class GroupInfoDao extends AbstractDao<GroupInfo, Long> {

    public static final String TABLENAME = "groupinfo";

    /**
     * Properties of entity GroupInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property Group_id = new Property(2, String.class, "group_id", false, "GROUP_ID");
        public final static Property Group_name = new Property(3, String.class, "group_name", false, "GROUP_NAME");
        /**
         * group_name_pinyin is a separate TEXT column at ordinal 4 and is stored exactly as the
         * entity supplies it.
         */
        public final static Property Group_name_pinyin = new Property(4, String.class, "group_name_pinyin", false, "GROUP_NAME_PINYIN");
        public final static Property Creator = new Property(5, String.class, "creator", false, "CREATOR");
        /**
         * count is an int and update_date a long, so neither can be null; both are stored in
         * INTEGER NOT NULL columns.
         */
        public final static Property Count = new Property(6, int.class, "count", false, "COUNT");
        public final static Property Update_date = new Property(7, long.class, "update_date", false, "UPDATE_DATE");
        /**
         * USER_LIST_JSON is the last column, at ordinal 8, so it is bound at index 9 and read from
         * offset+8.
         */
        public final static Property UserListJson = new Property(8, String.class, "userListJson", false, "USER_LIST_JSON");
    }

    public GroupInfoDao(DaoConfig config) {
        super(config);
    }

    public GroupInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS "groupinfo" (...), so running it
        // against a database that already has the table is not an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"groupinfo\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"GROUP_ID\" TEXT," + // 2: group_id
                "\"GROUP_NAME\" TEXT," + // 3: group_name
                "\"GROUP_NAME_PINYIN\" TEXT," + // 4: group_name_pinyin
                "\"CREATOR\" TEXT," + // 5: creator
                "\"COUNT\" INTEGER NOT NULL ," + // 6: count
                "\"UPDATE_DATE\" INTEGER NOT NULL ," + // 7: update_date
                "\"USER_LIST_JSON\" TEXT);"); // 8: userListJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Builds DROP TABLE IF EXISTS "groupinfo" when ifExists is true, and plain DROP TABLE
        // otherwise.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"groupinfo\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupInfo entity) {
        // Resets every parameter to NULL before binding, so any String field skipped below is
        // stored as NULL rather than as a value left from a previous entity.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        String group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindString(3, group_id);
        }

        String group_name = entity.getGroup_name();
        if (group_name != null) {
            stmt.bindString(4, group_name);
        }

        String group_name_pinyin = entity.getGroup_name_pinyin();
        if (group_name_pinyin != null) {
            stmt.bindString(5, group_name_pinyin);
        }

        String creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(6, creator);
        }
        // bindLong takes a long, so the int count is widened without loss; update_date is already
        // a long. Index 7 is COUNT and 8 is UPDATE_DATE.
        stmt.bindLong(7, entity.getCount());
        stmt.bindLong(8, entity.getUpdate_date());

        // A null-guarded bind may follow the unconditional ones because each bind names its index
        // explicitly, not its place in the sequence.
        String userListJson = entity.getUserListJson();
        if (userListJson != null) {
            stmt.bindString(9, userListJson);
        }
    }

    /**
     * Performs the same binding on Android's SQLiteStatement. Keeping it identical to the
     * DatabaseStatement overload means a GroupInfo is stored the same way through either statement
     * type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupInfo entity) {
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        String group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindString(3, group_id);
        }

        String group_name = entity.getGroup_name();
        if (group_name != null) {
            stmt.bindString(4, group_name);
        }

        String group_name_pinyin = entity.getGroup_name_pinyin();
        if (group_name_pinyin != null) {
            stmt.bindString(5, group_name_pinyin);
        }

        String creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(6, creator);
        }
        stmt.bindLong(7, entity.getCount());
        stmt.bindLong(8, entity.getUpdate_date());

        String userListJson = entity.getUserListJson();
        if (userListJson != null) {
            stmt.bindString(9, userListJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset+0 and turns SQL NULL into null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupInfo readEntity(Cursor cursor, int offset) {
        // The order of arguments must match the GroupInfo constructor's parameters. For example,
        // offset+6 is read with getInt for count and offset+7 with getLong for update_date.
        // Neither needs an isNull check because both columns are NOT NULL.
        GroupInfo entity = new GroupInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // group_id
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // group_name
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // group_name_pinyin
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // creator
                cursor.getInt(offset + 6), // count
                cursor.getLong(offset + 7), // update_date
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // userListJson
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupInfo entity, int offset) {
        // Overwrites all nine fields of an existing instance from the row, using the same offsets
        // as the constructor path.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroup_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroup_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroup_name_pinyin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreator(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCount(cursor.getInt(offset + 6));
        entity.setUpdate_date(cursor.getLong(offset + 7));
        entity.setUserListJson(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(GroupInfo entity, long rowId) {
        // TABLE_ID is an INTEGER PRIMARY KEY, so the row id returned by the insert is this
        // entity's key.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupInfo entity) {
        // Gives null for a null entity, and also for an entity whose tableId has not been set.
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupInfo entity) {
        // true only when tableId is non-null; entity itself must not be null here.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base class change GroupInfo instances in place, as updateKeyAfterInsert
        // and the three-argument readEntity do.
        return true;
    }
}
