/*
 * Reads a package's version code and name through a supplied context, plus the device brand,
 * model, OS release and SIM operator name.
 */
package com.miveren.rfutils.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 手机与安装包信息
 */
public final class PhoneUtils {

    private PhoneUtils() {
    }

    public static int getVersionCode(String packageName, Context context) {
        PackageInfo info = getPackageInfo(packageName, context);
        // 0 here and "" in getVersionName mark a package that isn't installed, where AppUtils uses
        // -1 and null.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(String packageName, Context context) {
        PackageInfo info = getPackageInfo(packageName, context);
        return info == null ? "" : info.versionName;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getMODEL() {
        return Build.MODEL;
    }

    public static String getReleaseOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSimOperatorName() {
        // Uses Utils' context rather than a supplied one, so Utils.init must have run; a missing
        // telephony service gives "".
        TelephonyManager tm = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getSimOperatorName();
    }

    private static PackageInfo getPackageInfo(String packageName, Context context) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
