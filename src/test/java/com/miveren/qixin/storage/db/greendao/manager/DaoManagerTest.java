/*
 * Checks that the app's database has a table for every greenDAO DAO and the stored version
 * DaoMaster.SCHEMA_VERSION. It checks this both when DaoManager opens the database and after
 * MyGreenDaoOpenHelper upgrades an older file. The upgrade tests build the old file by creating
 * today's tables and undoing what later versions added. They then set the stored version, close
 * the file, and let getWritableDatabase run the helper's upgrade. Next, assertEveryTable checks
 * the schema, and a DaoMaster session over the upgraded file reads the rows that were kept.
 */
package com.miveren.qixin.storage.db.greendao.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.storage.db.entity.RuixinAccount;
import com.miveren.qixin.storage.db.greendao.dao.DaoMaster;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.helper.MyGreenDaoOpenHelper;
import com.miveren.qixin.utils.global.AppConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The database the app opens at start, and MyGreenDaoOpenHelper's upgrade of an older one. */
public class DaoManagerTest extends AppTestCase {

    /**
     * Reads every table name from sqlite_master. Try-with-resources closes the cursor even if a
     * read throws.
     */
    private static Set<String> tables(SQLiteDatabase db) {
        Set<String> names = new HashSet<>();
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (cursor.moveToNext()) names.add(cursor.getString(0));
        }
        return names;
    }

    /**
     * Extra tables are allowed, but each DAO's table must exist. The version check shows the
     * upgrade recorded its end version.
     */
    private static void assertEveryTable(SQLiteDatabase db, DaoSession session) {
        Set<String> tables = tables(db);
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            assertTrue(dao.getTablename(), tables.contains(dao.getTablename()));
        }
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
    }

    @Test
    public void startOpensTheNamedDatabaseWithEveryTable() {
        // Getting the session first makes the database file exist before the path is checked.
        DaoSession session = DaoManager.getInstance().getDaoSession();
        Context context = RuixinApp.getContext();
        assertTrue(context.getDatabasePath(AppConfig.DB_NAME).exists());
        // Opening the same file read-only lets the check look at it without changing it.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(AppConfig.DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            assertEveryTable(db, session);
        } finally {
            db.close();
        }
    }

    @Test
    public void upgradeFromVersion61KeepsAccountsAndRebuildsAsWritten() {
        Context context = RuixinApp.getContext();
        // a database stored at version 61: the tables of that time, account without its company columns
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("v61").getPath(), null);
        // Passing false means plain CREATE TABLE with no IF NOT EXISTS, which works because the
        // file is new.
        DaoMaster.createAllTables(new StandardDatabase(old), false);
        old.execSQL("DROP TABLE account");
        // The account table is rebuilt as it was at 61, without the company columns later versions
        // add.
        old.execSQL("CREATE TABLE account (TABLE_ID INTEGER PRIMARY KEY AUTOINCREMENT, APPLICATION TEXT, UNIQ_NAME TEXT, LOGIN_NAME TEXT,"
                + " ID_CARD TEXT, PASSWORD TEXT, SERVICE_NAME TEXT, ACCOUNT_DOMAIN TEXT, IS_LOGINED INTEGER NOT NULL, ACCOUNT_TYPE INTEGER)");
        // One account row plus one roster row and one groupinfo row, so the upgrade's handling of
        // each table can be checked.
        old.execSQL("INSERT INTO account (UNIQ_NAME, LOGIN_NAME, PASSWORD, IS_LOGINED, ACCOUNT_TYPE) VALUES (?, ?, ?, ?, ?)",
                new Object[]{"lina____cnpc.com.cn", "lina@cnpc.com.cn", "sealed", 1, 7});
        old.execSQL("INSERT INTO roster (ACCOUNT, USERNAME) VALUES (?, ?)", new Object[]{"lina____cnpc.com.cn", "zhangwei____cnpc.com.cn"});
        old.execSQL("INSERT INTO groupinfo (ACCOUNT, GROUP_ID, COUNT, UPDATE_DATE) VALUES (?, ?, ?, ?)", new Object[]{"lina____cnpc.com.cn", "g1", 2, 0});
        // The stored version makes the helper see 61 at open and run the upgrade from there to
        // SCHEMA_VERSION.
        old.setVersion(61);
        old.close();

        // "v61" resolves through getDatabasePath to the same file written above.
        SQLiteDatabase db = new MyGreenDaoOpenHelper(context, "v61", null).getWritableDatabase();
        try {
            DaoSession session = new DaoMaster(db).newSession();
            assertEveryTable(db, session);
            List<RuixinAccount> accounts = session.getRuixinAccountDao().loadAll();
            assertEquals(1, accounts.size());
            RuixinAccount account = accounts.get(0);
            // The stored 1 reads back as true and type 7 is kept. Company id is null because its
            // column was added without a value.
            assertEquals("lina@cnpc.com.cn sealed true 7 null", account.getLoginName() + " " + account.getPassword() + " "
                    + account.getIsLogined() + " " + account.getAccountType() + " " + account.getCompanyId());
            // The roster row survives the upgrade.
            assertEquals(1, session.getRosterEntityDao().count());
            // groupinfo is dropped and made anew at 80
            assertEquals(0, session.getGroupInfoDao().count());
        } finally {
            db.close();
        }
    }

    @Test
    public void upgradeFromVersion34Completes() {
        Context context = RuixinApp.getContext();
        // a database stored at version 34: the tables of that time, without the columns later steps add
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("v34").getPath(), null);
        DaoMaster.createAllTables(new StandardDatabase(old), false);
        // Each pair is a table and a column added after 34. Dropping them makes the upgrade steps
        // that add these columns run against a real gap.
        String[][] later = {{"base_chat_message", "ENABLE_OUTER_SHARE"}, {"message_pubsub_content", "ENABLE_OUTER_SHARE"},
                {"schedule", "ENABLE_OUTER_SHARE"}, {"message_share_content", "ENABLE_OUTER_SHARE"}, {"favorites", "ENABLE_OUTER_SHARE"},
                {"subapplication", "SUBAPP_GROUP_ID"}, {"account", "ACCOUNT_TYPE"}, {"message_pubsub_content", "PUBSUB_ITEM_JSON"}};
        for (String[] column : later) old.execSQL("ALTER TABLE " + column[0] + " DROP COLUMN " + column[1]);
        old.setVersion(34);
        old.close();

        // The upgrade from 34 has to pass every later step. Only the final schema and version are
        // checked.
        SQLiteDatabase db = new MyGreenDaoOpenHelper(context, "v34", null).getWritableDatabase();
        try {
            assertEveryTable(db, new DaoMaster(db).newSession());
        } finally {
            db.close();
        }
    }
}
