/*
 * Sends messages to Android's Log at a chosen priority; every public method funnels into log,
 * which joins its arguments into one message.
 */
package com.miveren.rfutils.utils;

import android.util.Log;

/**
 * 日志：不带 Tag 的方法用默认 Tag，参数依次拼接；Throwable 参数附上堆栈
 */
public final class LogUtils {

    private static final String TAG = "rfutils";

    private LogUtils() {
    }

    public static void d(Object... contents) {
        log(Log.DEBUG, TAG, contents);
    }

    public static void i(Object... contents) {
        log(Log.INFO, TAG, contents);
    }

    public static void w(Object... contents) {
        log(Log.WARN, TAG, contents);
    }

    public static void e(Object... contents) {
        log(Log.ERROR, TAG, contents);
    }

    public static void dTag(String tag, Object... contents) {
        log(Log.DEBUG, tag, contents);
    }

    public static void iTag(String tag, Object... contents) {
        log(Log.INFO, tag, contents);
    }

    public static void eTag(String tag, Object... contents) {
        log(Log.ERROR, tag, contents);
    }

    public static void aTag(String tag, Object... contents) {
        log(Log.ASSERT, tag, contents);
    }

    private static void log(int priority, String tag, Object... contents) {
        StringBuilder sb = new StringBuilder();
        if (contents != null) {
            for (Object content : contents) {
                if (sb.length() > 0) sb.append(' ');
                // Items are separated by single spaces and null items print as "null"; e.g.
                // e("load", 3, ex) gives "load 3 " followed by ex's stack trace.
                sb.append(content instanceof Throwable ? Log.getStackTraceString((Throwable) content) : String.valueOf(content));
            }
        }
        // A null tag falls back to TAG, and a null argument array gives an empty message.
        Log.println(priority, tag == null ? TAG : tag, sb.toString());
    }
}
