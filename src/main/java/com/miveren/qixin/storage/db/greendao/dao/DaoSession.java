/*
 * Holds one DAO per entity type for a single session over the database passed in by DaoMaster. The
 * constructor copies each DaoConfig that DaoMaster registered and gives each copy an identity
 * scope of the requested type. It then builds each DAO on its copy with a reference back to this
 * session, and registers the DAO under its entity class so that AbstractDaoSession's class-based
 * methods can find it. Because the configs are copies, two sessions from the same DaoMaster share
 * no cached entities, and clear empties only this session's caches.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import java.util.Map;

import com.miveren.qixin.module.model.FriendBean;
import com.miveren.qixin.service.network.model.BacklogBean;
import com.miveren.qixin.storage.db.entity.BacklogModuleVo;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.CompanySetting;
import com.miveren.qixin.storage.db.entity.CustomIconInfoEntity;
import com.miveren.qixin.storage.db.entity.CustomPageEntity;
import com.miveren.qixin.storage.db.entity.DefaultDepartmentEntity;
import com.miveren.qixin.storage.db.entity.DepartmentsEntity;
import com.miveren.qixin.storage.db.entity.FavoriteEntity;
import com.miveren.qixin.storage.db.entity.FileContent;
import com.miveren.qixin.storage.db.entity.FileEntity;
import com.miveren.qixin.storage.db.entity.FileTransferConfig;
import com.miveren.qixin.storage.db.entity.GroupInfo;
import com.miveren.qixin.storage.db.entity.MailAccountConfigEntity;
import com.miveren.qixin.storage.db.entity.MailAttachEntity;
import com.miveren.qixin.storage.db.entity.MailCatalogEntity;
import com.miveren.qixin.storage.db.entity.MailContactsEntity;
import com.miveren.qixin.storage.db.entity.MailInfoEntity;
import com.miveren.qixin.storage.db.entity.MsgNotificationEntity;
import com.miveren.qixin.storage.db.entity.MySubApplication;
import com.miveren.qixin.storage.db.entity.PubSubAttention;
import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.qixin.storage.db.entity.PubSubItemContent;
import com.miveren.qixin.storage.db.entity.RecentMessage;
import com.miveren.qixin.storage.db.entity.RosterEntity;
import com.miveren.qixin.storage.db.entity.RuiXinCallContent;
import com.miveren.qixin.storage.db.entity.RuiXinStatisticReport;
import com.miveren.qixin.storage.db.entity.RuixinAccount;
import com.miveren.qixin.storage.db.entity.ScheduleEntity;
import com.miveren.qixin.storage.db.entity.ShareContent;
import com.miveren.qixin.storage.db.entity.StatisticReport;
import com.miveren.qixin.storage.db.entity.StepCountEntity;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.storage.db.entity.SubApplicationCategory;
import com.miveren.qixin.storage.db.entity.SubApplicationRecent;
import com.miveren.qixin.storage.db.entity.SubApplicationStatistics;
import com.miveren.qixin.storage.db.entity.SubApplicationUnreadNumEntity;
import com.miveren.qixin.storage.db.entity.TextContent;
import com.miveren.qixin.storage.db.entity.TypeNumber;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.storage.db.entity.UserMultiCompany;
import com.miveren.qixin.storage.db.entity.VCardContent;
import com.miveren.qixin.storage.db.entity.WorkBenchBannerEntity;
import com.miveren.qixin.storage.db.entity.WorkBenchEntity;
import com.miveren.qixin.subapps.TODO.db.MissionEntity;
import com.miveren.qixin.subapps.backlog.umapp.vo.BacklogInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Session-owned copies of the master's configs. Each holds its table's metadata plus this
     * session's identity scope, and the matching DAO field below reads from the same object.
     */
    private final DaoConfig backlogBeanDaoConfig;
    private final DaoConfig backlogInfoDaoConfig;
    private final DaoConfig backlogModuleVoDaoConfig;
    private final DaoConfig baseChatMessageDaoConfig;
    private final DaoConfig companySettingDaoConfig;
    private final DaoConfig customIconInfoEntityDaoConfig;
    /**
     * Its identity scope is keyed by the Long tableId of custom_page rows. With a Session scope,
     * one tableId corresponds to at most one cached CustomPageEntity object in this session.
     */
    private final DaoConfig customPageEntityDaoConfig;
    private final DaoConfig defaultDepartmentEntityDaoConfig;
    private final DaoConfig departmentsEntityDaoConfig;
    private final DaoConfig favoriteEntityDaoConfig;
    private final DaoConfig fileContentDaoConfig;
    private final DaoConfig fileEntityDaoConfig;
    private final DaoConfig fileTransferConfigDaoConfig;
    private final DaoConfig friendBeanDaoConfig;
    private final DaoConfig groupInfoDaoConfig;
    private final DaoConfig mailAccountConfigEntityDaoConfig;
    private final DaoConfig mailAttachEntityDaoConfig;
    private final DaoConfig mailCatalogEntityDaoConfig;
    private final DaoConfig mailContactsEntityDaoConfig;
    private final DaoConfig mailInfoEntityDaoConfig;
    private final DaoConfig missionEntityDaoConfig;
    private final DaoConfig msgNotificationEntityDaoConfig;
    private final DaoConfig mySubApplicationDaoConfig;
    private final DaoConfig pubSubAttentionDaoConfig;
    private final DaoConfig pubSubEntityDaoConfig;
    private final DaoConfig pubSubItemContentDaoConfig;
    private final DaoConfig recentMessageDaoConfig;
    private final DaoConfig rosterEntityDaoConfig;
    private final DaoConfig ruiXinCallContentDaoConfig;
    private final DaoConfig ruiXinStatisticReportDaoConfig;
    private final DaoConfig ruixinAccountDaoConfig;
    private final DaoConfig scheduleEntityDaoConfig;
    private final DaoConfig shareContentDaoConfig;
    private final DaoConfig statisticReportDaoConfig;
    private final DaoConfig stepCountEntityDaoConfig;
    private final DaoConfig subApplicationCategoryDaoConfig;
    private final DaoConfig subApplicationDaoConfig;
    private final DaoConfig subApplicationRecentDaoConfig;
    private final DaoConfig subApplicationStatisticsDaoConfig;
    private final DaoConfig subApplicationUnreadNumEntityDaoConfig;
    private final DaoConfig textContentDaoConfig;
    private final DaoConfig typeNumberDaoConfig;
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig userMultiCompanyDaoConfig;
    private final DaoConfig vCardContentDaoConfig;
    private final DaoConfig workBenchBannerEntityDaoConfig;
    private final DaoConfig workBenchEntityDaoConfig;

    /**
     * Built once in the constructor and never replaced, so no getter can return null. Each DAO
     * works on the config field of the same name, which is why clearing that config's scope in
     * clear changes what the DAO returns on later loads.
     */
    private final BacklogBeanDao backlogBeanDao;
    private final BacklogInfoDao backlogInfoDao;
    private final BacklogModuleVoDao backlogModuleVoDao;
    private final BaseChatMessageDao baseChatMessageDao;
    private final CompanySettingDao companySettingDao;
    private final CustomIconInfoEntityDao customIconInfoEntityDao;
    private final CustomPageEntityDao customPageEntityDao;
    private final DefaultDepartmentEntityDao defaultDepartmentEntityDao;
    private final DepartmentsEntityDao departmentsEntityDao;
    private final FavoriteEntityDao favoriteEntityDao;
    private final FileContentDao fileContentDao;
    private final FileEntityDao fileEntityDao;
    private final FileTransferConfigDao fileTransferConfigDao;
    private final FriendBeanDao friendBeanDao;
    private final GroupInfoDao groupInfoDao;
    private final MailAccountConfigEntityDao mailAccountConfigEntityDao;
    private final MailAttachEntityDao mailAttachEntityDao;
    private final MailCatalogEntityDao mailCatalogEntityDao;
    private final MailContactsEntityDao mailContactsEntityDao;
    private final MailInfoEntityDao mailInfoEntityDao;
    private final MissionEntityDao missionEntityDao;
    private final MsgNotificationEntityDao msgNotificationEntityDao;
    private final MySubApplicationDao mySubApplicationDao;
    private final PubSubAttentionDao pubSubAttentionDao;
    private final PubSubEntityDao pubSubEntityDao;
    private final PubSubItemContentDao pubSubItemContentDao;
    private final RecentMessageDao recentMessageDao;
    private final RosterEntityDao rosterEntityDao;
    private final RuiXinCallContentDao ruiXinCallContentDao;
    private final RuiXinStatisticReportDao ruiXinStatisticReportDao;
    private final RuixinAccountDao ruixinAccountDao;
    private final ScheduleEntityDao scheduleEntityDao;
    private final ShareContentDao shareContentDao;
    private final StatisticReportDao statisticReportDao;
    private final StepCountEntityDao stepCountEntityDao;
    private final SubApplicationCategoryDao subApplicationCategoryDao;
    private final SubApplicationDao subApplicationDao;
    private final SubApplicationRecentDao subApplicationRecentDao;
    private final SubApplicationStatisticsDao subApplicationStatisticsDao;
    private final SubApplicationUnreadNumEntityDao subApplicationUnreadNumEntityDao;
    private final TextContentDao textContentDao;
    private final TypeNumberDao typeNumberDao;
    private final UserInfoDao userInfoDao;
    private final UserMultiCompanyDao userMultiCompanyDao;
    private final VCardContentDao vCardContentDao;
    private final WorkBenchBannerEntityDao workBenchBannerEntityDao;
    private final WorkBenchEntityDao workBenchEntityDao;

    /**
     * daoConfigMap must hold an entry for every DAO class used below, as DaoMaster's constructor
     * provides. If a class is missing, get returns null and the following clone throws a
     * NullPointerException, so the session is never built. The same type is applied to all 47
     * configs.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The superclass keeps the database handle for session-level work, such as running a block
        // of calls inside one transaction.
        super(db);

        // clone copies the master's config, so the scope that initIdentityScope creates next
        // belongs to this session alone. Initializing the master's entry directly would give every
        // session made from it one shared cache.
        backlogBeanDaoConfig = daoConfigMap.get(BacklogBeanDao.class).clone();
        // This must run before the DAO is constructed, because AbstractDao takes its identity
        // scope from the config in its constructor; a DAO built first would keep the scope it saw
        // then.
        backlogBeanDaoConfig.initIdentityScope(type);

        backlogInfoDaoConfig = daoConfigMap.get(BacklogInfoDao.class).clone();
        backlogInfoDaoConfig.initIdentityScope(type);

        backlogModuleVoDaoConfig = daoConfigMap.get(BacklogModuleVoDao.class).clone();
        backlogModuleVoDaoConfig.initIdentityScope(type);

        baseChatMessageDaoConfig = daoConfigMap.get(BaseChatMessageDao.class).clone();
        baseChatMessageDaoConfig.initIdentityScope(type);

        companySettingDaoConfig = daoConfigMap.get(CompanySettingDao.class).clone();
        companySettingDaoConfig.initIdentityScope(type);

        customIconInfoEntityDaoConfig = daoConfigMap.get(CustomIconInfoEntityDao.class).clone();
        customIconInfoEntityDaoConfig.initIdentityScope(type);

        // For custom_page with a Session scope, loading tableId 4 twice through this session
        // returns the same CustomPageEntity object. An entity inserted through the DAO is cached
        // under the key that updateKeyAfterInsert wrote into it.
        customPageEntityDaoConfig = daoConfigMap.get(CustomPageEntityDao.class).clone();
        customPageEntityDaoConfig.initIdentityScope(type);

        defaultDepartmentEntityDaoConfig = daoConfigMap.get(DefaultDepartmentEntityDao.class).clone();
        defaultDepartmentEntityDaoConfig.initIdentityScope(type);

        departmentsEntityDaoConfig = daoConfigMap.get(DepartmentsEntityDao.class).clone();
        departmentsEntityDaoConfig.initIdentityScope(type);

        favoriteEntityDaoConfig = daoConfigMap.get(FavoriteEntityDao.class).clone();
        favoriteEntityDaoConfig.initIdentityScope(type);

        fileContentDaoConfig = daoConfigMap.get(FileContentDao.class).clone();
        fileContentDaoConfig.initIdentityScope(type);

        fileEntityDaoConfig = daoConfigMap.get(FileEntityDao.class).clone();
        fileEntityDaoConfig.initIdentityScope(type);

        fileTransferConfigDaoConfig = daoConfigMap.get(FileTransferConfigDao.class).clone();
        fileTransferConfigDaoConfig.initIdentityScope(type);

        friendBeanDaoConfig = daoConfigMap.get(FriendBeanDao.class).clone();
        friendBeanDaoConfig.initIdentityScope(type);

        groupInfoDaoConfig = daoConfigMap.get(GroupInfoDao.class).clone();
        groupInfoDaoConfig.initIdentityScope(type);

        mailAccountConfigEntityDaoConfig = daoConfigMap.get(MailAccountConfigEntityDao.class).clone();
        mailAccountConfigEntityDaoConfig.initIdentityScope(type);

        mailAttachEntityDaoConfig = daoConfigMap.get(MailAttachEntityDao.class).clone();
        mailAttachEntityDaoConfig.initIdentityScope(type);

        mailCatalogEntityDaoConfig = daoConfigMap.get(MailCatalogEntityDao.class).clone();
        mailCatalogEntityDaoConfig.initIdentityScope(type);

        mailContactsEntityDaoConfig = daoConfigMap.get(MailContactsEntityDao.class).clone();
        mailContactsEntityDaoConfig.initIdentityScope(type);

        mailInfoEntityDaoConfig = daoConfigMap.get(MailInfoEntityDao.class).clone();
        mailInfoEntityDaoConfig.initIdentityScope(type);

        // The lookup depends only on the DAO class, so MissionEntity is handled like the others
        // even though its entity class is imported from outside storage.db.entity.
        missionEntityDaoConfig = daoConfigMap.get(MissionEntityDao.class).clone();
        missionEntityDaoConfig.initIdentityScope(type);

        msgNotificationEntityDaoConfig = daoConfigMap.get(MsgNotificationEntityDao.class).clone();
        msgNotificationEntityDaoConfig.initIdentityScope(type);

        mySubApplicationDaoConfig = daoConfigMap.get(MySubApplicationDao.class).clone();
        mySubApplicationDaoConfig.initIdentityScope(type);

        pubSubAttentionDaoConfig = daoConfigMap.get(PubSubAttentionDao.class).clone();
        pubSubAttentionDaoConfig.initIdentityScope(type);

        pubSubEntityDaoConfig = daoConfigMap.get(PubSubEntityDao.class).clone();
        pubSubEntityDaoConfig.initIdentityScope(type);

        pubSubItemContentDaoConfig = daoConfigMap.get(PubSubItemContentDao.class).clone();
        pubSubItemContentDaoConfig.initIdentityScope(type);

        recentMessageDaoConfig = daoConfigMap.get(RecentMessageDao.class).clone();
        recentMessageDaoConfig.initIdentityScope(type);

        rosterEntityDaoConfig = daoConfigMap.get(RosterEntityDao.class).clone();
        rosterEntityDaoConfig.initIdentityScope(type);

        ruiXinCallContentDaoConfig = daoConfigMap.get(RuiXinCallContentDao.class).clone();
        ruiXinCallContentDaoConfig.initIdentityScope(type);

        ruiXinStatisticReportDaoConfig = daoConfigMap.get(RuiXinStatisticReportDao.class).clone();
        ruiXinStatisticReportDaoConfig.initIdentityScope(type);

        ruixinAccountDaoConfig = daoConfigMap.get(RuixinAccountDao.class).clone();
        ruixinAccountDaoConfig.initIdentityScope(type);

        scheduleEntityDaoConfig = daoConfigMap.get(ScheduleEntityDao.class).clone();
        scheduleEntityDaoConfig.initIdentityScope(type);

        shareContentDaoConfig = daoConfigMap.get(ShareContentDao.class).clone();
        shareContentDaoConfig.initIdentityScope(type);

        statisticReportDaoConfig = daoConfigMap.get(StatisticReportDao.class).clone();
        statisticReportDaoConfig.initIdentityScope(type);

        stepCountEntityDaoConfig = daoConfigMap.get(StepCountEntityDao.class).clone();
        stepCountEntityDaoConfig.initIdentityScope(type);

        subApplicationCategoryDaoConfig = daoConfigMap.get(SubApplicationCategoryDao.class).clone();
        subApplicationCategoryDaoConfig.initIdentityScope(type);

        subApplicationDaoConfig = daoConfigMap.get(SubApplicationDao.class).clone();
        subApplicationDaoConfig.initIdentityScope(type);

        subApplicationRecentDaoConfig = daoConfigMap.get(SubApplicationRecentDao.class).clone();
        subApplicationRecentDaoConfig.initIdentityScope(type);

        subApplicationStatisticsDaoConfig = daoConfigMap.get(SubApplicationStatisticsDao.class).clone();
        subApplicationStatisticsDaoConfig.initIdentityScope(type);

        subApplicationUnreadNumEntityDaoConfig = daoConfigMap.get(SubApplicationUnreadNumEntityDao.class).clone();
        subApplicationUnreadNumEntityDaoConfig.initIdentityScope(type);

        textContentDaoConfig = daoConfigMap.get(TextContentDao.class).clone();
        textContentDaoConfig.initIdentityScope(type);

        typeNumberDaoConfig = daoConfigMap.get(TypeNumberDao.class).clone();
        typeNumberDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        userMultiCompanyDaoConfig = daoConfigMap.get(UserMultiCompanyDao.class).clone();
        userMultiCompanyDaoConfig.initIdentityScope(type);

        vCardContentDaoConfig = daoConfigMap.get(VCardContentDao.class).clone();
        vCardContentDaoConfig.initIdentityScope(type);

        workBenchBannerEntityDaoConfig = daoConfigMap.get(WorkBenchBannerEntityDao.class).clone();
        workBenchBannerEntityDaoConfig.initIdentityScope(type);

        workBenchEntityDaoConfig = daoConfigMap.get(WorkBenchEntityDao.class).clone();
        workBenchEntityDaoConfig.initIdentityScope(type);

        // Every config has its scope by now, so each DAO sees its final scope when it is built.
        // Passing this gives each DAO a reference to the session that owns it.
        backlogBeanDao = new BacklogBeanDao(backlogBeanDaoConfig, this);
        backlogInfoDao = new BacklogInfoDao(backlogInfoDaoConfig, this);
        backlogModuleVoDao = new BacklogModuleVoDao(backlogModuleVoDaoConfig, this);
        baseChatMessageDao = new BaseChatMessageDao(baseChatMessageDaoConfig, this);
        companySettingDao = new CompanySettingDao(companySettingDaoConfig, this);
        customIconInfoEntityDao = new CustomIconInfoEntityDao(customIconInfoEntityDaoConfig, this);
        // Uses CustomPageEntityDao's session-aware constructor, which receives the cloned config
        // with this session's scope.
        customPageEntityDao = new CustomPageEntityDao(customPageEntityDaoConfig, this);
        defaultDepartmentEntityDao = new DefaultDepartmentEntityDao(defaultDepartmentEntityDaoConfig, this);
        departmentsEntityDao = new DepartmentsEntityDao(departmentsEntityDaoConfig, this);
        favoriteEntityDao = new FavoriteEntityDao(favoriteEntityDaoConfig, this);
        fileContentDao = new FileContentDao(fileContentDaoConfig, this);
        fileEntityDao = new FileEntityDao(fileEntityDaoConfig, this);
        fileTransferConfigDao = new FileTransferConfigDao(fileTransferConfigDaoConfig, this);
        friendBeanDao = new FriendBeanDao(friendBeanDaoConfig, this);
        groupInfoDao = new GroupInfoDao(groupInfoDaoConfig, this);
        mailAccountConfigEntityDao = new MailAccountConfigEntityDao(mailAccountConfigEntityDaoConfig, this);
        mailAttachEntityDao = new MailAttachEntityDao(mailAttachEntityDaoConfig, this);
        mailCatalogEntityDao = new MailCatalogEntityDao(mailCatalogEntityDaoConfig, this);
        mailContactsEntityDao = new MailContactsEntityDao(mailContactsEntityDaoConfig, this);
        mailInfoEntityDao = new MailInfoEntityDao(mailInfoEntityDaoConfig, this);
        missionEntityDao = new MissionEntityDao(missionEntityDaoConfig, this);
        msgNotificationEntityDao = new MsgNotificationEntityDao(msgNotificationEntityDaoConfig, this);
        mySubApplicationDao = new MySubApplicationDao(mySubApplicationDaoConfig, this);
        pubSubAttentionDao = new PubSubAttentionDao(pubSubAttentionDaoConfig, this);
        pubSubEntityDao = new PubSubEntityDao(pubSubEntityDaoConfig, this);
        pubSubItemContentDao = new PubSubItemContentDao(pubSubItemContentDaoConfig, this);
        recentMessageDao = new RecentMessageDao(recentMessageDaoConfig, this);
        rosterEntityDao = new RosterEntityDao(rosterEntityDaoConfig, this);
        ruiXinCallContentDao = new RuiXinCallContentDao(ruiXinCallContentDaoConfig, this);
        ruiXinStatisticReportDao = new RuiXinStatisticReportDao(ruiXinStatisticReportDaoConfig, this);
        ruixinAccountDao = new RuixinAccountDao(ruixinAccountDaoConfig, this);
        scheduleEntityDao = new ScheduleEntityDao(scheduleEntityDaoConfig, this);
        shareContentDao = new ShareContentDao(shareContentDaoConfig, this);
        statisticReportDao = new StatisticReportDao(statisticReportDaoConfig, this);
        stepCountEntityDao = new StepCountEntityDao(stepCountEntityDaoConfig, this);
        subApplicationCategoryDao = new SubApplicationCategoryDao(subApplicationCategoryDaoConfig, this);
        subApplicationDao = new SubApplicationDao(subApplicationDaoConfig, this);
        subApplicationRecentDao = new SubApplicationRecentDao(subApplicationRecentDaoConfig, this);
        subApplicationStatisticsDao = new SubApplicationStatisticsDao(subApplicationStatisticsDaoConfig, this);
        subApplicationUnreadNumEntityDao = new SubApplicationUnreadNumEntityDao(subApplicationUnreadNumEntityDaoConfig, this);
        textContentDao = new TextContentDao(textContentDaoConfig, this);
        typeNumberDao = new TypeNumberDao(typeNumberDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        userMultiCompanyDao = new UserMultiCompanyDao(userMultiCompanyDaoConfig, this);
        vCardContentDao = new VCardContentDao(vCardContentDaoConfig, this);
        workBenchBannerEntityDao = new WorkBenchBannerEntityDao(workBenchBannerEntityDaoConfig, this);
        workBenchEntityDao = new WorkBenchEntityDao(workBenchEntityDaoConfig, this);

        // registerDao maps each entity class to its DAO so that session methods taking only an
        // entity or an entity class, such as insert or load, can find the right table. BacklogBean
        // is imported from the network model package, yet it is stored like the other entities.
        registerDao(BacklogBean.class, backlogBeanDao);
        registerDao(BacklogInfo.class, backlogInfoDao);
        registerDao(BacklogModuleVo.class, backlogModuleVoDao);
        registerDao(BaseChatMessage.class, baseChatMessageDao);
        registerDao(CompanySetting.class, companySettingDao);
        registerDao(CustomIconInfoEntity.class, customIconInfoEntityDao);
        // After this line, a CustomPageEntity passed to a session-level insert, update or delete
        // is routed to customPageEntityDao and the custom_page table.
        registerDao(CustomPageEntity.class, customPageEntityDao);
        registerDao(DefaultDepartmentEntity.class, defaultDepartmentEntityDao);
        registerDao(DepartmentsEntity.class, departmentsEntityDao);
        registerDao(FavoriteEntity.class, favoriteEntityDao);
        registerDao(FileContent.class, fileContentDao);
        registerDao(FileEntity.class, fileEntityDao);
        registerDao(FileTransferConfig.class, fileTransferConfigDao);
        // FriendBean comes from the module model package rather than storage.db.entity; persisting
        // it depends only on this mapping and FriendBeanDao.
        registerDao(FriendBean.class, friendBeanDao);
        registerDao(GroupInfo.class, groupInfoDao);
        registerDao(MailAccountConfigEntity.class, mailAccountConfigEntityDao);
        registerDao(MailAttachEntity.class, mailAttachEntityDao);
        registerDao(MailCatalogEntity.class, mailCatalogEntityDao);
        registerDao(MailContactsEntity.class, mailContactsEntityDao);
        registerDao(MailInfoEntity.class, mailInfoEntityDao);
        registerDao(MissionEntity.class, missionEntityDao);
        registerDao(MsgNotificationEntity.class, msgNotificationEntityDao);
        registerDao(MySubApplication.class, mySubApplicationDao);
        registerDao(PubSubAttention.class, pubSubAttentionDao);
        registerDao(PubSubEntity.class, pubSubEntityDao);
        registerDao(PubSubItemContent.class, pubSubItemContentDao);
        registerDao(RecentMessage.class, recentMessageDao);
        registerDao(RosterEntity.class, rosterEntityDao);
        registerDao(RuiXinCallContent.class, ruiXinCallContentDao);
        registerDao(RuiXinStatisticReport.class, ruiXinStatisticReportDao);
        registerDao(RuixinAccount.class, ruixinAccountDao);
        registerDao(ScheduleEntity.class, scheduleEntityDao);
        registerDao(ShareContent.class, shareContentDao);
        registerDao(StatisticReport.class, statisticReportDao);
        registerDao(StepCountEntity.class, stepCountEntityDao);
        registerDao(SubApplicationCategory.class, subApplicationCategoryDao);
        registerDao(SubApplication.class, subApplicationDao);
        registerDao(SubApplicationRecent.class, subApplicationRecentDao);
        registerDao(SubApplicationStatistics.class, subApplicationStatisticsDao);
        registerDao(SubApplicationUnreadNumEntity.class, subApplicationUnreadNumEntityDao);
        registerDao(TextContent.class, textContentDao);
        registerDao(TypeNumber.class, typeNumberDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(UserMultiCompany.class, userMultiCompanyDao);
        registerDao(VCardContent.class, vCardContentDao);
        registerDao(WorkBenchBannerEntity.class, workBenchBannerEntityDao);
        registerDao(WorkBenchEntity.class, workBenchEntityDao);
    }

    /**
     * Empties every identity scope held by this session, so later loads build fresh objects from
     * the database instead of returning cached ones. Entity objects already handed out are not
     * changed. Call this after rows change outside this session's DAOs, for example through raw
     * SQL or another session; otherwise cached objects keep showing the old values.
     */
    public void clear() {
        backlogBeanDaoConfig.clearIdentityScope();
        backlogInfoDaoConfig.clearIdentityScope();
        backlogModuleVoDaoConfig.clearIdentityScope();
        baseChatMessageDaoConfig.clearIdentityScope();
        companySettingDaoConfig.clearIdentityScope();
        customIconInfoEntityDaoConfig.clearIdentityScope();
        // After this call, loading a tableId that was cached earlier reads custom_page again and
        // returns a new CustomPageEntity object.
        customPageEntityDaoConfig.clearIdentityScope();
        defaultDepartmentEntityDaoConfig.clearIdentityScope();
        departmentsEntityDaoConfig.clearIdentityScope();
        favoriteEntityDaoConfig.clearIdentityScope();
        fileContentDaoConfig.clearIdentityScope();
        fileEntityDaoConfig.clearIdentityScope();
        fileTransferConfigDaoConfig.clearIdentityScope();
        friendBeanDaoConfig.clearIdentityScope();
        groupInfoDaoConfig.clearIdentityScope();
        mailAccountConfigEntityDaoConfig.clearIdentityScope();
        mailAttachEntityDaoConfig.clearIdentityScope();
        mailCatalogEntityDaoConfig.clearIdentityScope();
        mailContactsEntityDaoConfig.clearIdentityScope();
        mailInfoEntityDaoConfig.clearIdentityScope();
        missionEntityDaoConfig.clearIdentityScope();
        msgNotificationEntityDaoConfig.clearIdentityScope();
        mySubApplicationDaoConfig.clearIdentityScope();
        pubSubAttentionDaoConfig.clearIdentityScope();
        pubSubEntityDaoConfig.clearIdentityScope();
        pubSubItemContentDaoConfig.clearIdentityScope();
        recentMessageDaoConfig.clearIdentityScope();
        rosterEntityDaoConfig.clearIdentityScope();
        ruiXinCallContentDaoConfig.clearIdentityScope();
        ruiXinStatisticReportDaoConfig.clearIdentityScope();
        ruixinAccountDaoConfig.clearIdentityScope();
        scheduleEntityDaoConfig.clearIdentityScope();
        shareContentDaoConfig.clearIdentityScope();
        statisticReportDaoConfig.clearIdentityScope();
        stepCountEntityDaoConfig.clearIdentityScope();
        subApplicationCategoryDaoConfig.clearIdentityScope();
        subApplicationDaoConfig.clearIdentityScope();
        subApplicationRecentDaoConfig.clearIdentityScope();
        subApplicationStatisticsDaoConfig.clearIdentityScope();
        subApplicationUnreadNumEntityDaoConfig.clearIdentityScope();
        textContentDaoConfig.clearIdentityScope();
        typeNumberDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
        userMultiCompanyDaoConfig.clearIdentityScope();
        vCardContentDaoConfig.clearIdentityScope();
        workBenchBannerEntityDaoConfig.clearIdentityScope();
        workBenchEntityDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the instance built in the constructor, so a caller can hold on to a DAO
     * as long as it holds this session. That DAO's cache belongs to this session only.
     */
    public BacklogBeanDao getBacklogBeanDao() {
        return backlogBeanDao;
    }

    public BacklogInfoDao getBacklogInfoDao() {
        return backlogInfoDao;
    }

    public BacklogModuleVoDao getBacklogModuleVoDao() {
        return backlogModuleVoDao;
    }

    public BaseChatMessageDao getBaseChatMessageDao() {
        return baseChatMessageDao;
    }

    public CompanySettingDao getCompanySettingDao() {
        return companySettingDao;
    }

    public CustomIconInfoEntityDao getCustomIconInfoEntityDao() {
        return customIconInfoEntityDao;
    }

    /**
     * Example: getCustomPageEntityDao().insert(page) with a null page tableId binds NULL for
     * TABLE_ID, SQLite assigns a rowid such as 9, and updateKeyAfterInsert sets page's tableId to
     * 9.
     */
    public CustomPageEntityDao getCustomPageEntityDao() {
        return customPageEntityDao;
    }

    public DefaultDepartmentEntityDao getDefaultDepartmentEntityDao() {
        return defaultDepartmentEntityDao;
    }

    public DepartmentsEntityDao getDepartmentsEntityDao() {
        return departmentsEntityDao;
    }

    public FavoriteEntityDao getFavoriteEntityDao() {
        return favoriteEntityDao;
    }

    public FileContentDao getFileContentDao() {
        return fileContentDao;
    }

    public FileEntityDao getFileEntityDao() {
        return fileEntityDao;
    }

    public FileTransferConfigDao getFileTransferConfigDao() {
        return fileTransferConfigDao;
    }

    public FriendBeanDao getFriendBeanDao() {
        return friendBeanDao;
    }

    public GroupInfoDao getGroupInfoDao() {
        return groupInfoDao;
    }

    public MailAccountConfigEntityDao getMailAccountConfigEntityDao() {
        return mailAccountConfigEntityDao;
    }

    public MailAttachEntityDao getMailAttachEntityDao() {
        return mailAttachEntityDao;
    }

    public MailCatalogEntityDao getMailCatalogEntityDao() {
        return mailCatalogEntityDao;
    }

    public MailContactsEntityDao getMailContactsEntityDao() {
        return mailContactsEntityDao;
    }

    public MailInfoEntityDao getMailInfoEntityDao() {
        return mailInfoEntityDao;
    }

    public MissionEntityDao getMissionEntityDao() {
        return missionEntityDao;
    }

    public MsgNotificationEntityDao getMsgNotificationEntityDao() {
        return msgNotificationEntityDao;
    }

    public MySubApplicationDao getMySubApplicationDao() {
        return mySubApplicationDao;
    }

    public PubSubAttentionDao getPubSubAttentionDao() {
        return pubSubAttentionDao;
    }

    public PubSubEntityDao getPubSubEntityDao() {
        return pubSubEntityDao;
    }

    public PubSubItemContentDao getPubSubItemContentDao() {
        return pubSubItemContentDao;
    }

    public RecentMessageDao getRecentMessageDao() {
        return recentMessageDao;
    }

    public RosterEntityDao getRosterEntityDao() {
        return rosterEntityDao;
    }

    public RuiXinCallContentDao getRuiXinCallContentDao() {
        return ruiXinCallContentDao;
    }

    public RuiXinStatisticReportDao getRuiXinStatisticReportDao() {
        return ruiXinStatisticReportDao;
    }

    public RuixinAccountDao getRuixinAccountDao() {
        return ruixinAccountDao;
    }

    public ScheduleEntityDao getScheduleEntityDao() {
        return scheduleEntityDao;
    }

    public ShareContentDao getShareContentDao() {
        return shareContentDao;
    }

    public StatisticReportDao getStatisticReportDao() {
        return statisticReportDao;
    }

    public StepCountEntityDao getStepCountEntityDao() {
        return stepCountEntityDao;
    }

    public SubApplicationCategoryDao getSubApplicationCategoryDao() {
        return subApplicationCategoryDao;
    }

    public SubApplicationDao getSubApplicationDao() {
        return subApplicationDao;
    }

    public SubApplicationRecentDao getSubApplicationRecentDao() {
        return subApplicationRecentDao;
    }

    public SubApplicationStatisticsDao getSubApplicationStatisticsDao() {
        return subApplicationStatisticsDao;
    }

    public SubApplicationUnreadNumEntityDao getSubApplicationUnreadNumEntityDao() {
        return subApplicationUnreadNumEntityDao;
    }

    public TextContentDao getTextContentDao() {
        return textContentDao;
    }

    public TypeNumberDao getTypeNumberDao() {
        return typeNumberDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public UserMultiCompanyDao getUserMultiCompanyDao() {
        return userMultiCompanyDao;
    }

    public VCardContentDao getVCardContentDao() {
        return vCardContentDao;
    }

    public WorkBenchBannerEntityDao getWorkBenchBannerEntityDao() {
        return workBenchBannerEntityDao;
    }

    /**
     * Adding an entity to the schema takes, in this class, a config field, a DAO field, a clone
     * and initIdentityScope pair, a DAO construction, a registerDao line, a clearIdentityScope
     * line and a getter. DaoMaster's three lists need the same DAO class as well.
     */
    public WorkBenchEntityDao getWorkBenchEntityDao() {
        return workBenchEntityDao;
    }
}
