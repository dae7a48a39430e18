package com.miveren.qixin.service.network.httpapi;

import static org.junit.Assert.*;

import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.service.manager.RuixinAccountManager.AuthStrategy;
import com.miveren.qixin.service.network.model.AuthThrowable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The sign-in error codes and what follows from them: FAIL, MID and MODIFY end an automatic login
 * in a logout and the login screen (LoginTask output code 0), INIT asks for a new password, NORMAL
 * keeps the cached session.
 */
public class AuthApiTest extends AppTestCase {

    @Test
    public void errorCodesDecideWhetherTheUserMustLogInAgain() {
        AuthApi api = new AuthApi(null);
        String manualPwd = RuntimeEnvironment.getApplication().getString(R.string.manual_login_pwd_error);
        String autoPwd = RuntimeEnvironment.getApplication().getString(R.string.auto_login_pwd_error);
        check(api.onError(103010, "密码错误", "manual"), AuthStrategy.FAIL, manualPwd);
        check(api.onError(103002, "密码错误", "automatic"), AuthStrategy.FAIL, autoPwd);
        check(api.onError(103017, "用户不存在", "manual"), AuthStrategy.FAIL,
                RuntimeEnvironment.getApplication().getString(R.string.manual_login_account_error));
        check(api.onError(103003, "非法token", "manual"), AuthStrategy.MID, "非法token");
        check(api.onError(103014, "令牌无效", "manual"), AuthStrategy.MID, "令牌无效");
        check(api.onError(103038, "密码过期", "manual"), AuthStrategy.MODIFY, "密码过期");
        check(api.onError(103019, "初始密码", "manual"), AuthStrategy.INIT, "初始密码");
        check(api.onError(103009, "未注册", "manual"), AuthStrategy.INIT, "未注册");
        check(api.onError(-1, "", "manual"), AuthStrategy.NORMAL, RuntimeEnvironment.getApplication().getString(R.string.denglushibai));
        check(api.onError(500, "服务器忙", "manual"), AuthStrategy.NORMAL, "服务器忙");
    }

    private static void check(AuthThrowable error, AuthStrategy strategy, String tip) {
        assertEquals(strategy, error.getStrategy());
        assertEquals(tip, error.getMessage());
    }
}
