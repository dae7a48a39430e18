/*
 * Holds only the application context taken from whatever Context is passed in.
 */
package com.ellatro.in.util;

import android.content.Context;

/**
 * 会议（e会）事件工具，浏览器页面创建一次后静态持有
 */
public class EventUtils {

    private Context mContext;

    public EventUtils(Context context) {
        // 只保留 ApplicationContext，避免静态持有 Activity
        this.mContext = context.getApplicationContext();
    }
}
