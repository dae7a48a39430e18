/*
 * Background work that asks VersionManager for the latest version and, when the returned bean
 * reports an update, posts a sticky CheckVersionEventBus so that a subscriber registering later
 * still receives it.
 */
package com.miveren.qixin.service.manager.account;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.miveren.qixin.module.eventbus.CheckVersionEventBus;
import com.miveren.qixin.subapps.version.VersionManager;
import com.miveren.rfutils.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 负责应用更新
 */
public class CheckVersionTask extends Worker {
    public CheckVersionTask(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.d("AuthTask", "CheckVersionTask: " + getId());
        // The check's result arrives only through this callback, and the success returned below
        // does not depend on what the callback receives.
        VersionManager.checkVersion(bean -> {
            LogUtils.e("checkVersion", "checkVersion:" + bean.isUpdate());
            if (bean.isUpdate()) {
                EventBus.getDefault().postSticky(new CheckVersionEventBus(bean));
            }
        }, true);

        // The input data is passed through unchanged as this work's output.
        return Result.success(getInputData());
    }
}
