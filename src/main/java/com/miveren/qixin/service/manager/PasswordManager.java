/*
 * Offers password and verification-code operations through one shared instance. Most methods
 * forward directly to the RestfulApi auth API with the caller's callback. resetIAMPBPassword
 * instead posts to the IAM password endpoint itself through the REST client on an RxJava io
 * thread, then maps the reply onto the callback.
 */
package com.miveren.qixin.service.manager;

import android.annotation.SuppressLint;
import android.content.Context;

import com.daltalix.sdk.rest.RestClient;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.utils.global.UrlConfig;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class PasswordManager {
    private static PasswordManager instance;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static PasswordManager getInstance() {
        if (null == instance) {
            instance = new PasswordManager();
        }
        return instance;
    }

    private PasswordManager() {
    }

    public void getValidationCode(String loginName, int verifyType, String contact, String accountType, IResultCallback<String> callback) {
        RestfulApi.getInstance().getAuthApi().getIdentifyingCode(loginName, verifyType, contact, accountType, callback);
    }

    /**
     * 获取PB验证码
     */
    public void getPBValidationCode(String loginName, String phoneNumber, String extra, IResultCallback<String> callback) {
        RestfulApi.getInstance().getAuthApi().getPBIdentifyingCode(loginName, phoneNumber, extra, "", callback);
    }

    /**
     * 重设PB密码
     */
    public void resetPBPassword(String loginName, String phoneNo, String validSmsCode, String passwordEncoders, String extra, IResultCallback<Boolean> callback) {
        RestfulApi.getInstance().getAuthApi().resetPBPassword(validSmsCode, passwordEncoders, extra, callback);
    }

    /**
     * IAM PB密码修改
     *
     * @param pin         原密码
     * @param newPassword 新密码
     */
    @SuppressLint("CheckResult")
    public void resetIAMPBPassword(Context context, String pin, String newPassword, IResultCallback<Boolean> callback) {
        // The old password is sent as the verification code, with PWD as the verification method.
        Map<String, String> map = new HashMap<>();
        map.put("oldVerifyMethod", "PWD");
        map.put("oldVerifyCode", pin);
        map.put("newPwd", newPassword);
        // The request runs on an io scheduler thread, and the callbacks are not moved off that
        // thread, so callers that touch the UI need to switch threads themselves.
        Single.fromCallable(() -> {
            return RestClient.with(context.getApplicationContext()).url(UrlConfig.serverUrl("https://auth.example/ngiam-rst/v1/sdk/client/pwd")).param(map).request();
        }).filter(result -> !result.isEmpty())
                .filter(result -> result.containsKey("code"))
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    if (callback != null) {
                        // Only a code of exactly SUCCESS gives true; any other code value gives
                        // false.
                        if (result.get("code").equals("SUCCESS")) {
                            callback.onResult(true);
                        } else {
                            callback.onResult(false);
                        }
                    }
                }, throwable -> {
                    // Exceptions thrown by the request arrive here together with their message.
                    if (callback != null) {
                        callback.onError(-1, throwable.getMessage());
                    }
                }, () -> {
                    // The two filters turn an empty reply, or one without a code, into completion
                    // with no value; that completion lands here as a generic failure.
                    if (callback != null) {
                        callback.onError(-1, "修改密码失败");
                    }
                });
    }

    public void updatePassword(String oldPwd, String newPwd, IResultCallback<RuixinResponse> callback) {
        RestfulApi.getInstance().getAuthApi().updatePassword(oldPwd, newPwd, callback);
    }

    public void checkIdentifyingCode(String loginName, String validCode, String strategy, IResultCallback<RuixinResponse> callback) {
        RestfulApi.getInstance().getAuthApi().checkIdentifyingCode(loginName, validCode, strategy, callback);
    }

    public void resetPassword(String verify, String validCode, String password, IResultCallback<RuixinResponse> callback) {
        RestfulApi.getInstance().getAuthApi().resetPassword(verify, validCode, password, callback);
    }
}
