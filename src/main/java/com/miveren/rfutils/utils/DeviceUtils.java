/*
 * Gives the Android ID, a manufacturer-and-model string, and a root check that looks for an su
 * binary in fixed directories.
 */
package com.miveren.rfutils.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;

import java.io.File;

/**
 * 设备信息
 */
public final class DeviceUtils {

    private static final String[] SU_PATHS = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
            "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/"};

    private DeviceUtils() {
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        return Settings.Secure.getString(Utils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 设备厂商与型号
     */
    public static String getDeviceResource() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * 是否 root：常见目录下有 su
     */
    public static boolean isDeviceRooted() {
        for (String path : SU_PATHS) {
            // Each directory ends in a slash, so "/sbin/" is checked as "/sbin/su"; the first hit
            // returns true.
            if (new File(path + "su").exists()) return true;
        }
        return false;
    }
}
