/*
 * Maps BacklogBean objects to rows of the SQLite table oabackloginfo through greenDAO's
 * AbstractDao, keyed by the Long tableId. Properties lists the 16 columns with ordinals 0 to 15,
 * and createTable declares them in the same order. bindValues writes field k to statement index
 * k+1, and both readEntity overloads read field k from cursor column offset+k, so all of these
 * must change together. On insert a null tableId is left unbound, so SQLite's AUTOINCREMENT
 * assigns one, and updateKeyAfterInsert copies that row id back into the entity.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.service.network.model.BacklogBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "oabackloginfo".
 */
public class BacklogBeanDao extends AbstractDao<BacklogBean, Long> {

    /**
     * createTable and dropTable spell this table name literally instead of using the constant, so
     * a rename must change all three places.
     */
    public static final String TABLENAME = "oabackloginfo";

    /**
     * Properties of entity BacklogBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key, and the true flag marks it as the primary key. Each Property's
         * ordinal equals its column position in createTable and is the offset added in readEntity,
         * while its statement index in bindValues is the ordinal plus one. For example, Send_time,
         * ordinal 4, is bound at index 5 and read at column offset+4.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Loginid = new Property(1, String.class, "loginid", false, "LOGINID");
        public final static Property Instance_id = new Property(2, String.class, "instance_id", false, "INSTANCE_ID");
        public final static Property Instance_name = new Property(3, String.class, "instance_name", false, "INSTANCE_NAME");
        public final static Property Send_time = new Property(4, String.class, "send_time", false, "SEND_TIME");
        public final static Property Platform_code = new Property(5, String.class, "platform_code", false, "PLATFORM_CODE");
        public final static Property Flow_id = new Property(6, String.class, "flow_id", false, "FLOW_ID");
        public final static Property Flow_name = new Property(7, String.class, "flow_name", false, "FLOW_NAME");
        public final static Property Flow_type = new Property(8, String.class, "flow_type", false, "FLOW_TYPE");
        public final static Property Flow_type_id = new Property(9, String.class, "flow_type_id", false, "FLOW_TYPE_ID");
        public final static Property Creator_name = new Property(10, String.class, "creator_name", false, "CREATOR_NAME");
        public final static Property Current_name = new Property(11, String.class, "current_name", false, "CURRENT_NAME");
        public final static Property Icon_url = new Property(12, String.class, "icon_url", false, "ICON_URL");
        public final static Property Page_url = new Property(13, String.class, "page_url", false, "PAGE_URL");
        public final static Property Others = new Property(14, String.class, "others", false, "OTHERS");
        /**
         * Last of the 16 properties. A new column needs ordinal 16 here plus matching changes in
         * createTable, both bindValues overloads, both readEntity overloads and the BacklogBean
         * constructor order.
         */
        public final static Property Show_title_bar = new Property(15, String.class, "show_title_bar", false, "SHOW_TITLE_BAR");
    }

    /**
     * Passes the config to AbstractDao without a session.
     */
    public BacklogBeanDao(DaoConfig config) {
        super(config);
    }

    public BacklogBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing. With false it fails if the table
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TABLE_ID is INTEGER PRIMARY KEY AUTOINCREMENT, so inserting NULL there makes SQLite
        // assign a new id above any id used before in this table, even after deletes. Every other
        // column is nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"oabackloginfo\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"LOGINID\" TEXT," + // 1: loginid
                "\"INSTANCE_ID\" TEXT," + // 2: instance_id
                "\"INSTANCE_NAME\" TEXT," + // 3: instance_name
                "\"SEND_TIME\" TEXT," + // 4: send_time
                "\"PLATFORM_CODE\" TEXT," + // 5: platform_code
                "\"FLOW_ID\" TEXT," + // 6: flow_id
                "\"FLOW_NAME\" TEXT," + // 7: flow_name
                "\"FLOW_TYPE\" TEXT," + // 8: flow_type
                "\"FLOW_TYPE_ID\" TEXT," + // 9: flow_type_id
                "\"CREATOR_NAME\" TEXT," + // 10: creator_name
                "\"CURRENT_NAME\" TEXT," + // 11: current_name
                "\"ICON_URL\" TEXT," + // 12: icon_url
                "\"PAGE_URL\" TEXT," + // 13: page_url
                "\"OTHERS\" TEXT," + // 14: others
                "\"SHOW_TITLE_BAR\" TEXT);"); // 15: show_title_bar
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error, and with true it is a
        // no-op. All stored rows are lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"oabackloginfo\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BacklogBean entity) {
        // Statements are reused across entities, and null fields are skipped below rather than
        // bound. Clearing first resets every parameter to NULL, so a null field is not left
        // holding the previous entity's value.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        // A null tableId leaves parameter 1 as NULL, which on insert lets AUTOINCREMENT pick the
        // key.
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String loginid = entity.getLoginid();
        // Each remaining field follows the same rule: a non-null value is bound at its ordinal
        // plus one, and a null one stays NULL.
        if (loginid != null) {
            stmt.bindString(2, loginid);
        }

        String instance_id = entity.getInstance_id();
        if (instance_id != null) {
            stmt.bindString(3, instance_id);
        }

        String instance_name = entity.getInstance_name();
        if (instance_name != null) {
            stmt.bindString(4, instance_name);
        }

        String send_time = entity.getSend_time();
        if (send_time != null) {
            stmt.bindString(5, send_time);
        }

        String platform_code = entity.getPlatform_code();
        if (platform_code != null) {
            stmt.bindString(6, platform_code);
        }

        String flow_id = entity.getFlow_id();
        if (flow_id != null) {
            stmt.bindString(7, flow_id);
        }

        String flow_name = entity.getFlow_name();
        if (flow_name != null) {
            stmt.bindString(8, flow_name);
        }

        String flow_type = entity.getFlow_type();
        if (flow_type != null) {
            stmt.bindString(9, flow_type);
        }

        String flow_type_id = entity.getFlow_type_id();
        if (flow_type_id != null) {
            stmt.bindString(10, flow_type_id);
        }

        String creator_name = entity.getCreator_name();
        if (creator_name != null) {
            stmt.bindString(11, creator_name);
        }

        String current_name = entity.getCurrent_name();
        if (current_name != null) {
            stmt.bindString(12, current_name);
        }

        String icon_url = entity.getIcon_url();
        if (icon_url != null) {
            stmt.bindString(13, icon_url);
        }

        String page_url = entity.getPage_url();
        if (page_url != null) {
            stmt.bindString(14, page_url);
        }

        String others = entity.getOthers();
        if (others != null) {
            stmt.bindString(15, others);
        }

        String show_title_bar = entity.getShow_title_bar();
        if (show_title_bar != null) {
            stmt.bindString(16, show_title_bar);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BacklogBean entity) {
        // This overload does the same binding for Android's SQLiteStatement, while the one above
        // serves greenDAO's DatabaseStatement. Both must bind the same indexes, or inserts and
        // updates will differ depending on the statement type used.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String loginid = entity.getLoginid();
        if (loginid != null) {
            stmt.bindString(2, loginid);
        }

        String instance_id = entity.getInstance_id();
        if (instance_id != null) {
            stmt.bindString(3, instance_id);
        }

        String instance_name = entity.getInstance_name();
        if (instance_name != null) {
            stmt.bindString(4, instance_name);
        }

        String send_time = entity.getSend_time();
        if (send_time != null) {
            stmt.bindString(5, send_time);
        }

        String platform_code = entity.getPlatform_code();
        if (platform_code != null) {
            stmt.bindString(6, platform_code);
        }

        String flow_id = entity.getFlow_id();
        if (flow_id != null) {
            stmt.bindString(7, flow_id);
        }

        String flow_name = entity.getFlow_name();
        if (flow_name != null) {
            stmt.bindString(8, flow_name);
        }

        String flow_type = entity.getFlow_type();
        if (flow_type != null) {
            stmt.bindString(9, flow_type);
        }

        String flow_type_id = entity.getFlow_type_id();
        if (flow_type_id != null) {
            stmt.bindString(10, flow_type_id);
        }

        String creator_name = entity.getCreator_name();
        if (creator_name != null) {
            stmt.bindString(11, creator_name);
        }

        String current_name = entity.getCurrent_name();
        if (current_name != null) {
            stmt.bindString(12, current_name);
        }

        String icon_url = entity.getIcon_url();
        if (icon_url != null) {
            stmt.bindString(13, icon_url);
        }

        String page_url = entity.getPage_url();
        if (page_url != null) {
            stmt.bindString(14, page_url);
        }

        String others = entity.getOthers();
        if (others != null) {
            stmt.bindString(15, others);
        }

        String show_title_bar = entity.getShow_title_bar();
        if (show_title_bar != null) {
            stmt.bindString(16, show_title_bar);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. A NULL there yields null rather than 0, because isNull is
        // checked before getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BacklogBean readEntity(Cursor cursor, int offset) {
        // Builds a new BacklogBean from 16 columns starting at offset, passing them in constructor
        // order. offset is nonzero when this table's columns follow others in a joined row; for
        // example, offset 3 reads tableId from column 3 and show_title_bar from column 18.
        BacklogBean entity = new BacklogBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // loginid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // instance_id
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // instance_name
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // send_time
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // platform_code
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // flow_id
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // flow_name
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // flow_type
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // flow_type_id
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // creator_name
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // current_name
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // icon_url
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // page_url
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // others
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // show_title_bar
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BacklogBean entity, int offset) {
        // Overwrites every field of an existing entity from the cursor, setting a field to null
        // where its column is NULL, so no value from the entity's earlier state survives.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLoginid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInstance_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInstance_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSend_time(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPlatform_code(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFlow_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFlow_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFlow_type(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFlow_type_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreator_name(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCurrent_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIcon_url(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPage_url(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setOthers(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setShow_title_bar(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    protected final Long updateKeyAfterInsert(BacklogBean entity, long rowId) {
        // Called with the row id SQLite returned for the insert. It writes that id into the entity
        // and returns it as the key; for example, an entity inserted with a null tableId and given
        // row 42 ends with tableId 42.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BacklogBean entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BacklogBean entity) {
        // Unlike getKey, this reads entity directly, so it needs a non-null entity. It returns
        // false only while tableId is null, such as before the first insert.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO the entity may be changed after creation, so after an
        // insert it calls updateKeyAfterInsert to write the new row id back.
        return true;
    }
}
