/*
 * Maps PubSubEntity objects to rows of the pubsub_entity SQLite table and back for greenDAO's
 * AbstractDao, which calls these methods when it inserts, updates, loads and refreshes entities.
 * The same 17 columns are described in five places: the Properties ordinals, the column order in
 * createTable, the 1-based bind indexes in both bindValues overloads, and the cursor offsets in
 * both readEntity overloads. A column added or moved therefore has to change in all of them
 * together. TABLE_ID is the Long key; it is null until an insert, after which updateKeyAfterInsert
 * writes the new row id back onto the entity. A unique index allows at most one row for each
 * account and node id pair.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.PubSubEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "pubsub_entity".
 */
public class PubSubEntityDao extends AbstractDao<PubSubEntity, Long> {

    /**
     * Holds the same name as the quoted literal in createTable and dropTable, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "pubsub_entity";

    /**
     * Properties of entity PubSubEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key, and readKey, getKey, hasKey and
         * updateKeyAfterInsert all work on this column.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property NodeId = new Property(1, String.class, "nodeId", false, "NODE_ID");
        public final static Property Account = new Property(2, String.class, "account", false, "ACCOUNT");
        /**
         * Declared with primitive int, so the column is NOT NULL. bindValues binds it with no null
         * check and readEntity reads it with no isNull check, and a row never holds NULL here.
         */
        public final static Property SubState = new Property(3, int.class, "subState", false, "SUB_STATE");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property NodeName = new Property(5, String.class, "nodeName", false, "NODE_NAME");
        public final static Property NodePinyin = new Property(6, String.class, "nodePinyin", false, "NODE_PINYIN");
        /**
         * Boxed Integer properties like this one map to nullable INTEGER columns, so a null field
         * is stored as SQL NULL and read back as null rather than 0.
         */
        public final static Property SubCount = new Property(7, Integer.class, "subCount", false, "SUB_COUNT");
        public final static Property NodeType = new Property(8, Integer.class, "nodeType", false, "NODE_TYPE");
        public final static Property Avatar = new Property(9, String.class, "avatar", false, "AVATAR");
        public final static Property CategoryId = new Property(10, Integer.class, "categoryId", false, "CATEGORY_ID");
        public final static Property Publisher = new Property(11, String.class, "publisher", false, "PUBLISHER");
        public final static Property Menu = new Property(12, String.class, "menu", false, "MENU");
        public final static Property MenuState = new Property(13, Integer.class, "menuState", false, "MENU_STATE");
        public final static Property IsClick = new Property(14, Integer.class, "isClick", false, "IS_CLICK");
        public final static Property Administrator = new Property(15, String.class, "administrator", false, "ADMINISTRATOR");
        /**
         * The last ordinal, 16, is bound at statement index 17 and read at offset + 16; the
         * pattern ordinal + 1 holds for every column.
         */
        public final static Property UpdateTime = new Property(16, Long.class, "updateTime", false, "UPDATE_TIME");
    }

    public PubSubEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Both constructors hand their arguments straight to AbstractDao; this one also passes the
     * DaoSession that owns the DAO.
     */
    public PubSubEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, both the table and its index are created with IF NOT EXISTS,
        // so a repeat call on an existing database does nothing. When it is false, a second call
        // fails because the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TABLE_ID is INTEGER PRIMARY KEY AUTOINCREMENT, which makes it an alias of SQLite's
        // rowid. An insert with a NULL key gets an id above any used before: after ids up to 41,
        // the next is 42 even if row 41 was deleted. The unique index that follows rejects a
        // second row with the same ACCOUNT and NODE_ID. SQLite treats NULLs as distinct in unique
        // indexes, so rows with a NULL account or node id never collide.
        db.execSQL("CREATE TABLE " + constraint + "\"pubsub_entity\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"NODE_ID\" TEXT," + // 1: nodeId
                "\"ACCOUNT\" TEXT," + // 2: account
                "\"SUB_STATE\" INTEGER NOT NULL ," + // 3: subState
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"NODE_NAME\" TEXT," + // 5: nodeName
                "\"NODE_PINYIN\" TEXT," + // 6: nodePinyin
                "\"SUB_COUNT\" INTEGER," + // 7: subCount
                "\"NODE_TYPE\" INTEGER," + // 8: nodeType
                "\"AVATAR\" TEXT," + // 9: avatar
                "\"CATEGORY_ID\" INTEGER," + // 10: categoryId
                "\"PUBLISHER\" TEXT," + // 11: publisher
                "\"MENU\" TEXT," + // 12: menu
                "\"MENU_STATE\" INTEGER," + // 13: menuState
                "\"IS_CLICK\" INTEGER," + // 14: isClick
                "\"ADMINISTRATOR\" TEXT," + // 15: administrator
                "\"UPDATE_TIME\" INTEGER);"); // 16: updateTime
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "pubsubentity_index ON \"pubsub_entity\"" +
                " (\"ACCOUNT\" ASC,\"NODE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops a table's indexes along with the table, so pubsubentity_index needs no
        // separate statement; ifExists turns a missing table into a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"pubsub_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PubSubEntity entity) {
        // The statement is reused across entities, so clearing it first matters. Any parameter
        // skipped below for a null field stays NULL instead of keeping the value bound for the
        // previous entity.
        stmt.clearBindings();

        // When the key is null, parameter 1 stays unbound and therefore NULL, which lets SQLite
        // assign a new TABLE_ID on insert.
        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String nodeId = entity.getNodeId();
        if (nodeId != null) {
            stmt.bindString(2, nodeId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }
        // getSubState returns an int, so no null check is needed, matching the NOT NULL column.
        stmt.bindLong(4, entity.getSubState());

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }

        String nodeName = entity.getNodeName();
        if (nodeName != null) {
            stmt.bindString(6, nodeName);
        }

        String nodePinyin = entity.getNodePinyin();
        if (nodePinyin != null) {
            stmt.bindString(7, nodePinyin);
        }

        Integer subCount = entity.getSubCount();
        if (subCount != null) {
            stmt.bindLong(8, subCount);
        }

        Integer nodeType = entity.getNodeType();
        if (nodeType != null) {
            stmt.bindLong(9, nodeType);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(10, avatar);
        }

        Integer categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(11, categoryId);
        }

        String publisher = entity.getPublisher();
        if (publisher != null) {
            stmt.bindString(12, publisher);
        }

        String menu = entity.getMenu();
        if (menu != null) {
            stmt.bindString(13, menu);
        }

        Integer menuState = entity.getMenuState();
        if (menuState != null) {
            stmt.bindLong(14, menuState);
        }

        Integer isClick = entity.getIsClick();
        if (isClick != null) {
            stmt.bindLong(15, isClick);
        }

        String administrator = entity.getAdministrator();
        if (administrator != null) {
            stmt.bindString(16, administrator);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(17, updateTime);
        }
    }

    /**
     * This overload does the same binding for Android's SQLiteStatement, which AbstractDao uses
     * when its statement wraps one. The indexes and values here must stay identical to the
     * overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PubSubEntity entity) {
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String nodeId = entity.getNodeId();
        if (nodeId != null) {
            stmt.bindString(2, nodeId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }
        stmt.bindLong(4, entity.getSubState());

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }

        String nodeName = entity.getNodeName();
        if (nodeName != null) {
            stmt.bindString(6, nodeName);
        }

        String nodePinyin = entity.getNodePinyin();
        if (nodePinyin != null) {
            stmt.bindString(7, nodePinyin);
        }

        Integer subCount = entity.getSubCount();
        if (subCount != null) {
            stmt.bindLong(8, subCount);
        }

        Integer nodeType = entity.getNodeType();
        if (nodeType != null) {
            stmt.bindLong(9, nodeType);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(10, avatar);
        }

        Integer categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(11, categoryId);
        }

        String publisher = entity.getPublisher();
        if (publisher != null) {
            stmt.bindString(12, publisher);
        }

        String menu = entity.getMenu();
        if (menu != null) {
            stmt.bindString(13, menu);
        }

        Integer menuState = entity.getMenuState();
        if (menuState != null) {
            stmt.bindLong(14, menuState);
        }

        Integer isClick = entity.getIsClick();
        if (isClick != null) {
            stmt.bindLong(15, isClick);
        }

        String administrator = entity.getAdministrator();
        if (administrator != null) {
            stmt.bindString(16, administrator);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(17, updateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this table's first column; it is nonzero when the entity's
        // columns follow other columns in a wider row. A NULL key comes back as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PubSubEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches ordinals 0 to 16. Each
        // nullable column is checked with isNull first, because Cursor.getInt and getLong return 0
        // for NULL and would turn an absent value into a real zero.
        PubSubEntity entity = new PubSubEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nodeId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // account
                cursor.getInt(offset + 3), // subState
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nodeName
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nodePinyin
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // subCount
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // nodeType
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // avatar
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // categoryId
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // publisher
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // menu
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // menuState
                cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // isClick
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // administrator
                cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PubSubEntity entity, int offset) {
        // Refills an existing instance in place, using the same offsets and null handling as the
        // constructor form. Every field is overwritten, so a column that is NULL in the row clears
        // the field on the entity.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNodeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // SUB_STATE is read with no isNull check because the column is NOT NULL.
        entity.setSubState(cursor.getInt(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNodeName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNodePinyin(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSubCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setNodeType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setAvatar(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCategoryId(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setPublisher(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMenu(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMenuState(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setIsClick(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setAdministrator(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUpdateTime(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(PubSubEntity entity, long rowId) {
        // rowId is the id SQLite returned for the insert, and because TABLE_ID aliases the rowid
        // it is the new key. Storing it keeps the in-memory entity matched to its row, and hasKey
        // returns true from then on.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PubSubEntity entity) {
        // Tolerates null: a null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PubSubEntity entity) {
        // Only the key decides. A freshly constructed entity with no tableId gives false; the same
        // entity after insert gives true.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, telling AbstractDao that entities of this type may be updated.
        return true;
    }
}
