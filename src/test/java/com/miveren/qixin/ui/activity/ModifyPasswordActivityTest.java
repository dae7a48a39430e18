/*
 * Logs in, opens the private settings and taps the mobile row, which asks for the current password
 * in a dialog. A wrong password shows an error; the right one opens the change screen, which shows
 * the account's mobile number. There a too-simple password is refused with a message and a longer
 * one is accepted, after which the server only takes the new password. enter fills both fields,
 * submits, and idles so the result is shown before the next check.
 */
package com.miveren.qixin.ui.activity;

import static com.miveren.qixin.mxcloud.AccountRun.ZHANGWEI;
import static com.miveren.qixin.mxcloud.AccountRun.ZHANGWEI_PWD;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.miveren.qixin.mxcloud.AccountRun;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Changing the password when logged in: the mobile row of the private settings, then ModifyPasswordActivity. */
public class ModifyPasswordActivityTest extends AppTestCase {

    @Test
    public void mobileRowAsksForThePasswordThenChangesIt() throws Exception {
        Activity main = AccountRun.logIn(ZHANGWEI, ZHANGWEI_PWD);
        Activity privacy = AccountRun.openPrivateSettings(main);
        ListView rows = privacy.findViewById(R.id.lv_login_info_list);
        // Row 1 is the mobile row; the position and the id are both 1.
        rows.performItemClick(null, 1, 1);
        EditText asked = ShadowDialog.getLatestDialog().findViewById(R.id.rf_verify_edit);
        asked.setText("Zw@000000");
        AppRun.tap(privacy, "确定");
        assertTrue(AppRun.texts(privacy).contains(privacy.getString(R.string.verify_password_filed)));
        asked.setText(ZHANGWEI_PWD);
        AppRun.tap(privacy, "确定");
        Activity modify = AppRun.follow(privacy, 5000);
        assertTrue(modify instanceof ModifyPasswordActivity);
        assertTrue(AppRun.texts(modify).contains("13800000001"));

        enter(modify, "Abc123");
        // Abc123 is refused with a message dialog, which is closed with 确定 before the next try.
        assertTrue(AppRun.texts(modify).contains(modify.getString(R.string.nsrdmmxyqcxsr)));
        AppRun.tap(modify, "确定");
        enter(modify, "Abcdef123456");
        assertTrue(AppRun.waitFor(() -> modify.getString(R.string.xgcg).equals(AppRun.toast()), 5000));
        // A separate sign-in shows the server changed it: the old password fails and the new one
        // works.
        assertNull(AccountRun.signInElsewhere("zhangwei____cnpc.com.cn", ZHANGWEI_PWD));
        assertNotNull(AccountRun.signInElsewhere("zhangwei____cnpc.com.cn", "Abcdef123456"));
    }

    private static void enter(Activity modify, String password) {
        ((EditText) modify.findViewById(R.id.activation_pwd_ed)).setText(password);
        ((EditText) modify.findViewById(R.id.activation_repwd_ed)).setText(password);
        modify.findViewById(R.id.modify_success_btn).performClick();
        AppRun.idle();
    }
}
