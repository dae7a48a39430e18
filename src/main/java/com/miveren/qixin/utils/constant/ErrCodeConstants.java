/*
 * Numeric service error codes in the 103xxx range, string error codes returned by IAM, and one
 * method, maskMap, that turns an IAM error code and message into a thrown AuthThrowable. The
 * method never returns normally: every path throws, carrying an AuthThrowable strategy, an int
 * code and a message, so callers must catch it to learn the outcome.
 */
package com.miveren.qixin.utils.constant;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.service.manager.RuixinAccountManager;
import com.miveren.qixin.service.network.model.AuthThrowable;

/**
 * Description: 错误码统一管理
 */

public class ErrCodeConstants {

    /**
     * 服务鉴权不通过
     */
    public static final String AUTHENTICATE_EXCEPTION = "AUTHENTICATE_EXCEPTION";
    public static final String AUTHENTICATE_EXCEPTION_CODE = "AUTHENTICATE_EXCEPTION_CODE";
    public static final String AUTHENTICATE_STRATEGY = "AUTHENTICATE_EXCEPTION_CODE";


    /**
     * 请求成功
     */
    public static final int REQUEST_SUCCESS = 0;

    /**
     * 请求参数错误
     */
    public static final int REQUEST_PARAM_ERROR = 103001;

    /**
     * 非法token
     */
    public static final int ILLEGAL_TOKEN = 103003;

    /**
     * 联系人不存在
     */
    public static final int ABSENT_CONTACTS = 103004;

    /**
     * 系统错误
     */
    public static final int CONTACT_ERROR = 103005;

    /**
     * 系统缓存错误
     */
    public static final int REDIS_ERROR = 103006;

    /**
     * 手机通讯录联系人为空
     */
    public static final int MOBILE_ABSENT_CONTACTS = 103007;

    /**
     * 用户已存在
     */
    public static final int ALREADY_REGISTER = 103008;

    /**
     * 用户不存在
     */
    public static final int NO_REGISTER = 103009;

    /**
     * 密码错误
     */
    public static final int MOBILE_VERFY_ERROR = 103010;

    /**
     * 用户被暂时禁用
     */
    public static final int MOBILE_INIT = 103011;

    /**
     * 用户锁定
     */
    public static final int USER_LOCK = 103012;

    /**
     * 用户解锁
     */
    public static final int USER_UNLOCK = 103013;

    /**
     * ticket错误
     */
    public static final int ILLEGAL_TICKET = 103014;

    /**
     * 用户ID格式错误
     */
    public static final int ILLEGAL_ID = 103015;

    /**
     * 应用ID格式错误
     */
    public static final int ILLEGAL_APP = 103016;

    /**
     * 用户不存在
     */
    public static final int ILLEGAL_USER = 103017;

    /**
     * 密码格式错误
     */
    public static final int ILLEGAL_PASSWORD = 103018;

    /**
     * 密码修改
     */
    public static final int MODIFY_PASSWORD = 103019;

    /**
     * 密码策略不兼容
     */
    public static final int ILLEGAL_PASSWORD_STRATEGY = 103020;

    /**
     * 新旧密码相同
     */
    public static final int ILLEGAL_SAME_PASSWORD = 103021;

    /**
     * 私企文件标主密码错误
     */
    public static final int PRIVATE_PARTY_ILLEGAL_PASSWORD = 103038;

    /**
     * 未知错误
     */
    public static final int UNKNOWN_ERROR = 103100;


    /**
     * 统一认证IAM服务异常,错误码码值
     */
    public static final String IAM_ERROR_CODE_IAM_PWD_POLICY = "IAM-PWD-0002";//密码不可使用曾用密码
    /**
     * IAM codes are matched with String.equals, so a code must match exactly, including case and
     * the zero padding of its number; of these, only IAM-PWD-0004 and IAM-PWD-0003 get their own
     * handling in maskMap.
     */
    public static final String IAM_ERROR_CODE_IAM_AUTH_PWD_POLICY = "IAM-PWD-0011";//密码策略错误
    public static final String IAM_ERROR_CODE_IAM_PWD_EXPIRED = "IAM-PWD-0004";//用户密码过期
    public static final String IAM_ERROR_CODE_IAM_VERIFICATION_CODE = "IAM-MFA-0003";//验证码错误
    public static final String IAM_ERROR_CODE_IAM_PWD_SAME_AS_OLD = "IAM-PWD-0018";//密码和用户曾用密码相同
    public static final String IAM_ERROR_CODE_IAM_LOGIN_NOUSER = "IAM-USER-0001";//登录用户不存在
    public static final String IAM_ERROR_CODE_IAM_NOUSER = "IAM-PWD-0001";//登录时用户不存在
    public static final String IAM_ERROR_CODE_IAM_PWD = "IAM-PWD-0003";//用户密码错误
    public static final String IAM_ERROR_CODE_IAM_SEND_SMS_FREQUENTLY = "IAM-MFA-0017";//发送短信频繁
    public static final String IAM_ERROR_CODE_IAM_LOGIN_NOUSER_SYSTEM_0001 = "SYSTEM-0001";//暂时归为登录用户不存在
    public static final String IAM_ERROR_CODE_IAM_INVALID_MOBILE = "SMS-0003";//无效手机号
    public static final String IAM_ERROR_CODE_IAM_INVALID_APP = "IAM-APP-0002";//无效IAM授权码
    public static final String IAM_ERROR_CODE_IAM_USER = "IAM-USER-0003";//IAM修改用户信息错误码
    public static final String IAM_ERROR_CODE_IAM_INVALID_NODE = "SYSTEM-0005";//invalid node id
    /**
     * 验证码无效或已过期
     */
    public static final String IAM_ERROR_CODE_IAM_VALIDATION = "VALIDATION-0001";
    /**
     * IAM获取accessToken时,secret不匹配
     */
    public static final String IAM_ERROR_CODE_IAM_OAUTH_SECRET_ERROR = "OAUTH-0005";

    /**
     * IAM的token无效
     */
    public static final String IAM_ERROR_CODE_IAM_OAUTH_INVALID_TOKEN = "OAUTH-0002";


    /**
     * 将统一认证返回的错误转换为AuthThrowable抛出
     *
     * @param code    错误码
     * @param message 错误信息
     * @param type    统一认证的登录方式: 自动登录和手动登录
     */

    public static void maskMap(String code, String message, String type) throws AuthThrowable {
        // A null code or a null message is reported as FAIL with code -1 and a fixed text,
        // discarding whichever of the two was present.
        if (code == null || message == null) {
            throw new AuthThrowable(RuixinAccountManager.AuthStrategy.FAIL, -1, "统一认证失败");
        }
        // A password-expired code yields the INIT strategy with MODIFY_PASSWORD (103019) and keeps
        // the server's message.
        if (code.equals(ErrCodeConstants.IAM_ERROR_CODE_IAM_PWD_EXPIRED)) {
            throw new AuthThrowable(RuixinAccountManager.AuthStrategy.INIT, ErrCodeConstants.MODIFY_PASSWORD, message);
        } else if (code.equals(ErrCodeConstants.IAM_ERROR_CODE_IAM_PWD)) {
            // For a wrong password the server message is replaced by a local string resource and
            // the code becomes ILLEGAL_PASSWORD (103018); for example type "AUTOMATIC" selects
            // auto_login_pwd_error.
            String msg;
            // Calling equalsIgnoreCase on the literal returns false for a null type, so null, or
            // any value other than automatic in any letter case, falls to the manual-login text.
            if ("automatic".equalsIgnoreCase(type)) {
                msg = RuixinApp.getResourceString(R.string.auto_login_pwd_error);
            } else {
                msg = RuixinApp.getResourceString(R.string.manual_login_pwd_error);
            }
            throw new AuthThrowable(RuixinAccountManager.AuthStrategy.FAIL, ErrCodeConstants.ILLEGAL_PASSWORD, msg);
        } else {
            // Every other code, including the other IAM codes declared above such as IAM-PWD-0002,
            // ends here as FAIL with -1 and the server's message unchanged.
            throw new AuthThrowable(RuixinAccountManager.AuthStrategy.FAIL, -1, message);
        }
    }
}
