/*
 * Static helpers that read device traits from the platform: tablet screen size, a filtered device
 * identifier, a display name for the device, and whether a network is connected.
 */
package com.daltalix.sdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 设备信息
 */
public class HardwareUtils {

    /**
     * 大屏（large 及以上）视为平板
     */
    public static boolean isTabletDevice(Context context) {
        // The mask keeps only the size bits of screenLayout, so large and xlarge both count as
        // tablets.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 设备指纹：ANDROID_ID，取不到时用系统指纹 Build.FINGERPRINT；只保留字母和数字，可直接放进请求头
     */
    public static String getDeviceFingerPrintFilter(Context context) {
        // ANDROID_ID can be null or empty, which triggers the fallback below.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = Build.FINGERPRINT;
        }
        // Build.FINGERPRINT may also be null; an empty string is returned rather than null.
        if (id == null) {
            return "";
        }
        // Strips every character except ASCII letters and digits, e.g. "a1-b2:c3" becomes
        // "a1b2c3".
        return id.replaceAll("[^0-9a-zA-Z]", "");
    }

    /**
     * 厂商加型号，如 "Xiaomi MI 8"；型号已含厂商名时只用型号
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model == null) {
            return manufacturer;
        }
        // Case-insensitive prefix test: manufacturer "Maker" with model "maker X1" gives "maker
        // X1", while model "X1" gives "Maker X1".
        if (manufacturer == null || model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return manufacturer + " " + model;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network or one that is only connecting counts as unavailable.
        return info != null && info.isConnected();
    }
}
