/*
 * Checks what the launcher does on the first launch and on a later start with a saved session. The
 * session is created by the login test's logIn helper. It lives in the "token" SharedPreferences,
 * whose token, expire_time and current keys are read, and rewritten to make the session expired.
 * startAgain stops every activity, relaunches, and follows the launcher through the company page
 * to the next screen.
 */
package com.miveren.qixin.mxcloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.ui.activity.CompanyBriefActivity;

import org.junit.Test;

/** The launcher: the first launch's signing-certificate check, and the start with a saved session. */
public class WelcomeActivityTest extends AppTestCase {

    /**
     * Opens the private preferences file the session is read from, so changes made here are what
     * the next start sees.
     */
    private static SharedPreferences tokens(Context context) {
        return context.getSharedPreferences("token", Context.MODE_PRIVATE);
    }

    /** The next start of the launcher, followed through the company page to the main screen. */
    private static Activity startAgain() throws Exception {
        AppRun.stopAll();
        Activity welcome = AppRun.launch();
        // The 30000 ms leaves room for a start that has to log in again before moving on.
        Activity brief = AppRun.follow(welcome, 30000);
        assertTrue(String.valueOf(brief), brief instanceof CompanyBriefActivity);
        return AppRun.follow(brief, 20000);
    }

    @Test
    public void firstLaunchStopsAtTheSigningCertificateCheck() throws Exception {
        Activity welcome = AppRun.launch();
        // The condition is never true, so this only lets 3000 ms pass for anything the launcher
        // might start. Its result is ignored.
        AppRun.waitFor(() -> false, 3000);
        assertNull(AppRun.nextStarted(welcome));
        // lunchTimes still at 0 shows the first launch was not counted as completed.
        assertEquals(0, RuixinInstance.getInstance().getCustomConfigManager().optSystemConfigInt("lunchTimes", 0));
    }

    @Test
    public void secondStartWithAValidSessionGoesStraightToTheMainScreen() throws Exception {
        Activity main = MXCloudLoginActivityTest.logIn("zhangwei@cnpc.com.cn", "Zw@123456");
        String token = tokens(main).getString("token", null);
        assertTrue(startAgain() instanceof MXCloudMainActivity);
        // the saved token is used as it is: no new login
        assertEquals(token, tokens(main).getString("token", null));
    }

    @Test
    public void startWithAnExpiredSessionLogsInAgainWithTheSavedAccount() throws Exception {
        Activity main = MXCloudLoginActivityTest.logIn("zhangwei@cnpc.com.cn", "Zw@123456");
        SharedPreferences tokens = tokens(main);
        String token = tokens.getString("token", null);
        // expire_time is read as seconds and multiplied by 1000L to get milliseconds. For example,
        // 7200 becomes 7200000 ms.
        long life = tokens.getLong("expire_time", 0) * 1000L;
        // the session's life has run out
        tokens.edit().putLong("current", System.currentTimeMillis() - life - 1000).commit();

        assertTrue(startAgain() instanceof MXCloudMainActivity);
        String renewed = tokens.getString("token", null);
        assertNotNull(renewed);
        // A different token shows a fresh login. current has also been refreshed, so current plus
        // life lies in the future again.
        assertNotEquals(token, renewed);
        assertTrue(tokens.getLong("current", 0) + life > System.currentTimeMillis());
    }
}
