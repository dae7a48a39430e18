/*
 * A process-wide singleton that reports, through ConnectivityManager, whether the device's active
 * network is connected.
 */
package com.miveren.qixin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前的网络状态
 */
public class NetStatusUtils {

    private static volatile NetStatusUtils instance;

    private final Context mContext;

    private NetStatusUtils(Context context) {
        // Holding the application context keeps the singleton from retaining an Activity.
        mContext = context.getApplicationContext();
    }

    public static NetStatusUtils getInstance(Context context) {
        // Double-checked locking on the volatile field; only the context from the first call is
        // used.
        if (instance == null) {
            synchronized (NetStatusUtils.class) {
                if (instance == null) {
                    instance = new NetStatusUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * 网络是否已连接
     */
    public boolean getNetStatus() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both report false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
