/*
 * Installs itself as the process-wide default uncaught-exception handler, reports each crash to
 * Bugly, then relaunches WelcomeActivity when the crashing process is the main process or kills
 * the process otherwise. init must be called after construction. init saves the handler that was
 * installed before it. The main process is detected by finding the current pid among
 * ActivityManager's running processes and comparing that name with the package name.
 */
package com.miveren.qixin.mxcloud.handler;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.miveren.qixin.mxcloud.activity.WelcomeActivity;
import com.miveren.rfutils.utils.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

/**
 * 全局异常处理类 Thread.UncaughtExceptionHandler 接口的 uncaughtException 方法
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String LOGTAG = "CrashHandler";
    private Thread.UncaughtExceptionHandler mDefaultExceptionHandler;
    private Context mAppContext;

    public CrashHandler(Context ctx) {
        // The application context is used both for the process lookup and to start the restart
        // activity.
        mAppContext = ctx.getApplicationContext();
    }

    public void init() {
        // The previous default handler is saved before it is replaced, so one branch of
        // uncaughtException can still delegate to it.
        mDefaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static String getProcessName(Context cxt) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        // No running-process entry matched the current pid.
        return "";
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        String processName = getProcessName(mAppContext);
        // Reported before branching, so both the restart path and the kill path record the
        // exception.
        CrashReport.postCatchedException(e, t);
        if (mAppContext.getPackageName().equals(processName)) {
            LogUtils.i(LOGTAG, "uncaughtException main process", e);
            if (mAppContext != null) {
                restartApp();
            } else {
                mDefaultExceptionHandler.uncaughtException(t, e);
            }
        } else {
            LogUtils.i(LOGTAG, "uncaughtException process name=" + processName);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 重启APP
     */
    public void restartApp() {
        LogUtils.e(LOGTAG, "--- restartApp ---");
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-Activity context.
        // CLEAR_TASK drops the crashed task, so the welcome screen becomes its root.
        Intent intent = new Intent(mAppContext, WelcomeActivity.class);
        //直接跳转到欢迎界面
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Started before killProcess, because nothing runs after the kill.
        mAppContext.startActivity(intent);
        // 干掉当前的程序
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
