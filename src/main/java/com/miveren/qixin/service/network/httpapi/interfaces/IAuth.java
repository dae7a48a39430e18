/*
 * Declares the sign-in and account HTTP calls: password and SSO sign-in, token renewal, sign-out,
 * verification codes, password changes and resets, token checks, app version and device status.
 * Most operations take one of two shapes. In the blocking shape the method returns its result or
 * throws: AuthThrowable for sign-in, and IOException or ServiceErrorException for renewal and the
 * IM token. In the callback shape the method returns nothing and delivers its result through an
 * IResultCallback. renew and getIMToken offer both shapes with the same inputs, so callers choose
 * based on whether they may block the current thread.
 */
package com.miveren.qixin.service.network.httpapi.interfaces;

import com.miveren.qixin.plugin.security.mdm.DeviceStatus;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.network.model.AuthResponse;
import com.miveren.qixin.service.network.model.AuthThrowable;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;

public interface IAuth{
    void logout(String user, String token, IResultCallback<String> callback);

    /**
     * Blocking call that reports failure as AuthThrowable rather than as a return value. Callers
     * may pass zero or more trailing strings after requestId.
     */
    AuthResponse login(String sso_endpoint, String redirect_url, String username, String password, int requestId, String... field) throws AuthThrowable;

    AuthResponse loingSso(String sso_endpoint, String userid, String ticket, String... field) throws AuthThrowable;

    /**
     * Blocking twin of the callback renew below. Callers must handle both checked exception types,
     * IOException and ServiceErrorException.
     */
    AuthResponse renew(String refresh_url, String oldTokenString, String appname) throws IOException, ServiceErrorException;


    void renew(String refresh_url, String oldTokenString, String appname, IResultCallback<AuthResponse> callback);

    void kick(String account, String token, String sso_endpoint, IResultCallback<String> callback);

    void getIdentifyingCode(String phone, int successId, String sso_endpoint, String appname, IResultCallback<String> callback);

    void getPBIdentifyingCode(String sso_endpoint, String phone, String appname, String ticket, IResultCallback<String> callback);

    String getIMToken(String sso_endpoint, String token) throws ServiceErrorException;

    void getIMToken(String sso_endpoint, String token, IResultCallback<String> calley);


    void updatePassword(String account, String token, IResultCallback<RuixinResponse> callback);

    /**
     * 更新PB密码
     *
     * @param sso_endpoint
     * @param userName
     * @param password
     * @param callback
     */
    void updatePBPassword(String sso_endpoint, String userName, String password, IResultCallback<RuixinResponse> callback);

    /**
     * 获取手机登录页面提示文字
     *
     * @param callback
     */
    void getLoginHinttext(IResultCallback<String> callback);

    /**
     * 企信核实手机验证码
     *
     * @param tag
     * @param mobile
     * @param vCode
     */
    void checkIdentifyingCode(String tag, String mobile, String vCode, IResultCallback<RuixinResponse> callback);


    /**
     * Unlike resetPassword, which delivers a RuixinResponse, this callback receives only a
     * Boolean.
     */
    void resetPBPassword(String tag, String mobile, String value, IResultCallback<Boolean> callback);

    /**
     * 重置企信密码
     *
     * @param tag
     * @param mobile
     * @param value
     * @param callback
     */
    void resetPassword(String tag, String mobile, String value, IResultCallback<RuixinResponse> callback);

    /**
     * 验证token是否有效
     *
     * @param token
     * @param appname
     * @param callback
     */
    void verify(String token, String appname, IResultCallback<String> callback);

    /**
     * 获取App版本信息
     * @param callback
     * @param tag
     */
    void getAppVersion(IResultCallback<RuixinResponse> callback, Boolean tag);



    void GetDeviceStatus(String endpoint, IResultCallback<DeviceStatus> callback);

    /**
     * Unlike GetDeviceStatus, this takes no callback and returns nothing, so callers get no
     * outcome from it.
     */
    void UpdateDeviceStatus(String status,String deviceID);

}
