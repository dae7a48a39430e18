package com.miveren.qixin.service.manager.account;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.engine.connection.RongConnectionManager;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

/**
 * 初始化融云IM引擎
 */

public class IMInitTask extends Worker {


    private static final String TAG = "AuthTask";
    private RongConnectionManager connectionManager;

    public IMInitTask(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        // The connection manager is taken once, when WorkManager creates this worker.
        connectionManager = RuixinInstance.getInstance().getConnectionManager();
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.dTag(TAG, "IMInitTask: " + getId());

        Data.Builder builder = new Data.Builder();

        // These keys match the output of UserInfoTask, so this task can run after it in a chain.
        final String userId = getInputData().getString("unique_name");
        final String realName = getInputData().getString("display_name");

        // Both values are required; if either is null or empty the task fails with a "cause" entry
        // and no token is requested.
        if (userId == null || userId.isEmpty() || realName == null || realName.isEmpty()) {
            return Result.failure(builder.putString("cause", "IM 初始化参数为空").build());
        }


        RuixinInstance.getInstance().getCoreManager();
        RestfulApi.getInstance().getAuthApi().getIMToken(userId, realName, new IResultCallback<String>() {
            @Override
            public void onResult(String s) {
                // The connection starts from the token callback, on whatever thread the API
                // delivers it.
                connectionManager.startConnect(userId, s);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
        // Success means only that the token request was issued; the connection result is not
        // awaited.
        return Result.success();
    }
}
