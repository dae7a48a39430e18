/*
 * Finds this app's launcher activity by asking the package manager which activities in its own
 * package answer MAIN with the LAUNCHER category.
 */
package com.miveren.rfutils.utils;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Activity 相关
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * 本应用启动页的类名，没有时返回空串
     */
    public static String getLauncherActivity() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(AppUtils.getAppPackageName());
        List<ResolveInfo> infos = Utils.getContext().getPackageManager().queryIntentActivities(intent, 0);
        if (infos == null || infos.isEmpty()) return "";
        // If several match, the first one returned by queryIntentActivities is used.
        return infos.get(0).activityInfo.name;
    }
}
