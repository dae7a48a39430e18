/*
 * Pushes the unread count to the launcher's badge by calling the content provider method
 * "change_badge" with the package name, launcher activity class and count. It runs only when the
 * ROM check returns 1, and any failure is only logged.
 */
package com.miveren.qixin.module.manager;

import android.net.Uri;
import android.os.Bundle;

import com.miveren.qixin.plugin.rxpush.RomUtils;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.rfutils.utils.ActivityUtils;
import com.miveren.rfutils.utils.AppUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

public class UnreadNumberManager extends RuixinBaseModuleManager {

    public void launcherChangeBadge(int unreadNum) {
        if (1 != RomUtils.getInstance().getCurrentROM()) {
            return;
        }
        LogUtils.d("unreadNumber", "unreadNum:" + unreadNum);
        try {
            Bundle bundle = new Bundle();
            bundle.putString("package", AppUtils.getAppPackageName()); //包名
            // Without a launcher activity name nothing is sent and nothing is logged beyond the
            // count.
            if (EmptyUtils.isNotEmpty(ActivityUtils.getLauncherActivity())) {
                bundle.putString("class", ActivityUtils.getLauncherActivity());
                bundle.putInt("badgenumber", unreadNum); //未读数据
                mContext.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

}
