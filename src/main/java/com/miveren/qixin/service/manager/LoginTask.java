/*
 * Performs a login as a background WorkManager job. doWork reads the credentials from the input
 * data, and _doRealLogin may first get an IAM access token before calling the auth API. The
 * returned tokens are then copied into the job's output data and into the "token" shared
 * preferences. save stores the encrypted credentials, caches the ids, starts device-policy checks
 * on a new thread and posts a login-success event. Authentication errors become bus events: three
 * codes ask for a password change, and every other code reports a failure and ends the job with a
 * failure result.
 */
package com.miveren.qixin.service.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.daltalix.sdk.rest.RestClient;
import com.daltalix.sdk.utils.GsonUtils;
import com.miveren.qixin.R;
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
import com.miveren.qixin.utils.constant.ErrCodeConstants;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.rfutils.utils.CacheUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be enqueued with the input keys login_name, password, idCard, loginType and accountType; a
 * missing string arrives as null and a missing accountType defaults to 0.
 */
public class LoginTask extends Worker {

    private static final String TAG = "AuthTask";

    public LoginTask(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.dTag(TAG, "LoginTask: " + getId());
        Data.Builder builder = new Data.Builder();
        String loginName = getInputData().getString("login_name");
        String password = getInputData().getString("password");
        String idCard = getInputData().getString("idCard");
        String loginType = getInputData().getString("loginType");
        int accountType = getInputData().getInt("accountType", 0);

        try {
            // Any authentication failure surfaces as an AuthThrowable, so none of the output,
            // storage or event steps below run unless the login succeeded.
            AuthResponse authResponse = _doRealLogin(loginName, idCard, password, loginType, accountType);
            builder.putString("extend_token", authResponse.getExtendToken());
            builder.putString("token", authResponse.getToken());
            builder.putString("unique_name", authResponse.getUniqueName());
            builder.putLong("expire_time", authResponse.getExpire_time());
            // login_account carries the raw response JSON, which is stored under response_json in
            // the preferences below.
            builder.putString("login_account", authResponse.getResponseJson());
            builder.putString("user_id", authResponse.getServiceUserId());
            builder.putString("org_id", authResponse.getServiceOrgId());

            // Runs before the preferences are written, so the account row, the caches and the
            // login-success event all exist before the token-change event is posted.
            save(loginName, password, authResponse.getUniqueName(), idCard, authResponse.getToken(), accountType);

            SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("token", Context.MODE_PRIVATE).edit();
            // commit writes synchronously and reports whether the write succeeded; the
            // token-change event is posted only when it did, so listeners that read these
            // preferences see the new values. current holds the save time in epoch milliseconds
            // next to expire_time.
            if (editor.putString("login_name", loginName)
                    .putString("unique_name", authResponse.getUniqueName())
                    .putString("token", authResponse.getToken())
                    .putLong("expire_time", authResponse.getExpire_time())
                    .putLong("current", System.currentTimeMillis())
                    .putString("extend_token", authResponse.getExtendToken())
                    .putString("response_json", authResponse.getResponseJson())
                    .putString("user_id", authResponse.getServiceUserId())
                    .putString("org_id", authResponse.getServiceOrgId())
                    .commit()) {
                EventBus.getDefault().post(TokenChangedEven.LOGIN);
            }
        } catch (AuthThrowable authThrowable) {
            // These three codes go to changePassword instead of loginFailed. No failure is
            // returned on this path, so the job ends with success and empty output data, because
            // the exception was thrown before any value was put into the builder.
            if (103019 == authThrowable.getCode() || 103009 == authThrowable.getCode() || 103038 == authThrowable.getCode()) {
                changePassword(authThrowable.getCode(), authThrowable.getMessage());
            } else {
                loginFailed(authThrowable.getStrategy(), authThrowable.getCode(), authThrowable.getMessage());
                // The output code is 0 for the FAIL, MODIFY and MID strategies and 1 for any other
                // strategy. For example, a MID failure yields code 0 with the server message as
                // cause.
                return Result.failure(new Data.Builder()
                        .putInt("code", (authThrowable.getStrategy() == RuixinAccountManager.AuthStrategy.FAIL ||
                                authThrowable.getStrategy() == RuixinAccountManager.AuthStrategy.MODIFY ||
                                authThrowable.getStrategy() == RuixinAccountManager.AuthStrategy.MID) ? 0 : 1)
                        .putString("cause", authThrowable.getMessage())
                        .build());
            }
        }
        return Result.success(builder.build());
    }

    /**
     * Persists a successful login. The encrypted password and database row are written only for a
     * non-empty token; the caches, the MDM thread, the success event and the kickoff reset run in
     * every case.
     */
    private void save(String loginName, String password, String uniqueName, String idCard, String token, int accountType) {
        if (StringUtils.isNotEmpty(token)) {
            // The password is encrypted with the login name as the second argument. A null result
            // skips the database write but not the steps after it.
            String s = RuixinSecurityUtils.getInstance().encryptString(password, loginName);
            if (s != null) {
                RuixinAccount account = new RuixinAccount(null, "qixin",
                        uniqueName, loginName, idCard, s, "im",
                        "", true, accountType, "", "");
                long rowId = RuixinAccountDBManager.getInstance(getApplicationContext()).insertOrUpdateAccount(account);
                // A row id of -1 means the insert or update failed, so the table id is not set and
                // no redundant accounts are deleted.
                if (rowId != -1) {
                    account.setTableId(rowId);
                    // 删除冗余帐户
                    RuixinAccountDBManager.getInstance(getApplicationContext()).deleteRedundancyAccount(account.getLoginName());
                }
            }
            LogUtils.dTag(TAG, "password", "---loginSuccessed---");
        }
        // 存储并且使用uniqueName作为id
        CacheUtils.getInstance("account").put("loginid", loginName);
        CacheUtils.getInstance("account").put("userid", uniqueName);
        // The MDM checks run on their own thread so the worker does not wait for them; they use
        // the uniqueName and token passed into this call.
        new Thread(() -> {
            MdmManager mdmManager = new MdmManager(getApplicationContext(),
                    new LockApp(getApplicationContext()),
                    new CleanApp(getApplicationContext()));
            // 检查黑白名单，并且对需清除的账内数据进行清除
            mdmManager.checkAndLockOrClean(uniqueName);
            // 同步该用户绑定的设备的设备码
            mdmManager.syncDiviceInfo(token);
        }).start();
        // Event type 0 marks login success; loginFailed posts type 1 and changePassword posts type
        // 5.
        AccountEventBus accountEventBus = new AccountEventBus();
        accountEventBus.setEventType(0);
        // 广播该用户登录成功事件
        EventBus.getDefault().post(accountEventBus);

        // 将被踢标识设置为false
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putBoolean("kickoff", false).apply();
    }

    /**
     * Returns the auth API response. For the two staff account types with AUTH_API_VERSION 2.0, it
     * first calls the IAM endpoint and passes the returned access token on. Otherwise, or when the
     * IAM call returns null or an empty map, it calls the plain login overload.
     */
    private AuthResponse _doRealLogin(String authName, String idCard, String password, String loginType, int accountType) throws AuthThrowable {
        String iamToken = null;
        if ((accountType == RuiXinEnum.RuiXinLoginAccountType.STAFF_ID.getIndex() || accountType == RuiXinEnum.RuiXinLoginAccountType.MXY_STAFF_ID.getIndex()) && AppConfig.AUTH_API_VERSION == 2.0) {
            // IAM 统一认证
            Map<String, String> map = new HashMap<>();
            map.put("username", authName);
            map.put("pwd", password);
            map.put("secret", RuixinInstance.getInstance().getRunningEnvironment().appSecret());
            map.put("appCode", RuixinInstance.getInstance().getRunningEnvironment().appCode());
            Map<String, Object> result = null;
            try {
                result = RestClient.with(getApplicationContext()).url(RuixinInstance.getInstance().getRunningEnvironment().authUrl()).param(map).request();
            } catch (Exception e) {
                // processException converts the transport error into the AuthThrowable that is
                // thrown here.
                throw RuixinInstance.getInstance().getRunningEnvironment().processException(e);
            }
            if (result != null && result.size() > 0) {
                // Success requires code equal to SUCCESS plus a data entry; data is serialized
                // back to JSON so its accessToken can be read.
                if (result.containsKey("code") && result.get("code").equals("SUCCESS") && result.containsKey("data")) {
                    String strJson = GsonUtils.toJson(result.get("data"));
                    try {
                        JSONObject jsonObject = new JSONObject(strJson);
                        if (jsonObject.has("accessToken")) {
                            // optString falls back to the text null when accessToken is JSON null,
                            // and the next check rejects that value.
                            iamToken = jsonObject.optString("accessToken", "null");
                            if (iamToken.equals("null")) {
                                throw new AuthThrowable(RuixinAccountManager.AuthStrategy.FAIL, -1, "统一身份认证成功，但未返回有效token");
                            }
                        } else {
                            throw new AuthThrowable(RuixinAccountManager.AuthStrategy.FAIL, -1, "统一身份认证返回的数据格式错误");
                        }
                    } catch (JSONException e) {
                        // Only parse failures are caught here; the AuthThrowables thrown above are
                        // not JSONExceptions and pass through unchanged.
                        throw new AuthThrowable(RuixinAccountManager.AuthStrategy.FAIL, -1, e.getMessage());
                    }
                } else {
                    // 认证失败
                    if (result.containsKey("data")) {
                        // Unchecked cast: when code is not SUCCESS, data is treated as a map of
                        // strings.
                        Map<String, String> dataMap = (Map<String, String>) result.get("data");
                        if (dataMap != null && dataMap.containsKey("errorCode") && dataMap.containsKey("errorMsg")) {
                            // 统一登录错误码及错误信息处理
                            ErrCodeConstants.maskMap(dataMap.get("errorCode"), dataMap.get("errorMsg"), loginType);
                            // The message shown to the user is the iam_err_tip resource with the
                            // IAM error code filled in as its first argument.
                            throw new AuthThrowable(RuixinAccountManager.AuthStrategy.FAIL, -1, MessageFormat.format(getApplicationContext().getString(R.string.iam_err_tip), dataMap.get("errorCode")));
                        }
                    }
                    // Reached when data is absent, is null, or lacks errorCode or errorMsg.
                    throw new AuthThrowable(RuixinAccountManager.AuthStrategy.FAIL, -1, "统一认证失败");
                }
            }
        }

        // A non-null iamToken means the IAM step succeeded, so the token and app code are sent
        // along with the credentials.
        return iamToken != null ? RestfulApi.getInstance().getAuthApi().login(
                authName, idCard, password, loginType, accountType, iamToken, RuixinInstance.getInstance().getRunningEnvironment().appCode()) :
                RestfulApi.getInstance().getAuthApi().login(authName, idCard, password, loginType, accountType);
    }

    /**
     * Posts event type 1 with value 2, carrying the strategy, code and message so that subscribers
     * can report the failure.
     */
    public void loginFailed(RuixinAccountManager.AuthStrategy strategy, int errCode, String errMessage) {
        LogUtils.eTag(TAG, "loginFailed");
        AccountEventBus event = new AccountEventBus();
        event.setEventType(1);
        event.setEventValue(2);
        event.setStrategy(strategy);
        event.setErrCode(errCode);
        event.setErrMessage(errMessage);
        EventBus.getDefault().post(event);
    }

    /**
     * Posts event type 5 with the message, and also packs the message and code into an error map
     * under the AUTHENTICATE_EXCEPTION keys.
     */
    private void changePassword(int errCode, String errMessage) {
        LogUtils.eTag(TAG, "change password: " + errMessage);
        AccountEventBus event = new AccountEventBus();
        event.setEventType(5);
        event.setErrMessage(errMessage);
        Map<String, Object> map = new HashMap<>();
        map.put("AUTHENTICATE_EXCEPTION", errMessage);
        map.put("AUTHENTICATE_EXCEPTION_CODE", errCode);
        event.setEventError(map);
        EventBus.getDefault().post(event);
    }
}
