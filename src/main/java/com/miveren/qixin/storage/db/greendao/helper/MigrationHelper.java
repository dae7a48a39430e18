/*
 * Keeps greenDAO tables in line with the current DAO schemas while saving the existing rows. creat
 * only runs each DAO's static createTable with IF NOT EXISTS. migrate runs in a fixed order: each
 * existing table is copied into a temporary "<name>_TEMP" table, then the tables are dropped and
 * created again, either by the DAOs' own static methods or by a listener. restoreData then copies
 * back the columns that the old and new layouts share and drops the copies. The list of temp table
 * names is indexed like the DAO class array, which is how the copy step and the restore step are
 * paired.
 */
package com.miveren.qixin.storage.db.greendao.helper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.miveren.rfutils.utils.LogUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据库升级辅助类
 * creat：建表（已存在的表保持不变）
 * migrate：按DAO当前的表结构重建表，并保留新旧表共有列的数据
 */
public final class MigrationHelper {

    private static final String TAG = "MigrationHelper";

    private static final String TEMP_SUFFIX = "_TEMP";

    private MigrationHelper() {
    }

    /**
     * 由调用方决定如何删表、建表（只处理自己关心的表）
     */
    public interface ReCreateAllTableListener {

        /**
         * migrate calls this with false right after onDropAllTables with true, so an
         * implementation must create every table of the passed DAO classes, or restoreData's
         * inserts have no target table.
         */
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    /**
     * 建表，表已存在时不做处理
     */
    @SafeVarargs
    public static void creat(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // Wraps Android's SQLiteDatabase in greenDAO's StandardDatabase so that the Database-based
        // overload does the work.
        creat(new StandardDatabase(db), daoClasses);
    }

    @SafeVarargs
    public static void creat(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        invokeTableMethod(db, "createTable", true, daoClasses);
    }

    /**
     * 重建表：先把旧数据存入临时表，删表后按DAO的表结构重新建表，再把共有列的数据写回
     */
    @SafeVarargs
    public static void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        migrate(new StandardDatabase(db), null, daoClasses);
    }

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        migrate(db, null, daoClasses);
    }

    /**
     * 同上，删表和建表交给 listener
     */
    @SafeVarargs
    public static void migrate(SQLiteDatabase db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        migrate(new StandardDatabase(db), listener, daoClasses);
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // The copies must exist before anything is dropped; if the order were swapped, the rows
        // would be gone before they were saved.
        List<String> tempTables = generateTempTables(db, daoClasses);
        if (listener != null) {
            // A listener may drop and create more tables than daoClasses lists, but only the
            // tables of the passed classes get their rows back.
            listener.onDropAllTables(db, true);
            listener.onCreateAllTables(db, false);
        } else {
            invokeTableMethod(db, "dropTable", true, daoClasses);
            invokeTableMethod(db, "createTable", false, daoClasses);
        }
        restoreData(db, tempTables, daoClasses);
    }

    /**
     * 把每张已存在的表复制到临时表，返回对应的临时表名（表不存在时为null）
     */
    private static List<String> generateTempTables(Database db, Class<? extends AbstractDao<?, ?>>[] daoClasses) {
        List<String> tempTables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // DaoConfig gives the table name that the DAO class declares, for example "workbench"
            // for WorkBenchEntityDao.
            String tableName = new DaoConfig(db, daoClass).tablename;
            if (!isTableExists(db, tableName)) {
                LogUtils.dTag(TAG, "table not exists, nothing to keep: " + tableName);
                // The null keeps the list aligned with daoClasses, so restoreData can match
                // entries by index and skip tables that had nothing to keep.
                tempTables.add(null);
                continue;
            }
            String tempTableName = tableName + TEMP_SUFFIX;
            // A leftover table with the same temp name would make the CREATE below fail, so it is
            // dropped first.
            db.execSQL("DROP TABLE IF EXISTS " + quote(tempTableName));
            // CREATE TEMPORARY TABLE ... AS SELECT copies the column names and every row but no
            // constraints or defaults, and the copy exists only for this connection.
            db.execSQL("CREATE TEMPORARY TABLE " + quote(tempTableName) + " AS SELECT * FROM " + quote(tableName));
            tempTables.add(tempTableName);
        }
        return tempTables;
    }

    /**
     * 把临时表中与新表共有的列写回新表。新表新增的非空且无默认值的列补 0 或空串，保证旧行能写回
     */
    private static void restoreData(Database db, List<String> tempTables, Class<? extends AbstractDao<?, ?>>[] daoClasses) {
        for (int i = 0; i < daoClasses.length; i++) {
            String tempTableName = tempTables.get(i);
            if (tempTableName == null) {
                continue;
            }
            String tableName = new DaoConfig(db, daoClasses[i]).tablename;
            // Column names of the saved copy, read by getColumns; the check below compares them as
            // exact strings.
            List<String> oldColumns = getColumns(db, tempTableName);
            List<String> targetColumns = new ArrayList<>();
            List<String> sourceValues = new ArrayList<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(tableName) + ")", null);
            try {
                int nameIndex = cursor.getColumnIndex("name");
                int typeIndex = cursor.getColumnIndex("type");
                int notNullIndex = cursor.getColumnIndex("notnull");
                int defaultIndex = cursor.getColumnIndex("dflt_value");
                int pkIndex = cursor.getColumnIndex("pk");
                while (cursor.moveToNext()) {
                    String column = cursor.getString(nameIndex);
                    // A column present in both layouts has its old values copied by name.
                    if (oldColumns.contains(column)) {
                        targetColumns.add(quote(column));
                        sourceValues.add(quote(column));
                    } else if (cursor.getInt(notNullIndex) == 1 && cursor.isNull(defaultIndex) && cursor.getInt(pkIndex) == 0) {
                        targetColumns.add(quote(column));
                        sourceValues.add(defaultValue(cursor.getString(typeIndex)));
                    }
                }
            } finally {
                cursor.close();
            }
            // Example: old columns A and B, new table A, B and C INTEGER NOT NULL gives INSERT
            // INTO "t" ("A","B","C") SELECT "A","B",0 FROM "t_TEMP".
            if (!targetColumns.isEmpty()) {
                db.execSQL("INSERT INTO " + quote(tableName) + " (" + TextUtils.join(",", targetColumns) + ") SELECT "
                        + TextUtils.join(",", sourceValues) + " FROM " + quote(tempTableName));
            }
            db.execSQL("DROP TABLE " + quote(tempTableName));
            LogUtils.dTag(TAG, "migrated " + tableName + " " + targetColumns);
        }
    }

    /**
     * 调用DAO的静态方法 createTable(Database, boolean) 或 dropTable(Database, boolean)
     */
    private static void invokeTableMethod(Database db, String methodName, boolean flag,
                                          Class<? extends AbstractDao<?, ?>>[] daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            try {
                // getDeclaredMethod looks only at the class itself, so each DAO class must declare
                // the static method with exactly the (Database, boolean) parameters.
                Method method = daoClass.getDeclaredMethod(methodName, Database.class, boolean.class);
                // The receiver is null because the method is static.
                method.invoke(null, db, flag);
            } catch (ReflectiveOperationException e) {
                // InvocationTargetException is also a ReflectiveOperationException, so an SQL
                // error thrown inside createTable or dropTable arrives here wrapped, with the DAO
                // and the method named in the message.
                throw new IllegalStateException(daoClass.getSimpleName() + "." + methodName + " failed", e);
            }
        }
    }

    private static boolean isTableExists(Database db, String tableName) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName});
        try {
            // COUNT(*) always yields one row, and a count above 0 means sqlite_master holds a
            // regular table of that name.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> getColumns(Database db, String tableName) {
        // LIMIT 0 returns no rows, but the cursor still reports the column names.
        Cursor cursor = db.rawQuery("SELECT * FROM " + quote(tableName) + " LIMIT 0", null);
        try {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            cursor.close();
        }
    }

    private static String defaultValue(String type) {
        String upper = type == null ? "" : type.toUpperCase();
        // Matches substrings of the declared type: INTEGER, BIGINT, REAL and NUMERIC give "0",
        // BLOB gives the empty blob literal X'', and TEXT, an empty type or null give ''.
        if (upper.contains("INT") || upper.contains("REAL") || upper.contains("NUM")) {
            return "0";
        }
        if (upper.contains("BLOB")) {
            return "X''";
        }
        return "''";
    }

    private static String quote(String name) {
        // Double quotes make the name an SQL identifier, so table or column names that are SQL
        // keywords still work.
        return "\"" + name + "\"";
    }
}
