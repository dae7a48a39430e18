package com.miveren.qixin.plugin.log.support;

import android.util.Log;

/**
 * 插件日志
 */
public class LogHelper {

    public static void i(String tag, String msg) {
        Log.i(tag, msg == null ? "null" : msg);
    }
}
