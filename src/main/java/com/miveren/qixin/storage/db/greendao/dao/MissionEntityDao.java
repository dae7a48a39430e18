/*
 * Maps MissionEntity objects to rows of the SQLite table "mission" for greenDAO's AbstractDao,
 * which calls these hooks when it inserts, updates, loads and deletes. The column order is fixed
 * in several places that must agree: the Properties ordinals, the CREATE TABLE column list, the
 * cursor offsets in both readEntity overloads, and the statement parameters in bindValues, which
 * are ordinal plus one. Writes go through bindValues, and reads go through readKey and readEntity.
 * After an insert, updateKeyAfterInsert copies the new row id into the entity, whose key is the
 * nullable Long tableId stored in TABLE_ID.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.subapps.TODO.db.MissionEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "mission".
 */
public class MissionEntityDao extends AbstractDao<MissionEntity, Long> {

    /**
     * Must equal the quoted table name written into the createTable and dropTable SQL below.
     */
    public static final String TABLENAME = "mission";

    /**
     * Properties of entity MissionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal and equals the cursor offset used in
         * readEntity; only TableId passes true as the primary-key flag. Adding a column means
         * appending a Property with the next ordinal and making matching changes in createTable,
         * both bindValues overloads and both readEntity overloads.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property Subject = new Property(2, String.class, "subject", false, "SUBJECT");
        public final static Property Admin_id = new Property(3, String.class, "admin_id", false, "ADMIN_ID");
        public final static Property Admin_username = new Property(4, String.class, "admin_username", false, "ADMIN_USERNAME");
        public final static Property Task_type_name = new Property(5, String.class, "task_type_name", false, "TASK_TYPE_NAME");
        public final static Property Task_type_alias = new Property(6, String.class, "task_type_alias", false, "TASK_TYPE_ALIAS");
        public final static Property Task_state = new Property(7, String.class, "task_state", false, "TASK_STATE");
        public final static Property Major_alias = new Property(8, String.class, "major_alias", false, "MAJOR_ALIAS");
        /**
         * Is_complete and the two member totals are typed String and stored as TEXT, so they are
         * written and read back as strings and a sort on these columns orders them as text,
         * putting "10" before "9".
         */
        public final static Property Is_complete = new Property(9, String.class, "is_complete", false, "IS_COMPLETE");
        public final static Property Members_complete_total = new Property(10, String.class, "members_complete_total", false, "MEMBERS_COMPLETE_TOTAL");
        public final static Property Members_dynamic_total = new Property(11, String.class, "members_dynamic_total", false, "MEMBERS_DYNAMIC_TOTAL");
        public final static Property View_source = new Property(12, String.class, "view_source", false, "VIEW_SOURCE");
        /**
         * Stime, Etime and Ctime are primitive longs and Is_creator and Is_executor primitive
         * booleans; each maps to an INTEGER NOT NULL column and is bound on every write.
         */
        public final static Property Stime = new Property(13, long.class, "stime", false, "STIME");
        public final static Property Etime = new Property(14, long.class, "etime", false, "ETIME");
        public final static Property Ctime = new Property(15, long.class, "ctime", false, "CTIME");
        public final static Property Is_creator = new Property(16, boolean.class, "is_creator", false, "IS_CREATOR");
        public final static Property Is_executor = new Property(17, boolean.class, "is_executor", false, "IS_EXECUTOR");
    }

    public MissionEntityDao(DaoConfig config) {
        super(config);
    }

    public MissionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "mission" (...), so
        // running it against a database that already has the table does nothing; with false an
        // existing table makes the statement fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because TABLE_ID is INTEGER PRIMARY KEY AUTOINCREMENT, an insert that leaves it NULL
        // gets a fresh id from SQLite that is larger than any id the table has used, even after
        // deletions. The NOT NULL columns are exactly the ones backed by primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"mission\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"SUBJECT\" TEXT," + // 2: subject
                "\"ADMIN_ID\" TEXT," + // 3: admin_id
                "\"ADMIN_USERNAME\" TEXT," + // 4: admin_username
                "\"TASK_TYPE_NAME\" TEXT," + // 5: task_type_name
                "\"TASK_TYPE_ALIAS\" TEXT," + // 6: task_type_alias
                "\"TASK_STATE\" TEXT," + // 7: task_state
                "\"MAJOR_ALIAS\" TEXT," + // 8: major_alias
                "\"IS_COMPLETE\" TEXT," + // 9: is_complete
                "\"MEMBERS_COMPLETE_TOTAL\" TEXT," + // 10: members_complete_total
                "\"MEMBERS_DYNAMIC_TOTAL\" TEXT," + // 11: members_dynamic_total
                "\"VIEW_SOURCE\" TEXT," + // 12: view_source
                "\"STIME\" INTEGER NOT NULL ," + // 13: stime
                "\"ETIME\" INTEGER NOT NULL ," + // 14: etime
                "\"CTIME\" INTEGER NOT NULL ," + // 15: ctime
                "\"IS_CREATOR\" INTEGER NOT NULL ," + // 16: is_creator
                "\"IS_EXECUTOR\" INTEGER NOT NULL);"); // 17: is_executor
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this is DROP TABLE IF EXISTS "mission", which succeeds even when the
        // table is absent; either way all stored rows are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"mission\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MissionEntity entity) {
        // Resets every parameter to NULL first. The null checks below only skip binding, so
        // without this reset a null field would keep whatever value the same statement carried
        // from its previous use.
        stmt.clearBindings();

        // The parameter index is the property ordinal plus one because SQLite parameters start at
        // 1, so tableId, ordinal 0, goes to parameter 1. A null tableId leaves parameter 1 NULL,
        // which lets SQLite assign the key on insert.
        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(3, subject);
        }

        String admin_id = entity.getAdmin_id();
        if (admin_id != null) {
            stmt.bindString(4, admin_id);
        }

        String admin_username = entity.getAdmin_username();
        if (admin_username != null) {
            stmt.bindString(5, admin_username);
        }

        String task_type_name = entity.getTask_type_name();
        if (task_type_name != null) {
            stmt.bindString(6, task_type_name);
        }

        String task_type_alias = entity.getTask_type_alias();
        if (task_type_alias != null) {
            stmt.bindString(7, task_type_alias);
        }

        String task_state = entity.getTask_state();
        if (task_state != null) {
            stmt.bindString(8, task_state);
        }

        String major_alias = entity.getMajor_alias();
        if (major_alias != null) {
            stmt.bindString(9, major_alias);
        }

        String is_complete = entity.getIs_complete();
        if (is_complete != null) {
            stmt.bindString(10, is_complete);
        }

        String members_complete_total = entity.getMembers_complete_total();
        if (members_complete_total != null) {
            stmt.bindString(11, members_complete_total);
        }

        String members_dynamic_total = entity.getMembers_dynamic_total();
        if (members_dynamic_total != null) {
            stmt.bindString(12, members_dynamic_total);
        }

        String view_source = entity.getView_source();
        if (view_source != null) {
            stmt.bindString(13, view_source);
        }
        // The primitive fields are bound on every call, into parameters 14 to 18, so the NOT NULL
        // constraints on STIME through IS_EXECUTOR never reject a row written here.
        stmt.bindLong(14, entity.getStime());
        stmt.bindLong(15, entity.getEtime());
        stmt.bindLong(16, entity.getCtime());
        // Booleans are stored as 1 or 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(17, entity.isIs_creator() ? 1L: 0L);
        stmt.bindLong(18, entity.isIs_executor() ? 1L: 0L);
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but against Android's
     * SQLiteStatement directly. The two overloads must keep identical indices and null handling,
     * or the same entity would be stored differently depending on which path wrote it.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MissionEntity entity) {
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(3, subject);
        }

        String admin_id = entity.getAdmin_id();
        if (admin_id != null) {
            stmt.bindString(4, admin_id);
        }

        String admin_username = entity.getAdmin_username();
        if (admin_username != null) {
            stmt.bindString(5, admin_username);
        }

        String task_type_name = entity.getTask_type_name();
        if (task_type_name != null) {
            stmt.bindString(6, task_type_name);
        }

        String task_type_alias = entity.getTask_type_alias();
        if (task_type_alias != null) {
            stmt.bindString(7, task_type_alias);
        }

        String task_state = entity.getTask_state();
        if (task_state != null) {
            stmt.bindString(8, task_state);
        }

        String major_alias = entity.getMajor_alias();
        if (major_alias != null) {
            stmt.bindString(9, major_alias);
        }

        String is_complete = entity.getIs_complete();
        if (is_complete != null) {
            stmt.bindString(10, is_complete);
        }

        String members_complete_total = entity.getMembers_complete_total();
        if (members_complete_total != null) {
            stmt.bindString(11, members_complete_total);
        }

        String members_dynamic_total = entity.getMembers_dynamic_total();
        if (members_dynamic_total != null) {
            stmt.bindString(12, members_dynamic_total);
        }

        String view_source = entity.getView_source();
        if (view_source != null) {
            stmt.bindString(13, view_source);
        }
        stmt.bindLong(14, entity.getStime());
        stmt.bindLong(15, entity.getEtime());
        stmt.bindLong(16, entity.getCtime());
        stmt.bindLong(17, entity.isIs_creator() ? 1L: 0L);
        stmt.bindLong(18, entity.isIs_executor() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, hence offset + 0; a NULL there yields a
        // null key instead of the 0 that getLong alone would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MissionEntity readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so rows whose query places
        // other columns ahead of these can still be read; each field comes from offset plus its
        // ordinal, so with offset 3 the subject is read from index 5. Object-typed fields check
        // isNull first so a NULL column becomes null; the primitive fields skip that check because
        // their columns are NOT NULL.
        MissionEntity entity = new MissionEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subject
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // admin_id
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // admin_username
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // task_type_name
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // task_type_alias
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // task_state
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // major_alias
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // is_complete
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // members_complete_total
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // members_dynamic_total
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // view_source
                cursor.getLong(offset + 13), // stime
                cursor.getLong(offset + 14), // etime
                cursor.getLong(offset + 15), // ctime
                cursor.getShort(offset + 16) != 0, // is_creator
                cursor.getShort(offset + 17) != 0 // is_executor
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MissionEntity entity, int offset) {
        // Refills an existing entity in place, using the same column layout as the constructor
        // overload; every field is overwritten, tableId included.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubject(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAdmin_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAdmin_username(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTask_type_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTask_type_alias(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTask_state(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMajor_alias(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIs_complete(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMembers_complete_total(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMembers_dynamic_total(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setView_source(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStime(cursor.getLong(offset + 13));
        entity.setEtime(cursor.getLong(offset + 14));
        entity.setCtime(cursor.getLong(offset + 15));
        entity.setIs_creator(cursor.getShort(offset + 16) != 0);
        entity.setIs_executor(cursor.getShort(offset + 17) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(MissionEntity entity, long rowId) {
        // rowId is the id SQLite reports for the inserted row. Because TABLE_ID is an INTEGER
        // PRIMARY KEY, it equals the row's TABLE_ID value, so storing it here gives the entity its
        // new key.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MissionEntity entity) {
        // A null entity yields a null key rather than an exception, and so does an entity whose
        // tableId was never set.
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MissionEntity entity) {
        // Unlike getKey there is no null guard here, so a null entity throws NullPointerException;
        // a true result means tableId is set.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true; readEntity's in-place overload and updateKeyAfterInsert both change
        // existing entity objects through setters, and this flag reports to AbstractDao that such
        // objects may be modified.
        return true;
    }
}
