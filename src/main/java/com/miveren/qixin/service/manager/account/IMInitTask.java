/*
 * Connects the current user to the IM engine inside background work. It reads unique_name and
 * display_name from the work input and fails without retry when either is missing or empty. It
 * then fetches an IM token for that user through the auth API and hands the user id and token to
 * the connection manager. A ServiceErrorException from the token request makes the work manager
 * retry the work.
 */
package com.miveren.qixin.service.manager.account;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.engine.connection.RongConnectionManager;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.rfutils.utils.LogUtils;

/**
 * 初始化融云IM引擎
 */

public class IMInitTask extends Worker {


    private static final String TAG = "AuthTask";
    /**
     * Taken from RuixinInstance in the constructor, so doWork uses the manager that was current
     * when this worker was built.
     */
    private RongConnectionManager connectionManager;

    public IMInitTask(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        connectionManager = RuixinInstance.getInstance().getConnectionManager();
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.dTag(TAG, "IMInitTask: " + getId());

        Data.Builder builder = new Data.Builder();

        final String userId = getInputData().getString("unique_name");
        final String realName = getInputData().getString("display_name");

        // Missing parameters cannot be fixed by running again, so this returns failure with a
        // cause message instead of retry.
        if (userId == null || userId.isEmpty() || realName == null || realName.isEmpty()) {
            return Result.failure(builder.putString("cause", "IM 初始化参数为空").build());
        }


        RuixinInstance.getInstance().getCoreManager();
        try {
            // The blocking call runs on the worker thread, so a failed token request retries the
            // work instead of reporting success.
            connectionManager.startConnect(userId, RestfulApi.getInstance().getAuthApi().getIMToken(userId, realName));
        } catch (ServiceErrorException e) {
            LogUtils.dTag(TAG, "getIMToken failed: " + e.getCode() + ", " + e.getMessage());
            return Result.retry();
        }
        return Result.success();
    }
}
