/*
 * Runs as a WorkManager job that renews the auth token. It takes the token and unique name from
 * its input data, falling back to the stored token, and calls the renew API. It stores the new
 * token, the current time and the expiry in the "token" preferences, and returns them as output.
 * Network errors retry up to the input "retry" count; service errors fail at once.
 */
package com.miveren.qixin.service.manager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.network.model.AuthResponse;
import com.miveren.rfutils.utils.LogUtils;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class FreshTokenTask extends Worker {

    public FreshTokenTask(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.dTag("AuthTask", "FreshToken: " + getId());

        final String uniqueName;
        String token;

        uniqueName = getInputData().getString("unique_name");
        token = getInputData().getString("token");

        // Falls back to the stored token only when no token was passed in. If
        // both are empty, renew is still called.
        if ((token == null || token.isEmpty()) && (uniqueName != null && !uniqueName.isEmpty())) {
            token = getApplicationContext().getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", null);
            if (token == null || token.isEmpty()) {
                // Fails without retry when neither the input nor storage holds a token, giving the
                // cause in the output.
                return Result.failure(new Data.Builder().putString("cause", "token is NULL").build());
            }
        }
        try {
            final AuthResponse response = RestfulApi.getInstance().getAuthApi().renew(uniqueName, token, RuixinInstance.getInstance().getRuixinAccount().extendToken());
            final Data.Builder builder = new Data.Builder();
            builder.putString("token", response.getToken());
            builder.putString("unique_name", uniqueName);
            builder.putLong("expire_time", response.getExpire_time());
            // commit() writes synchronously and returns whether it succeeded, so FRESH is posted
            // only once the token is on disk; success is returned either way.
            if (getApplicationContext().getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                    .putString("token", response.getToken())
                    .putLong("current", System.currentTimeMillis())
                    .putLong("expire_time", response.getExpire_time())
                    .commit()) {
                EventBus.getDefault().post(TokenChangedEven.FRESH);
            }
            return Result.success(builder.build());
        } catch (IOException e) {
            e.printStackTrace();
            // getRunAttemptCount starts at 0, so with retry 3, attempts 0, 1 and 2 retry and
            // attempt 3 fails; a missing value of 0 fails on the first error.
            int retry_max = getInputData().getInt("retry", 0);
            if ((getRunAttemptCount() >= retry_max)) {
                return Result.failure();
            } else {
                return Result.retry();
            }
        } catch (ServiceErrorException e) {
            e.printStackTrace();
            return Result.failure();
        }
    }

}
