/*
 * Holds the application Context that the other utilities fetch through getContext, once init has
 * stored it.
 */
package com.miveren.rfutils.utils;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * rfutils 的入口，应用启动时 init 一次，其余工具类从这里取 Context
 */
public final class Utils {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private Utils() {
    }

    public static void init(Context context) {
        // Keeping the application context rather than the argument means an Activity passed in
        // isn't held past its life.
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context != null) return context;
        // Fails fast with a NullPointerException when init hasn't run.
        throw new NullPointerException("u should init first");
    }
}
