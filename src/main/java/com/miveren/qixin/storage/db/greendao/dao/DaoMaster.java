/*
 * Ties the entity DAOs into one schema at version 82. Static helpers create or drop every table by
 * delegating to each DAO's createTable or dropTable. The constructor registers each DAO class so
 * that a DaoConfig exists for it, and newSession hands those configs to a DaoSession. OpenHelper
 * creates all tables when SQLite reports a new database, and DevOpenHelper handles an upgrade by
 * dropping and recreating them. createAllTables, dropAllTables and the constructor must list the
 * same 47 DAO classes, and DaoSession must look up a config for each one.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 82): knows all DAOs.
 * MyGreenDaoOpenHelper upgrades older databases step by step up to this version.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helper compares this value with the version stored in the database file. A new file
     * triggers onCreate; a stored version lower than 82 triggers onUpgrade.
     */
    public static final int SCHEMA_VERSION = 82;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO creates only its own table. A DAO left out of this list still gets a config
        // through the constructor, but its table never exists on a new database, so its first
        // statement fails.
        BacklogBeanDao.createTable(db, ifNotExists);
        BacklogInfoDao.createTable(db, ifNotExists);
        BacklogModuleVoDao.createTable(db, ifNotExists);
        BaseChatMessageDao.createTable(db, ifNotExists);
        CompanySettingDao.createTable(db, ifNotExists);
        CustomIconInfoEntityDao.createTable(db, ifNotExists);
        CustomPageEntityDao.createTable(db, ifNotExists);
        DefaultDepartmentEntityDao.createTable(db, ifNotExists);
        DepartmentsEntityDao.createTable(db, ifNotExists);
        FavoriteEntityDao.createTable(db, ifNotExists);
        FileContentDao.createTable(db, ifNotExists);
        FileEntityDao.createTable(db, ifNotExists);
        FileTransferConfigDao.createTable(db, ifNotExists);
        FriendBeanDao.createTable(db, ifNotExists);
        GroupInfoDao.createTable(db, ifNotExists);
        MailAccountConfigEntityDao.createTable(db, ifNotExists);
        MailAttachEntityDao.createTable(db, ifNotExists);
        MailCatalogEntityDao.createTable(db, ifNotExists);
        MailContactsEntityDao.createTable(db, ifNotExists);
        MailInfoEntityDao.createTable(db, ifNotExists);
        MissionEntityDao.createTable(db, ifNotExists);
        MsgNotificationEntityDao.createTable(db, ifNotExists);
        MySubApplicationDao.createTable(db, ifNotExists);
        PubSubAttentionDao.createTable(db, ifNotExists);
        PubSubEntityDao.createTable(db, ifNotExists);
        PubSubItemContentDao.createTable(db, ifNotExists);
        RecentMessageDao.createTable(db, ifNotExists);
        RosterEntityDao.createTable(db, ifNotExists);
        RuiXinCallContentDao.createTable(db, ifNotExists);
        RuiXinStatisticReportDao.createTable(db, ifNotExists);
        RuixinAccountDao.createTable(db, ifNotExists);
        ScheduleEntityDao.createTable(db, ifNotExists);
        ShareContentDao.createTable(db, ifNotExists);
        StatisticReportDao.createTable(db, ifNotExists);
        StepCountEntityDao.createTable(db, ifNotExists);
        SubApplicationCategoryDao.createTable(db, ifNotExists);
        SubApplicationDao.createTable(db, ifNotExists);
        SubApplicationRecentDao.createTable(db, ifNotExists);
        SubApplicationStatisticsDao.createTable(db, ifNotExists);
        SubApplicationUnreadNumEntityDao.createTable(db, ifNotExists);
        TextContentDao.createTable(db, ifNotExists);
        TypeNumberDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
        UserMultiCompanyDao.createTable(db, ifNotExists);
        VCardContentDao.createTable(db, ifNotExists);
        WorkBenchBannerEntityDao.createTable(db, ifNotExists);
        WorkBenchEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Mirrors createAllTables. When ifExists is true, a table that was never created is
        // skipped instead of stopping the remaining drops with an error.
        BacklogBeanDao.dropTable(db, ifExists);
        BacklogInfoDao.dropTable(db, ifExists);
        BacklogModuleVoDao.dropTable(db, ifExists);
        BaseChatMessageDao.dropTable(db, ifExists);
        CompanySettingDao.dropTable(db, ifExists);
        CustomIconInfoEntityDao.dropTable(db, ifExists);
        CustomPageEntityDao.dropTable(db, ifExists);
        DefaultDepartmentEntityDao.dropTable(db, ifExists);
        DepartmentsEntityDao.dropTable(db, ifExists);
        FavoriteEntityDao.dropTable(db, ifExists);
        FileContentDao.dropTable(db, ifExists);
        FileEntityDao.dropTable(db, ifExists);
        FileTransferConfigDao.dropTable(db, ifExists);
        FriendBeanDao.dropTable(db, ifExists);
        GroupInfoDao.dropTable(db, ifExists);
        MailAccountConfigEntityDao.dropTable(db, ifExists);
        MailAttachEntityDao.dropTable(db, ifExists);
        MailCatalogEntityDao.dropTable(db, ifExists);
        MailContactsEntityDao.dropTable(db, ifExists);
        MailInfoEntityDao.dropTable(db, ifExists);
        MissionEntityDao.dropTable(db, ifExists);
        MsgNotificationEntityDao.dropTable(db, ifExists);
        MySubApplicationDao.dropTable(db, ifExists);
        PubSubAttentionDao.dropTable(db, ifExists);
        PubSubEntityDao.dropTable(db, ifExists);
        PubSubItemContentDao.dropTable(db, ifExists);
        RecentMessageDao.dropTable(db, ifExists);
        RosterEntityDao.dropTable(db, ifExists);
        RuiXinCallContentDao.dropTable(db, ifExists);
        RuiXinStatisticReportDao.dropTable(db, ifExists);
        RuixinAccountDao.dropTable(db, ifExists);
        ScheduleEntityDao.dropTable(db, ifExists);
        ShareContentDao.dropTable(db, ifExists);
        StatisticReportDao.dropTable(db, ifExists);
        StepCountEntityDao.dropTable(db, ifExists);
        SubApplicationCategoryDao.dropTable(db, ifExists);
        SubApplicationDao.dropTable(db, ifExists);
        SubApplicationRecentDao.dropTable(db, ifExists);
        SubApplicationStatisticsDao.dropTable(db, ifExists);
        SubApplicationUnreadNumEntityDao.dropTable(db, ifExists);
        TextContentDao.dropTable(db, ifExists);
        TypeNumberDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
        UserMultiCompanyDao.dropTable(db, ifExists);
        VCardContentDao.dropTable(db, ifExists);
        WorkBenchBannerEntityDao.dropTable(db, ifExists);
        WorkBenchEntityDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file and runs onCreate or onUpgrade before returning.
        // On a database at an older schema version, this call therefore deletes every stored row.
        // The session it returns uses the Session identity scope.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's StandardDatabase, so everything after this
        // point works only with the Database interface.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The superclass stores db and the schema version. Each registerDaoClass call then builds
        // a DaoConfig for that DAO class and stores it under the class in daoConfigMap, which
        // every session made by newSession copies.
        super(db, SCHEMA_VERSION);
        registerDaoClass(BacklogBeanDao.class);
        registerDaoClass(BacklogInfoDao.class);
        registerDaoClass(BacklogModuleVoDao.class);
        registerDaoClass(BaseChatMessageDao.class);
        registerDaoClass(CompanySettingDao.class);
        registerDaoClass(CustomIconInfoEntityDao.class);
        registerDaoClass(CustomPageEntityDao.class);
        registerDaoClass(DefaultDepartmentEntityDao.class);
        registerDaoClass(DepartmentsEntityDao.class);
        registerDaoClass(FavoriteEntityDao.class);
        registerDaoClass(FileContentDao.class);
        registerDaoClass(FileEntityDao.class);
        registerDaoClass(FileTransferConfigDao.class);
        registerDaoClass(FriendBeanDao.class);
        registerDaoClass(GroupInfoDao.class);
        registerDaoClass(MailAccountConfigEntityDao.class);
        registerDaoClass(MailAttachEntityDao.class);
        registerDaoClass(MailCatalogEntityDao.class);
        registerDaoClass(MailContactsEntityDao.class);
        registerDaoClass(MailInfoEntityDao.class);
        registerDaoClass(MissionEntityDao.class);
        registerDaoClass(MsgNotificationEntityDao.class);
        registerDaoClass(MySubApplicationDao.class);
        registerDaoClass(PubSubAttentionDao.class);
        registerDaoClass(PubSubEntityDao.class);
        registerDaoClass(PubSubItemContentDao.class);
        registerDaoClass(RecentMessageDao.class);
        registerDaoClass(RosterEntityDao.class);
        registerDaoClass(RuiXinCallContentDao.class);
        registerDaoClass(RuiXinStatisticReportDao.class);
        registerDaoClass(RuixinAccountDao.class);
        registerDaoClass(ScheduleEntityDao.class);
        registerDaoClass(ShareContentDao.class);
        registerDaoClass(StatisticReportDao.class);
        registerDaoClass(StepCountEntityDao.class);
        registerDaoClass(SubApplicationCategoryDao.class);
        registerDaoClass(SubApplicationDao.class);
        registerDaoClass(SubApplicationRecentDao.class);
        registerDaoClass(SubApplicationStatisticsDao.class);
        registerDaoClass(SubApplicationUnreadNumEntityDao.class);
        registerDaoClass(TextContentDao.class);
        registerDaoClass(TypeNumberDao.class);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(UserMultiCompanyDao.class);
        registerDaoClass(VCardContentDao.class);
        registerDaoClass(WorkBenchBannerEntityDao.class);
        registerDaoClass(WorkBenchEntityDao.class);
    }

    public DaoSession newSession() {
        // With IdentityScopeType.Session, loading the same key twice in one session returns the
        // same entity object. Each call creates a new session with its own caches, so objects are
        // not shared between sessions.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the scope; for example, IdentityScopeType.None makes every load
        // build a new entity object.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * Both constructors pass SCHEMA_VERSION to the superclass, so a caller cannot open the
         * file at a different version through this helper.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false leaves out IF NOT EXISTS. onCreate runs only for a database that has no stored
            // version yet, so the tables are not expected to exist.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // No data is migrated. For example, going from version 81 to 82 drops every table,
            // with ifExists true so tables that older versions never had are skipped, and then
            // onCreate builds empty tables at version 82.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
