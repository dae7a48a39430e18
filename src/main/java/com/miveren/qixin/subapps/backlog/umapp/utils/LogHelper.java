/*
 * Logs at error level, writing the text "null" for a null message so Log.e always gets a string.
 */
package com.miveren.qixin.subapps.backlog.umapp.utils;

import android.util.Log;

/**
 * 待办平台日志
 */
public class LogHelper {

    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }
}
