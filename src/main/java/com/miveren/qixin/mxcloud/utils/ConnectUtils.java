/*
 * Static network helpers. One reports whether the active network is available. Two show AppCompat
 * AlertDialogs about connection state, so the context must use an AppCompat theme.
 */
package com.miveren.qixin.mxcloud.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AlertDialog;

public class ConnectUtils {

    /**
     * 判断网络是否链接
     */
    public static boolean isConnect(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection and yields false. Otherwise the network's
        // isAvailable flag is returned.
        return (connectivity.getActiveNetworkInfo() != null) ? connectivity.getActiveNetworkInfo().isAvailable() : false;
    }

    /**
     * 网络异常时弹出提示，可跳转到网络设置
     */
    public static void setNetworkMethod(Context context) {

        // The positive button opens the system network-operator settings screen by action string.
        // The negative button only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle("网络设置提示!")
                .setMessage("您的网络连接异常，请设置网络！")
                .setPositiveButton("设置", ((dialog, which) -> context.startActivity(new Intent
                        ("android.settings.NETWORK_OPERATOR_SETTINGS"))))
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * 弹出网络已连接的提示
     *
     * @param context context
     */
    public static void setNetworkMethods(Context context) {
        // A title-only dialog with a single button that dismisses it.
        new AlertDialog.Builder(context)
                .setTitle("网络已连接!")
                .setNegativeButton("确定", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
