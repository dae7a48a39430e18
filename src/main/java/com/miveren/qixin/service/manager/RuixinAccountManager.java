/*
 * Coordinates login, logout, token refresh and IM connection state, keeping the current session in
 * memory and in a private SharedPreferences file named "token". Logins run as WorkManager chains:
 * LoginTask, then CheckVersionTask, then UserInfoTask, then IMInitTask. After a login or a
 * refresh, EventBus delivers a TokenChangedEven to onTokenChanged, which reloads the token, user
 * id and account and schedules the next FreshTokenTask. A connection listener forwards IM state to
 * the core manager and logs the user out when another session kicks this one off. init must run
 * before the methods that read tokenSharedPreferences or workManager. Passwords are held in plain
 * text in mAccount and are stored encrypted in the account database.
 */
package com.miveren.qixin.service.manager;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.module.eventbus.AccountEventBus;
import com.miveren.qixin.module.eventbus.IMConnectionEvent;
import com.miveren.qixin.module.eventbus.RenewTokenEventBus;
import com.miveren.qixin.module.manager.cache.RunningStatusCache;
import com.miveren.qixin.service.im.engine.interfaces.account.IRuixinAccountManager;
import com.miveren.qixin.service.manager.account.CheckVersionTask;
import com.miveren.qixin.service.manager.account.IMInitTask;
import com.miveren.qixin.service.manager.account.UserInfoTask;
import com.miveren.qixin.service.manager.engine.connection.IRuixinConnectionStateListener;
import com.miveren.qixin.service.manager.engine.connection.RongConnectionManager;
import com.miveren.qixin.service.manager.engine.connection.RuixinConnectionResult;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.storage.db.entity.RuixinAccount;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.storage.db.manager.RuixinAccountDBManager;
import com.miveren.qixin.subapps.rxmail.engine.RXMailServiceEngine;
import com.miveren.qixin.utils.RuixinSecurityUtils;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.rfutils.utils.CacheUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 整个账号体系的入口类 <br>
 * 处理登陆，退出，踢出，token过期的请求，操作， <br>
 * IM 连接与关闭，token refresh后的IM 连接 <br>
 * 初始化 {@link #init(Context)} 控制 <br>
 * <li>登陆 {@link #onLogin(String, String, RuiXinEnum.RuiXinLoginAccountType)}</li>
 * <li>退出 {@link #onLogout(boolean)}</li>
 * <li>销毁 {@link #onDestroy()}</li>
 * <li>登陆失败 {@link #loginFailed(AuthStrategy, int, String)}</li>
 *
 * @see IRuixinAccountManager
 */
public class RuixinAccountManager implements IRuixinAccountManager {

    private static final String TAG = "AccountManager";

    private RongConnectionManager connectionManager;
    private RuixinCoreManager coreManager;
    private RestfulApi api;
    /**
     * Set by init. getContext falls back to RuixinApp.getContext() when this is still null.
     */
    private Context mContext;
    private WorkManager workManager;

    //缓存的用户ID
    private String userId;
    //缓存的登录用户名
    private String loginName;

    //缓存Token
    private String mToken;

    private String serviceUserId;
    private String serviceOrgid;

    //缓存的账号类型
    private String loginAccountType;

    //缓存的登录账号名称
    private String loginAccount;

    //缓存的额外token
    private String extendToken;

    private static int init = 0;
    /**
     * The in-memory account. Its password is always plain text here, while the database copy is
     * encrypted. It is filled by selfAccount, onLogin and renovateRuixinAccount, and set to null
     * by onLogout.
     */
    private RuixinAccount mAccount;

    // 自动登陆开关
    private boolean autoLogin = false;
    private String juName = "";

    /**
     * Opened only in init, so initAutoLogin, tokenOutDate, shadowLogin, onLogout and userId() need
     * init to have run first.
     */
    private SharedPreferences tokenSharedPreferences;

    //判断是否登录成功
    private boolean mLogined = false;

    //当前用户信息
    private UserInfo userInfo;


    /**
     * Keys of the "token" preferences file. CURRENT holds the issue time in milliseconds and
     * EXPIRE_TIME a lifetime in seconds, because the expiry checks compute CURRENT + EXPIRE_TIME *
     * 1000.
     */
    public static final String TOKEN = "token";
    public static final String EXTEND_TOKEN = "extend_token";
    public static final String CURRENT = "current";
    public static final String EXPIRE_TIME = "expire_time";
    public static final String UNIQUE_NAME = "unique_name";
    public static final String LOGIN_NAME = "login_name";
    public static final String DISPLAY_NAME = "display_name";
    public static final String CODE = "code";
    public static final String CAUSE = "cause";
    public static final String LOGIN_ACCOUNT = "login_account";
    public static final String SERVICEORG_ID="org_id";
    public static final String SERVICEUSER_ID="user_id";
    public static final String RESPONSE_JSON = "response_json";


    /**
     * Every WorkManager request built here uses this constraint, so none of them starts until a
     * network connection is available.
     */
    Constraints network = new Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build();

    public enum LoginType {
        /**
         * 手动登陆
         */
        MANUAL,

        /**
         * 自动登陆
         */
        AUTOMATIC
    }

    /**
     * 专门为Core 初始化。这里不容许 他初始化
     */
    RuixinAccountManager(RuixinCoreManager coreManager, RongConnectionManager connectionManager, RestfulApi api) {
        // Package-private and does no context work, so the owning core manager has to call init
        // before the manager is used.
        LogUtils.iTag(TAG, "RuixinAccountManager constructor");
        this.coreManager = coreManager;
        this.connectionManager = connectionManager;
        this.api = api;
    }


    protected Context getContext() {
        if (mContext == null) {
            mContext = RuixinApp.getContext();
        }
        return mContext;
    }

    /**
     * 自己的账号信息
     */
    @Override
    public RuixinAccount selfAccount() {
        // Returns the cached account when there is one. Otherwise it builds one from the
        // database's auto-login account and decrypts the password. When no such account exists, it
        // returns a fresh empty RuixinAccount without caching it, so the next call queries the
        // database again. A database or decryption exception is logged, and the partly filled
        // result is still returned.
        RuixinAccount result = mAccount;

        if (EmptyUtils.isEmpty(result)) {
            result = new RuixinAccount();
            try {
                RuixinAccount local = RuixinAccountDBManager.getInstance(getContext()).queryAutoLoginAccount();
                if (local != null) {
                    result.setTableId(local.getTableId());
                    result.setApplication(local.getApplication());
                    result.setUniqName(local.getUniqName());
                    result.setAccountDomain(local.getAccountDomain());
                    result.setLoginName(local.getLoginName());
                    result.setIsLogined(local.getIsLogined());
                    result.setPassword(decryptPassword(local));
                    result.setServiceName(local.getServiceName());
                    result.setAccountType(local.getAccountType());
                    result.setCompanyId(local.getCompanyId());
                    result.setCompanyName(local.getCompanyName());
                    result.setIdCard(local.getIdCard());
                    // 只有本地存在自动登陆账号时才缓存
                    mAccount = result;
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }

        return result;
    }

    /**
     * 初始化一次自动登陆。如果已经自动登陆了，那么只需要关心其他核心组件自动登陆的策略就可以了。
     */
    public void initAutoLogin(IResultCallback<Boolean> autoLoginCallback) {
        // Sets autoLogin and reports it. A stored token that is present and unexpired keeps
        // shouldAutoLogin true. A missing or expired token falls back to the stored account, which
        // allows auto-login only when it is flagged as logged in and has a non-empty login name
        // and password.
        LogUtils.iTag(TAG, "initAutoLogin");
        boolean shouldAutoLogin = true;
        if (!tokenSharedPreferences.contains(TOKEN) || !tokenSharedPreferences.contains(UNIQUE_NAME)) {
            RuixinAccount ruixinAccount = selfAccount();
            if (ruixinAccount != null) {
                if (!ruixinAccount.getIsLogined()) {
                    shouldAutoLogin = false;
                } else {
                    String uName = ruixinAccount.getLoginName(), pwd = ruixinAccount.getPassword();
                    if (uName == null || pwd == null || uName.isEmpty() || pwd.isEmpty()) {
                        shouldAutoLogin = false;
                    }
                }
            } else {
                shouldAutoLogin = false;
            }
        } else {
            String token = tokenSharedPreferences.getString(TOKEN, null),
                    uniqueName = tokenSharedPreferences.getString(UNIQUE_NAME, null);
            long current = tokenSharedPreferences.getLong(CURRENT, 0L), expireTime = tokenSharedPreferences.getLong(EXPIRE_TIME, 0L);
            // Example: CURRENT = 1,000,000 ms and EXPIRE_TIME = 7200 s give a limit of 8,200,000
            // ms, and the token counts as expired from that instant on. If both keys are missing,
            // they read as 0, so any current time counts as expired.
            if (token == null || uniqueName == null || current + expireTime * 1000L <= System.currentTimeMillis()) {
                RuixinAccount ruixinAccount = selfAccount();
                if (ruixinAccount != null) {
                    if (!ruixinAccount.getIsLogined()) {
                        shouldAutoLogin = false;
                    } else {
                        String uName = ruixinAccount.getLoginName(), pwd = ruixinAccount.getPassword();
                        if (uName == null || pwd == null || uName.isEmpty() || pwd.isEmpty()) {
                            shouldAutoLogin = false;
                        }
                    }
                } else {
                    shouldAutoLogin = false;
                }
            }
        }
        // The flag is stored before the callback runs, so the callback already sees the new value
        // through isAutoLogin().
        autoLogin = shouldAutoLogin;
        autoLoginCallback.onResult(shouldAutoLogin);
    }

    /**
     * 判断是否有过期Token
     */
    public boolean tokenOutDate() {
        // Despite its name, this also restores the session when the token is still valid. It loads
        // mToken, userId and loginName from preferences, marks the user as logged in, tells the
        // core manager with a null response JSON, and publishes the token.
        LogUtils.iTag(TAG, "tokenOutDate");
        if (!tokenSharedPreferences.contains(TOKEN) || !tokenSharedPreferences.contains(UNIQUE_NAME)) {
            mLogined = false;
            return true;
        }
        String token = tokenSharedPreferences.getString(TOKEN, null),
                uniqueName = tokenSharedPreferences.getString(UNIQUE_NAME, null);
        long current = tokenSharedPreferences.getLong(CURRENT, 0L), expireTime = tokenSharedPreferences.getLong(EXPIRE_TIME, 0L);
        //token已经过期 or UserID null
        if (token == null || uniqueName == null || current + expireTime * 1000L <= System.currentTimeMillis()) {
            //true表示token过期需要重新登录
            mLogined = false;
            return true;
        }

        mToken = token;
        userId = uniqueName;

        mLogined = true;

        //获取登录用户
        loginName = tokenSharedPreferences.getString(LOGIN_NAME, null);


        coreManager.onLogin(userId, null);
        // Sticky, so subscribers that register later still receive the current token.
        EventBus.getDefault().postSticky(new RenewTokenEventBus(mToken));
        RunningStatusCache.getInstance().setValue("token", mToken);


        return false;
    }

    /**
     * 重新获取一次登陆账号
     */
    private void renovateRuixinAccount(String id) {
        // Picks the first stored account whose unique name equals id and decrypts its password
        // into memory. If nothing matches, mAccount keeps its previous value. It reads mContext
        // directly, so it relies on init having set it.
        List<RuixinAccount> ruixinAccounts = RuixinAccountDBManager.getInstance(mContext).queryAllAccount();
        for (RuixinAccount account : ruixinAccounts) {
            if (TextUtils.equals(account.getUniqName(), id)) {
                // 库中存的是加密后的密码，内存中的账号保存明文（同 selfAccount）
                account.setPassword(decryptPassword(account));
                mAccount = account;
                break;
            }
        }
    }

    /**
     * 核心调用进行初始化
     */
    public void init(Context context) {
        // The order matters. The preferences are opened before configFreshTokenTask reads them,
        // and the EventBus registration lets onTokenChanged receive events. The sticky
        // IMConnectionEvent(false) shows the IM as disconnected until connected() posts true.
        this.mContext = context;
        connectionManager.init(context);

        tokenSharedPreferences = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        configFreshTokenTask(tokenSharedPreferences);
        workManager = WorkManager.getInstance(getContext());
        EventBus.getDefault().register(this);

        coreManager.init(context);

        EventBus.getDefault().postSticky(new IMConnectionEvent(false));
        connectionManager.bindConnectionStateListener(new IRuixinConnectionStateListener() {
            @Override
            public void connectionCreated() {
                LogUtils.iTag(TAG, "connectionCreated");
                coreManager.connectionCreated();
            }

            @Override
            public void connected() {
                LogUtils.iTag(TAG, "connected");
                EventBus.getDefault().postSticky(new IMConnectionEvent(true));
                coreManager.connected();
            }


            @Override
            public void connectionClosed() {
                LogUtils.iTag(TAG, "connectionClosed");
                coreManager.connectionClosed();
            }

            @Override
            public void connectionClosedOnError(RuixinConnectionResult result, Exception ex) {

                // On kickoff, this cancels every notification and sets the "kickoff" and
                // "kickoffToast" flags in the default preferences. It then logs out but keeps the
                // saved password. Any other error posts an AccountEventBus with type 1 and value 1
                // instead. Both paths then forward the error to the core manager.
                if (result == RuixinConnectionResult.kickoff) {
                    LogUtils.eTag(TAG, "kickoff");
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancelAll();

                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(
                            "kickoff", true
                    )
                            .putBoolean("kickoffToast", true).apply();

                    //清空下存取的账号密码和相关状态 缓存等
                    RuixinInstance.getInstance().getRuixinAccountManager().onLogout(false);
                }
                else {
                    AccountEventBus accountEventBus = new AccountEventBus();
                    //连IM服务器失败
                    accountEventBus.setEventType(1);
                    accountEventBus.setEventValue(1);
                    EventBus.getDefault().post(accountEventBus);
                }
                coreManager.connectionClosedOnError(result, ex);
            }
        });

    }

    private void updateToken() {
        // mLogined follows whether the refreshed token is present. On success the token is
        // published the same way tokenOutDate does it.
        mToken = tokenSharedPreferences.getString(TOKEN, null);
        LogUtils.iTag(TAG, "token changed to: " + mToken);
        // means exception occurred when refreshing token, need to notify.
        if (mToken == null) {
            mLogined = false;
        } else {
            mLogined = true;
            EventBus.getDefault().postSticky(new RenewTokenEventBus(mToken));
            RunningStatusCache.getInstance().setValue("token", mToken);
        }

    }

    private void updateUserId() {
        // Reloading the account keeps mAccount matched to the user id just written by the login.
        userId = tokenSharedPreferences.getString(UNIQUE_NAME, null);
        //重新获取一次用户登陆信息，解决因登陆异常导致逻辑混乱
        renovateRuixinAccount(userId);
    }

    private void updateExtendToken() {
        extendToken = tokenSharedPreferences.getString(EXTEND_TOKEN, null);
    }

    /**
     * Returns false without scheduling anything when the user or token is missing, or when the
     * deadline has already passed. Otherwise it enqueues one unique FreshTokenTask, named after
     * the class, with REPLACE, so each call replaces any refresh that is still pending.
     */
    private boolean configFreshTokenTask(SharedPreferences sharedPrefs) {
        long expire = sharedPrefs.getLong(EXPIRE_TIME, 0) * 1000;
        // 在有效期的90%时刷新token
        long low = expire * 9 / 10;
        // A missing CURRENT defaults to now, which makes the token appear freshly issued.
        long current = sharedPrefs.getLong(CURRENT, System.currentTimeMillis());
        long deadline = current + expire;
        String userId = sharedPrefs.getString(UNIQUE_NAME, null);
        String token = sharedPrefs.getString(TOKEN, null);

        if (userId == null || token == null) return false;

        if (deadline < System.currentTimeMillis()) {
            return false;
        }

        // The worker receives the user id and the current token as its input data.
        Data inputData = new Data.Builder().putString(UNIQUE_NAME, userId).putString(TOKEN, token).build();

        // The refresh runs at once when the remaining lifetime is shorter than expire - low, that
        // is, when more than 90% has been used. Example with issue at 0 and a 7200 s lifetime: at
        // 600 s, 6600 s remain, which is not below 720 s, so the refresh waits 5880 s. At 6500 s,
        // 700 s remain, so it runs now.
        if (deadline - System.currentTimeMillis() < expire - low) {
            OneTimeWorkRequest freshTokenTaskRequest = new OneTimeWorkRequest.Builder(FreshTokenTask.class)
                    .setConstraints(network)
                    .addTag("fresh-token")
                    .setInputData(inputData)
                    .build();
            WorkManager.getInstance(mContext).enqueueUniqueWork(FreshTokenTask.class.getName(), ExistingWorkPolicy.REPLACE, freshTokenTaskRequest);
        } else {
            OneTimeWorkRequest freshTokenTaskRequest = new OneTimeWorkRequest.Builder(FreshTokenTask.class)
                    .setConstraints(network)
                    .addTag("fresh-token")
                    .setInputData(inputData)
                    .setInitialDelay(low + current - System.currentTimeMillis(), TimeUnit.MILLISECONDS)
                    .build();
            WorkManager.getInstance(mContext).enqueueUniqueWork(FreshTokenTask.class.getName(), ExistingWorkPolicy.REPLACE, freshTokenTaskRequest);
        }
        return true;
    }

    /**
     * 用户登陆后会回调这个方法
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onTokenChanged(TokenChangedEven even) {
        // Runs on a background thread. LOGIN reads the token first, then the user id, which also
        // reloads mAccount, and the extend token. It then passes the stored response JSON to the
        // core manager and schedules the refresh. FRESH only reloads the token and reschedules,
        // and any other value is ignored.
        switch (even) {
            case LOGIN:
                // get all the info we need in login
                updateToken();
                updateUserId();
                updateExtendToken();
                String json = tokenSharedPreferences.getString(RESPONSE_JSON, null);
                coreManager.onLogin(userId, json);
                configFreshTokenTask(tokenSharedPreferences);
                break;
            case FRESH:
                updateToken();
                configFreshTokenTask(tokenSharedPreferences);
                break;
            default:
                break;
        }
    }

    public void onDestroy() {
        coreManager.onDestroy();
    }


    /**
     * 手动登陆
     */
    public UUID onLogin(String loginName, String password, RuiXinEnum.RuiXinLoginAccountType accountType) {
        // Delegates with an empty idCard.
        return onLogin(loginName, "", password, accountType);
    }

    /**
     * Stores the plain credentials in mAccount and keeps isLogined false until the chain reports
     * back. It returns the LoginTask request id so the caller can watch that work.
     */
    public UUID onLogin(String loginName, String idCard, String password, RuiXinEnum.RuiXinLoginAccountType accountType) {
        LogUtils.dTag(TAG, "RuixinAccountManager onLogin");

        if (mAccount == null) {
            mAccount = new RuixinAccount();
        }
        mAccount.setLoginName(loginName);
        mAccount.setPassword(password);
        mAccount.setIdCard(idCard);
        mAccount.setIsLogined(false);
        mAccount.setAccountType(accountType.getIndex());

        // Both manual and automatic login use the unique work name "menual", so with REPLACE a new
        // login supersedes a chain that is still pending.
        return shadowLogin("menual", loginName, idCard, password, "manual", accountType.getIndex());
    }

    /**
     * 自动登陆
     */
    public UUID onAutoLogin() {
        // Uses the cached account or the one from selfAccount, and defaults a missing account type
        // to ACCOUNT before starting the same chain as a manual login.
        if (mAccount == null) {
            mAccount = selfAccount();
        }

        String loginName = mAccount.getLoginName(), password = mAccount.getPassword(), idCard = mAccount.getIdCard();
        mAccount.setIsLogined(false);
        if (mAccount.getAccountType() == null) {
            mAccount.setAccountType(RuiXinEnum.RuiXinLoginAccountType.ACCOUNT.getIndex());
        }
        LogUtils.dTag(TAG, "---------------onAutoLogin callback------------------");
        return shadowLogin("menual", loginName, idCard, password, "manual", mAccount.getAccountType());
    }


    /**
     * 不经过登陆，直接获取用户信息并连接IM
     */
    public void imLogin() {
        // 获取用户信息
        OneTimeWorkRequest userInfoTaskRequest = new OneTimeWorkRequest.Builder(UserInfoTask.class)
                .addTag("userInfo")
                .setInputData(new Data.Builder()
                        .putString(UNIQUE_NAME, userId)
                        .build())
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                .setConstraints(network)
                .build();
        // 版本检查
        OneTimeWorkRequest checkVersionTaskRequest = new OneTimeWorkRequest.Builder(CheckVersionTask.class)
                .addTag("checkVersion")
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                .setConstraints(network)
                .build();
        // IM登陆
        OneTimeWorkRequest imInitTaskRequest = new OneTimeWorkRequest.Builder(IMInitTask.class)
                .addTag("imInit")
                .setConstraints(network)
                .build();
        // Runs CheckVersionTask, then UserInfoTask, which gets the cached userId, then IMInitTask
        // under the unique name "im". Each step starts only after the one before it succeeds.
        // isCancelled is checked on the enqueue operation's future right after enqueue. If it is
        // cancelled while auto-login is on, the core manager is told about the cached user.
        boolean cancelled = workManager
                .beginUniqueWork("im", ExistingWorkPolicy.REPLACE, checkVersionTaskRequest)
                .then(userInfoTaskRequest)
                .then(imInitTaskRequest)
                .enqueue()
                .getResult()
                .isCancelled();

        if (cancelled && autoLogin) {
            RuixinInstance.getInstance().getCoreManager().onLogin(userId(), null);
        }
    }

    /**
     * 省的每个地方复制代码
     */
    public UUID shadowLogin(String uniqueWorkName, String loginName, String idCard, String password, String loginType, int accountType) {
        LogUtils.dTag(TAG, "shadowLogin: " + loginName);

        // The old token is cleared first, so stale values are not read back while the new login
        // runs. apply writes asynchronously.
        tokenSharedPreferences.edit().clear().apply();

        // 登陆统台
        Data loginData = new Data.Builder()
                .putString("login_name", loginName)
                .putString("idCard", idCard)
                .putString("password", password)
                .putString("loginType", loginType)
                .putInt("accountType", accountType)
                .build();

        // The credentials travel to LoginTask as input data. Unlike in imLogin, UserInfoTask here
        // is given no input data of its own.
        OneTimeWorkRequest loginTaskRequest = new OneTimeWorkRequest.Builder(LoginTask.class)
                .addTag("loginTask")
                .setConstraints(network)
                .setInputData(loginData)
                .build();

        // 获取用户信息
        OneTimeWorkRequest userInfoTaskRequest = new OneTimeWorkRequest.Builder(UserInfoTask.class)
                .addTag("userInfo")
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                .setConstraints(network)
                .build();
        // 版本检查
        OneTimeWorkRequest checkVersionTaskRequest = new OneTimeWorkRequest.Builder(CheckVersionTask.class)
                .addTag("checkVersion")
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                .setConstraints(network)
                .build();
        // IM登陆
        OneTimeWorkRequest imInitTaskRequest = new OneTimeWorkRequest.Builder(IMInitTask.class)
                .addTag("imInit")
                .setConstraints(network)
                .build();
        // 所有请求依次进入队列
        boolean cancelled = workManager
                .beginUniqueWork(uniqueWorkName, ExistingWorkPolicy.REPLACE, loginTaskRequest)
                .then(checkVersionTaskRequest)
                .then(userInfoTaskRequest)
                .then(imInitTaskRequest)
                .enqueue()
                .getResult()
                .isCancelled();

        if (cancelled && autoLogin) {
            RuixinInstance.getInstance().getCoreManager().onLogin(userId(), null);
        }

        // Callers can track the login step by this id.
        return loginTaskRequest.getId();
    }


    /**
     * 整个核心组件退出
     * clearPassword 为 true 时清除保存的密码
     */
    public void onLogout(boolean clearPassword) {
        // The preferences are cleared first, so userId() below returns the in-memory id if one is
        // cached.
        tokenSharedPreferences.edit().clear().apply();
        api.cancelAll();
        RunningStatusCache.getInstance().clear();
        if (EmptyUtils.isNotEmpty(coreManager)) {
            coreManager.onLogout(userId());
        }

        if (EmptyUtils.isNotEmpty(connectionManager)) {
            connectionManager.logout();
        }

        // Has to run before mAccount is set to null, because it reads and saves mAccount.
        setManualLogout(clearPassword);

        // With mToken null, token() rereads the now empty preferences.
        mToken = null;
        mAccount = null;
        RXMailServiceEngine.getInstance(mContext).cancelMail(); //取消邮件请求
        LogUtils.iTag(TAG, "Logout success");
    }

    /**
     * 登陆失败
     */
    public void loginFailed(AuthStrategy strategy, int errCode, String errMsg) {
        LogUtils.eTag(TAG, "Login Failed. " + errMsg);
        // FAIL and MID count as real failures, and during auto-login they are forwarded as an
        // authError. For any other strategy, auto-login keeps the existing session and
        // re-announces the cached user to the core manager, while a manual login stays logged out.
        // An AccountEventBus with type 1 and value 2 is always posted with the strategy and error
        // details.
        if (strategy == AuthStrategy.FAIL || strategy == AuthStrategy.MID) {
            mLogined = false;
            //判断是否为自动登录过程中的失败
            if (autoLogin) {
                coreManager.connectionClosedOnError(RuixinConnectionResult.authError, new Exception(errMsg));
            }
        } else {
            if (autoLogin) {
                mLogined = true;
                RuixinInstance.getInstance().getCoreManager().onLogin(userId(), null);
            } else {
                mLogined = false;
            }
        }


        AccountEventBus accountEventBus = new AccountEventBus();
        //登录失败
        accountEventBus.setEventType(1);
        accountEventBus.setEventValue(2);
        accountEventBus.setStrategy(strategy);
        accountEventBus.setErrCode(errCode);
        accountEventBus.setErrMessage(errMsg);
        EventBus.getDefault().post(accountEventBus);
    }

    /**
     * 停止连接
     */
    public void cancelConnect() {
        connectionManager.cancelConnect();
    }

    @Override
    public String userId() {
        // Loaded lazily from preferences. Once the field is set, it is not reread here until
        // updateUserId replaces it.
        if (userId == null) {
            userId = tokenSharedPreferences.getString(UNIQUE_NAME, null);
        }
        return userId;
    }

    @Override
    public String extendToken() {
        // An empty or null cached value is reread from preferences on every call.
        if (TextUtils.isEmpty(extendToken)) {
            extendToken = tokenSharedPreferences.getString(EXTEND_TOKEN, null);
        }
        return extendToken;
    }


    @Override
    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }


    @Override
    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    @Override
    public void setAccountType(String loginAccountType) {
        this.loginAccountType = loginAccountType;
    }


    /**
     * 业务层调用
     */
    @Override
    public String loginName() {
        // Memory only. It is set by tokenOutDate or setLoginName and never read from preferences
        // here.
        return loginName;
    }

    @Override
    public String loginAccount() {
        if (TextUtils.isEmpty(loginAccount)) {
            loginAccount = tokenSharedPreferences.getString(LOGIN_ACCOUNT, null);
        }
        return loginAccount;
    }

    @Override
    public String accountType() {
        return loginAccountType;
    }

    /**
     * 获取Token
     */
    @Override
    public String token(boolean newToken) {
        // Returns the same value as token(), whatever newToken is.
        return token();
    }

    @Override
    public String token() {
        // Opens the "token" file through getContext(), so this also works before init has assigned
        // tokenSharedPreferences.
        if (mToken == null) {
            mToken = getContext().getSharedPreferences("token", Context.MODE_PRIVATE).getString(TOKEN, null);
        }

        return mToken;
    }

    public void setJuName(String juName) {
        this.juName = juName;
        // Clearing the cached user info makes the next selfUserInfo call load it again.
        userInfo = null;
    }

    public String juName() {
        return this.juName;
    }

    @Override
    public boolean isAuthenticated() {
        // Reports the IM manager's state, which is independent of mLogined.
        return RuixinInstance.getInstance().getImManager().isAuthenticated();
    }


    /**
     * 业务层获取服务端机构ID
     */
    @Override
    public String serviceOrgId() {
        // Read from preferences on every call and not cached in fields.
        return getContext().getSharedPreferences("token", Context.MODE_PRIVATE).getString(SERVICEORG_ID, null);
    }

    /**
     * 业务层获取服务端用户ID
     */
    @Override
    public String serviceUserId() {
        return getContext().getSharedPreferences("token", Context.MODE_PRIVATE).getString(SERVICEUSER_ID, null);
    }

    /**
     * 判断自动登陆是否开启
     */
    public boolean isAutoLogin() {
        return autoLogin;
    }

    /**
     * 是否登录成功
     */
    @Override
    public boolean isLogined() {
        return mLogined;
    }

    @Override
    public UserInfo selfUserInfo() {
        // Loads the user info only once the userId field is set. This check does not fall back to
        // preferences. A failed load is logged and returns null, so the next call tries again.
        if (userInfo == null && userId != null) {
            try {
                userInfo = RuixinInstance.getInstance().getVCardManager().getUserInfo(userId());
            } catch (IOException | ServiceErrorException e) {
                LogUtils.e(e);
            }
        }
        return userInfo;
    }

    /**
     * 自动登陆判断
     */
    public boolean isLocalAutoLogin() {
        RuixinAccount local = RuixinAccountDBManager.getInstance(getContext()).queryAutoLoginAccount();
        return local != null;
    }

    /**
     * 告知自动登陆手动退出
     * deletePWd 为 true 时清理掉保存的密码信息
     */
    private void setManualLogout(boolean deletePWd) {
        // Does nothing unless an account with a login name or password is in memory. It clears the
        // "account" cache and resets the auto-login and logged-in flags.
        if (accountNotNull()) {
            //彻底退出是手动退出的状态
            CacheUtils.getInstance("account").clear();

            //清空内存状态
            autoLogin = false;
            mLogined = false;
        LogUtils.dTag(TAG, "Manual logout, cleanPwd ?= " + deletePWd);
        mAccount.setIsLogined(false);
        // With deletePWd, a blank password is saved and the account is dropped from memory.
        // Otherwise a copy carrying the encrypted password is saved, which leaves mAccount holding
        // plain text. Either way the record is saved with isLogined false, which was set just
        // above.
        if (deletePWd) {
                mAccount.setPassword("");
                RuixinAccountDBManager.getInstance(getContext()).updateAccountSafely(mAccount);
                mAccount = null;
            } else {
                RuixinAccount account = new RuixinAccount(mAccount.getTableId(),
                        mAccount.getApplication(),
                        mAccount.getUniqName(),
                                mAccount.getLoginName(), mAccount.getIdCard(), encryptPassword(),
                        mAccount.getServiceName(),
                        mAccount.getAccountDomain(),
                        mAccount.getIsLogined(),
                        mAccount.getAccountType(),
                        mAccount.getCompanyId(),
                        mAccount.getCompanyName());
                RuixinAccountDBManager.getInstance(getContext()).updateAccountSafely(account);
            }
        }
    }

    /**
     * 对存储在本地的账号密码进行加密
     */
    private String encryptPassword() {
        String result = null;

        // Uses the in-memory password, or falls back to the decrypted database copy when it is
        // empty. The login name is passed as the second argument, the same pair that
        // decryptPassword(RuixinAccount) passes to decryptString.
        if (accountNotNull()) {
            String password = mAccount.getPassword();
            if (EmptyUtils.isEmpty(password)) {
                password = getLocalPassword();
            }
            result = RuixinSecurityUtils.getInstance().encryptString(password, mAccount.getLoginName());
        }
        return result;
    }

    private String decryptPassword() {
        String result = null;
        if (accountNotNull()) {
            LogUtils.dTag(TAG, "RuixinAccountManager  decryptPassword()");
            result = RuixinSecurityUtils.getInstance().decryptString(mAccount.getPassword(), mAccount.getLoginName());
        }
        return result;
    }

    private String decryptPassword(RuixinAccount local) {
        return RuixinSecurityUtils.getInstance().decryptString(local.getPassword(), local.getLoginName());
    }

    /**
     * 账号记录是否存在
     */
    public boolean accountNotNull() {
        // True when an account is in memory and has a non-empty login name or password.
        return (mAccount != null) && (StringUtils.isNotEmpty(mAccount.getLoginName()) || StringUtils.isNotEmpty(mAccount.getPassword()));
    }

    /**
     * 修改密码
     */
    public void changePassword(String newPassword) {
        // Does nothing when no account is loaded. It keeps the new password in plain text in
        // memory and writes it encrypted to the record with this table id. An empty newPassword
        // makes encryptPassword use the stored password instead.
        if (mAccount != null) {
            mAccount.setPassword(newPassword);
            RuixinAccountDBManager.getInstance(mContext).updateAccountPsw(mAccount.getTableId(), encryptPassword());
        }
    }

    /**
     * 自动登陆过程中获取缓存的密码
     */
    private String getLocalPassword() {
        // Returns "" unless both an in-memory account and a database auto-login account exist.
        RuixinAccount local = RuixinAccountDBManager.getInstance(mContext).queryAutoLoginAccount();
        String result = "";
        if (accountNotNull() && local != null) {
            result = decryptPassword(local);
        }
        return result;
    }


    /**
     * 最新登陆过的账号
     */
    public RuixinAccount getLatestLoginAccount() {
        RuixinAccount result = null;

        // Treats the last element of queryAllAccount as the latest account and decrypts its
        // password on the returned object. It returns null when the list is null or empty.
        List<RuixinAccount> accounts = RuixinAccountDBManager.getInstance(getContext()).queryAllAccount();
        if (accounts != null && !accounts.isEmpty()) {
            result = accounts.get(accounts.size() - 1);
            result.setPassword(decryptPassword(result));
        }
        return result;
    }

    //记录用户切换过的主营公司
    protected void setAccountMajorCompany(String companyId, String companyName) {
        // Does nothing when no account is loaded. Otherwise it updates both memory and the
        // database record that shares the account's table id.
        if (mAccount != null) {
            mAccount.setCompanyId(companyId);
            mAccount.setCompanyName(companyName);

            RuixinAccountDBManager.getInstance(mContext).updateAccountMajorCompany(mAccount.getTableId(), companyId, companyName);
        }
    }

    /**
     * 取消网络请求
     */
    public void cancelRequest(String tag) {
        api.cancel(tag);
    }


    public interface LoginCallback {

        void onSuccess(boolean login);

        void onFail(String errMsg);

        void onAuthFail(String errMsg);
    }

    /**
     * loginFailed treats FAIL and MID as failures. The other values keep an existing session while
     * auto-login is on.
     */
    public enum AuthStrategy {
        INIT,

        MID,

        FAIL,

        MODIFY,

        NORMAL
    }
}
