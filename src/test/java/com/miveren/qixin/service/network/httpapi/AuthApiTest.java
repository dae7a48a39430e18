/*
 * Checks how the login path turns server error codes into an AuthStrategy, a code and a message,
 * and that blocking API calls report a failed reply as a ServiceErrorException. Three helpers
 * catch the expected exception, or throw an AssertionError when none comes, and each assertion
 * compares one joined string so a mismatch shows every part at once. The first test goes through
 * real logins, then AuthApi.onError directly, then ErrCodeConstants.maskMap, and ends with a full
 * login work run by the account manager. The second test calls the blocking calls first without a
 * session, then with the token AppRun.logIn returns.
 */
package com.miveren.qixin.service.network.httpapi;

import static com.miveren.qixin.service.manager.RuixinAccountManager.AuthStrategy.FAIL;
import static com.miveren.qixin.service.manager.RuixinAccountManager.AuthStrategy.INIT;
import static com.miveren.qixin.service.manager.RuixinAccountManager.AuthStrategy.MID;
import static com.miveren.qixin.service.manager.RuixinAccountManager.AuthStrategy.MODIFY;
import static com.miveren.qixin.service.manager.RuixinAccountManager.AuthStrategy.NORMAL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import androidx.work.WorkInfo;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.service.manager.RuixinAccountManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.network.model.AuthThrowable;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.qixin.utils.constant.ErrCodeConstants;
import com.miveren.qixin.utils.global.RuiXinEnum;

import org.junit.Test;

import java.util.UUID;

/** The server's error codes: the login strategies they become, and the ServiceErrorException of the blocking calls. */
public class AuthApiTest extends AppTestCase {

    /**
     * Returns the AuthThrowable that login throws. A login that returns normally becomes an
     * AssertionError, so a test cannot pass by mistake when the server accepts the credentials.
     */
    private static AuthThrowable loginFails(String user, String password, String loginType) {
        try {
            // The second argument is always empty and the account type is always MXY, so only the
            // user, the password and loginType vary between calls.
            RestfulApi.getInstance().getAuthApi().login(user, "", password, loginType, RuiXinEnum.RuiXinLoginAccountType.MXY.getIndex());
        } catch (AuthThrowable e) {
            return e;
        }
        throw new AssertionError("login of " + user + " succeeded");
    }

    /**
     * Joins the strategy, code and message on both sides so that one assertEquals checks all three
     * and prints them together when they differ.
     */
    private static void assertAuth(RuixinAccountManager.AuthStrategy strategy, int code, String message, AuthThrowable actual) {
        assertEquals(strategy + " " + code + " " + message, actual.getStrategy() + " " + actual.getCode() + " " + actual.getMessage());
    }

    /**
     * maskMap is expected to throw for every IAM code passed here. It reports its result only
     * through the thrown AuthThrowable.
     */
    private static AuthThrowable mask(String code, String message, String type) {
        try {
            ErrCodeConstants.maskMap(code, message, type);
        } catch (AuthThrowable e) {
            return e;
        }
        throw new AssertionError("maskMap passed " + code);
    }

    @Test
    public void errorCodesBecomeLoginStrategies() throws Exception {
        String manualPwd = RuixinApp.getResourceString(R.string.manual_login_pwd_error);
        // A wrong password gives 103010 for both login types. Only the resource text differs,
        // chosen by whether loginType is "manual" or "automatic".
        assertAuth(FAIL, 103010, manualPwd, loginFails("zhangwei@cnpc.com.cn", "Zw@000000", "manual"));
        assertAuth(FAIL, 103010, RuixinApp.getResourceString(R.string.auto_login_pwd_error),
                loginFails("zhangwei@cnpc.com.cn", "Zw@000000", "automatic"));
        // An unknown account gets its own code, 103017, with the manual-login account text.
        assertAuth(FAIL, 103017, RuixinApp.getResourceString(R.string.manual_login_account_error),
                loginFails("nobody@cnpc.com.cn", "Zw@123456", "manual"));

        // A bare AuthApi over a new core is enough to call onError, which returns the
        // AuthThrowable instead of throwing it and needs no request.
        AuthApi api = new AuthApi(new RuixinHttpCore());
        // 103003 maps to MID, 103021 to MODIFY and 103019 to INIT. Any other code, such as 500,
        // stays NORMAL with the server's text.
        assertAuth(MID, 103003, "非法token", api.onError(103003, "非法token", "manual"));
        assertAuth(MODIFY, 103021, "新旧密码相同", api.onError(103021, "新旧密码相同", "manual"));
        assertAuth(INIT, 103019, "请修改密码", api.onError(103019, "请修改密码", "manual"));
        assertAuth(NORMAL, 500, "服务忙", api.onError(500, "服务忙", "manual"));
        // Code -1 with an empty message stays NORMAL, but the generic login-failure resource text
        // replaces the empty message.
        assertAuth(NORMAL, -1, RuixinApp.getResourceString(R.string.denglushibai), api.onError(-1, "", "manual"));

        // An IAM code is mapped onto the app's own constant. For an automatic login, the app's
        // password text replaces the server's message.
        assertAuth(INIT, ErrCodeConstants.MODIFY_PASSWORD, "密码已过期", mask("IAM-PWD-0004", "密码已过期", "manual"));
        assertAuth(FAIL, ErrCodeConstants.ILLEGAL_PASSWORD, RuixinApp.getResourceString(R.string.auto_login_pwd_error),
                mask("IAM-PWD-0003", "密码错误", "automatic"));
        // An IAM code with no mapping becomes FAIL with code -1 and keeps the server's message.
        assertAuth(FAIL, -1, "无效IAM授权码", mask("IAM-APP-0002", "无效IAM授权码", "manual"));
        // A null message also becomes FAIL with -1, and a fixed fallback text takes its place.
        assertAuth(FAIL, -1, "统一认证失败", mask("IAM-PWD-0003", null, "manual"));

        // a FAIL ends the login work with code 0, which sends the user back to the login screen
        UUID work = RuixinInstance.getInstance().getRuixinAccountManager()
                .onLogin("zhangwei@cnpc.com.cn", "Zw@000000", RuiXinEnum.RuiXinLoginAccountType.MXY);
        // Blocks for up to 20000 ms until the work reaches a finished state.
        WorkInfo info = AppRun.waitForWork(work, 20000);
        assertEquals(WorkInfo.State.FAILED, info.getState());
        // The default of 1 means an output without CODE fails this check instead of passing as 0.
        assertEquals(0, info.getOutputData().getInt(RuixinAccountManager.CODE, 1));
        // The cause is the manual-login text, so onLogin reports failure the way a manual login
        // does.
        assertEquals(manualPwd, info.getOutputData().getString(RuixinAccountManager.CAUSE));
    }

    @Test
    public void failedRepliesOfBlockingCallsThrowServiceErrorException() throws Exception {
        // without a session: renew and the company settings carry the server's message only
        try {
            // Both calls without a session report -1 and the server's message, not a server code.
            RestfulApi.getInstance().getAuthApi().renew("lina@cnpc.com.cn", "0123456789abcdef", null);
            fail("renew of a token the server never issued");
        } catch (ServiceErrorException e) {
            assertEquals("-1 非法token", e.getCode() + " " + e.getMessage());
        }
        try {
            RestfulApi.getInstance().getCompanyApi().getCompanyConfig(null, "lina____cnpc.com.cn");
            fail("company settings without a session");
        } catch (ServiceErrorException e) {
            assertEquals("-1 非法token", e.getCode() + " " + e.getMessage());
        }
        // with one: the IM token and the contact card keep the server's code
        String token = AppRun.logIn("lina@cnpc.com.cn", "Ln@123456");
        try {
            // Asking for another user's IM token with one's own session keeps the server's code,
            // 103001.
            RestfulApi.getInstance().getAuthApi().getIMToken("zhangwei____cnpc.com.cn", token);
            fail("IM token of another user");
        } catch (ServiceErrorException e) {
            assertEquals(103001, e.getCode());
        }
        try {
            // An unknown user's card keeps the server's code, 103004.
            RestfulApi.getInstance().getContactApi().getUserById("t", "lina____cnpc.com.cn", "nobody@cnpc.com.cn");
            fail("card of an unknown user");
        } catch (ServiceErrorException e) {
            assertEquals(103004, e.getCode());
        }
    }
}
