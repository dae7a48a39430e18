/*
 * Starts a single sign-on login as a chain of background jobs and keeps the sign-on token with its
 * start time in the private "token" preferences file. Each shadowLogin overload clears that file,
 * then queues LoginSsoTask, CheckVersionTask and IMInitTask as one unique WorkManager chain named
 * by the browser id. isLoginTimeOut and upDateSsoInfo read and write the stored token and start
 * time. judgmentDate supplies the 24-hour window test.
 */
package com.miveren.qixin.service.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.WorkContinuation;
import androidx.work.WorkManager;

import com.google.common.util.concurrent.ListenableFuture;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.service.manager.account.CheckVersionTask;
import com.miveren.qixin.service.manager.account.IMInitTask;
import com.miveren.qixin.service.manager.interfaces.ISsoManager;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Built from the application context returned by RuixinApp, so instances need no context argument.
 */
public class SsoManager implements ISsoManager {
    public static final String UNIQUE_NAME = "unique_name";
    public static final String DISPLAY_NAME = "display_name";
    public static final String LOGIN_NAME = "login_name";
    public static final String CAUSE = "cause";
    public static final String CODE = "code";
    public static final String EXTEND_TOKEN = "extend_token";
    public static final String RESPONSE_JSON = "response_json";
    public static final String TOKEN = "token";
    public static final String CURRENT = "current";
    public static final String EXPIRE_TIME = "expire_time";
    Context mContext;
    /**
     * Holds the "ssotoken" and "startTime" entries; both shadowLogin overloads wipe the whole file
     * before queueing work.
     */
    private SharedPreferences tokenSharedPreferences;
    /**
     * Caches the token read by the last isLoginTimeOut call; this field is not read anywhere else
     * here.
     */
    private String sSoToken;
    private Long startTime;
    private WorkManager workManager;
    /**
     * NOT_REQUIRED lets every job in the login chain run without connectivity.
     */
    Constraints network = new Constraints
            .Builder()
            .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
            .build();
    private static final String TAG = "SsoManager";

    /**
     * Calling getContext here also sets mContext, which upDateSsoInfo later uses directly.
     */
    public SsoManager() {
        workManager = WorkManager.getInstance(getContext());
        tokenSharedPreferences = getContext().getSharedPreferences("token", Context.MODE_PRIVATE);
    }

    protected Context getContext() {
        if (mContext == null) {
            mContext = RuixinApp.getContext();
        }
        return mContext;
    }

    @Override
    public boolean isLoginTimeOut(Long currentTime) {
        sSoToken = tokenSharedPreferences.getString("ssotoken", "");
        startTime = tokenSharedPreferences.getLong("startTime", currentTime);
        // no start time stored yet: remember the current one
        if (startTime.equals(currentTime)) {
            upDateSsoInfo(currentTime, sSoToken);
        }
        try {
            if (!TextUtils.isEmpty(sSoToken) && judgmentDate(startTime, currentTime)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Variant that also passes the login name and account type to LoginSsoTask. It returns the id
     * of the login request, not the id of the whole chain.
     */
    public UUID shadowLogin(String browserId, String sSoToken, String name, Long currentTime, String loginName, int tel) {
        tokenSharedPreferences.edit().clear().apply();
        Data data = new Data.Builder()
                .putString(LOGIN_NAME,loginName)
                .putString("iam_token", sSoToken)
                .putString("loginType", name)
                .putLong("requestTime", currentTime)
                .putInt("accountType", tel)
                .build();
        OneTimeWorkRequest loginSsoTask = new OneTimeWorkRequest.Builder(LoginSsoTask.class)
                .addTag("LoginSsoTask")
                .setConstraints(network)
                .setInputData(data)
                .build();
        OneTimeWorkRequest CheckVersionTask = new OneTimeWorkRequest.Builder(CheckVersionTask.class)
                .addTag("checkVersion")
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                .setConstraints(network)
                .build();
        OneTimeWorkRequest IMInitTask = new OneTimeWorkRequest.Builder(IMInitTask.class)
                .addTag("imInit")
                .setConstraints(network)
                .build();
        // REPLACE cancels any unfinished chain under the same browser id. Each job starts only
        // after the previous one succeeds.
        WorkContinuation continuation = workManager.beginUniqueWork(
                browserId,
                ExistingWorkPolicy.REPLACE,
                loginSsoTask
        ).then(CheckVersionTask).then(IMInitTask);
        Operation enqueue = continuation.enqueue();
        // The future is checked right away without waiting. The core manager is told about the
        // login only if it already reports cancellation, using the stored unique name or null.
        ListenableFuture<Operation.State.SUCCESS> result = enqueue.getResult();
        if (result.isCancelled())
            RuixinInstance.getInstance().getCoreManager().onLogin(tokenSharedPreferences.getString(UNIQUE_NAME, null), null);
        return loginSsoTask.getId();
    }


    /**
     * Same chain as the longer overload, but without login name or account type in the login task
     * input.
     */
    public UUID shadowLogin(String browserId, String sSoToken, String name, Long currentTime) {
        tokenSharedPreferences.edit().clear().apply();
        Data data = new Data.Builder()
                .putString("iam_token", sSoToken)
                .putString("loginType", name)
                .putLong("requestTime", currentTime)
                .build();
        OneTimeWorkRequest loginSsoTask = new OneTimeWorkRequest.Builder(LoginSsoTask.class)
                .addTag("LoginSsoTask")
                .setConstraints(network)
                .setInputData(data)
                .build();
        OneTimeWorkRequest CheckVersionTask = new OneTimeWorkRequest.Builder(CheckVersionTask.class)
                .addTag("checkVersion")
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                .setConstraints(network)
                .build();
        OneTimeWorkRequest IMInitTask = new OneTimeWorkRequest.Builder(IMInitTask.class)
                .addTag("imInit")
                .setConstraints(network)
                .build();
        WorkContinuation continuation = workManager.beginUniqueWork(
                browserId,
                ExistingWorkPolicy.REPLACE,
                loginSsoTask
        ).then(CheckVersionTask).then(IMInitTask);
        Operation enqueue = continuation.enqueue();
        ListenableFuture<Operation.State.SUCCESS> result = enqueue.getResult();
        if (result.isCancelled())
            RuixinInstance.getInstance().getCoreManager().onLogin(tokenSharedPreferences.getString(UNIQUE_NAME, null), null);
        return loginSsoTask.getId();
    }

    /**
     * Converts the millisecond gap to hours and accepts up to exactly 24. A gap of 86,400,000 ms
     * gives 24.0, which passes; 90,000,000 ms gives 25.0, which fails. End times before the start
     * always fail.
     */
    public boolean judgmentDate(long starTime, long endTime) throws Exception {
        long mint = endTime - starTime;
        if (mint < 0) {
            return false;
        }
        double hours = mint * 1.0 / (1000 * 60 * 60);
        return hours <= 24;
    }


    @Override
    public void upDateSsoInfo(Long currentTime, String ssoToken) {
        tokenSharedPreferences = mContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        tokenSharedPreferences.edit().putLong("startTime", currentTime).putString("ssotoken", ssoToken).apply();
    }
}
