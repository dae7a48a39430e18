/*
 * Drives both SAP password screens as a logged-in user against the test server: the route-launched
 * ruixin screen first, then the mxcloud one reached from the private settings list. Each step
 * starts from the password the step before it set, so the order of the two halves matters. The
 * shared helper change fills the old, new and confirm fields and presses the submit view, then
 * idles the app so the server's answer is handled before the next assertion. A success on the
 * second screen ends the login, so nothing logged-in can follow it.
 */
package com.miveren.qixin.ui.activity;

import static com.miveren.qixin.mxcloud.AccountRun.ZHANGWEI;
import static com.miveren.qixin.mxcloud.AccountRun.ZHANGWEI_PWD;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miveren.qixin.mxcloud.AccountRun;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.activity.ChangeSAPPasswordActivitys;
import com.miveren.qixin.mxcloud.activity.MXCloudLoginActivity;
import com.miveren.qixin.service.manager.RuixinInstance;

import org.junit.Test;

/** The SAP password: the ruixin screen (its route, answers the caller) and the mxcloud one (private settings, logs out). */
public class ChangeSAPPasswordActivityTest extends AppTestCase {

    @Test
    public void bothScreensChangeThePasswordTheServerChecks() throws Exception {
        Activity main = AccountRun.logIn(ZHANGWEI, ZHANGWEI_PWD);
        ARouter.getInstance().build("/ruixin/activity/chang_sapp").navigation(main);
        Activity ruixin = AppRun.follow(main, 5000);
        assertEquals(ChangeSAPPasswordActivity.class, ruixin.getClass());
        // A wrong old password must leave the screen open with an error text, and that dialog is
        // closed with 确定 before the retry with the real password.
        change(ruixin, "Zw@000000", "Zw@111111");
        assertTrue(AppRun.waitFor(() -> AppRun.texts(ruixin).contains("原密码错误"), 5000));
        AppRun.tap(ruixin, "确定");
        change(ruixin, ZHANGWEI_PWD, "Zw@111111");
        assertTrue(AppRun.waitFor(ruixin::isFinishing, 8000));
        // 101 is the result code the screen hands back to the activity that routed to it once the
        // change succeeds.
        assertEquals(101, shadowOf(ruixin).getResultCode());

        // Row 0 of the login info list opens the mxcloud screen, and the list's context is the
        // private settings activity that starts it.
        ListView rows = AccountRun.openPrivateSettings(main).findViewById(R.id.lv_login_info_list);
        rows.performItemClick(null, 0, 0);
        Activity mxcloud = AppRun.follow((Activity) rows.getContext(), 5000);
        assertTrue(mxcloud instanceof ChangeSAPPasswordActivitys);
        assertTrue(AppRun.texts(mxcloud).contains(ZHANGWEI));
        change(mxcloud, "Zw@111111", "Zw@222222");
        // This change logs out and lands on the login screen, which must not show the new
        // password.
        Activity login = AppRun.follow(mxcloud, 8000);
        assertTrue(login instanceof MXCloudLoginActivity);
        assertFalse(RuixinInstance.getInstance().getRuixinAccountManager().isLogined());
        assertFalse(AppRun.texts(login).contains("Zw@222222"));
        // A separate sign-in shows the server now rejects the password the first screen set and
        // accepts the one just chosen.
        assertNull(AccountRun.signInElsewhere("zhangwei____cnpc.com.cn", "Zw@111111"));
        assertNotNull(AccountRun.signInElsewhere("zhangwei____cnpc.com.cn", "Zw@222222"));
    }

    private static void change(Activity screen, String old, String changed) {
        ((EditText) screen.findViewById(R.id.old_password_edittext)).setText(old);
        ((EditText) screen.findViewById(R.id.new_password_edittext)).setText(changed);
        ((EditText) screen.findViewById(R.id.confirm_new_password_edittext)).setText(changed);
        screen.findViewById(R.id.pb_change_password_success_layout).performClick();
        AppRun.idle();
    }
}
