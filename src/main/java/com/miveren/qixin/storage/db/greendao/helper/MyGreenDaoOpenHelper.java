package com.miveren.qixin.storage.db.greendao.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.miveren.qixin.storage.db.greendao.dao.BacklogBeanDao;
import com.miveren.qixin.storage.db.greendao.dao.BacklogInfoDao;
import com.miveren.qixin.storage.db.greendao.dao.BacklogModuleVoDao;
import com.miveren.qixin.storage.db.greendao.dao.BaseChatMessageDao;
import com.miveren.qixin.storage.db.greendao.dao.CompanySettingDao;
import com.miveren.qixin.storage.db.greendao.dao.CustomIconInfoEntityDao;
import com.miveren.qixin.storage.db.greendao.dao.CustomPageEntityDao;
import com.miveren.qixin.storage.db.greendao.dao.DaoMaster;
import com.miveren.qixin.storage.db.greendao.dao.DefaultDepartmentEntityDao;
import com.miveren.qixin.storage.db.greendao.dao.DepartmentsEntityDao;
import com.miveren.qixin.storage.db.greendao.dao.FavoriteEntityDao;
import com.miveren.qixin.storage.db.greendao.dao.FileContentDao;
import com.miveren.qixin.storage.db.greendao.dao.FileEntityDao;
import com.miveren.qixin.storage.db.greendao.dao.FileTransferConfigDao;
import com.miveren.qixin.storage.db.greendao.dao.FriendBeanDao;
import com.miveren.qixin.storage.db.greendao.dao.GroupInfoDao;
import com.miveren.qixin.storage.db.greendao.dao.MailAccountConfigEntityDao;
import com.miveren.qixin.storage.db.greendao.dao.MailAttachEntityDao;
import com.miveren.qixin.storage.db.greendao.dao.MailCatalogEntityDao;
import com.miveren.qixin.storage.db.greendao.dao.MailContactsEntityDao;
import com.miveren.qixin.storage.db.greendao.dao.MailInfoEntityDao;
import com.miveren.qixin.storage.db.greendao.dao.MissionEntityDao;
import com.miveren.qixin.storage.db.greendao.dao.MsgNotificationEntityDao;
import com.miveren.qixin.storage.db.greendao.dao.MySubApplicationDao;
import com.miveren.qixin.storage.db.greendao.dao.PubSubAttentionDao;
import com.miveren.qixin.storage.db.greendao.dao.PubSubEntityDao;
import com.miveren.qixin.storage.db.greendao.dao.PubSubItemContentDao;
import com.miveren.qixin.storage.db.greendao.dao.RecentMessageDao;
import com.miveren.qixin.storage.db.greendao.dao.RosterEntityDao;
import com.miveren.qixin.storage.db.greendao.dao.RuiXinCallContentDao;
import com.miveren.qixin.storage.db.greendao.dao.RuiXinStatisticReportDao;
import com.miveren.qixin.storage.db.greendao.dao.RuixinAccountDao;
import com.miveren.qixin.storage.db.greendao.dao.ScheduleEntityDao;
import com.miveren.qixin.storage.db.greendao.dao.ShareContentDao;
import com.miveren.qixin.storage.db.greendao.dao.StatisticReportDao;
import com.miveren.qixin.storage.db.greendao.dao.StepCountEntityDao;
import com.miveren.qixin.storage.db.greendao.dao.SubApplicationCategoryDao;
import com.miveren.qixin.storage.db.greendao.dao.SubApplicationDao;
import com.miveren.qixin.storage.db.greendao.dao.SubApplicationRecentDao;
import com.miveren.qixin.storage.db.greendao.dao.SubApplicationStatisticsDao;
import com.miveren.qixin.storage.db.greendao.dao.SubApplicationUnreadNumEntityDao;
import com.miveren.qixin.storage.db.greendao.dao.TextContentDao;
import com.miveren.qixin.storage.db.greendao.dao.TypeNumberDao;
import com.miveren.qixin.storage.db.greendao.dao.UserInfoDao;
import com.miveren.qixin.storage.db.greendao.dao.UserMultiCompanyDao;
import com.miveren.qixin.storage.db.greendao.dao.VCardContentDao;
import com.miveren.qixin.storage.db.greendao.dao.WorkBenchBannerEntityDao;
import com.miveren.qixin.storage.db.greendao.dao.WorkBenchEntityDao;
import com.miveren.rfutils.utils.LogUtils;

import org.greenrobot.greendao.database.Database;

/**
 * Extends the generated DaoMaster.OpenHelper and does not override onCreate, so a fresh install
 * goes through the inherited creation path and only the version-upgrade path is defined here. The
 * class keeps no state of its own. All of its work happens inside the callbacks that the Android
 * SQLiteOpenHelper machinery invokes.
 */
public class MyGreenDaoOpenHelper extends DaoMaster.OpenHelper {
    /**
     * Passes the database file name and optional cursor factory straight to the parent. Nothing is
     * opened here: SQLiteOpenHelper opens the file lazily on the first getWritableDatabase or
     * getReadableDatabase call, and that is when onUpgrade may run.
     */
    public MyGreenDaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * SQLiteOpenHelper calls this when the stored version is lower than the helper's version. It
     * runs the call inside a transaction and records the new version only if the call returns
     * normally, so an uncaught exception rolls every step back. newVersion is never read; the
     * ladder always runs to its last step. Example: a database stored at 36 runs the blocks for 37
     * through 82 in order, while one stored at 81 runs only the 82 block. Versions with no block,
     * such as 5 or 8, need no schema work.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // This oldest step hands migrate only the DAO class, with no listener. Every check below
        // is a plain if rather than else-if, so a very old database also falls through every later
        // block in the same call.
        if (oldVersion < 4) {
            MigrationHelper.migrate(db, FavoriteEntityDao.class);
        }
        if (oldVersion < 6) {
            // The schedule table first appears here. Steps 73 and 76 later rebuild it through the
            // listener form of migrate, and step 37 adds a column to it.
            MigrationHelper.creat(db, ScheduleEntityDao.class);
        }
        if (oldVersion < 7) {
            // The five mail tables arrive together in one creat call. No later step in this ladder
            // drops, alters or migrates any of them.
            MigrationHelper.creat(db, MailAccountConfigEntityDao.class, MailCatalogEntityDao.class, MailContactsEntityDao.class,
                    MailAttachEntityDao.class, MailInfoEntityDao.class);
        }
        if (oldVersion < 9) {
            MigrationHelper.creat(db, StepCountEntityDao.class);
        }
        if (oldVersion < 10) {
            // Step 10 creates the whole messaging set in one call. For a database older than 10,
            // these freshly created tables are exactly the ones that steps 20 to 24 then act on.
            MigrationHelper.creat(db, BaseChatMessageDao.class, TextContentDao.class, FileContentDao.class, ShareContentDao.class,
                    VCardContentDao.class, PubSubItemContentDao.class, MsgNotificationEntityDao.class, PubSubEntityDao.class,
                    RuixinAccountDao.class, RosterEntityDao.class, UserInfoDao.class, RecentMessageDao.class);
        }
        if (oldVersion < 12) {
            MigrationHelper.creat(db, PubSubAttentionDao.class);
        }
        if (oldVersion < 13) {
            MigrationHelper.creat(db, FileTransferConfigDao.class);
        }
        if (oldVersion < 14) {
            MigrationHelper.creat(db, GroupInfoDao.class);
        }
        // subapplication first appears here. It is dropped and recreated again at steps 31, 51,
        // 76, 78 and 81, gains a column at 48, and is rebuilt through migrate at 55.
        if (oldVersion < 15) {
            MigrationHelper.creat(db, SubApplicationDao.class);
        }
        if (oldVersion < 17) {
            MigrationHelper.creat(db, TypeNumberDao.class);
        }
        if (oldVersion < 19) {
            // statistic_report is created here and dropped and recreated at steps 27 and 28. A
            // database below 19 therefore builds it three times in one upgrade.
            MigrationHelper.creat(db, StatisticReportDao.class);
        }
        if (oldVersion < 20) {
            // Steps 20 to 22 migrate three message tables, one per step. Any database below 24
            // also runs step 24, which drops the message tables outright, so for those databases
            // this work does not survive.
            MigrationHelper.migrate(db, ShareContentDao.class);
        }
        if (oldVersion < 21) {
            MigrationHelper.migrate(db, BaseChatMessageDao.class);
        }
        if (oldVersion < 22) {
            MigrationHelper.migrate(db, PubSubItemContentDao.class);
        }
        if (oldVersion < 24) {
            // Drops seven message tables along with all their rows. The plain drop table form has
            // no IF EXISTS, so each statement needs its table to be present; for databases older
            // than 10, step 10 has just created them. No try surrounds these statements, so a
            // failure propagates out of onUpgrade and the whole upgrade rolls back.
            db.execSQL("drop table " + "base_chat_message");
            db.execSQL("drop table " + "message_text_content");
            db.execSQL("drop table " + "message_file_content");
            db.execSQL("drop table " + "message_vcard_content");
            db.execSQL("drop table " + "message_share_content");
            db.execSQL("drop table " + "message_pubsub_content");
            db.execSQL("drop table " + "recent_message");
            // The recreate list matches the seven drops above. The notification, pubsub, account,
            // roster and user tables from step 10 are left as they were.
            MigrationHelper.creat(db, BaseChatMessageDao.class, TextContentDao.class, FileContentDao.class, ShareContentDao.class,
                    VCardContentDao.class, PubSubItemContentDao.class, RecentMessageDao.class);
        }
        if (oldVersion < 25) {
            // user_info is dropped and recreated here and again at steps 29, 34, 50, 57 and 76,
            // with migrate rebuilds at 42 and 74. A database below 25 goes through all of them in
            // one upgrade, so whatever rows it held are gone by the end.
            db.execSQL("drop table " + "user_info");
            MigrationHelper.creat(db, UserInfoDao.class);

        }
        if (oldVersion < 26) {
            // Two separate creat calls. Step 55 later drops both tables and recreates them in a
            // single call.
            MigrationHelper.creat(db, DepartmentsEntityDao.class);
            MigrationHelper.creat(db, DefaultDepartmentEntityDao.class);
        }
        if (oldVersion < 27) {
            // For a database below 24, recent_message was recreated at step 24 moments earlier and
            // is dropped again here. statistic_report from step 19 is dropped once more at step
            // 28.
            db.execSQL("drop table " + "statistic_report");
            db.execSQL("drop table " + "recent_message");
            MigrationHelper.creat(db, StatisticReportDao.class);
            MigrationHelper.creat(db, RecentMessageDao.class);
        }
        if (oldVersion < 28) {
            db.execSQL("drop table " + "statistic_report");
            MigrationHelper.creat(db, StatisticReportDao.class);
        }
        if (oldVersion < 29) {
            db.execSQL("drop table " + "user_info");
            MigrationHelper.creat(db, UserInfoDao.class);
        }
        if (oldVersion < 30) {
            // The roster table from step 10 is rebuilt empty; no other step touches it.
            db.execSQL("drop table " + "roster");
            MigrationHelper.creat(db, RosterEntityDao.class);
        }
        if (oldVersion < 31) {
            // Second rebuild of subapplication after step 15. The table starts empty again.
            db.execSQL("drop table " + "subapplication");
            MigrationHelper.creat(db, SubApplicationDao.class);
        }
        if (oldVersion < 32) {
            // First use of the listener form. migrate receives the DAO class plus a listener. Its
            // onDropAllTables drops message_file_content through the Database it is handed, and
            // its onCreateAllTables recreates the table through creat on the db captured from
            // onUpgrade. Neither the ifExists nor the ifNotExists flag is read, so the drop
            // statement is the same whenever it is called. Every later listener block follows this
            // shape for one table.
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database database, boolean ifNotExists) {

                    MigrationHelper.creat(db, FileContentDao.class);
                }

                @Override
                public void onDropAllTables(Database database, boolean ifExists) {
                    database.execSQL("drop table " + "message_file_content");
                }
            }, FileContentDao.class);
        }
        if (oldVersion < 33) {
            // subapplication_unread_num is created here. A database below 33 also runs step 37,
            // which rebuilds this table through migrate.
            MigrationHelper.creat(db, SubApplicationUnreadNumEntityDao.class);
        }
        if (oldVersion < 34) {
            db.execSQL("drop table " + "user_info");
            MigrationHelper.creat(db, UserInfoDao.class);
        }
        if (oldVersion < 35) {
            // Same listener shape as step 32, applied to base_chat_message. This table is rebuilt
            // the same way again at steps 43, 45 and 47.
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database database, boolean ifNotExists) {

                    MigrationHelper.creat(db, BaseChatMessageDao.class);
                }

                @Override
                public void onDropAllTables(Database database, boolean ifExists) {
                    database.execSQL("drop table " + "base_chat_message");
                }
            }, BaseChatMessageDao.class);
        }
        // ALTER TABLE ADD fills every existing row with the DEFAULT, 0 here. SQLite rejects adding
        // a column that already exists, so each call first checks whether the table has
        // ENABLE_OUTER_SHARE already, as an earlier rebuild may have added it. The table set comes from earlier
        // steps: favorites from the version 4 step, schedule from the version 6 step and the
        // message tables from the version 24 step.
        if (oldVersion < 37) {
            //增加表属性
            if (!hasColumn(db, "base_chat_message", "ENABLE_OUTER_SHARE"))
                db.execSQL("alter table " + "base_chat_message" + " add " + "ENABLE_OUTER_SHARE" + " INTEGER DEFAULT 0");
            // message_pubsub_content gains a second column, PUBSUB_ITEM_JSON, at step 52, and that
            // later addition has no existence check.
            if (!hasColumn(db, "message_pubsub_content", "ENABLE_OUTER_SHARE"))
                db.execSQL("alter table " + "message_pubsub_content" + " add " + "ENABLE_OUTER_SHARE" + " INTEGER DEFAULT 0");
            if (!hasColumn(db, "schedule", "ENABLE_OUTER_SHARE"))
                db.execSQL("alter table " + "schedule" + " add " + "ENABLE_OUTER_SHARE" + " INTEGER DEFAULT 0");
            if (!hasColumn(db, "message_share_content", "ENABLE_OUTER_SHARE"))
                db.execSQL("alter table " + "message_share_content" + " add " + "ENABLE_OUTER_SHARE" + " INTEGER DEFAULT 0");
            if (!hasColumn(db, "favorites", "ENABLE_OUTER_SHARE"))
                db.execSQL("alter table " + "favorites" + " add " + "ENABLE_OUTER_SHARE" + " INTEGER DEFAULT 0");
            // Runs only after the five guarded ALTERs above. If one of them throws, control leaves
            // onUpgrade before this rebuild of the step 33 table starts.
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database database, boolean ifNotExists) {

                    MigrationHelper.creat(db, SubApplicationUnreadNumEntityDao.class);
                }

                @Override
                public void onDropAllTables(Database database, boolean ifExists) {
                    database.execSQL("drop table " + "subapplication_unread_num");
                }
            }, SubApplicationUnreadNumEntityDao.class);
        }
        if (oldVersion < 38) {
            // recent_message goes through this same rebuild again at step 44.
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database database, boolean ifNotExists) {

                    MigrationHelper.creat(db, RecentMessageDao.class);
                }

                @Override
                public void onDropAllTables(Database database, boolean ifExists) {
                    database.execSQL("drop table " + "recent_message");
                }
            }, RecentMessageDao.class);
        }
        if (oldVersion < 39) {
            // file_manager is created at 39 and rebuilt through migrate at 40, so a database below
            // 39 goes through both in the same upgrade.
            MigrationHelper.creat(db, FileEntityDao.class);
        }
        if (oldVersion < 40) {
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database database, boolean ifNotExists) {

                    MigrationHelper.creat(db, FileEntityDao.class);
                }

                @Override
                public void onDropAllTables(Database database, boolean ifExists) {
                    database.execSQL("drop table " + "file_manager");
                }
            }, FileEntityDao.class);
        }
        if (oldVersion < 41) {
            // departments, from step 26, is rebuilt here. Step 55 later drops it outright, and
            // step 60 adds ORDER_NUM to it.
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database database, boolean ifNotExists) {

                    MigrationHelper.creat(db, DepartmentsEntityDao.class);
                }

                @Override
                public void onDropAllTables(Database database, boolean ifExists) {
                    database.execSQL("drop table " + "departments");
                }
            }, DepartmentsEntityDao.class);
        }
        if (oldVersion < 42) {
            // user_info rebuild through migrate. Step 50 drops the table outright anyway for any
            // database below 42.
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database database, boolean ifNotExists) {

                    MigrationHelper.creat(db, UserInfoDao.class);
                }

                @Override
                public void onDropAllTables(Database database, boolean ifExists) {
                    database.execSQL("drop table " + "user_info");
                }
            }, UserInfoDao.class);
        }
        if (oldVersion < 43) {
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database database, boolean ifNotExists) {

                    MigrationHelper.creat(db, BaseChatMessageDao.class);
                }

                @Override
                public void onDropAllTables(Database database, boolean ifExists) {
                    database.execSQL("drop table " + "base_chat_message");
                }
            }, BaseChatMessageDao.class);
        }
        if (oldVersion < 44) {
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database database, boolean ifNotExists) {

                    MigrationHelper.creat(db, RecentMessageDao.class);
                }

                @Override
                public void onDropAllTables(Database database, boolean ifExists) {
                    database.execSQL("drop table " + "recent_message");
                }
            }, RecentMessageDao.class);
        }
        if (oldVersion < 45) {
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database database, boolean ifNotExists) {

                    MigrationHelper.creat(db, BaseChatMessageDao.class);
                }

                @Override
                public void onDropAllTables(Database database, boolean ifExists) {
                    database.execSQL("drop table " + "base_chat_message");
                }
            }, BaseChatMessageDao.class);
        }
        if (oldVersion < 46) {
            // FriendBeanDao's table is created once here and appears in no later step.
            MigrationHelper.creat(db, FriendBeanDao.class);
        }

        if (oldVersion < 47) {
            // Creates the call-content table and, in the same step, rebuilds base_chat_message for
            // the fourth time after steps 35, 43 and 45.
            MigrationHelper.creat(db, RuiXinCallContentDao.class);
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database database, boolean ifNotExists) {

                    MigrationHelper.creat(db, BaseChatMessageDao.class);
                }

                @Override
                public void onDropAllTables(Database database, boolean ifExists) {
                    database.execSQL("drop table " + "base_chat_message");
                }
            }, BaseChatMessageDao.class);
        }

        if (oldVersion < 48) {
            // Plain ALTER TABLE ADD with no hasColumn check and no try, so it relies on
            // subapplication and account lacking these columns. SQLite rejects a duplicate column
            // name, and that error would leave onUpgrade and roll the upgrade back. Existing rows
            // take the defaults: an empty string for SUBAPP_GROUP_ID and 0 for ACCOUNT_TYPE.
            db.execSQL("alter table " + "subapplication" + " add " + "SUBAPP_GROUP_ID" + " VARCHAR DEFAULT ''");
            // account is the table that the RuixinAccountDao listeners at steps 53 and 62 drop and
            // recreate.
            db.execSQL("alter table " + "account" + " add " + "ACCOUNT_TYPE" + " INTEGER DEFAULT 0");
        }

        if (oldVersion < 49) {
            // mysubapplication is created here, rebuilt through migrate at step 77 and dropped and
            // recreated at step 82.
            MigrationHelper.creat(db, MySubApplicationDao.class);
        }

        if (oldVersion < 50) {
            db.execSQL("drop table " + "user_info");
            MigrationHelper.creat(db, UserInfoDao.class);
        }

        if (oldVersion < 51) {
            // Drops the category table before subapplication and recreates them in the same order.
            // No earlier step in this method creates subapp_category, so this unguarded drop
            // relies on the table already being in the stored database.
            db.execSQL("drop table " + "subapp_category");
            db.execSQL("drop table " + "subapplication");
            MigrationHelper.creat(db, SubApplicationCategoryDao.class);
            MigrationHelper.creat(db, SubApplicationDao.class);
        }

        if (oldVersion < 52) {
            // Adds PUBSUB_ITEM_JSON with an empty-string default to the same table that step 37
            // gave ENABLE_OUTER_SHARE. Unlike step 37, there is no hasColumn guard.
            db.execSQL("alter table " + "message_pubsub_content" + " add " + "PUBSUB_ITEM_JSON" + " VARCHAR DEFAULT ''");
            MigrationHelper.creat(db, UserMultiCompanyDao.class);
        }

        if (oldVersion < 53) {
            // First rebuild of the account table, two steps after step 48 added ACCOUNT_TYPE to
            // it. Step 62 repeats the same listener block.
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database database, boolean ifNotExists) {

                    MigrationHelper.creat(db, RuixinAccountDao.class);
                }

                @Override
                public void onDropAllTables(Database database, boolean ifExists) {
                    database.execSQL("drop table " + "account");
                }
            }, RuixinAccountDao.class);
        }

        if (oldVersion < 55) {
            // Both department tables are dropped and recreated in one creat call. After that,
            // subapplication and subapp_category are each rebuilt through the listener form, with
            // subapplication first.
            db.execSQL("drop table " + "departments");
            db.execSQL("drop table " + "default_departments");
            MigrationHelper.creat(db, DepartmentsEntityDao.class, DefaultDepartmentEntityDao.class);
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database database, boolean ifNotExists) {

                    MigrationHelper.creat(db, SubApplicationDao.class);
                }

                @Override
                public void onDropAllTables(Database database, boolean ifExists) {
                    database.execSQL("drop table " + "subapplication");
                }
            }, SubApplicationDao.class);

            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database database, boolean ifNotExists) {

                    MigrationHelper.creat(db, SubApplicationCategoryDao.class);
                }

                @Override
                public void onDropAllTables(Database database, boolean ifExists) {
                    database.execSQL("drop table " + "subapp_category");
                }
            }, SubApplicationCategoryDao.class);
        }

        if (oldVersion < 57) {
            // Another empty rebuild of user_info, following step 50.
            db.execSQL("drop table " + "user_info");
            MigrationHelper.creat(db, UserInfoDao.class);
        }

        if (oldVersion < 58) {
            MigrationHelper.creat(db, MissionEntityDao.class);
        }
        if (oldVersion < 59) {
            // For a database below 55, default_departments was recreated at step 55 and is dropped
            // again here.
            db.execSQL("drop table " + "default_departments");
            MigrationHelper.creat(db, DefaultDepartmentEntityDao.class);
        }
        if (oldVersion < 60) {
            //增加表属性

            try {
                // Existing rows get 1 for ORDER_NUM, not 0. Any exception from this ALTER,
                // including a duplicate-column error, is caught and only logged. The ladder then
                // carries on to the next block instead of rolling back; the hasColumn check used
                // at step 37 is not used here.
                db.execSQL("alter table " + "departments" + " add " + "ORDER_NUM" + " INTEGER DEFAULT 1");
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        if (oldVersion < 62) {
            // account is rebuilt again with the same listener block as step 53.
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database database, boolean ifNotExists) {

                    MigrationHelper.creat(db, RuixinAccountDao.class);
                }

                @Override
                public void onDropAllTables(Database database, boolean ifExists) {
                    database.execSQL("drop table " + "account");
                }
            }, RuixinAccountDao.class);
        }

        // Six workbench and sub-application tables, each in its own creat call. Step 75 issues the
        // same six calls again inside a try, so a database below 63 passes through both.
        if (oldVersion < 63) {
            //新加表
            MigrationHelper.creat(db, CustomIconInfoEntityDao.class);
            MigrationHelper.creat(db, CustomPageEntityDao.class);
            MigrationHelper.creat(db, WorkBenchBannerEntityDao.class);
            MigrationHelper.creat(db, WorkBenchEntityDao.class);
            MigrationHelper.creat(db, SubApplicationStatisticsDao.class);
            MigrationHelper.creat(db, SubApplicationRecentDao.class);

        }
        if (oldVersion < 64) {
            // backloginfo is created here. It is then rebuilt at steps 65 to 68 and again four
            // times at step 75.
            MigrationHelper.creat(db, BacklogInfoDao.class);
        }
        if (oldVersion < 65) {
            // Steps 65, 66, 67 and 68 carry identical listener blocks for backloginfo, each gated
            // by its own version. A database at 64 runs the rebuild four times in a row, while one
            // at 67 runs it once.
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database database, boolean ifNotExists) {

                    MigrationHelper.creat(db, BacklogInfoDao.class);
                }

                @Override
                public void onDropAllTables(Database database, boolean ifExists) {
                    database.execSQL("drop table " + "backloginfo");
                }
            }, BacklogInfoDao.class);
        }

        if (oldVersion < 66) {
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database database, boolean ifNotExists) {

                    MigrationHelper.creat(db, BacklogInfoDao.class);
                }

                @Override
                public void onDropAllTables(Database database, boolean ifExists) {
                    database.execSQL("drop table " + "backloginfo");
                }
            }, BacklogInfoDao.class);
        }

        if (oldVersion < 67) {
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database database, boolean ifNotExists) {

                    MigrationHelper.creat(db, BacklogInfoDao.class);
                }

                @Override
                public void onDropAllTables(Database database, boolean ifExists) {
                    database.execSQL("drop table " + "backloginfo");
                }
            }, BacklogInfoDao.class);
        }

        if (oldVersion < 68) {
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database database, boolean ifNotExists) {

                    MigrationHelper.creat(db, BacklogInfoDao.class);
                }

                @Override
                public void onDropAllTables(Database database, boolean ifExists) {
                    database.execSQL("drop table " + "backloginfo");
                }
            }, BacklogInfoDao.class);
        }

        if (oldVersion < 69) {
            // RuiXinStatisticReportDao's table is created here and again at step 75.
            MigrationHelper.creat(db, RuiXinStatisticReportDao.class);
        }

        if (oldVersion < 70) {
            // BacklogModuleVoDao's table is created here, and step 76 issues the same creat call
            // once more.
            MigrationHelper.creat(db, BacklogModuleVoDao.class);
        }

        if (oldVersion < 71) {
            // From this step on, most blocks are wrapped in a try/catch that logs through
            // LogUtils.e and continues. An exception in one step then no longer rolls back the
            // upgrade; the next block still runs, and the version is still recorded when onUpgrade
            // returns.
            try {
                MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database database, boolean ifNotExists) {

                        MigrationHelper.creat(db, BacklogBeanDao.class);
                    }

                    @Override
                    public void onDropAllTables(Database database, boolean ifExists) {
                        database.execSQL("drop table " + "oabackloginfo");
                    }
                }, BacklogBeanDao.class);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }

        if (oldVersion < 72) {

            try {
                // subapp_statistics, created at steps 63 and 75, is rebuilt here. A failure is
                // logged, and step 73 still runs.
                MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database database, boolean ifNotExists) {

                        MigrationHelper.creat(db, SubApplicationStatisticsDao.class);
                    }

                    @Override
                    public void onDropAllTables(Database database, boolean ifExists) {
                        database.execSQL("drop table " + "subapp_statistics");
                    }
                }, SubApplicationStatisticsDao.class);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }

        if (oldVersion < 73) {
            try {
                // schedule is rebuilt here, and step 76 repeats the same listener block.
                MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database database, boolean ifNotExists) {

                        MigrationHelper.creat(db, ScheduleEntityDao.class);
                    }

                    @Override
                    public void onDropAllTables(Database database, boolean ifExists) {
                        database.execSQL("drop table " + "schedule");
                    }
                }, ScheduleEntityDao.class);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }

        if (oldVersion < 74) {
            try {
                // user_info rebuild through migrate. Step 76 then drops the table outright for any
                // database below 76.
                MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database database, boolean ifNotExists) {

                        MigrationHelper.creat(db, UserInfoDao.class);
                    }

                    @Override
                    public void onDropAllTables(Database database, boolean ifExists) {
                        database.execSQL("drop table " + "user_info");
                    }
                }, UserInfoDao.class);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }

        if (oldVersion < 75) {
            // Everything in this block shares one try. The first exception skips all calls after
            // it in the block, and no later step retries that work. For a database at 74,
            // backloginfo gets one creat call and then four listener rebuilds, repeating what
            // steps 64 to 68 did for older databases.
            try {
                MigrationHelper.creat(db, CustomIconInfoEntityDao.class);
                MigrationHelper.creat(db, CustomPageEntityDao.class);
                MigrationHelper.creat(db, WorkBenchBannerEntityDao.class);
                MigrationHelper.creat(db, WorkBenchEntityDao.class);
                MigrationHelper.creat(db, SubApplicationStatisticsDao.class);
                MigrationHelper.creat(db, SubApplicationRecentDao.class);
                MigrationHelper.creat(db, BacklogInfoDao.class);
                MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database database, boolean ifNotExists) {

                        MigrationHelper.creat(db, BacklogInfoDao.class);
                    }

                    @Override
                    public void onDropAllTables(Database database, boolean ifExists) {
                        database.execSQL("drop table " + "backloginfo");
                    }
                }, BacklogInfoDao.class);
                MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database database, boolean ifNotExists) {

                        MigrationHelper.creat(db, BacklogInfoDao.class);
                    }

                    @Override
                    public void onDropAllTables(Database database, boolean ifExists) {
                        database.execSQL("drop table " + "backloginfo");
                    }
                }, BacklogInfoDao.class);
                MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database database, boolean ifNotExists) {

                        MigrationHelper.creat(db, BacklogInfoDao.class);
                    }

                    @Override
                    public void onDropAllTables(Database database, boolean ifExists) {
                        database.execSQL("drop table " + "backloginfo");
                    }
                }, BacklogInfoDao.class);
                MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database database, boolean ifNotExists) {

                        MigrationHelper.creat(db, BacklogInfoDao.class);
                    }

                    @Override
                    public void onDropAllTables(Database database, boolean ifExists) {
                        database.execSQL("drop table " + "backloginfo");
                    }
                }, BacklogInfoDao.class);
                // Repeats the step 69 creat call for RuiXinStatisticReportDao as the last
                // statement of this block.
                MigrationHelper.creat(db, RuiXinStatisticReportDao.class);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }

        if (oldVersion < 76) {
            try {
                // Drops user_info without a migrate, so its rows are lost even when the step 74
                // rebuild has just run. If this first drop throws, the catch skips every other
                // statement in the block, including the subapplication, oabackloginfo and schedule
                // work.
                db.execSQL("drop table " + "user_info");
                MigrationHelper.creat(db, UserInfoDao.class);
                MigrationHelper.creat(db, BacklogModuleVoDao.class);
                db.execSQL("drop table " + "subapplication");
                MigrationHelper.creat(db, SubApplicationDao.class);
                MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database database, boolean ifNotExists) {

                        MigrationHelper.creat(db, BacklogBeanDao.class);
                    }

                    @Override
                    public void onDropAllTables(Database database, boolean ifExists) {
                        database.execSQL("drop table " + "oabackloginfo");
                    }
                }, BacklogBeanDao.class);

                MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database database, boolean ifNotExists) {

                        MigrationHelper.creat(db, ScheduleEntityDao.class);
                    }

                    @Override
                    public void onDropAllTables(Database database, boolean ifExists) {
                        database.execSQL("drop table " + "schedule");
                    }
                }, ScheduleEntityDao.class);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }

        if (oldVersion < 77) {
            // company_setting is created outside the try, so a failure there propagates and rolls
            // the upgrade back; the mysubapplication rebuild that follows is guarded. Step 79
            // drops and recreates this table again.
            MigrationHelper.creat(db, CompanySettingDao.class);
            try {

                MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database database, boolean ifNotExists) {

                        MigrationHelper.creat(db, MySubApplicationDao.class);
                    }

                    @Override
                    public void onDropAllTables(Database database, boolean ifExists) {
                        database.execSQL("drop table " + "mysubapplication");
                    }
                }, MySubApplicationDao.class);

            } catch (Exception e) {
                LogUtils.e(e);
            }
        }

        if (oldVersion < 78) {

            try {
                // subapplication is dropped here and again at step 81. A database below 78 goes
                // through both, and the table ends up recreated empty each time.
                db.execSQL("drop table " + "subapplication");
                MigrationHelper.creat(db, SubApplicationDao.class);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }

        if (oldVersion < 79) {
            try {
                // For a database below 77, this drops the company_setting table that step 77
                // created moments earlier.
                db.execSQL("drop table " + "company_setting");
                MigrationHelper.creat(db, CompanySettingDao.class);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }

        if (oldVersion < 80) {
            try {
                // groupinfo, created at step 14, is dropped and recreated, so its rows are
                // discarded. A failure is logged, and the next step still runs.
                db.execSQL("drop table " + "groupinfo");
                MigrationHelper.creat(db, GroupInfoDao.class);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }

        if (oldVersion < 81) {
            try {
                db.execSQL("drop table " + "subapplication");
                MigrationHelper.creat(db, SubApplicationDao.class);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }

        if (oldVersion < 82) {
            try {
                // Last step in the ladder: mysubapplication is dropped and recreated empty. Any
                // failure is logged, and onUpgrade then returns normally.
                db.execSQL("drop table " + "mysubapplication");
                MigrationHelper.creat(db, MySubApplicationDao.class);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }

    }

    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            // The index of the name column is looked up once, before the loop, and reused for
            // every row.
            int nameIndex = cursor.getColumnIndex("name");
            // A new cursor sits before its first row, so moveToNext both advances and ends the
            // loop after the last column.
            while (cursor.moveToNext()) {
                if (column.equalsIgnoreCase(cursor.getString(nameIndex))) {
                    return true;
                }
            }
            return false;
        } finally {
            // Closing in finally releases the cursor on the early true return as well as on the
            // false path.
            cursor.close();
        }
    }


}
