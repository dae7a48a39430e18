/*
 * Covers the two flows that share RegisterActivity. Registering a mobile starts from the login
 * screen's register link. Resetting a forgotten password goes through the type chooser, which
 * opens the same screen titled for a reset. Each flow asks for codes with askCode, reads the real
 * code from the SmsInbox, sets the password with setPassword and ends on the login screen. Once
 * the inbox is closed, the server-side password is checked by signing in elsewhere. Here type also
 * calls AppRun.idle after each edit, so whatever the screen does on a text change has run before
 * the next step.
 */
package com.miveren.qixin.mxcloud.activity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.miveren.qixin.mxcloud.AccountRun;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.ui.activity.CompanyBriefActivity;

import org.junit.Test;

/** Registering a mobile and resetting a password by SMS code (RegisterActivity and the screens around it). */
public class RegisterActivityTest extends AppTestCase {

    @Test
    public void registeringAMobileSetsThePasswordOfItsAccount() throws Exception {
        try (AccountRun.SmsInbox sms = new AccountRun.SmsInbox()) {
            Activity login = AccountRun.openLogin();
            login.findViewById(R.id.login_register_tv).performClick();
            Activity register = AppRun.follow(login, 5000);
            assertTrue(register instanceof RegisterActivity);
            assertTrue(AppRun.texts(register).contains("手机注册"));

            type(register, R.id.register_phonenumber_ed, "13800000004");
            type(register, R.id.register_code_ed, "123456");
            assertFalse("no code was asked for yet", register.findViewById(R.id.register_next_btn).isEnabled());
            // Three numbers are tried in turn, each answered by its own toast. The first is
            // refused for registration, the second already has a registered account, and the third
            // is accepted. Only the third is then looked up in the inbox.
            askCode(register, "13900000000", "抱歉，暂不支持此手机号码注册瑞信，请和您所在单位的瑞信管理员联系确认");
            askCode(register, "13800000001", "手机账号已注册,请直接登录");
            askCode(register, "13800000004", register.getString(R.string.yzmyfzndsj));
            String code = sms.codeFor("13800000004");
            assertNotNull(code);

            // A code that is sure to be wrong (222222 when the real one is 111111) checks the
            // rejection toast before the real code is entered.
            type(register, R.id.register_code_ed, code.equals("111111") ? "222222" : "111111");
            register.findViewById(R.id.register_next_btn).performClick();
            assertTrue(AppRun.waitFor(() -> "验证码不正确".equals(AppRun.toast()), 5000));
            type(register, R.id.register_code_ed, code);
            register.findViewById(R.id.register_next_btn).performClick();
            Activity password = AppRun.follow(register, 5000);
            assertTrue(password instanceof RegisterInputPwdActivity);
            login = setPassword(password, "Zl@2468");
            // The login screen it returns to already shows the registered mobile.
            assertTrue(AppRun.texts(login).contains("13800000004"));
        }
        assertNull("the administrator's password is gone", AccountRun.signInElsewhere("zhaolei____cnpc.com.cn", "Zl@123456"));
        assertNotNull(AccountRun.signInElsewhere("zhaolei____cnpc.com.cn", "Zl@2468"));
    }

    @Test
    public void forgottenPasswordIsResetWithACodeSentToTheMobile() throws Exception {
        try (AccountRun.SmsInbox sms = new AccountRun.SmsInbox()) {
            Activity login = AccountRun.openLogin();
            login.findViewById(R.id.login_forget_pwd_tv).performClick();
            Activity chooser = AppRun.follow(login, 5000);
            assertTrue(chooser instanceof RegisterTypeChooseActivity);
            ListView types = chooser.findViewById(R.id.list_view);
            // Item 1 of the chooser's list opens RegisterActivity in reset mode, which the title
            // check on the next lines confirms.
            types.performItemClick(null, 1, 1);
            Activity register = AppRun.follow(chooser, 5000);
            assertTrue(AppRun.texts(register).contains("重置密码"));

            // In reset mode the checks are reversed. An unregistered number is refused, while the
            // registered one gets a code.
            askCode(register, "13800000009", "手机号未注册，请重新输入");
            askCode(register, "13800000001", register.getString(R.string.yzmyfzndsj));
            type(register, R.id.register_code_ed, sms.codeFor("13800000001"));
            register.findViewById(R.id.register_next_btn).performClick();
            login = setPassword(AppRun.follow(register, 5000), "Zw@13579");
            // The chooser is also finishing by the time login shows, so the whole reset flow has
            // been left.
            assertTrue(chooser.isFinishing());
            AccountRun.submit(login, "13800000001", "Zw@13579");
            // A login with the new password gets through to the company page. The 20000 ms allows
            // for the full login round.
            assertTrue(AppRun.follow(login, 20000) instanceof CompanyBriefActivity);
        }
        assertNull(AccountRun.signInElsewhere("zhangwei____cnpc.com.cn", "Zw@123456"));
    }

    /**
     * Sets the text, then lets AppRun.idle run the pending work, so the screen has reacted to the
     * edit before the next click or assertion.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        AppRun.idle();
    }

    /** Types the number, taps 获取验证码 and waits for the server's answer in a toast. */
    private static void askCode(Activity register, String mobile, String answer) {
        type(register, R.id.register_phonenumber_ed, mobile);
        register.findViewById(R.id.register_getcode_btn).performClick();
        // The current toast is the assertion message, so a mismatch reports what the server
        // actually answered.
        assertTrue(AppRun.toast(), AppRun.waitFor(() -> answer.equals(AppRun.toast()), 5000));
    }

    /** Types the new password twice and confirms; returns the login screen it goes back to. */
    private static Activity setPassword(Activity password, String newPassword) throws Exception {
        type(password, R.id.register_pwd_ed, newPassword);
        type(password, R.id.register_repwd_ed, newPassword);
        password.findViewById(R.id.register_btn).performClick();
        Activity login = AppRun.follow(password, 5000);
        assertTrue(login instanceof MXCloudLoginActivity);
        assertTrue(password.isFinishing());
        // Success is the string resource xgcg shown as a toast, checked after the password screen
        // has finished.
        assertEquals(password.getString(R.string.xgcg), AppRun.toast());
        return login;
    }
}
