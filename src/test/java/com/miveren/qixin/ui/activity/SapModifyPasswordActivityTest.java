/*
 * Submits the login form for an account the server flags as still holding its initial password,
 * and expects SapModifyPasswordActivity rather than the main screen. Reusing the initial password
 * is refused with a toast; a new one completes the login into MXCloudMainActivity with the
 * account's session stored. enter fills both fields, presses the register button and idles the
 * app.
 */
package com.miveren.qixin.ui.activity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;

import com.miveren.qixin.mxcloud.AccountRun;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.activity.MXCloudMainActivity;

import org.junit.Test;

/** A login the server answers with "change the initial password first" (103019, AccountEventBus 5). */
public class SapModifyPasswordActivityTest extends AppTestCase {

    @Test
    public void initialPasswordIsReplacedThenTheUserLogsIn() throws Exception {
        Activity login = AccountRun.openLogin();
        AccountRun.submit(login, "zhaolei@cnpc.com.cn", "Zl@123456");
        Activity modify = AppRun.follow(login, 20000);
        assertTrue(modify instanceof SapModifyPasswordActivity);

        enter(modify, "Zl@123456");
        // Entering the same password again is refused, and the screen stays open for another try.
        assertEquals(modify.getString(R.string.nsrdmmyymmxtqcxsr), AppRun.toast());
        enter(modify, "Zl@24680");
        Activity main = AppRun.follow(modify, 20000);
        assertTrue(main instanceof MXCloudMainActivity);
        assertEquals("zhaolei____cnpc.com.cn", AccountRun.session().getString("unique_name", null));
        // The initial password no longer signs in on the server.
        assertNull(AccountRun.signInElsewhere("zhaolei____cnpc.com.cn", "Zl@123456"));
    }

    private static void enter(Activity modify, String password) {
        ((EditText) modify.findViewById(R.id.register_pwd_ed)).setText(password);
        ((EditText) modify.findViewById(R.id.register_repwd_ed)).setText(password);
        modify.findViewById(R.id.register_btn).performClick();
        AppRun.idle();
    }
}
