/*
 * Owns the app's module managers in two insertion-ordered registries and passes each lifecycle and
 * connection event on to them. The constructor builds the managers: two go into the special
 * registry, which every broadcast visits first, and the rest go into the regular registry. init,
 * onDestroy, connectionCreated, connected, connectionClosed, connectionClosedOnError and onLogout
 * call each manager in turn on the caller's thread. A manager that throws is logged and skipped.
 * onLogin differs: special managers run in turn, then regular managers run in parallel on a shared
 * pool while the caller waits up to 60 seconds. getModuleManager looks a manager up by its key.
 */
package com.miveren.qixin.service.manager;

import android.content.Context;

import androidx.annotation.StringDef;

import com.miveren.qixin.module.manager.FileTransferManager;
import com.miveren.qixin.module.manager.RuixinCommonManager;
import com.miveren.qixin.module.manager.SubAppModuleManager;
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
import com.miveren.qixin.module.manager.notification.NotificationSender;
import com.miveren.qixin.module.manager.home.HomePageCustomManager;
import com.miveren.qixin.module.manager.pubsub.PubSubManager;
import com.miveren.qixin.module.manager.recentmsg.RecentMsgManager;
import com.miveren.qixin.module.manager.statistic.StatisticReportManager;
import com.miveren.qixin.plugin.mdm.MdmService;
import com.miveren.qixin.service.im.engine.interfaces.IRuixinIM;
import com.miveren.qixin.service.im.engine.interfaces.account.IRuixinAccountManager;
import com.miveren.qixin.service.manager.engine.connection.IRuixinConnectionStateListener;
import com.miveren.qixin.service.manager.engine.connection.RuixinConnectionResult;
import com.miveren.qixin.service.manager.interfaces.IRuixinModuleManager;
import com.miveren.qixin.service.manager.module.RuixinManagerInitResult;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.subapps.TODO.manager.MissionManager;
import com.miveren.qixin.subapps.rxmail.manager.RMMailManager;
import com.miveren.qixin.utils.CollectionUtils;
import com.miveren.qixin.utils.interfaces.DoSomeThing;
import com.miveren.rfutils.utils.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The registries and the pool are static, so they are shared by every instance of this class and
 * outlive any one instance until onDestroy clears them.
 */
@SuppressWarnings("unused")
public final class RuixinCoreManager implements IRuixinConnectionStateListener {
    private static final String TAG = RuixinCoreManager.class.getName();

    /**
     * Iterated in insertion order, so DbManager is visited before UserMultiCompanyManager, and
     * both are visited before any regular manager in each broadcast.
     */
    private static Map<String, IRuixinModuleManager> SPECIAL_INSTANCES = new LinkedHashMap<>();// 用来控制启动顺序
    private Semaphore semaphore;
    /**
     * Sequential broadcasts reach these managers in registration order. onLogin runs them
     * concurrently, so no order holds there.
     */
    private static Map<String, IRuixinModuleManager> INSTANCES = new LinkedHashMap<>();
    private LinkedList<RuixinManagerInitResult> managerInitResults;

    private Context mContext;
    private IRuixinIM im;
    /**
     * A cached pool starts threads on demand, so every regular manager's onLogin can run at the
     * same moment. The field is reassigned by onLogin when it finds the pool shut down.
     */
    private static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();//当前的线程池

    /**
     * The first registration for a key wins. A later call with the same key, for instance from a
     * second RuixinCoreManager, leaves the existing manager in place and drops the new one.
     */
    private static void registerManager(@ManagerKey String key, IRuixinModuleManager ruixinModuleManager) {
        if (INSTANCES.get(key) == null) {
            INSTANCES.put(key, ruixinModuleManager);
        }
    }
    /**
     * Same first-wins rule as registerManager, but the manager goes into the registry that every
     * broadcast visits first.
     */
    private static void registerManagerSpecial(@ManagerKey String key, IRuixinModuleManager ruixinModuleManager) {
        if (SPECIAL_INSTANCES.get(key) == null) {
            SPECIAL_INSTANCES.put(key, ruixinModuleManager);
        }
    }

    /**
     * Registers 2 special and 25 regular managers. Several share one RestfulApi sub-API: ROSTER,
     * CONTACT, VCARD and FRIENDS all get getContactApi(), and GROUP and FILE both get
     * getGroupManager(). Managers are only constructed here; none is initialised until init runs.
     */
    public RuixinCoreManager(IRuixinIM im, RestfulApi restfulApi) {
        this.im = im;
        registerManagerSpecial(CORE_DB_MANAGER, new DbManager());
        registerManagerSpecial(USER_MULTI_COMPANY_MANAGER,new UserMultiCompanyManager());
        registerManager(GLOBAL_CONFIG_MANAGER, new GlobalConfigManager(restfulApi.getGlobalConfigApi()));
        registerManager(CUSTOM_CONFIG_MANAGER, new CustomConfigManager(restfulApi.getCustomApi()));
        registerManager(MDM_MANAGER,new MdmService());
        registerManager(SUBAPP_MODULE_MANAGER, new SubAppModuleManager(restfulApi.getSubApplicationApi()));
        registerManager(RECENT_MANAGER, new RecentMsgManager());
        registerManager(ROSTER_MANAGER, new RosterManager(restfulApi.getContactApi()));
        registerManager(CONTACT_MANAGER,new ContactManager(restfulApi.getContactApi()));
        registerManager(VCARD_MANAGER, new VCardManager(restfulApi.getContactApi()));
        registerManager(CHAT_MANAGER, new ChatManager());
        registerManager(GROUP_MANAGER, new GroupManager(restfulApi.getGroupManager()));
        registerManager(PUBSUB_MANAGER, new PubSubManager(restfulApi.getPubsubApi()));
        registerManager(FRIENDS_MANAGER, new FriendsManager(restfulApi.getContactApi()));
        registerManager(VOIP_MANAGER, new VOIPManager(restfulApi.getVOIPApi()));
        registerManager(UNREAD_NUMBER_MANAGER, new UnreadNumberManager());
        registerManager(FILE_TRANSFER_MANAGER, new FileTransferManager());
        registerManager(AVATAR_MANAGER, new AvatarManager());
        registerManager(FILE_MANAGER,new FileManager(restfulApi.getGroupManager()));
        registerManager(STATISTIC_REPORT_MANAGER,new StatisticReportManager(restfulApi.getCommonApi()));
        registerManager(DEPARTMENTS_MANAGER,new DepartmentsManager());
        registerManager(MULTI_COMPANY_DEPARTMENT_MANAGER,new MultiCompanyDepartmentManager());
        registerManager(COMMON_MANAGER,new RuixinCommonManager(restfulApi));
        registerManager(NOTIFICATION_SENDER,new NotificationSender());
        registerManager(MISSION_MANAGER,new MissionManager(restfulApi.getMissionManager()));
        registerManager(RMMAIL_MANAGER,new RMMailManager());
        registerManager(CUSTOM_PAGE_MANAGER,new HomePageCustomManager(restfulApi.getHomePageCustomApi()));

        semaphore = new Semaphore(1);
        managerInitResults = new LinkedList<>();
    }

    /**
     * Reads the account manager from the RuixinInstance singleton, so it must run only after that
     * singleton has finished constructing. DbManager.init and UserMultiCompanyManager.init have
     * both returned before any regular manager's init begins.
     */
    public void init(Context context) {

        this.mContext = context;
        this.accountManager = RuixinInstance.getInstance().getRuixinAccountManager();

        invokeManagerMethod(SPECIAL_INSTANCES, "init", new DoSomeThing<IRuixinModuleManager>() {
            @Override
            public void doWith(IRuixinModuleManager manager) {

                manager.init(mContext, im);
            }
        });

        invokeManagerMethod(INSTANCES, "init", new DoSomeThing<IRuixinModuleManager>() {
            @Override
            public void doWith(IRuixinModuleManager manager) {
                manager.init(mContext, im);
            }
        });
    }

    /**
     * Tears down special managers, then regular ones, then empties both registries. From then on
     * getModuleManager returns null for every key, and later broadcasts reach no manager until
     * managers are registered again.
     */
    public void onDestroy() {
        managerInitResults.clear();

        // onLogin tasks already submitted still run; the next onLogin replaces the shut-down pool.
        cachedThreadPool.shutdown();

        invokeManagerMethod(SPECIAL_INSTANCES, "onDestroy", new DoSomeThing<IRuixinModuleManager>() {
            @Override
            public void doWith(IRuixinModuleManager manager) {
                manager.onDestroy();
            }
        });

        invokeManagerMethod(INSTANCES, "onDestroy", new DoSomeThing<IRuixinModuleManager>() {
            @Override
            public void doWith(IRuixinModuleManager manager) {
                manager.onDestroy();
            }
        });

        SPECIAL_INSTANCES.clear();
        INSTANCES.clear();
    }

    /**
     * A regular manager shadows a special one with the same key. Returns null for a key that was
     * never registered; MEETING_MANAGER is a valid ManagerKey value but is not registered in the
     * constructor.
     */
    public IRuixinModuleManager getModuleManager(@ManagerKey String key) {
        IRuixinModuleManager ruixinModuleManager = INSTANCES.get(key);
        if (ruixinModuleManager == null) {
            ruixinModuleManager = SPECIAL_INSTANCES.get(key);
        }
        return ruixinModuleManager;
    }

    /**
     * Runs synchronously on the notifying thread. A manager that throws is logged, and the
     * remaining managers still get the event.
     */
    @Override
    public void connectionCreated() {
        invokeManagerMethod(SPECIAL_INSTANCES, "connectionCreated", new DoSomeThing<IRuixinModuleManager>() {
            @Override
            public void doWith(IRuixinModuleManager manager) {
                manager.connectionCreated();
            }
        });

        invokeManagerMethod(INSTANCES, "connectionCreated", new DoSomeThing<IRuixinModuleManager>() {
            @Override
            public void doWith(IRuixinModuleManager manager) {
                manager.connectionCreated();
            }
        });
    }

    /**
     * Same order and per-manager error handling as connectionCreated.
     */
    @Override
    public void connected() {
        invokeManagerMethod(SPECIAL_INSTANCES, "connected", new DoSomeThing<IRuixinModuleManager>() {
            @Override
            public void doWith(IRuixinModuleManager manager) {
                manager.connected();
            }
        });

        invokeManagerMethod(INSTANCES, "connected", new DoSomeThing<IRuixinModuleManager>() {
            @Override
            public void doWith(IRuixinModuleManager manager) {
                manager.connected();
            }
        });
    }

    /**
     * Same order and per-manager error handling as connectionCreated.
     */
    @Override
    public void connectionClosed() {
        invokeManagerMethod(SPECIAL_INSTANCES, "connectionClosed", new DoSomeThing<IRuixinModuleManager>() {
            @Override
            public void doWith(IRuixinModuleManager manager) {
                manager.connectionClosed();
            }
        });

        invokeManagerMethod(INSTANCES, "connectionClosed", new DoSomeThing<IRuixinModuleManager>() {
            @Override
            public void doWith(IRuixinModuleManager manager) {
                manager.connectionClosed();
            }
        });
    }

    /**
     * result and exception are captured by both callbacks and passed unchanged to every manager.
     */
    @Override
    public void connectionClosedOnError(RuixinConnectionResult result, Exception exception) {
        invokeManagerMethod(SPECIAL_INSTANCES, "connectionClosedOnError", new DoSomeThing<IRuixinModuleManager>() {
            @Override
            public void doWith(IRuixinModuleManager manager) {
                manager.connectionClosedOnError(result, exception);
            }
        });

        invokeManagerMethod(INSTANCES, "connectionClosedOnError", new DoSomeThing<IRuixinModuleManager>() {
            @Override
            public void doWith(IRuixinModuleManager manager) {
                manager.connectionClosedOnError(result, exception);
            }
        });
    }

    /**
     * Assigned in init from the singleton; it stays null before init runs.
     */
    private IRuixinAccountManager accountManager;

    /**
     * Blocks the caller until every regular manager's onLogin has finished or 60 seconds have
     * passed, whichever comes first. Special managers finish their onLogin first, on the calling
     * thread.
     */
    public void onLogin(final String userId, final String token) {
        LogUtils.d(TAG, "获取授权成功，通知其它的manager登陆成功的消息");

        // Tags later crash reports with this user id.
        CrashReport.setUserId(userId);

        managerInitResults.clear();

        invokeManagerMethod(SPECIAL_INSTANCES, "onLogin", new DoSomeThing<IRuixinModuleManager>() {
            @Override
            public void doWith(IRuixinModuleManager manager) {
                manager.onLogin(userId, token);
            }
        });

        // Sized from the regular registry at this moment. With the 25 managers registered in the
        // constructor, the count starts at 25 and reaches zero after the 25th task counts down. If
        // the registry is empty the count is 0, and await returns at once.
        final CountDownLatch countDownLatch = new CountDownLatch(INSTANCES.size());
        // isShutdown is true as soon as shutdown was called, even while old tasks are still
        // running. So a fresh pool is created here, and the old tasks finish on the old pool.
        if (cachedThreadPool.isShutdown()) {
            cachedThreadPool = Executors.newCachedThreadPool();
        }
        // Start timestamp. Compared with the one logged after await, it gives how long the
        // parallel logins took.
        LogUtils.aTag("time", Calendar.getInstance().getTimeInMillis());
        for (final IRuixinModuleManager manager : INSTANCES.values()) {
            // The finally block counts down even when onLogin throws, so one failing manager
            // cannot hold the wait for its full timeout.
            cachedThreadPool.submit(() -> {
                try {
                    manager.onLogin(userId, token);
                } catch (Exception e) {
                    LogUtils.e(manager.getClass().getName() + " onLogin error : " + e.getMessage(), e);
                } finally {
                    countDownLatch.countDown();
                }
            });
        }
        try {
            // The boolean result is not checked. On timeout, onLogin returns while slow managers
            // keep running on the pool.
            countDownLatch.await(60, TimeUnit.SECONDS);
            LogUtils.aTag("time", Calendar.getInstance().getTimeInMillis());
        } catch (InterruptedException e) {
            LogUtils.e(e);
            LogUtils.aTag("time", "catch" + Calendar.getInstance().getTimeInMillis());
        }
    }

    /**
     * Unlike onLogin, every manager, special and regular, runs in turn on the calling thread.
     */
    public void onLogout(final String userId) {

        invokeManagerMethod(SPECIAL_INSTANCES, "onLogout", new DoSomeThing<IRuixinModuleManager>() {
            @Override
            public void doWith(IRuixinModuleManager manager) {
                manager.onLogout(userId);
            }
        });

        invokeManagerMethod(INSTANCES, "onLogout", new DoSomeThing<IRuixinModuleManager>() {
            @Override
            public void doWith(IRuixinModuleManager manager) {
                manager.onLogout(userId);
            }
        });
    }

    /**
     * Wraps each call in its own try/catch, so an exception from one manager is logged with its
     * class name and methodName and does not stop the remaining managers. methodName is used only
     * in that log line.
     */
    private void invokeManagerMethod(Map<String, IRuixinModuleManager> map, String methodName,
                                     final DoSomeThing<IRuixinModuleManager> doSomeThing) {
        CollectionUtils.iterateList(map.values(), new DoSomeThing<IRuixinModuleManager>() {
            @Override
            public void doWith(IRuixinModuleManager manager) {
                try {
                    doSomeThing.doWith(manager);
                } catch (Exception e) {
                    LogUtils.e(manager.getClass().getName() + ":" + methodName + " error : " + e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Android lint flags a String argument marked with this annotation that is not one of these
     * constants. The annotation has no runtime effect.
     */
    @StringDef({CORE_DB_MANAGER, GLOBAL_CONFIG_MANAGER, CUSTOM_CONFIG_MANAGER,
            MDM_MANAGER, SUBAPP_MODULE_MANAGER, RECENT_MANAGER, MISSION_MANAGER,
            ROSTER_MANAGER, CONTACT_MANAGER, VCARD_MANAGER, PUBSUB_MANAGER, CUSTOM_PAGE_MANAGER,
            CHAT_MANAGER, GROUP_MANAGER, UNREAD_NUMBER_MANAGER, FILE_TRANSFER_MANAGER,
            FRIENDS_MANAGER, VOIP_MANAGER, AVATAR_MANAGER, MEETING_MANAGER, STATISTIC_REPORT_MANAGER,
            DEPARTMENTS_MANAGER, COMMON_MANAGER, NOTIFICATION_SENDER, USER_MULTI_COMPANY_MANAGER,
            MULTI_COMPANY_DEPARTMENT_MANAGER, FILE_MANAGER, RMMAIL_MANAGER})
    public @interface ManagerKey {
    }

    /**
     * These string values are the actual map keys. Two constants with the same value would share
     * one slot under the first-wins rule of registerManager.
     */
    static final String CORE_DB_MANAGER = "core_db_manager"; // 核心数据库管理
    static final String USER_MULTI_COMPANY_MANAGER = "user_multi_company_manager"; // 用户多公司管理
    static final String STATISTIC_REPORT_MANAGER = "statistic_report_manager"; // 用户数据上报
    static final String GLOBAL_CONFIG_MANAGER = "global_config_manager"; // 全局配置管理器
    static final String CUSTOM_CONFIG_MANAGER = "custom_config_manager"; //用户定制配置管理器
    static final String COMMON_MANAGER = "common_manager"; //常用功能管理
    static final String MDM_MANAGER = "mdm_manager"; // mdm管理器
    static final String SUBAPP_MODULE_MANAGER = "subapp_protocol_manager"; // 子应用管理
    static final String RECENT_MANAGER = "recent_manager"; // 最近联系人管理
    static final String ROSTER_MANAGER = "roster_manager"; // 简单联系人管理
    static final String CONTACT_MANAGER = "contact_manager"; // 所有联系人管理
    static final String VCARD_MANAGER = "vcard_manager"; // 全名片管理
    static final String PUBSUB_MANAGER = "pubsub_manager"; // 订阅管理
    static final String CUSTOM_PAGE_MANAGER = "custom_page_manager"; // 首页管理
    static final String CHAT_MANAGER = "chat_manager"; // 聊天管理
    static final String GROUP_MANAGER = "group_manager"; // 群组管理
    static final String FILE_TRANSFER_MANAGER = "file_transfer_manager"; //文件管理
    static final String UNREAD_NUMBER_MANAGER = "unread_number_manager"; //未读管理
    static final String FRIENDS_MANAGER = "friends_manager"; // 好友管理
    static final String VOIP_MANAGER = "voip_manager"; // VOIP管理
    static final String AVATAR_MANAGER = "avatar_manager"; //头像管理
    static final String MEETING_MANAGER = "meeting_manager"; //会议管理
    static final String MISSION_MANAGER = "mission_manager"; //待办
    static final String DEPARTMENTS_MANAGER = "departments_manager"; //部门管理
    static final String MULTI_COMPANY_DEPARTMENT_MANAGER = "multi_company_department_manager"; //多公司部门管理
    static final String NOTIFICATION_SENDER = "notification_sender"; //统一发送通知的manager
    static final String FILE_MANAGER = "file_manager";
    static final String RMMAIL_MANAGER = "rmmail_manager";


}
