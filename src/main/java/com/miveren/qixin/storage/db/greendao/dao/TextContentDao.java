/*
 * Maps TextContent objects to rows of the message_text_content table and back through greenDAO's
 * AbstractDao, keyed by the Long tableId. Column positions must agree in three places: the
 * Properties ordinals, the column order in createTable, and the 1-based bind indexes and 0-based
 * cursor offsets below. On insert, bindValues writes the entity, SQLite assigns the row id when
 * tableId is null, and updateKeyAfterInsert copies that id back so getKey can find the row for
 * later updates and deletes.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.TextContent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "message_text_content".
 */
public class TextContentDao extends AbstractDao<TextContent, Long> {

    public static final String TABLENAME = "message_text_content";

    /**
     * Properties of entity TextContent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
    }

    public TextContentDao(DaoConfig config) {
        super(config);
    }

    public TextContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"message_text_content\" (" + //
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"TEXT\" TEXT);"); // 1: text
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"message_text_content\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TextContent entity) {
        // Clearing resets every parameter to NULL, so a field skipped below because it is null is
        // stored as NULL instead of keeping the value bound for the previous entity.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        // A null tableId stays unbound, so on insert SQLite picks the next AUTOINCREMENT key.
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TextContent entity) {
        // Same binding as the DatabaseStatement overload, for the plain Android statement type;
        // both must change together when a column is added.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor, which can be past 0 when
        // the row comes from a wider query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TextContent readEntity(Cursor cursor, int offset) {
        TextContent entity = new TextContent( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // text
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TextContent entity, int offset) {
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(TextContent entity, long rowId) {
        // Stores the database-assigned id in the entity: an object inserted with a null tableId
        // that SQLite gives row 7 ends up with tableId 7.
        entity.setTableId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TextContent entity) {
        if (entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TextContent entity) {
        // Unlike getKey, this dereferences entity without a null check, so callers must pass a
        // non-null entity.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
