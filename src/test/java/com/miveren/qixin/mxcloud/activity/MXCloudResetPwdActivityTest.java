/*
 * Drives the password-reset screen, started directly by intent, and checks the result from outside
 * it. The order is: a mobile that doesn't match the account, the matching one, a wrong code, then
 * the right code. The SmsInbox opened in try-with-resources supplies the code that was sent, and
 * it is closed before the login screen and the outside sign-ins are checked. The type helper here
 * only sets the field text, so each click acts on whatever the fields hold at that moment.
 */
package com.miveren.qixin.mxcloud.activity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.miveren.qixin.mxcloud.AccountRun;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.R;
import com.miveren.rfutils.utils.CacheUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Resetting the password with an account, its mobile and a code sent to it (no screen opens this one). */
public class MXCloudResetPwdActivityTest extends AppTestCase {

    @Test
    public void passwordIsResetWithTheCodeSentToTheAccountsMobile() throws Exception {
        try (AccountRun.SmsInbox sms = new AccountRun.SmsInbox()) {
            AppRun.launch();
            Activity reset = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MXCloudResetPwdActivity.class));
            type(reset, R.id.account_reset_et, "zhangwei@cnpc.com.cn");
            type(reset, R.id.phone_no_et, "13800000002");
            reset.findViewById(R.id.send_ver_code_btn).performClick();
            // The first number doesn't belong to the account, so the toast says the mobile and the
            // account don't match, and no code is read for it.
            assertTrue(AppRun.waitFor(() -> "手机号与账号不符".equals(AppRun.toast()), 5000));
            type(reset, R.id.phone_no_et, "13800000001");
            reset.findViewById(R.id.send_ver_code_btn).performClick();
            assertTrue(AppRun.waitFor(() -> "验证码发送成功".equals(AppRun.toast()), 5000));
            String code = sms.codeFor("13800000001");

            type(reset, R.id.input_pwd_et, "Zw@97531");
            type(reset, R.id.input_pwd_again_et, "Zw@97531");
            // This picks a code that can't be the real one: 222222 if the real code happens to be
            // 111111, otherwise 111111. The error path is therefore always taken.
            type(reset, R.id.ver_code_et, code.equals("111111") ? "222222" : "111111");
            reset.findViewById(R.id.confirm_reset_pwd_btn).performClick();
            assertTrue(AppRun.waitFor(() -> AppRun.texts(reset).contains("验证码错误"), 5000));
            // Dismisses the wrong-code dialog before the real code is typed and the button is
            // clicked again.
            AppRun.tap(reset, "确定");
            type(reset, R.id.ver_code_et, code);
            reset.findViewById(R.id.confirm_reset_pwd_btn).performClick();
            // A successful reset shows only as the screen finishing.
            assertTrue(AppRun.waitFor(reset::isFinishing, 5000));
        }
        // the login screen fills in the new password, which the disk cache kept only encrypted
        assertNotEquals("Zw@97531", CacheUtils.getInstance("login").getString("login_pwd"));
        Activity login = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MXCloudLoginActivity.class));
        assertEquals("Zw@97531", ((EditText) login.findViewById(R.id.login_password_ed)).getText().toString());
        // The old password no longer signs in from outside the app and the new one does, which
        // shows the reset reached the server.
        assertNull(AccountRun.signInElsewhere("zhangwei____cnpc.com.cn", "Zw@123456"));
        assertNotNull(AccountRun.signInElsewhere("zhangwei____cnpc.com.cn", "Zw@97531"));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
