/*
 * Reads this app's package name, version code and version name, and checks whether another package
 * is installed, all through getPackageInfo on Utils' context.
 */
package com.miveren.rfutils.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static String getAppPackageName() {
        return Utils.getContext().getPackageName();
    }

    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo(getAppPackageName());
        // -1 marks missing package info; PhoneUtils.getVersionCode uses 0 for the same case.
        return info == null ? -1 : info.versionCode;
    }

    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo(getAppPackageName());
        return info == null ? null : info.versionName;
    }

    public static boolean isAppInstalled(String packageName) {
        // An empty or null name returns false before any package lookup.
        return !EmptyUtils.isEmpty(packageName) && getPackageInfo(packageName) != null;
    }

    private static PackageInfo getPackageInfo(String packageName) {
        try {
            return Utils.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that isn't installed maps to null rather than an exception.
            return null;
        }
    }
}
