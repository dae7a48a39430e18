/*
 * Runs the client side of account authentication against one shared HTTP core. It covers password
 * and SSO login, token renewal, logout, IM token retrieval, app version checks, and password reset
 * and update flows, including the "pb." variants. Each call builds a string or object map,
 * serializes it to JSON, and posts it under an action name through RuixinHttpCore. Login and SSO
 * post synchronously and convert server error codes into AuthThrowable values through onError,
 * whose strategy tells the account manager how to react. Most other calls post asynchronously and
 * turn the RuixinResponse into IResultCallback results, with parseErrCode mapping a missing or
 * non-numeric code to -1.
 */
package com.miveren.qixin.service.network.httpapi;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.plugin.security.mdm.DeviceStatus;
import com.miveren.qixin.service.manager.RuixinAccountManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.HttpRequestUtilVersion;
import com.miveren.qixin.service.network.httpapi.interfaces.IAuth;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.network.model.AuthResponse;
import com.miveren.qixin.service.network.model.AuthThrowable;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.qixin.utils.AccountConvert;
import com.miveren.qixin.utils.CipherUtil;
import com.miveren.qixin.utils.JSONUtils;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.rfutils.utils.DeviceUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.PhoneUtils;
import com.miveren.rfutils.utils.StringUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Package-private implementation of IAuth that sends every request through the RuixinHttpCore
 * given to the constructor.
 */
class AuthApi implements IAuth {
    /**
     * Values for the auth_mechanism request header; every request in this class that sets the
     * header uses ENCODED.
     */
    private enum AuthHeader{
        PLAIN("plain "),
        ENCODED("encoded");
        private String value;
        AuthHeader(String str){
            this.value = str;
        }
        public String getValue() {
            return value;
        }
        /**
         * Enum constants are single shared instances, so calling this changes the header text for
         * every later request that reads getValue.
         */
        public void setValue(String value) {
            this.value = value;
        }
    }
    /**
     * Factory for all outgoing requests; each method starts a new builder from it with
     * requestCreate.
     */
    private RuixinHttpCore mProtocol;
    AuthApi(RuixinHttpCore protocol){
        mProtocol = protocol;
    }
    /**
     * 通过给定的账号，密码，设备ID等信息登录到Auth服务器上，取得登录的状态值。
     *
     * @param username     账号名称
     * @param deviceID     设备识别编号
     * @param password     密码
     * @param loginType    登录类型
     * @param sourceType   账户类型
     * @param strings      附加参数，长度为2时使用IAM方式生成凭证
     */
    @Override
    public AuthResponse login(String username, String deviceID, String password, String loginType, int sourceType, String... strings) throws AuthThrowable {
        Map<String, String> map = new HashMap<>();
        // Rejects a missing account or password before any state is stored or any request is sent,
        // using the strategy FAIL and the same resource text as an automatic-login password error.
        if (EmptyUtils.isEmpty(username) || EmptyUtils.isEmpty(password)) {
            throw new AuthThrowable(RuixinAccountManager.AuthStrategy.FAIL, -1, RuixinApp.getResourceString(R.string.auto_login_pwd_error));
        }
        //将登录的用户名存入内存中,供登录的时候使用
        RuixinInstance.getInstance().getRuixinAccountManager().setLoginName(username);
        //将当前用户的账户类型暂时保存
        RuixinInstance.getInstance().getRuixinAccountManager().setAccountType(sourceType+"");
        //非党建环境下根据账户类型转换为JID
        if (!AppConfig.APP_EVIROMENT_PARTY) {
            username = AccountConvert.toJID(username, sourceType);
        }
        // The earlier setLoginName kept the name exactly as typed, while this stores the possibly
        // JID-converted form, so the two values differ outside the party-build environment.
        RuixinInstance.getInstance().getRuixinAccountManager().setLoginAccount(username);
        // With exactly two extra arguments the credential comes from the IAM variant, which also
        // receives those strings; with null, zero, one or three or more arguments the plain
        // token-password encryption is used, and both are given an empty fourth argument.
        String credential ;
        //附加参数为两个时使用IAM方式生成凭证
        if(strings != null && strings.length == 2){
            credential = CipherUtil.IAMencryptTokenpassword(username, deviceID, password,"",strings);
        }else {
            credential = CipherUtil.encryptTokenpassword(username, deviceID, password,"");
        }

        // The four body fields are all strings; is_brief is "true" here, whereas the SSO login
        // sends "false".
        map.put("credential", credential);
        map.put("is_brief", "true");
        map.put("device_type", DeviceUtils.getDeviceResource());
        map.put("login_type", loginType);
        String request_data = JSONUtils.parseMapToJSONSting(map);
        Map<String, String> header =new HashMap<>();
        header.put("auth_mechanism", AuthHeader.ENCODED.getValue());
        // A synchronous post, so the calling thread waits for the response; withBeforeLogin(true)
        // marks this request as sent before a session exists, and the three timeout fields are
        // passed in.
        RuixinResponse data = mProtocol.requestCreate()
                .withType(0)
                .withTag("login")
                .withAction("ruixin.authentication.user.login")
                .withHeaders(header)
                .withRequest_data(request_data)
                .withRtime(ctime)
                .withCtime(rtime)
                .withWtime(wtime)
                .withBeforeLogin(true)
                .build().post();
        AuthResponse res = null;
        // On success the result object is converted to AuthResponse, and the raw result JSON
        // string is also attached so callers can read fields the model lacks.
        if (data.isSuccess()) {
            try {
                res = data.getResultData().toJavaObject(AuthResponse.class);
                res.setResponseJson(data.getResultDataString());
                return res;
            } catch (Exception e) {
                String string = RuixinApp.getResourceString(R.string.server_protocol_error);
                LogUtils.e("LOGIN", e.getMessage(), e);
                throw new AuthThrowable(RuixinAccountManager.AuthStrategy.NORMAL, -1, string);
            }
        } else {
            // A non-empty error code is mapped by onError into a strategy and tip; if
            // Integer.parseInt throws on a non-numeric code, the catch logs it and throws a NORMAL
            // AuthThrowable whose code comes from parseErrCode, which is -1 in that case.
            if (EmptyUtils.isNotEmpty(data.getErrCode())) {
                try {
                    throw onError(Integer.parseInt(data.getErrCode()), data.getErrMsg(), loginType);
                } catch (Exception e) {
                    LogUtils.e("LOGIN", e.getMessage(), e);
                    throw new AuthThrowable(RuixinAccountManager.AuthStrategy.NORMAL, parseErrCode(data.getErrCode()), data.getErrMsg());
                }
            } else {
                // Without an error code there is nothing to map, so the server message is passed
                // on unchanged with strategy NORMAL and code -1.
                LogUtils.e("LOGIN", data.getErrMsg());
                throw new AuthThrowable(RuixinAccountManager.AuthStrategy.NORMAL, -1, data.getErrMsg());
            }
        }
    }
    /**
     * 通过SSO方式登录到Auth服务器上，取得登录的状态值。
     *
     * @param userName     账号名称
     * @param loginType    登录类型
     * @param deviceID     设备识别编号
     * @param strinfs      附加参数
     */
    @Override
    public AuthResponse loingSso(String userName, String loginType, String deviceID, String... strinfs) throws AuthThrowable {

        // Unlike login, this performs no empty-input check and stores nothing in the account
        // manager; the credential comes from the newer IAM routine, with empty strings for the
        // unused positions, the device ID and the extra arguments.
        Map<String, String> map = new HashMap<>();
        String credential = CipherUtil.IAMencryptTokenpasswordNew(userName, "", "","",deviceID, strinfs);
        map.put("credential", credential);
        // Requests the full, non-brief response body, in contrast to the password login.
        map.put("is_brief", "false");
        map.put("device_type", DeviceUtils.getDeviceResource());
        map.put("login_type", loginType);
        String request_data = JSONUtils.parseMapToJSONSting(map);
        Map<String, String> header =new HashMap<>();
        header.put("auth_mechanism", AuthHeader.ENCODED.getValue());
        // Same action and settings as the password login, only tagged "loginSso", so the server
        // tells the two flows apart by the credential content.
        RuixinResponse data = mProtocol.requestCreate()
                .withType(0)
                .withTag("loginSso")
                .withAction("ruixin.authentication.user.login")
                .withHeaders(header)
                .withRequest_data(request_data)
                .withRtime(ctime)
                .withCtime(rtime)
                .withWtime(wtime)
                .withBeforeLogin(true)
                .build().post();
        AuthResponse res = null;
        // Success and error handling match login, including the onError mapping and the -1
        // fallback codes.
        if (data.isSuccess()) {
            try {
                res = data.getResultData().toJavaObject(AuthResponse.class);
                res.setResponseJson(data.getResultDataString());
                return res;
            } catch (Exception e) {
                String string = RuixinApp.getResourceString(R.string.server_protocol_error);
                LogUtils.e("LOGIN", e.getMessage(), e);
                throw new AuthThrowable(RuixinAccountManager.AuthStrategy.NORMAL, -1, string);
            }
        } else {
            if (EmptyUtils.isNotEmpty(data.getErrCode())) {
                try {
                    throw onError(Integer.parseInt(data.getErrCode()), data.getErrMsg(), loginType);
                } catch (Exception e) {
                    LogUtils.e("LOGIN", e.getMessage(), e);
                    throw new AuthThrowable(RuixinAccountManager.AuthStrategy.NORMAL, parseErrCode(data.getErrCode()), data.getErrMsg());
                }
            } else {
                LogUtils.e("LOGIN", data.getErrMsg());
                throw new AuthThrowable(RuixinAccountManager.AuthStrategy.NORMAL, -1, data.getErrMsg());
            }
        }
    }
    /**
     * Timeout values passed to the builders of login, SSO login and, for rtime, several other
     * requests; no shown code changes them after construction.
     */
    long ctime = 8000;
    long rtime = 8000;
    long wtime = 8000;

    /**
     * Converts a server error code string to an int, so "103017" gives 103017, while null, "" or
     * "abc" make Integer.parseInt throw NumberFormatException and yield -1.
     */
    static int parseErrCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public void getLoginHinttext(final IResultCallback<String> callback) {
    }
    /**
     * 将error code转换为对应的登录策略和提示信息
     */
    AuthThrowable onError(int code, String msg, String user_type) {
        // Maps a numeric server error code to an AuthStrategy and a user-facing tip, and returns
        // the throwable for the caller to throw. The login type only affects the wording of the
        // account and password errors.
        RuixinAccountManager.AuthStrategy strategy;
        String tips ;
        String type = "";
        switch (code) {
            // Codes in this group end the attempt with FAIL and show the server's own message.
            case 103050:
            case 103100:
            case 100071:
            case 103052:
            case 103090:
            case 103001:
            case 103004:
            case 103006:
            case 103024:
            {
                strategy = RuixinAccountManager.AuthStrategy.FAIL;
                tips=msg;
            }
            break;
            // Example: code 103017 with login type "automatic", in any letter case, gives FAIL
            // with the auto_login_account_error text; any other type, including null, uses
            // manual_login_account_error.
            case 103017:{
                if("automatic".equalsIgnoreCase(user_type)){
                    type = RuixinApp.getResourceString(R.string.auto_login_account_error);
                }else{
                    type = RuixinApp.getResourceString(R.string.manual_login_account_error);
                }
                strategy = RuixinAccountManager.AuthStrategy.FAIL;
                tips=type;
            }
            break;
            // The same three codes are rewritten to a password-error message in updatePassword;
            // here the automatic or manual variant is chosen by login type, as for 103017.
            case 103002:
            case 103010:
            case 103018:
                {
                    if("automatic".equalsIgnoreCase(user_type)){
                        type = RuixinApp.getResourceString(R.string.auto_login_pwd_error);
                    }else{
                        type = RuixinApp.getResourceString(R.string.manual_login_pwd_error);
                    }
                strategy= RuixinAccountManager.AuthStrategy.FAIL;
                tips=type;
            }
            break;
            // Treated like the first group, FAIL with the server message, but kept as a separate
            // case list.
            case 103061:
            case 103062:
            case 103065:
            case 103072:
            case 103073:
            case 103074:
            {
                strategy= RuixinAccountManager.AuthStrategy.FAIL;
                tips = msg;
            }
            break;
            // MID strategy with the server message; the second MID group further down has the same
            // effect.
            case 103070:
            case 103003:
            case 103014:
            case 103015:
            case 103023:
            case 103016:{
                strategy =RuixinAccountManager.AuthStrategy.MID;
                tips = msg;
            }
            break;
            // MODIFY strategy, which the account manager uses for codes that relate to changing
            // the password.
            case 103038:
            case 103033:
            case 103034:
            case 103035:
            case 103020:
            case 103021:{
                strategy =RuixinAccountManager.AuthStrategy.MODIFY;
                tips = msg;
            }
            break;
            // INIT strategy with the server message.
            case 103009:
            case 103019:{
                strategy =RuixinAccountManager.AuthStrategy.INIT;
                tips = msg;
            }
            break;
            case 103060:
            case 103063:
            case 103064:
            case 103066:{
                strategy = RuixinAccountManager.AuthStrategy.MID;
                tips = msg;
                break;
            }
            // Code -1 gives strategy NORMAL and falls back to the generic denglushibai resource
            // text when the server message is null or empty.
            case -1: {
                if(EmptyUtils.isEmpty(msg)){
                    type=RuixinApp.getResourceString(R.string.denglushibai);
                    strategy=RuixinAccountManager.AuthStrategy.NORMAL;
                    tips=type;
                }else{
                    strategy=RuixinAccountManager.AuthStrategy.NORMAL;
                    tips=msg;
                }

            }
            break;
            // Any unlisted code gets strategy NORMAL; only in the party-build environment is an
            // empty message replaced, with server_protocol_error, and outside it the message
            // passes through even when empty.
            default:{
                if(AppConfig.APP_EVIROMENT==AppConfig.APP_PARTYBUILD){
                    if(StringUtils.isEmpty(msg)){
                        LogUtils.e("login on error,msg is null");
                        String string = RuixinApp.getResourceString(R.string.server_protocol_error);
                        strategy = RuixinAccountManager.AuthStrategy.NORMAL;
                        tips =string;
                    }else{
                        if(EmptyUtils.isEmpty(msg)){
                            type=RuixinApp.getResourceString(R.string.denglushibai);
                            strategy=RuixinAccountManager.AuthStrategy.NORMAL;
                            tips = type;
                        }else{
                            strategy = RuixinAccountManager.AuthStrategy.NORMAL;
                            tips =msg;
                        }
                    }
                }else{
                    strategy = RuixinAccountManager.AuthStrategy.NORMAL;
                    tips =msg;
                }
            }
        }
        // The original code is kept in the throwable, so callers can still tell apart codes that
        // share a strategy.
        return new AuthThrowable(strategy, code, tips);
    }

    @Override
    public void logout(String name, String token, final IResultCallback<String> result) {
        // Sends the account name, token and device type; the result is delivered asynchronously
        // through the callback and nothing is returned.
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_name", name);
        map.put("token", token);
        map.put("device_type", DeviceUtils.getDeviceResource());
        String request_data = JSONUtils.parseMapToJSONSting(map);
        IResultCallback<RuixinResponse> cb = new IResultCallback<RuixinResponse>() {

            @Override
            public void onResult(RuixinResponse res) {
                // A null callback means the outcome is silently dropped; success reports an empty
                // string, and failure reports the parsed code or -1.
                if (result != null) {
                    if (res.isSuccess()) {
                        result.onResult("");
                    } else {
                        result.onError(parseErrCode(res.getErrCode()), res.getErrMsg());
                    }
                }
            }


            @Override
            public void onError(int errcode, String msg) {
                if (result != null)
                    result.onError(errcode, msg);
            }
        };
        mProtocol.requestCreate()
                .withAction("ruixin.authentication.user.logout")
                .withRequest_data(request_data)
                .build()
                .post(cb);
    }

    @Override
    public void verify(String userName, String token, IResultCallback<String> result) {

    }

    @Override
    public void getIMToken(String userName, String token, final IResultCallback<String> result) {
        // The userId field takes userName and the name field takes the token argument, together
        // with a fixed portrait URI; the asynchronous and blocking overloads build identical
        // bodies.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userName);
        map.put("name", token);
        map.put("portraitUri", "http://www.baidu.com");
        String request_data = JSONUtils.parseMapToJSONSting(map);
        IResultCallback<RuixinResponse> cb = new IResultCallback<RuixinResponse>() {

            @Override
            public void onResult(RuixinResponse data) {
                if (result != null) {
                    if (data.isSuccess()) {
                        // Reads only the "token" field of the result object.
                        result.onResult(data.getResultData().getString("token"));
                    } else {
                        result.onError(parseErrCode(data.getErrCode()), data.getErrMsg());
                    }
                }

            }


            @Override
            public void onError(int cause, String status) {
                if (result != null)
                    result.onError(cause, status);
            }
        };
        mProtocol.requestCreate().withAction("ruixin.im.user.get.token")
                .withRequest_data(request_data).build()
                .post(cb);
    }

    @Override
    public String getIMToken(String userName, String token) throws ServiceErrorException {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userName);
        map.put("name", token);
        map.put("portraitUri", "http://www.baidu.com");
        String request_data = JSONUtils.parseMapToJSONSting(map);
        // Blocking variant: returns the token directly or throws ServiceErrorException with the
        // parsed code and the server message.
        RuixinResponse data = mProtocol.requestCreate().withAction("ruixin.im.user.get.token")
                .withRequest_data(request_data).build().post();
        if (data.isSuccess()) {
            return data.getResultData().getString("token");
        } else {
            throw new ServiceErrorException(parseErrCode(data.getErrCode()), data.getErrMsg());
        }
    }
    @Override
    public void renew(String token, String userName, String extToken,final IResultCallback<AuthResponse> result) {
        // The user_name field is converted from the first argument, named token, and the token
        // field is filled from the second, named userName; ext_token is sent only when non-empty.
        Map<String, String> map = new HashMap<>();
        map.put("user_name", AccountConvert.convertAuthUsername(token));
        map.put("token", userName);
        map.put("device_type", DeviceUtils.getDeviceResource());
        if (EmptyUtils.isNotEmpty(extToken)) {
            map.put("ext_token", extToken);
        }
        String request_data = JSONUtils.parseMapToJSONSting(map);
        IResultCallback<RuixinResponse> cb = new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse res) {
                if (result != null) {
                    if (res.isSuccess()) {
                        AuthResponse rtoken;
                        // A conversion failure reports code -1 with a fixed Chinese format-error
                        // message instead of propagating the exception.
                        try {
                            rtoken = res.getResultData().toJavaObject(AuthResponse.class);
                            result.onResult(rtoken);
                        } catch (Exception e) {
                            result.onError(-1, "数据格式错误,无法转换出AuthResponse对象 ");
                        }
                    } else {
                        result.onError(parseErrCode(res.getErrCode()), res.getErrMsg());
                    }
                }

            }

            @Override
            public void onError(int errcode, String msg) {
                if (result != null)
                    result.onError(errcode, msg);
            }
        };
        // Marked as a pre-login request, the same as login, so renewal can run while no valid
        // session token is held.
        mProtocol.requestCreate()
                .withAction("ruixin.authentication.user.renew")
                .withRequest_data(request_data)
                .withBeforeLogin(true)
                .build()
                .post(cb);

    }
    @Override
    public AuthResponse renew(String userName, String token, String extToken) throws IOException, ServiceErrorException {
        Map<String, String> map = new HashMap<>();
        map.put("user_name", AccountConvert.convertAuthUsername(userName));
        map.put("token", token);
        map.put("device_type", DeviceUtils.getDeviceResource());
        if (EmptyUtils.isNotEmpty(extToken)) {
            map.put("ext_token", extToken);
        }
        String request_data = JSONUtils.parseMapToJSONSting(map);
        RuixinResponse data = mProtocol.requestCreate()
                .withAction("ruixin.authentication.user.renew")
                .withRequest_data(request_data)
                .withBeforeLogin(true)
                .build()
                .post();
        if (data.isSuccess()) {
            return data.getResultData().toJavaObject(AuthResponse.class);
        } else {
            throw new ServiceErrorException(data.getErrMsg());
        }
    }

    /**
     * @param getPackage 为true时请求中携带当前账户的token
     */
    @Override
    public void getAppVersion(final IResultCallback<RuixinResponse> result, Boolean getPackage) {
        // Uses an Object-valued map because the platform field is the integer 2, not a string; the
        // other fields are version channel, app ID and device details.
        Map<String, Object> map = new HashMap<>();
        map.put("platform", 2);
        map.put("channel", HttpRequestUtilVersion.getVersionChannel());
        map.put("app_id", HttpRequestUtilVersion.getVersionAppId());
        map.put("device_code", DeviceUtils.getAndroidID());
        map.put("device_brand ", PhoneUtils.getBrand());
        map.put("device_os_version ", PhoneUtils.getReleaseOsVersion());
        map.put("device_model  ", PhoneUtils.getMODEL());
        // The current account token is added only when getPackage is true; the boolean is unboxed
        // here, so a null Boolean throws NullPointerException.
        if (getPackage) {
            map.put("token", RuixinInstance.getInstance().getRuixinAccount().token(false));
        }
        String request_data = JSONUtils.parseMapToJSONSting(map);
        IResultCallback<RuixinResponse> cb = new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse res) {
                if (result != null) {
                    if (res.isSuccess()) {
                        // A success with no result object is reported as an error with code -1 and
                        // the server_protocol_error text, so onResult always receives a response
                        // that has data.
                        if (res.getResultData() != null) {
                            result.onResult(res);
                        } else {
                            LogUtils.e("getAppVersion data is null");
                            result.onError(-1, RuixinApp.getResourceString(R.string.server_protocol_error));
                        }
                    } else {
                        result.onError(parseErrCode(res.getErrCode()), res.getErrMsg());
                    }
                }

            }


            @Override
            public void onError(int errcode, String msg) {
                // Transport failures keep their error code but always show the generic
                // server_connect_failed text instead of the lower-level message.
                if (result != null)
                    result.onError(errcode, RuixinApp.getResourceString(R.string.server_connect_failed));
            }
        };
        mProtocol.requestCreate()
                .withAction("ruixin.authentication.user.version")
                .withRequest_data(request_data)
                .withBeforeLogin(true)
                .build()
                .post(cb);


    }
    @Override
    public void updatePassword(String userName, String data, final IResultCallback<RuixinResponse> result) {

        // The token field is filled from the userName argument and data carries the payload
        // exactly as the caller passed it, with the ENCODED header.
        Map<String, String> map = new HashMap<>();
        map.put("token", userName);
        map.put("data", data);
        String request_data = JSONUtils.parseMapToJSONSting(map);
        Map<String, String> header =new HashMap<>();
        header.put("auth_mechanism", AuthHeader.ENCODED.getValue());
        IResultCallback<RuixinResponse> cb = new IResultCallback<RuixinResponse>() {

            @Override
            public void onResult(RuixinResponse data) {
                // The three password-error codes get the modify_pwd_pwd_error text; the whole
                // response, success or not, is then handed to the caller for inspection.
                if("103002".equals(data.getErrCode()) || "103010".equals(data.getErrCode()) || "103018".equals(data.getErrCode())){
                    data.setErrMsg(RuixinApp.getResourceString(R.string.modify_pwd_pwd_error));
                }
                result.onResult(data);
            }

            @Override
            public void onError(int cause, String status) {
                if (result != null)
                    result.onError(cause, status);
            }
        };
        // Only the rtime timeout is set here; the other timeouts stay at the builder's own
        // defaults.
        mProtocol.requestCreate().withType(0).withTag("updatePaasword")
                .withAction("ruixin.im.user.update.password")
                .withHeaders(header)
                .withRequest_data(request_data)
                .withRtime(rtime)
                .build()
                .post(cb);

    }

    @Override
    public void resetPassword(String userName, String password, String token, final IResultCallback<RuixinResponse> back) {
        // The mobile field takes userName, code takes password and password takes token, and the
        // caller's callback receives the raw response without translation.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", userName);
        map.put("code", password);
        map.put("password", token);
        String request_data = JSONUtils.parseMapToJSONSting(map);
        mProtocol.requestCreate()
                .withType(0)
                .withTag("default")
                .withAction("ruixin.im.user.reset.password")
                .withRequest_data(request_data)
                .withRtime(rtime)
                .build()
                .post(back);
    }

    @Override
    public void getIdentifyingCode(String countryCode, int Type, String recever, String action, final IResultCallback<String> back) {
        String username = recever;

        // Only the receiver number and action are sent; countryCode is not used, and Type is read
        // only when mapping the reply.
        Map<String, String> map = new HashMap<String, String>();
        //接口名称
        //getCode-发送验证码；validateCode-验证验证码
        map.put("interface_name", "getCode");
        map.put("mobile", username);
        map.put("action", action);
        String request_data = JSONUtils.parseMapToJSONSting(map);
        IResultCallback<RuixinResponse> cb = new IResultCallback<RuixinResponse>() {

            @Override
            public void onResult(RuixinResponse data) {
                if (back != null && data != null) {
                    // The outcome is chosen from the string returned by getErrMsg rather than from
                    // isSuccess; S000 reports success, and F001 or any unlisted value reports a
                    // generic send failure.
                    if ("S000".equals(data.getErrMsg())) {
                        back.onResult("验证码发送成功");
                    } else if ("F001".equals(data.getErrMsg())) {
                        back.onError(-1, "验证码发送失败");
                    } else if ("F002".equals(data.getErrMsg())) {
                        // For F002 the message depends on Type: 1 and 2 have their own texts, and
                        // any other value gets the longer message that names the administrator
                        // contact.
                        if (Type == 1) {
                            back.onError(-1, "手机号未注册，请重新输入");
                        } else if (Type == 2) {
                            back.onError(-1, "抱歉，获取验证码失败，请重新尝试");
                        } else {
                            back.onError(-1, "抱歉，暂不支持此手机号码注册瑞信，请和您所在单位的瑞信管理员联系确认");
                        }
                    } else if ("F003".equals(data.getErrMsg())) {
                        back.onError(-1, "手机账号已注册,请直接登录");
                    } else if ("F006".equals(data.getErrMsg())) {//手机号未注册，请重新输入
                        back.onError(-1, "手机号未注册，请重新输入");
                    } else {
                        back.onError(-1, "验证码发送失败");
                    }
                }
            }


            @Override
            public void onError(int errcode, String msg) {
                // Transport failures keep their error code but replace the message with the fixed
                // send-failure text.
                if (back != null)
                    back.onError(errcode, "验证码发送失败");
            }
        };
        mProtocol.requestCreate()
                .withType(0)
                .withTag("default")
                .withAction("ruixin.im.user.get.verification.code")
                .withRequest_data(request_data)
                .withRtime(rtime)
                .build()
                .post(cb);
    }

    @Override
    public void checkIdentifyingCode(String countryCode, String requestData, String deviceId, final IResultCallback<RuixinResponse> back) {
        // The mobile field is the converted requestData argument and the code field is the
        // deviceId argument; countryCode is not used, and the raw response goes straight to the
        // caller.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", AccountConvert.convertAuthUsername(requestData));
        map.put("code", deviceId);
        //接口名称
        //getCode-发送验证码；validateCode-验证验证码
        map.put("interface_name", "validateCode");
        String request_data = JSONUtils.parseMapToJSONSting(map);
        mProtocol.requestCreate()
                .withAction("ruixin.im.user.verify.verification.code")
                .withRequest_data(request_data)
                .withRtime(rtime)
                .build()
                .post(back);
    }

    @Override
    public void GetDeviceStatus(String username, IResultCallback<DeviceStatus> back) {

    }

    @Override
    public void UpdateDeviceStatus(String username, String status) {

    }


    @Override
    public void kick(String token, String username, String deviceID, final IResultCallback<String> result) {
    }

    @Override
    public void resetPBPassword(String mobile, String code, String password, final IResultCallback<Boolean> result) {
        // The inner JSON of code, mobile, password and an empty ext_info is encrypted as a whole
        // into the credential field, and only that credential and the device type are sent in the
        // outer body.
        Map<String, String> map = new HashMap<String, String>();
        map.put("code", code);
        map.put("mobile", mobile);
        map.put("password", password);
        map.put("ext_info", "");
        String request_data = JSONUtils.parseMapToJSONSting(map);
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("credential", CipherUtil.encrypt(request_data));
        map1.put("device_type", DeviceUtils.getDeviceResource());
        String requestData = JSONUtils.parseMapToJSONSting(map1);
        Map<String, String> header = new HashMap<>();
        header.put("auth_mechanism", AuthHeader.ENCODED.getValue());
        IResultCallback<RuixinResponse> cb = new IResultCallback<RuixinResponse>() {

            @Override
            public void onResult(RuixinResponse res) {
                // A null response is ignored, the same as a null callback; success is reported as
                // true.
                if (result != null && res != null) {
                    if (res.isSuccess()) {
                        result.onResult(true);
                    } else {
                        result.onError(parseErrCode(res.getErrCode()), res.getErrMsg());
                    }
                }
            }


            @Override
            public void onError(int errcode, String msg) {
                if (result != null)
                    result.onError(errcode, msg);
            }
        };
        mProtocol.requestCreate()
                .withType(0)
                .withTag("default")
                .withAction("pb.im.user.reset.password")
                .withRequest_data(requestData)
                .withRtime(rtime)
                .build()
                .post(cb);
    }

    @Override
    public void getPBIdentifyingCode(String countryCode, String name, String phoneNum, String otherCode, final IResultCallback<String> result) {
        // Sends the converted user name, phone number and device type; countryCode and otherCode
        // are not used.
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_name", AccountConvert.convertAuthUsername(name));
        map.put("mobile", phoneNum);
        map.put("device_type", DeviceUtils.getDeviceResource());
        map.put("ext_info", "");
        String request_data = JSONUtils.parseMapToJSONSting(map);
        IResultCallback<RuixinResponse> cb = new IResultCallback<RuixinResponse>() {

            @Override
            public void onResult(RuixinResponse data) {
                if (result != null && data != null) {
                    if (data.isSuccess()) {
                        result.onResult("验证码发送成功");
                    } else {
                        result.onError(parseErrCode(data.getErrCode()), data.getErrMsg());
                    }
                }
            }


            @Override
            public void onError(int errcode, String msg) {
                if (result != null)
                    result.onError(errcode, msg);
            }
        };
        mProtocol.requestCreate()
                .withType(0)
                .withTag("default")
                .withAction("pb.im.user.get.verification.code")
                .withRequest_data(request_data)
                .withRtime(rtime)
                .build()
                .post(cb);
    }

    @Override
    public void updatePBPassword(String name, String phoneNum, String otherPass, final IResultCallback<RuixinResponse> result) {
        // The credential is built by the same routine as the password login, with an empty device
        // ID and the phone number in the fourth position.
        String creden = CipherUtil.encryptTokenpassword(name, "", otherPass, phoneNum);
        Map<String, String> map = new HashMap<String, String>();
        map.put("credential", creden);
        map.put("is_brief", "true");
        map.put("device_type", DeviceUtils.getDeviceResource());
        String request_data = JSONUtils.parseMapToJSONSting(map);
        Map<String, String> header =new HashMap<>();
        header.put("auth_mechanism", AuthHeader.ENCODED.getValue());
        IResultCallback<RuixinResponse> cb = new IResultCallback<RuixinResponse>() {

            @Override
            public void onResult(RuixinResponse data) {
                // Passes every response, success or failure, to the caller unchanged.
                result.onResult(data);
            }


            @Override
            public void onError(int cause, String status) {
                if (result != null)
                    result.onError(cause, status);
            }
        };
        // Sent as a pre-login request with the ENCODED header, so it works without an active
        // session.
        mProtocol.requestCreate().withType(0).withTag("default")
                .withAction("pb.im.user.update.password")
                .withHeaders(header)
                .withRequest_data(request_data)
                .withRtime(rtime)
                .withBeforeLogin(true)
                .build()
                .post(cb);
    }
}
