/*
 * Holds the process-wide RuixinInstance, created eagerly when the class loads, and gives access to
 * the IM engine and to the connection, account and core managers. The constructor builds one IM
 * engine and hands it to both the connection manager and the core manager, then builds the account
 * manager from those two. Most getters look up a module manager in the core manager by key and
 * cast it to its concrete type; they return null once the core manager's registries have been
 * cleared. The SSO manager, running environment and command manager are supplied from outside or
 * created on demand.
 */
package com.miveren.qixin.service.manager;

import com.miveren.qixin.env.IRunningEnvironment;
import com.miveren.qixin.module.interactive.command.RXCommandManager;
import com.miveren.qixin.module.manager.FileTransferManager;
import com.miveren.qixin.module.manager.ISubAppModuleManager;
import com.miveren.qixin.module.manager.RuixinCommonManager;
import com.miveren.qixin.module.manager.UnreadNumberManager;
import com.miveren.qixin.module.manager.commonchat.ChatManager;
import com.miveren.qixin.module.manager.contact.AvatarManager;
import com.miveren.qixin.module.manager.contact.ContactManager;
import com.miveren.qixin.module.manager.contact.DepartmentsManager;
import com.miveren.qixin.module.manager.contact.FriendsManager;
import com.miveren.qixin.module.manager.contact.MultiCompanyDepartmentManager;
import com.miveren.qixin.module.manager.contact.RosterManager;
import com.miveren.qixin.module.manager.contact.VCardManager;
import com.miveren.qixin.module.manager.contact.VOIPManager;
import com.miveren.qixin.module.manager.dbmanager.DbManager;
import com.miveren.qixin.module.manager.group.FileManager;
import com.miveren.qixin.module.manager.group.GroupManager;
import com.miveren.qixin.module.manager.home.HomePageCustomManager;
import com.miveren.qixin.module.manager.notification.NotificationSender;
import com.miveren.qixin.module.manager.pubsub.IRuixinPubSubManager;
import com.miveren.qixin.module.manager.recentmsg.RecentMsgManager;
import com.miveren.qixin.module.manager.statistic.IStatisticReportManager;
import com.miveren.qixin.service.im.engine.interfaces.IRuixinConnectionStatusListener;
import com.miveren.qixin.service.im.engine.interfaces.IRuixinIM;
import com.miveren.qixin.service.im.engine.interfaces.account.IRuixinAccount;
import com.miveren.qixin.service.manager.engine.RongRuiXinIM;
import com.miveren.qixin.service.manager.engine.connection.RongConnectionManager;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.storage.db.manager.BaseChatMsgDBManager;
import com.miveren.qixin.subapps.TODO.manager.MissionManager;
import com.miveren.qixin.subapps.rxmail.manager.RMMailManager;

/**
 * 瑞信单例
 */
public class RuixinInstance implements IRuixinConnectionStatusListener{

    private RuixinCoreManager coreManager;
    private RuixinAccountManager accountManager;
    private RongConnectionManager connectionManager;
    private SsoManager ssoManager;
    private BaseChatMsgDBManager baseChatMsgDBManager;
    private IRuixinIM im;
    private IRunningEnvironment runningEnvironment;
    private RXCommandManager mRXCommandManager;

    /**
     * Static initialisation runs the constructor, and with it the RuixinCoreManager constructor,
     * the first time this class is used. So every module manager exists before getInstance first
     * returns.
     */
    private static RuixinInstance instance = new RuixinInstance();

    public static RuixinInstance getInstance() {
        return instance;
    }

    private RuixinInstance() {
        // getImManager creates RongRuiXinIM on its first call and returns the cached field
        // afterwards. So the connection manager and the core manager receive the same engine
        // object.
        connectionManager = new RongConnectionManager(getImManager());
        coreManager = new RuixinCoreManager(getImManager(), RestfulApi.getInstance());
        // Built last because it takes the core manager and the connection manager created just
        // above.
        accountManager = new RuixinAccountManager(coreManager, connectionManager, RestfulApi.getInstance());
    }

    public IRunningEnvironment getRunningEnvironment() {
        return runningEnvironment;
    }

    public void setRunningEnvironment(IRunningEnvironment runningEnvironment) {
        this.runningEnvironment = runningEnvironment;
    }

    /**
     * Set-once: the first non-null manager is kept. If getSsoManager has already created a default
     * one, any later call here is ignored, so an SSO manager must be set before anything asks for
     * it.
     */
    public void setSsoManager(SsoManager ssoManager) {
        if (this.ssoManager == null) {
            this.ssoManager = ssoManager;
        }
    }

    @Deprecated
    public IRuixinIM getImManager() {
        // The constructor calls this first, so after construction the field is already set and
        // later calls return that same engine.
        if (im == null) {
            im = new RongRuiXinIM();
        }
        return im;
    }

    public RongConnectionManager getConnectionManager() {
        // The constructor already assigns this field, so this branch only builds a new manager if
        // the field is null.
        if (connectionManager == null) {
            connectionManager = new RongConnectionManager(getImManager());
        }
        return connectionManager;
    }

    public RuixinAccountManager getRuixinAccountManager() {
        // Not lazy: returns the manager built in the constructor.
        return accountManager;
    }

    public SsoManager getSsoManager() {
        if (ssoManager == null) {
            ssoManager = new SsoManager();
        }
        return ssoManager;
    }

    /**
     * Returns the same object as getRuixinAccountManager, viewed through the account interface.
     */
    public IRuixinAccount getRuixinAccount() {
        return getRuixinAccountManager();
    }

    public RMMailManager getRMMailManager() {
        // Returns null when the key is absent, for example after RuixinCoreManager.onDestroy. A
        // null passes the cast and is returned as is.
        return (RMMailManager) coreManager.getModuleManager(RuixinCoreManager.RMMAIL_MANAGER);
    }

    public UserMultiCompanyManager getUserMultiCompanyManager() {
        // This key lives in the special registry; getModuleManager falls back to it after finding
        // nothing in the regular one.
        return (UserMultiCompanyManager) coreManager.getModuleManager(RuixinCoreManager.USER_MULTI_COMPANY_MANAGER);
    }

    public ChatManager getChatManager() {
        return (ChatManager) coreManager.getModuleManager(RuixinCoreManager.CHAT_MANAGER);
    }

    public GroupManager getGroupManager() {
        return (GroupManager) coreManager.getModuleManager(RuixinCoreManager.GROUP_MANAGER);
    }

    public RuixinCoreManager getCoreManager() {
        // Only this getter builds a core manager lazily. The typed getters below read the
        // coreManager field directly, without this null check.
        if (coreManager == null) {
            coreManager = new RuixinCoreManager(getImManager(), getRestfulApi());
        }
        return coreManager;
    }

    public IRuixinPubSubManager getPubSubManager() {
        return (IRuixinPubSubManager) coreManager.getModuleManager(RuixinCoreManager.PUBSUB_MANAGER);
    }

    public VCardManager getVCardManager() {
        return (VCardManager) coreManager.getModuleManager(RuixinCoreManager.VCARD_MANAGER);
    }

    public FileTransferManager getFileTransferManager() {
        return (FileTransferManager) coreManager.getModuleManager(RuixinCoreManager.FILE_TRANSFER_MANAGER);
    }

    public RecentMsgManager getRecentMsgManager() {
        return (RecentMsgManager) coreManager.getModuleManager(RuixinCoreManager.RECENT_MANAGER);
    }

    public ISubAppModuleManager getSubAppModuleManager() {
        return (ISubAppModuleManager) coreManager.getModuleManager(RuixinCoreManager.SUBAPP_MODULE_MANAGER);
    }

    public AvatarManager getAvatarManager() {
        return (AvatarManager) coreManager.getModuleManager(RuixinCoreManager.AVATAR_MANAGER);
    }

    public RosterManager getRosterManager() {
        return (RosterManager) coreManager.getModuleManager(RuixinCoreManager.ROSTER_MANAGER);
    }

    public ContactManager getContactManager() {
        return (ContactManager) coreManager.getModuleManager(RuixinCoreManager.CONTACT_MANAGER);
    }

    public FriendsManager getFriendsManager() {
        return (FriendsManager) coreManager.getModuleManager(RuixinCoreManager.FRIENDS_MANAGER);
    }

    public VOIPManager getVoipManager() {
        return (VOIPManager) coreManager.getModuleManager(RuixinCoreManager.VOIP_MANAGER);
    }

    public IStatisticReportManager getStatisticReportManager() {
        return (IStatisticReportManager) coreManager.getModuleManager(RuixinCoreManager.STATISTIC_REPORT_MANAGER);
    }

    public DbManager getDbManager() {
        // Also a special-registry manager; it is found through the same fallback as
        // UserMultiCompanyManager.
        return (DbManager) coreManager.getModuleManager(RuixinCoreManager.CORE_DB_MANAGER);
    }

    public DepartmentsManager getDepartmentsManager() {
        return (DepartmentsManager) coreManager.getModuleManager(RuixinCoreManager.DEPARTMENTS_MANAGER);
    }

    public MultiCompanyDepartmentManager getMultiCompanyDepartmentManager() {
        return (MultiCompanyDepartmentManager) coreManager.getModuleManager(RuixinCoreManager.MULTI_COMPANY_DEPARTMENT_MANAGER);
    }

    public RuixinCommonManager getRuixinCommonManager() {
        return (RuixinCommonManager) coreManager.getModuleManager(RuixinCoreManager.COMMON_MANAGER);
    }

    public NotificationSender getNotificationSender() {
        return (NotificationSender) coreManager.getModuleManager(RuixinCoreManager.NOTIFICATION_SENDER);
    }
    public RestfulApi getRestfulApi() {
        // No field is kept; every call returns RestfulApi.getInstance().
        return RestfulApi.getInstance();
    }

    public UnreadNumberManager getUnreadNumberManager() {
        return (UnreadNumberManager) coreManager.getModuleManager(RuixinCoreManager.UNREAD_NUMBER_MANAGER);
    }

    public FileManager getFileManager() {
        return (FileManager) coreManager.getModuleManager(RuixinCoreManager.FILE_MANAGER);
    }

    public CustomConfigManager getCustomConfigManager() {
        return (CustomConfigManager) coreManager.getModuleManager(RuixinCoreManager.CUSTOM_CONFIG_MANAGER);
    }

    public MissionManager getMissionManager() {
        return (MissionManager) coreManager.getModuleManager(RuixinCoreManager.MISSION_MANAGER);
    }

    public GlobalConfigManager getGlobalConfigManager() {
        return (GlobalConfigManager) coreManager.getModuleManager(RuixinCoreManager.GLOBAL_CONFIG_MANAGER);
    }

    public HomePageCustomManager getHomePageCusomManager() {
        return (HomePageCustomManager) coreManager.getModuleManager(RuixinCoreManager.CUSTOM_PAGE_MANAGER);
    }

    public boolean isReady() {
        // Readiness is whatever the IM engine reports.
        return getImManager().isReady();
    }


    /**
     * 取消指定tag的restful请求
     *
     * @param requestTag 请求的tag
     */
    public void cancelRequest(String requestTag) {
        // Requests made without this tag are left running.
        getRestfulApi().cancel(requestTag);
    }

    /**
     * 取消所有restful请求
     *
     */
    public void cancelAll() {
        getRestfulApi().cancelAll();
    }

    public void setRXCommandManager(RXCommandManager mRXCommandManager) {
        // Injected from outside. getRXCommandManager returns null until this has been called.
        this.mRXCommandManager = mRXCommandManager;
    }

    public RXCommandManager getRXCommandManager() {
        return mRXCommandManager;
    }

    @Override
    public void onChanged(ConnectionStatus connectionStatus) {

    }

}
