/*
 * Loads a user's profile through RuixinInstance's VCard manager and outputs unique_name plus the
 * user's real name as display_name, the same keys IMInitTask reads as its input. A missing or
 * empty unique_name fails at once. An IOException retries up to the count given in the "retry"
 * input, and a ServiceErrorException fails.
 */
package com.miveren.qixin.service.manager.account;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.rfutils.utils.LogUtils;

import java.io.IOException;

/**
 * 拉取用户信息
 */
public class UserInfoTask extends Worker {


    private static final String TAG = "AuthTask";

    public UserInfoTask(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.dTag(TAG, "UserInfoTask: " + getId());
        String userId = getInputData().getString("unique_name");
        if (userId == null || userId.isEmpty()) {
            return Result.failure(new Data.Builder().putString("error", "UserInfoTask需要输入参数--userId.").build());
        }
        LogUtils.iTag(TAG, "userId = " + userId);

        Data output = null;
        try {
            UserInfo userInfo = RuixinInstance.getInstance().getVCardManager().getUserInfo(userId);
            output = new Data.Builder().putString("unique_name", userId).putString("display_name", userInfo.getRealName()).build();

            return Result.success(output);

        } catch (IOException e) {
            e.printStackTrace();
            // getRunAttemptCount is 0 on the first run. With retry=2, attempts 0 and 1 retry and
            // attempt 2 fails, giving three runs in all. With no retry input, the first
            // IOException fails.
            int retry = getInputData().getInt("retry", 0);
            if (getRunAttemptCount() >= retry) {
                return Result.failure();
            } else {
                return Result.retry();
            }
        } catch (ServiceErrorException e) {
            // Service errors are only printed and then fall through to the failure below, with no
            // retry.
            e.printStackTrace();
        }
        return Result.failure();

    }
}
