/*
 * Application object that does not start as the process's application. Instead the host calls
 * initAsLibrary, which borrows the host's base context, stores a static instance and sets up the
 * libraries in a fixed order. It then gives global access to the context, the current user's
 * account data, a background task pool and the network type. It also keeps two flags for the
 * session: a pending add-friend message and whether the app went to the background. clear() resets
 * both flags, and onTrimMemory sets the background flag.
 */
package com.miveren.qixin;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.pm.ProviderInfo;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.miveren.qixin.env.RunningEnvironment;
import com.miveren.qixin.module.manager.cache.RunningStatusCache;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.qixin.subapps.ehui.EHuiSubApplication;
import com.miveren.rfutils.utils.CacheUtils;
import com.miveren.rfutils.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 作为库被宿主 Application 初始化的应用对象（宿主见 CNPCOAApp）
 */
public class RuixinApp extends Application {

    /**
     * getCurrentNetworkStatus 的返回值：无网络
     */
    public static final int NETWORK_NONE = 0;
    /**
     * 移动网络，只能访问外网（邮件等使用外网地址）
     */
    public static final int NETWORK_MOBILE = 1;
    /**
     * WIFI 等其它网络
     */
    public static final int NETWORK_OTHER = 2;

    /**
     * Set only by initAsLibrary; until then getInstance returns null and getContext throws
     * NullPointerException.
     */
    private static RuixinApp instance;

    /**
     * Starts empty and returns to empty in clear().
     */
    private String addFriendMsg = "";
    /**
     * Set true by onTrimMemory when the UI is hidden; reset by clear() or setIsAppBack2Top.
     */
    private boolean isAppBack2Top = false;

    /**
     * execTask 的后台线程池
     */
    private final ExecutorService taskExecutor = Executors.newCachedThreadPool();

    public static RuixinApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static String getResourceString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * 宿主 Application.onCreate 中调用：初始化工具库、运行状态缓存、数据库、图片库、运行环境和账号体系
     */
    public void initAsLibrary(Application application) {
        // This object is not created by the system, so it takes the host's base context to reach
        // resources and system services through its own methods.
        attachBaseContext(application.getBaseContext());
        // Published only after the context is attached, so getContext works from here on.
        instance = this;

        Utils.init(application);
        RunningStatusCache.init(application);
        DaoManager.getInstance().init(application);
        // Fresco needs an application context, and onLowMemory below relies on its pipeline
        // existing.
        initFresco(application);
        // 聊天大图和应用搜索结果的图片由 Universal Image Loader 加载
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(application));
        // 账号体系的后台任务（登录、换 token、IM）都交给 WorkManager
        WorkManager.initialize(application, new Configuration.Builder().build());
        // 进程的生命周期（统计上报按它观察上传结果）：lifecycle-process 的初始化 Provider 同样在这里运行
        new ProcessLifecycleOwnerInitializer().attachInfo(application, new ProviderInfo());
        // Runs before the account manager is initialized, so that setup happens after the
        // environment is configured.
        RunningEnvironment.config(application);
        // 创建各模块 manager，账号体系初始化时一并初始化 IM 连接和各模块
        RuixinInstance.getInstance().getRuixinAccountManager().init(application);
        // 视频会议（e汇）SDK，应用只有一个进程
        EHuiSubApplication.initEhuiSDK(application, application.getPackageName());
    }

    /**
     * Fresco 只用 Java 实现的解码、转码和内存，不加载 so
     */
    private void initFresco(Application application) {
        // Java buffer memory and the Java transcoder avoid Fresco's native memory chunks and
        // native transcoder.
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(application)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
        builder.experiment().setNativeCodeDisabled(true);
        Fresco.initialize(application, builder.build(), null, false);
    }

    /**
     * 当前登录用户的账号（用户 ID）
     */
    public String getAccountName() {
        // Delegates to the account manager, so the result reflects whoever is signed in at call
        // time.
        return RuixinInstance.getInstance().getRuixinAccountManager().userId();
    }

    public String getPassword() {
        // Reads the password from the account manager's own account object on each call; nothing
        // is cached here.
        return RuixinInstance.getInstance().getRuixinAccountManager().selfAccount().getPassword();
    }

    public String getEmail() {
        UserInfo userInfo = RuixinInstance.getInstance().getRuixinAccountManager().selfUserInfo();
        // Null when no user info is stored for the current user.
        return userInfo == null ? null : userInfo.getEmail();
    }

    public String getRealname() {
        UserInfo userInfo = RuixinInstance.getInstance().getRuixinAccountManager().selfUserInfo();
        return userInfo == null ? null : userInfo.getRealName();
    }

    /**
     * 当前用户的默认邮箱账号
     */
    public String getRmmail() {
        // Delegates to the mail manager on every call.
        return RuixinInstance.getInstance().getRMMailManager().getCurrentUserLocalDefaultMailAccount();
    }

    public String getAddFriendMsg() {
        return addFriendMsg;
    }

    public void setAddFriendMsg(String addFriendMsg) {
        this.addFriendMsg = addFriendMsg;
    }

    public boolean isAppBack2Top() {
        return isAppBack2Top;
    }

    public void setIsAppBack2Top(boolean isAppBack2Top) {
        this.isAppBack2Top = isAppBack2Top;
    }

    /**
     * 在后台线程执行任务
     */
    public void execTask(Runnable task) {
        // A cached pool creates threads as needed and reuses idle ones, so the number of tasks
        // running at once is not capped.
        taskExecutor.execute(task);
    }

    /**
     * 应用进程是否在前台
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses may return null, which is treated as background.
        if (processes == null) {
            return false;
        }
        String packageName = getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process whose name equals the package name counts, so other processes of
            // the app are ignored.
            if (process.processName.equals(packageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前网络：NETWORK_NONE 无网络，NETWORK_MOBILE 移动网络（外网），NETWORK_OTHER WIFI 等其它网络
     */
    public int getCurrentNetworkStatus() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is handled the same way as having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Only TYPE_MOBILE maps to NETWORK_MOBILE; Wi-Fi, Ethernet and any other connected type
        // give NETWORK_OTHER.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NETWORK_MOBILE : NETWORK_OTHER;
    }

    /**
     * 退出登录后清除与用户相关的内存状态和缓存
     */
    public void clear() {
        addFriendMsg = "";
        isAppBack2Top = false;
        // Each named cache instance is cleared separately, and only these two names are reset.
        CacheUtils.getInstance("mainactivity").clear();
        CacheUtils.getInstance("pubsubavatar").clear();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Drops Fresco's in-memory bitmaps; images on disk stay and are reloaded when next needed.
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // 界面全部不可见：应用进入后台，下次回到前台时要求指纹验证（见 BaseFingerprintActivity）
        if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            isAppBack2Top = true;
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        RuixinInstance.getInstance().getRuixinAccountManager().onDestroy();
        // After shutdown, queued and running tasks finish, but further execTask calls are rejected
        // with RejectedExecutionException.
        taskExecutor.shutdown();
    }
}
