/*
 * Runs as a WorkManager job for single sign-on login with an IAM token. If the SSO manager reports
 * no timeout and a token is already held, it returns success without logging in; otherwise it
 * needs an IAM token. A successful login outputs the tokens and user details, saves the account
 * record, caches ids and starts device-management work on a new thread. It also stores the tokens
 * in the "token" preferences and posts LOGIN once that commit succeeds. Authentication errors
 * become AccountEventBus events, either a login failure or a password-change notice.
 */
package com.miveren.qixin.service.manager;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.miveren.qixin.module.eventbus.AccountEventBus;
import com.miveren.qixin.plugin.mdm.CleanApp;
import com.miveren.qixin.plugin.mdm.LockApp;
import com.miveren.qixin.plugin.security.mdm.MdmManager;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.model.AuthResponse;
import com.miveren.qixin.service.network.model.AuthThrowable;
import com.miveren.qixin.storage.db.entity.RuixinAccount;
import com.miveren.qixin.storage.db.manager.RuixinAccountDBManager;
import com.miveren.qixin.utils.RuixinSecurityUtils;
import com.miveren.rfutils.utils.CacheUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class LoginSsoTask extends Worker  {
    private static final String TAG = "AuthTask";

    public LoginSsoTask(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.dTag(TAG, "LoginTask: " + getId());
        final Data.Builder builder = new Data.Builder();
        // 验证参数logName *should be empty string* idCard iam_token(not empty)
        final String loginName = getInputData().getString("login_name");
        final String iamToken = getInputData().getString("iam_token");
        final String idCard = getInputData().getString("idCard");
        final String loginType = getInputData().getString("loginType");
        final int accountType = getInputData().getInt("accountType", 0);
        Long requestTime = getInputData().getLong("requestTime", 0);
        // Only a timed-out request or a missing token leads to a new login; otherwise the task
        // succeeds at once with empty output.
        if (RuixinInstance.getInstance().getSsoManager().isLoginTimeOut(requestTime) ||
                TextUtils.isEmpty(RuixinInstance.getInstance().getRuixinAccountManager().token())) {
            if (TextUtils.isEmpty(iamToken)) {
                // Fails with result "toIam" in the output when a login is needed but no IAM token
                // was supplied.
                return Result.failure(new Data.Builder().putString("result", "toIam").build());
            }
        } else {
            return Result.success();
        }
        try {
            // AuthThrowable is handled below; unchecked exceptions propagate out of doWork.
            final AuthResponse response = _doRealLogin(loginName, loginType, iamToken);
            builder.putString("extend_token", response.getExtendToken());
            builder.putString("token", response.getToken());
            builder.putString("unique_name", response.getUniqueName());
            builder.putLong("expire_time", response.getExpire_time());
            builder.putString("display_name", response.getUserName());
            builder.putString("login_account", response.getResponseJson());

            /**
             * 加密并保存用户账号、密码、账号名
             */
            save(loginName, "", response.getUniqueName(), idCard, response.getToken(), accountType);
            // Stores an empty login_name with the tokens, expiry, login time and service user and
            // org ids; LOGIN is posted only when commit() succeeds.
            if (getApplicationContext().getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                    .putString("login_name", "")
                    .putString("unique_name", response.getUniqueName())
                    .putString("token", response.getToken())
                    .putLong("expire_time", response.getExpire_time())
                    .putLong("current", System.currentTimeMillis())
                    .putString("extend_token", response.getExtendToken())
                    .putString("response_json", response.getResponseJson())
                    .putString("user_id", response.getServiceUserId())
                    .putString("org_id", response.getServiceOrgId())
                    .commit()) {
                EventBus.getDefault().post(TokenChangedEven.LOGIN);
            }
        } catch (AuthThrowable throwable) {

            // These three codes go to changePassword, and the task then returns success with empty
            // output because the builder was never filled; every other code reports a login
            // failure.
            if (throwable.getCode() != 103019 && throwable.getCode() != 103009 && throwable.getCode() != 103038) {
                loginFailed(throwable.getStrategy(), throwable.getCode(), throwable.getMessage());
                // The FAIL and MID strategies both give code 0, and any other strategy gives 1,
                // returned with the message as cause.
                int failCode = 0;
                if (throwable.getStrategy() == RuixinAccountManager.AuthStrategy.FAIL) {
                    failCode = 0;
                } else if (throwable.getStrategy() == RuixinAccountManager.AuthStrategy.MID) {
                    failCode = 0;
                } else {
                    failCode = 1;
                }
                return Result.failure(new Data.Builder().putInt("code", failCode).putString("cause", throwable.getMessage()).build());
            } else {
                //修改密码
                changePassword(throwable.getCode(), throwable.getMessage());
            }
        }

        return Result.success(builder.build());
    }

    /**
     * Only a non-empty token leads to encrypting and storing the account row; caching, the
     * device-management thread, the account event and the kickoff reset run either way.
     */
    private void save(String loginName, String password, String userName_Nick, String loginid, String token, int accounttype) {
        if (StringUtils.isNotEmpty(token)) {
            String encryptionString = RuixinSecurityUtils.getInstance().encryptString(password, loginName);
            if (encryptionString != null) {
                RuixinAccount account = new RuixinAccount(null,
                        "qixin", userName_Nick, loginName, loginid, encryptionString,
                        "im", "", true, accounttype, "", "");
                /**
                 * 插入或更新账号信息
                 */
                long insertResult = RuixinAccountDBManager.getInstance(getApplicationContext()).insertOrUpdateAccount(account);
                // -1 marks a failed insert; only a stored row gets its table id set before
                // deleteRedundancyAccount is called with the login name.
                if (insertResult != -1) {
                    account.setTableId(insertResult);
                    /**
                     * 删除本地多余账号信息
                     */
                    RuixinAccountDBManager.getInstance(getApplicationContext()).deleteRedundancyAccount(account.getLoginName());
                }
            }
            LogUtils.dTag(TAG, "password", "---loginSuccessed---");
        }
        CacheUtils.getInstance("account").put("loginid", loginName);
        CacheUtils.getInstance("account").put("userid", userName_Nick);
        // The lock-or-clean check and device-info sync run on their own thread, so the worker does
        // not wait for them.
        new Thread(() -> {
            MdmManager mdmManager = new MdmManager(getApplicationContext(), new LockApp(getApplicationContext()), new CleanApp(getApplicationContext()));
            mdmManager.checkAndLockOrClean(userName_Nick);
            mdmManager.syncDiviceInfo(token);
        }).start();
        AccountEventBus bus = new AccountEventBus();
        // Event type 0 here; loginFailed posts type 1 and changePassword type 5.
        bus.setEventType(0);
        EventBus.getDefault().post(bus);
        // Sets the kickoff flag in the default preferences to false after the login.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("kickoff", false).apply();
    }

    private AuthResponse _doRealLogin(String loginName, String loginType, String iamToken) throws AuthThrowable {
        return RestfulApi.getInstance().getAuthApi().loingSso(loginName, loginType, iamToken);
    }

    /**
     * 登录失败
     */
    public void loginFailed(RuixinAccountManager.AuthStrategy strategy, int code, String msg) {
        LogUtils.eTag(TAG, "loginFailed");
        AccountEventBus bus = new AccountEventBus();
        bus.setEventType(1);
        bus.setEventValue(2);
        bus.setErrCode(code);
        bus.setErrMessage(msg);
        bus.setStrategy(strategy);
        EventBus.getDefault().post(bus);
    }


    /**
     * Posts event type 5 with the message and an error map holding both the message and the code.
     */
    private void changePassword(int code, String msg) {
        LogUtils.eTag(TAG, "change password: " + msg);
        final AccountEventBus bus = new AccountEventBus();
        bus.setEventType(5);
        bus.setErrMessage(msg);
        final Map<String, Object> err = new HashMap<>();
        err.put("AUTHENTICATE_EXCEPTION", msg);
        err.put("AUTHENTICATE_EXCEPTION_CODE", code);
        bus.setEventError(err);
        EventBus.getDefault().post(bus);
    }
}
