/*
 * Sends SDK debug messages, optionally with a throwable's stack trace, to logcat under one fixed
 * tag.
 */
package com.daltalix.sdk.logger;

import android.util.Log;

/**
 * SDK 内部日志，统一使用一个 tag 输出到 logcat
 */
public class Logger {

    private static final String TAG = "DaltalixSdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String msg, Throwable tr) {
        Log.d(TAG, msg, tr);
    }
}
