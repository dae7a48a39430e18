/*
 * Runs the launch screen. On create it hides the update-progress views and adapts the window to
 * display cutouts. It then stops unless the app is not debuggable, no debugger is attached and no
 * emulator is detected. When those checks pass it records whether the launch came from a push,
 * starts a background settings download, clears three caches and hands off to initask from the
 * base class, whose permission, lock, migration and version hooks are overridden here.
 * checkVersion either shows an update dialog or calls autoLogin, and actionAutoLogin then opens
 * the company brief screen, a guide page or a login route.
 */
package com.miveren.qixin.mxcloud.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.module.model.VersionBean;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.utils.StatusBarUtil;
import com.miveren.qixin.plugin.mdm.CleanApp;
import com.miveren.qixin.plugin.mdm.LockApp;
import com.miveren.qixin.plugin.rxpush.RomUtils;
import com.miveren.qixin.plugin.security.mdm.MdmManager;
import com.miveren.qixin.service.manager.CustomConfigManager;
import com.miveren.qixin.service.manager.RuixinAccountManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.qixin.subapps.version.ApkDownloadResultReceiver;
import com.miveren.qixin.subapps.version.VersionDownloadIntentService;
import com.miveren.qixin.subapps.version.VersionManager;
import com.miveren.qixin.ui.activity.CompanyBriefActivity;
import com.miveren.qixin.ui.activity.GuideActivity;
import com.miveren.qixin.ui.base.WelcomeActivityBase;
import com.miveren.qixin.ui.widget.DownloadVersionDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFSingleButtonDialog;
import com.miveren.qixin.utils.fingerprint.FingerprintUtil;
import com.miveren.qixin.utils.global.ARouterConfig;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.qixin.utils.global.GlobalConfig;
import com.miveren.qixin.utils.util.IVersionCallBack;
import com.miveren.qixin.utils.util.KeyboardUtils;
import com.miveren.qixin.utils.util.NetworkUtils;
import com.miveren.rfutils.utils.AppUtils;
import com.miveren.rfutils.utils.CacheUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.PhoneUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.ObservableTransformer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares state between the startup steps: accountManager and rxPermission are set only after the
 * environment checks pass, and onAsyncThread tells autoLogin whether a later navigation branch
 * will finish the activity itself.
 */
public class WelcomeActivity extends WelcomeActivityBase {
    private final static String TAG = "WelcomeActivity";

    /**
     * Main-thread Handler whose pending callbacks and messages are all dropped in onPause.
     */
    private Handler handle = new Handler();
    /**
     * Becomes true once actionAutoLogin takes the logged-in branch. autoLogin reads it after
     * initAutoLogin returns and finishes the activity only while it is still false, so a logged-in
     * branch that has already run is left to finish the screen once its navigation is done.
     */
    private boolean onAsyncThread = false;

    /**
     * Assigned only in onCreate when checkEnvironment passes; autoLogin and actionAutoLogin
     * dereference it, so they must not run when the checks fail.
     */
    RuixinAccountManager accountManager;

    private RxPermissions rxPermission;
    private SimpleDraweeView welcomeSimpleDraweeView;
    /**
     * Same object as this; kept so anonymous listeners can call finish and pass an Activity to
     * installNewApk.
     */
    Activity mActivity;
    private LinearLayout llWelcome;

    /**
     * Progress bar and percentage text start hidden and are made visible only while a forced
     * update downloads.
     */
    ProgressBar versionPb;
    TextView versionShowTv;

    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        StatusBarUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_welcome);
        llWelcome = findViewById(R.id.welcome_ll);
        welcomeSimpleDraweeView = findViewById(R.id.welcome_imageview);
        versionPb = findViewById(R.id.version_pb);
        versionShowTv = findViewById(R.id.version_show_tv);

        // Marks fingerprint login as open for this run; onStop writes "0" to the same key, so "1"
        // holds only from onCreate until the activity stops.
        CacheUtils.getInstance("fingerPrint").put("open", "1");

        //进入App，进度条，百分比隐藏
        versionPb.setVisibility(View.GONE);
        versionShowTv.setVisibility(View.GONE);

        KeyboardUtils.hideSoftInput(getWindow().peekDecorView());

        // Both cutout adjustments run before the environment checks, so they also apply to the
        // window behind the stop dialog.
        setGoogleNotch();
        setMIUINotch();
        //检查环境是否安全
        if(checkEnvironment()){
            accountManager = RuixinInstance.getInstance().getRuixinAccountManager();

            RomUtils.getInstance();

            // Runs synchronously and commits its flag before the rest of the launch flow starts.
            handlePushNotification();
            rxPermission = new RxPermissions(this);
            // Fire-and-forget on a new thread; nothing here waits for the settings download.
            downloadGlobalSettingInfo();
            // The three caches are cleared on every launch that passes the checks, not only on the
            // first one.
            clearCache();

            // INVISIBLE rather than GONE, so the image keeps its place in the layout.
            welcomeSimpleDraweeView.setVisibility(View.INVISIBLE);
            // Starts the base-class launch sequence; everything from here on depends on
            // accountManager and rxPermission having been set above.
            initask();
        }
    }

    private void setGoogleNotch() {
        // layoutInDisplayCutoutMode only exists from API 28, hence the version guard; short-edges
        // mode lets the window extend into a cutout on the short edges of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //Google刘海屏适配
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    private void setMIUINotch() {
        //MIUI刘海屏适配
        try {
            // Looks up addExtraFlags(int) on Window by reflection. Where the method does not
            // exist, getMethod throws and the catch below only logs, so devices without it
            // continue normally.
            Method method = Window.class.getMethod("addExtraFlags", int.class);
            method.invoke(getWindow(), 0x00000100 | 0x00000400 | 0x00000200);
        }catch (Exception e){
            Log.i("launch", "addExtraFlags not found.");
        }
    }

    /**
     * Each named cache instance is cleared separately; other CacheUtils instances, such as
     * "fingerPrint", are left as they are.
     */
    private void clearCache() {
        CacheUtils mainCacheUtils = CacheUtils.getInstance("mainactivity");
        mainCacheUtils.clear();
        CacheUtils pubsubavatarCacheUtils = CacheUtils.getInstance("pubsubavatar");
        pubsubavatarCacheUtils.clear();
        CacheUtils accountCacheUtils = CacheUtils.getInstance("account");
        accountCacheUtils.clear();
    }

    /**
     * true means the launch may continue; the result is simply that of checkDebuggable.
     */
    private boolean checkEnvironment() {
        //需补充，检查不安全环境的方法
        return checkDebuggable();
    }

    @Override
    public void permissionGranted(int requestPermissionCode) {
        super.permissionGranted(requestPermissionCode);
    }

    @Override
    public void permissionDenied(int requestPermissionCode) {
        // Any denied request ends the welcome screen instead of letting it continue without the
        // permission.
        super.permissionDenied(requestPermissionCode);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes every pending callback and message on handle, so none of them runs while the
        // screen is paused.
        handle.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStop() {
        // Runs on every stop, so leaving the screen also counts as a launch. The counter is what
        // checkGuidePageTimes compares against the guide-page limit.
        updateLunchTimes();
        //离开App，取消指纹密码登录
        CacheUtils.getInstance("fingerPrint").put("open", "0");
        super.onStop();
    }

    //申请权限
    @Override
    protected ObservableTransformer<Boolean, Boolean> requestPermissions() {
        // The granted check runs once, when the transformer is applied. If all three permissions
        // are already held, upstream passes through unchanged. Otherwise every upstream item
        // triggers a request for all three, and RxPermissions emits a single true only when every
        // requested permission is granted, or false when any is refused.
        return observable -> {
            //检查本地需要的权限是否启用，未启用将先去申请权限。
            boolean isPermissionGranted = rxPermission.isGranted(Manifest.permission.READ_PHONE_STATE)
                    && rxPermission.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && rxPermission.isGranted(Manifest.permission.WRITE_CALENDAR);
            return isPermissionGranted ? observable :
                    observable.flatMap(granted -> {
                        return rxPermission
                                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_PHONE_STATE,
                                        Manifest.permission.WRITE_CALENDAR)
                                .observeOn(Schedulers.io());
                    })
                    .filter(granted -> {
                        // A false result shows a dialog whose only button finishes the activity.
                        // Returning false from the filter drops the item, so no later step of the
                        // chain runs.
                        if (!granted) {
                            LogUtils.d(TAG, "permission is denied.");
                            runOnUiThread(() -> new RFSingleButtonDialog(context)
                                    .setContent(getString(R.string.app_permission_hint))
                                    .setNegativeButton(getResources().getString(R.string.queding), (View v) -> {
                                        finish();
                                    })
                                    .show());
                        }
                        return granted;
                    });
        };
    }

    //检查MDM锁定和版本更新
    @Override
    protected ObservableTransformer<Boolean, Boolean> mdmAndVersionCheck() {
        // Each item runs one lock-or-clean check with new LockApp and CleanApp listeners. A locked
        // result maps to false and is filtered out, which stops the launch chain at this step.
        return observable -> observable
                .map(ok -> {
                    LockApp lockAppListener = new LockApp(context);
                    CleanApp cleanAppListener = new CleanApp(context);
                    MdmManager mdmManager = new MdmManager(context, lockAppListener, cleanAppListener);
                    // 程序启动，检查是否被锁定（密码解锁方式锁定）
                    boolean isLocked = mdmManager.checkAndLockOrClean(true);
                    return !isLocked;
                }).filter(ok -> ok);
    }

    //数据迁移
    @Override
    protected ObservableTransformer<Boolean, Boolean> doMigrateData() {
        // The filter always returns true: a database init or session failure is only logged and
        // never blocks the launch.
        return observable -> observable.filter(ok -> {
            try {
                DaoManager.getInstance().init(RuixinApp.getInstance());
                DaoManager.getInstance().getDaoSession();
            } catch (Exception e) {
                LogUtils.e("DBMigrate", "migrate data error", e);
            }
            return true;
        });
    }

    //检查版本号
    @Override
    protected void checkVersion() {
        // There are four outcomes. With no update, autoLogin runs. A forced update shows a
        // blocking dialog. An optional update on Wi-Fi downloads silently in a service while
        // autoLogin continues. An optional update off Wi-Fi shows a dialog that can be dismissed.
        VersionManager.checkVersion(new IVersionCallBack() {
            @Override
            public void update(VersionBean versionBean) {
                if(versionBean.isUpdate()){
                    // The version info is saved before any dialog is shown.
                    VersionManager.saveSharePreference(versionBean);
                    // The dialog title is the channel app name followed by the update title from
                    // the server.
                    String title = context.getResources().getString(R.string.app_name_channel)+versionBean.updateTitle();
                    if(versionBean.isForce()){
                        showDownloadDialog(title,versionBean.updateDesctipt(),versionBean.downloadUrl(),true);
                    }else{
                        if (NetworkUtils.isWifiConnected()) {
                            Intent intent = new Intent(context, VersionDownloadIntentService.class);
                            intent.putExtra("downloadUrl", versionBean.downloadUrl());
                            intent.putExtra("currentVersion",versionBean.getCurrent_version());
                            intent.putExtra("title",title);
                            // A silent download gets no result receiver, so the progress views
                            // stay hidden.
                            intent.putExtra("downloadSilently",true);
                            startService(intent);
                            // Login proceeds at once, without waiting for the silent download.
                            autoLogin();
                        }else{
                            showDownloadDialog(title,versionBean.updateDesctipt(),versionBean.downloadUrl(),false);
                        }
                    }
                }else {
                    autoLogin();
                }
            }
        });
    }

    private void autoLogin(){
        // Runs first so AppConfig.GUIDEPAGE_ALLWAYS is already decided when actionAutoLogin reads
        // it.
        checkGuidePageTimes();
        // Both outcomes go to actionAutoLogin; an error is treated the same as a failed
        // auto-login.
        accountManager.initAutoLogin(new IResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean isAutoLogin) {
                actionAutoLogin(isAutoLogin);
            }

            @Override
            public void onError(int i, String s) {
                actionAutoLogin(false);
            }
        });

        CustomConfigManager customConfigManager = RuixinInstance.getInstance().getCustomConfigManager();
        // Compares the stored version code with the installed one. Example: stored 0 on a fresh
        // install and installed 120, so 0 < 120; this stores 120, resets hasAccess to false and
        // lunchTimes to 0, and starts an anonymous device sync. On the next launch 120 < 120 is
        // false, so the block is skipped.
        long currentVersionCode = customConfigManager.optSystemConfigLong("versioncode", 0);
        long appVersionCode = PhoneUtils.getVersionCode(context.getPackageName(), context);
        if (currentVersionCode < appVersionCode) {
            customConfigManager.batchUpdateSystemConfig(editor -> {
                editor.putLong("versioncode", PhoneUtils.getVersionCode(context.getPackageName(), context));
                AppUtils.getAppVersionCode();
                editor.putBoolean("hasAccess", false);
                editor.putInt("lunchTimes", 0);
            });
            syncDiviceInfoAnonymous();
        }

        // In the not-logged-in branch, and in the logged-in branch if it has not run yet,
        // onAsyncThread is still false, so the welcome screen finishes here right after its
        // navigation is started.
        if (!onAsyncThread) {
            finish();
        }
    }

    /**
     * Writes one boolean, "isFromPush", into the "rong.push" preferences for this launch.
     */
    private void handlePushNotification(){
        //是否来自于push通知
        boolean isFromPush = false;
        Intent intent = getIntent();

        // An explicit "isFromPush" extra is enough to mark the launch as coming from a push.
        if (intent.getBooleanExtra("isFromPush", false)) {
            isFromPush = true;
        }

        // The deep-link path needs five things: no "pushData" already cached, intent data present,
        // scheme "rong", and a query parameter isFromPush equal to "true". While pushData is still
        // cached, this branch is skipped, so the cached value is not overwritten.
        if (CacheUtils.getInstance().getString("pushData") == null &&
                getIntent().getData() != null &&
                getIntent().getData().getScheme() != null &&
                "rong".equals(getIntent().getData().getScheme()) &&
                getIntent().getData().getQueryParameter("isFromPush") != null &&
                getIntent().getData().getQueryParameter("isFromPush").equals("true")) {
            isFromPush = true;
            String jsonStr = getIntent().getStringExtra("options");
            LogUtils.i(TAG, "options:", jsonStr);
            try {
                // A missing "options" extra is parsed as "{}", so has("appData") is false and
                // nothing is cached.
                JSONObject options = new JSONObject(jsonStr != null ? jsonStr : "{}");
                if (options.has("appData") && options.optString("appData") != null) {
                    // Stores the appData value as a string under "pushData"; from then on the
                    // deep-link branch above is skipped.
                    CacheUtils.getInstance().put("pushData", options.optString("appData"));
                }
            } catch (JSONException e) {
                LogUtils.e(TAG, e);
            }
        }

        SharedPreferences sp = this.getSharedPreferences("rong.push", MODE_PRIVATE);
        // commit writes synchronously. A false value overwrites any true value left by an earlier
        // launch.
        sp.edit().putBoolean("isFromPush", isFromPush).commit();
    }

    //匿名同步设备信息
    private void syncDiviceInfoAnonymous() {
        // Runs on a new raw thread. The MdmManager here gets null lock and clean listeners, since
        // it only syncs device info.
        new Thread(() -> {
            MdmManager mdmManager = new MdmManager(context, null, null);
            mdmManager.syncDiviceInfoAnonymous();
        }).start();
    }

    /**
     * Chooses the next screen. When logged in, it prepares the company brief intent and then
     * either waits for a token refresh or opens the screen directly. When not logged in, it picks
     * a guide page or a login route from the config flags.
     */
    private void actionAutoLogin(boolean isAutoLogin) {
        if (isAutoLogin) {
            final Intent intent = new Intent();
            intent.setClass(context, CompanyBriefActivity.class);
            intent.putExtra("name", accountManager.userId());

            boolean isFingerPrint = false;
            // Fingerprint login is considered only on API 23 and above, and only while the
            // inherited fingerprintDialog is not showing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !fingerprintDialog.dlg.isShowing()) {
                // The preference key is the current account's unique name; only the exact value
                // "open", together with a successful FingerprintUtil.isFinger check, enables
                // fingerprint login.
                String open = PreferenceManager
                        .getDefaultSharedPreferences(this)
                        .getString(RuixinInstance
                                .getInstance()
                                .getRuixinAccount()
                                .selfAccount()
                                .getUniqName(), "");

                if (EmptyUtils.isNotEmpty(open)) {
                    if (open.equals("open")) {
                        if (FingerprintUtil.isFinger(this, mFingerprintManager, mKeyguardManager)) {
                            isFingerPrint = true;
                        }
                    }
                }
            }
            if (isFingerPrint) {
                intent.putExtra("isOpenFingerPrint", true);
            } else {
                intent.putExtra("isOpenFingerPrint", false);
            }

            // Set before branching, so autoLogin will not finish the activity once this branch has
            // started.
            onAsyncThread = true;
            Log.d("Router", "tokenOutDate");
            // When the token is out of date, onAutoLogin returns the id of a WorkManager job, and
            // its LiveData is observed for this activity's lifecycle. Only the SUCCEEDED and
            // FAILED states act; enqueued and running states are ignored.
            if (RuixinInstance.getInstance().getRuixinAccountManager().tokenOutDate()) {
                WorkManager.getInstance(this)
                        .getWorkInfoByIdLiveData(RuixinInstance.getInstance().getRuixinAccountManager().onAutoLogin())
                        .observe(this, new Observer<WorkInfo>() {
                            @Override
                            public void onChanged(WorkInfo workInfo) {
                                if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                                    runOnUiThread(() -> {
                                        // The user id is read again after the refresh succeeds, in
                                        // case the login changed it.
                                        intent.putExtra("name", accountManager.userId());
                                        startActivity(intent);
                                        finish();
                                    });
                                } else if (workInfo.getState() == WorkInfo.State.FAILED) {
                                    // A missing code defaults to 1, so only an explicit 0 takes
                                    // the logout path.
                                    int code = workInfo.getOutputData().getInt("code", 1);
                                    String cause = workInfo.getOutputData().getString("cause");
                                    if (code == 0) {
                                        runOnUiThread(() ->
                                                new RFSingleButtonDialog(context)
                                                        .setContent(cause)
                                                        .setNegativeButton(context.getString(R.string.queding), (View.OnClickListener) view -> {
                                                            LogUtils.e(cause);
                                                            // Code 0 logs the user out, clears app state and
                                                            // opens the login screen with the name and
                                                            // fingerprint extras carried over.
                                                            RuixinInstance.getInstance().getRuixinAccountManager().onLogout(true);
                                                            RuixinApp
                                                                    .getInstance()
                                                                    .clear();
                                                            toLoginActivity(intent);
                                                        })
                                                        .show()
                                        );
                                    } else {
                                        LogUtils.e(cause);
                                        runOnUiThread(() -> {
                                            // For other failures: when online, the cause is shown
                                            // and then the guide or main screen opens. When
                                            // offline, the brief screen opens anyway with the
                                            // cached user id.
                                            if (NetworkUtils.isConnected()) {
                                                new RFSingleButtonDialog(context)
                                                        .setContent(cause)
                                                        .setNegativeButton(context.getString(R.string.queding), (View.OnClickListener) view -> {
                                                            // GUIDEPAGE_ALLWAYS here is the value set by
                                                            // checkGuidePageTimes during autoLogin.
                                                            if (AppConfig.GUIDEPAGE_ALLWAYS) {
                                                                intent.setClass(context, GuideActivity.class);
                                                                startActivity(intent);
                                                                finish();
                                                            } else {
                                                                Log.d("Router", "getgetMainActivityRouter");
                                                                ARouter.getInstance()
                                                                        .build(ARouterConfig.getMainActivityRouter())
                                                                        .navigation(context, new NavCallback() {
                                                                            @Override
                                                                            public void onArrival(Postcard postcard) {
                                                                                finish();
                                                                            }
                                                                        });

                                                            }
                                                        })
                                                        .show();
                                            } else {
                                                intent.putExtra("name", accountManager.userId());
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                    }
                                }
                            }
                        });
            } else {
                // A token that is still valid goes straight to the IM login and the brief screen,
                // with no background job.
                RuixinInstance.getInstance().getRuixinAccountManager().imLogin();
                startActivity(intent);
                Log.d("Router", "getRuixinAccountManager()");
                finish();
            }
        } else {
            CustomConfigManager customConfigManager = RuixinInstance.getInstance().getCustomConfigManager();
            // hasAccess defaults to false, and autoLogin resets it to false after a version
            // change. With GUIDEPAGE on, this branch opens the guide.
            if (!customConfigManager.optSystemConfigBool("hasAccess", false) && AppConfig.GUIDEPAGE) {
                Intent intent = new Intent();
                intent.setClass(context, GuideActivity.class);
                // Navigation is posted to the UI thread because the login callback's thread is not
                // fixed here.
                runOnUiThread(() -> startActivity(intent));
            } else {
                Intent intent = new Intent();
                // In the APP_GZW environment the register-login route always wins over the guide
                // options below.
                if (AppConfig.APP_EVIROMENT == AppConfig.APP_GZW) {
                    runOnUiThread(() -> ARouter.getInstance().build(ARouterConfig.getRegisterLoginActivityRouter()).withBoolean("isShared", false).navigation());
                } else {
                    // autoLogin raises the stored versioncode to the installed one after calling
                    // initAutoLogin, so this comparison is true only if this callback runs before
                    // that update.
                    long currentVersionCode = customConfigManager.optSystemConfigLong("versioncode", 0);
                    long appVersionCode = PhoneUtils.getVersionCode(context.getPackageName(), context);
                    if (currentVersionCode < appVersionCode && AppConfig.GUIDEPAGE_UPDATE && AppConfig.GUIDEPAGE) {
                        intent.setClass(context, GuideActivity.class);
                        intent.putExtra("isShared", false);
                        runOnUiThread(() -> startActivity(intent));
                    } else if (AppConfig.GUIDEPAGE_ALLWAYS) {
                        intent.setClass(context, GuideActivity.class);
                        intent.putExtra("isShared", false);
                        runOnUiThread(() -> startActivity(intent));
                    } else {
                        runOnUiThread(() -> ARouter.getInstance().build(ARouterConfig.getLoginActivityRouter()).withBoolean("isShared", false).navigation());
                    }
                }
            }
        }
    }

    /**
     * Builds the update dialog. The update button starts the download service and, for a forced
     * update, wires up on-screen progress. The close button just continues to autoLogin.
     */
    private void showDownloadDialog(String title,String description,String downloadUrl,boolean isForce){
        final DownloadVersionDialog dialog = new DownloadVersionDialog(context);
        dialog.setUpdateVersionButton(description, title, isForce, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CustomConfigManager customConfigManager = RuixinInstance.getInstance().getCustomConfigManager();
                //显示进度条和百分比
                versionPb.setVisibility(isForce ? View.VISIBLE : View.GONE);
                versionShowTv.setVisibility(isForce ? View.VISIBLE : View.GONE);
                dialog.close();
                // The file version and download URL are read from the system config, not from the
                // arguments passed in.
                String version_release = customConfigManager.optSystemConfigString("version_release", "");
                final String newVersion = version_release + ".apk";
                String downloadUrl = customConfigManager.optSystemConfigString("version_link","");
                VersionManager.DownloadApkListener downloadApkListener = null;
                // Only a forced update gets a listener, and so only it gets a result receiver on
                // the intent.
                if (isForce) {
                    final NumberFormat numberFormat = NumberFormat.getPercentInstance();
                    downloadApkListener = new VersionManager.DownloadApkListener() {
                        @Override
                        public void progress(int soFarBytes, int totalBytes) {
                            LogUtils.e("version", "下载 total:" + totalBytes + " soFarBytes:" + soFarBytes);
                            versionPb.setMax(totalBytes);
                            versionPb.setProgress(soFarBytes);
                            versionShowTv.setText("正在下载 " + numberFormat.format((double) soFarBytes / totalBytes));
                        }

                        @Override
                        public void completed(String newVersionPath) {
                            LogUtils.e("version", "下载完成");
                            // Hides the progress views on the UI thread before installing.
                            runOnUiThread(() -> {
                                if (versionPb.getVisibility() == View.VISIBLE) {
                                    versionPb.setVisibility(View.GONE);
                                    versionShowTv.setVisibility(View.GONE);
                                }
                            });
                            // A successful update installs the APK from this activity. A failure
                            // shows an error dialog whose button deletes the downloaded file and
                            // finishes the screen.
                            VersionManager.updateClient(newVersionPath, new VersionManager.UpdateClientCallBack() {
                                @Override
                                public void success(String newVersionPath) {
                                    VersionManager.installNewApk(mActivity, newVersionPath);
                                }

                                @Override
                                public void fail(String newVersionPath) {
                                    runOnUiThread(() -> new RFSingleButtonDialog(RuixinApp.getContext()).setContent(getString(R.string.version_error)).setNegativeButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            File file = new File(newVersionPath);
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                            finish();
                                        }
                                    }).show());
                                }
                            });
                        }

                        @Override
                        public void error(String path, Throwable e) {
                            LogUtils.d("version", e.getMessage());
                            // No dialog is shown if the activity is already finishing. The message
                            // depends on connectivity at the time of the error, and the button
                            // deletes the partial file at path and finishes.
                            if (!isFinishing()) {
                                runOnUiThread(() -> {
                                    String message;
                                    if (!NetworkUtils.isConnected()) {
                                        message = "网络异常，请稍后重试";
                                    } else {
                                        message = "下载版本出现异常，请重试";
                                    }
                                    new RFSingleButtonDialog(RuixinApp.getContext()).setContent(message).setNegativeButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            File file = new File(path);
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                            finish();
                                        }
                                    }).show();
                                });
                            }
                        }
                    };
                }
                Intent intent = new Intent(context, VersionDownloadIntentService.class);
                intent.putExtra("downloadUrl", downloadUrl);
                intent.putExtra("currentVersion",version_release);
                intent.putExtra("title",title);
                intent.putExtra("downloadSilently",false);
                if (downloadApkListener != null) {
                    // The receiver's Handler is created in this click handler, so it is bound to
                    // the thread running onClick.
                    intent.putExtra("receiver", new ApkDownloadResultReceiver(new Handler(),downloadApkListener));
                }
                startService(intent);
                // An optional update continues to login at once; a forced one stays on this screen
                // until it installs or fails.
                if (!isForce) {
                    autoLogin();
                }
            }
        }).setCloseButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.close();
                autoLogin();
            }
        });
        dialog.show();
        // Attaches the back-key blocker so the dialog cannot be dismissed with back.
        dialog.setOnKeyListener(backKeyListener);
    }

    /**
     * Consumes only the first back press (repeat count 0), so the dialog or screen stays open.
     * Repeats from a held back key, and all other keys, return false and are not consumed.
     */
    private DialogInterface.OnKeyListener backKeyListener = (DialogInterface dialog, int keyCode, KeyEvent event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;

    //更新启动次数
    private void updateLunchTimes() {
        // Reads, increments and writes the counter; example: a stored 3 becomes 4. The read and
        // the write are separate steps, not a single atomic update.
        CustomConfigManager configManager = RuixinInstance.getInstance().getCustomConfigManager();
        int lunchTimes = configManager.optSystemConfigInt("lunchTimes", 0);
        lunchTimes++;

        final int finalNum = lunchTimes;
        configManager.batchUpdateSystemConfig(editor -> {
            editor.putInt("lunchTimes", finalNum);
        });
    }

    private void checkGuidePageTimes() {
        // Only when GUIDEPAGE_ALLWAYS_ROOT is set, the guide is shown while lunchTimes is below
        // the configured maximum. Example: with a maximum of 3, a count of 2 sets it to true and a
        // count of 3 sets it to false. A count of 0 also triggers an anonymous device sync.
        int lunchTimes = RuixinInstance.getInstance().getCustomConfigManager().optSystemConfigInt("lunchTimes", 0);
        if (AppConfig.GUIDEPAGE_ALLWAYS_ROOT) {
            if (lunchTimes >= GlobalConfig.getGuidePageMaxTimes(this)) {
                AppConfig.GUIDEPAGE_ALLWAYS = false;
            } else {
                AppConfig.GUIDEPAGE_ALLWAYS = true;
            }
        }

        if(lunchTimes == 0) {
            syncDiviceInfoAnonymous();
        }
    }

    public void downloadGlobalSettingInfo() {
        // Runs on a new raw thread; no caller waits for the result.
        new Thread(() -> RuixinInstance.getInstance().getCustomConfigManager().downloadGlobalSetting()).start();
    }

    // 检测程序是否可调。
    private boolean checkDebuggable() {
        // One dialog is shared by the three checks. Its button finishes the activity, and it is
        // shown only for the first check that fails, in the order debuggable flag, attached
        // debugger, emulator.
        RFSingleButtonDialog mDialog = new RFSingleButtonDialog(this);

        mDialog.setNegativeButton(getString(R.string.queding), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        // 是否被修改为可调试状态，为了安全，强制停止运行
        if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            mDialog.setContent("程序被修改为可调试状态。为了保证安全，将停止运行。");
            mDialog.show();
            return false;
        }

        // 检测到调试器，停止运行
        if (Debug.isDebuggerConnected()) {
            mDialog.setContent("检测到测试器。为了保证安全，将停止运行。");
            mDialog.show();
            return false;
        }

        // 检测是否运行在模拟器中
        if (isRunningInEmualtor()) {
            mDialog.setContent("检测到程序运行在模拟器中。为了保证安全，将停止运行。");
            mDialog.show();
            return false;
        }
        return true;
    }

    /**
     * 判断是否运行在模拟器
     * @return true为是模拟器，false表示不是模拟器
     */
    boolean isRunningInEmualtor() {
        // 返回值为1，则表示是在模拟器中
        Process process = null;
        // Runs getprop for ro.kernel.qemu, sends "exit" to the process, waits, and parses the
        // first output line as an integer; only 1 counts as an emulator. Empty or non-numeric
        // output makes Integer.valueOf throw, and the catch leaves the result false.
        boolean isEmualtor = false;
        DataOutputStream os = null;

        try {
            process = Runtime.getRuntime().exec("getprop ro.kernel.qemu");
            os = new DataOutputStream(process.getOutputStream());
            // Output is decoded as GBK; getprop's numeric output reads the same in that charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "GBK"));
            os.writeBytes("exit\n");
            os.flush();

            // 执行完毕，且返回值为1，则表示是模拟器
            process.waitFor();
            isEmualtor = Integer.valueOf(reader.readLine()) == 1;
            LogUtils.d("检测到模拟器:" + isEmualtor);
        } catch (Exception e) {
            LogUtils.d("run failed" + e.getMessage());
        } finally {
            try {
                if (os != null) os.close();
                // The process is destroyed in finally whether parsing succeeded or failed; errors
                // while closing are ignored.
                process.destroy();
            } catch (Exception e) {
            }
            LogUtils.d("run finally");
        }
        return isEmualtor;
    }

    /**
     * 通过android.os.SystemProperties读取系统属性
     * @param context Context
     * @return 属性值，读取失败返回null
     */
    public static String getProp(Context context, String property) {
        // Loads android.os.SystemProperties through the context's class loader and calls its
        // static get(String) by reflection; the class object passed as the receiver is ignored for
        // a static method. Any failure returns null.
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");

            //参数类型
            Class[] paramTypes = new Class[1];
            paramTypes[0] = String.class;
            Method get = SystemProperties.getMethod("get", paramTypes);

            //参数
            Object[] params = new Object[1];
            params[0] = new String(property);
            return (String) get.invoke(SystemProperties, params);
        } catch (Exception exception) {
        }
        return null;
    }

    /**
     * 拦截按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delegates to backKeyListener with no dialog, so the screen ignores the first back press;
        // other keys are reported as not handled.
        return backKeyListener.onKey(null, keyCode, event);
    }

    final void toLoginActivity(final Intent intent) {
        // Opens the login route with the name and fingerprint extras copied only when the intent
        // carries them, plus the fixed isShared, clearPassword and loginStatus values. The welcome
        // screen finishes once the route arrives.
        Postcard postcard = ARouter.getInstance().build(ARouterConfig.getLoginActivityRouter());

        if (intent.hasExtra("name")) {
            postcard = postcard.withString("name", intent.getStringExtra("name"));
        }
        if (intent.hasExtra("isOpenFingerPrint")) {
            postcard = postcard.withBoolean("isOpenFingerPrint", intent.getBooleanExtra("isOpenFingerPrint", false));
        }

        postcard.withBoolean("isShared", false)
                .withInt("clearPassword", 1)
                .withString("loginStatus", "logout")
                .navigation(context, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        finish();
                    }
                });
    }
}
