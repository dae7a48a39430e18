/*
 * Reaches the login screen by the route a launch goes to next, then submits credentials by filling
 * the account and password fields and clicking the login button. One test checks the screen's own
 * refusals through toasts, then a server refusal shown on screen with no token saved and no next
 * screen started. The other logs in by mobile number, expects the company brief screen and then
 * the main screen, and taps every tab until its fragment is visible. The helpers loginScreen,
 * submit and logIn are public static, so they can be called from other tests.
 */
package com.miveren.qixin.mxcloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.fragment.MXCloudChatListFragment;
import com.miveren.qixin.mxcloud.fragment.MXCloudContactsFragment;
import com.miveren.qixin.mxcloud.fragment.MXCloudOAMainFragment;
import com.miveren.qixin.mxcloud.fragment.MXCloudSchebuleFragment;
import com.miveren.qixin.mxcloud.fragment.OfficeWorkFragment;
import com.miveren.qixin.ui.activity.CompanyBriefActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screen behind Welcome: what it refuses, what the server refuses, and where a login leads. */
public class MXCloudLoginActivityTest extends AppTestCase {

    /** The login route Welcome opens next (a first launch stops at the signing-certificate check). */
    public static Activity loginScreen() throws Exception {
        Activity welcome = AppRun.launch();
        // Activities are stopped after launching, and the login route is then opened with the
        // launcher as context; follow waits up to 20 s for what it starts.
        AppRun.stopAll();
        ARouter.getInstance().build("/mxcloud/activity/login").navigation(welcome);
        return AppRun.follow(welcome, 20000);
    }

    public static void submit(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.login_account_ed)).setText(user);
        ((EditText) login.findViewById(R.id.login_password_ed)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        // Idling lets the work posted by the click run before the caller checks toasts or dialogs.
        AppRun.idle();
    }

    /** Logs a seeded user in through the login screen; returns the main screen it leads to. */
    public static Activity logIn(String user, String password) throws Exception {
        Activity login = loginScreen();
        submit(login, user, password);
        Activity brief = AppRun.follow(login, 30000);
        // A successful login goes through the company brief screen first; the main screen is
        // whatever the brief starts.
        assertTrue(brief instanceof CompanyBriefActivity);
        return AppRun.follow(brief, 20000);
    }

    private static String token(Context context) {
        // The saved token is read from the "token" preferences; null means none was stored.
        return context.getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", null);
    }

    @Test
    public void emptyFieldsAreRefusedOnTheScreenAndAWrongPasswordGetsTheServersRefusal() throws Exception {
        Activity login = loginScreen();
        // An account of only a space counts as empty and is refused with the empty-account toast.
        submit(login, " ", "Zw@123456");
        assertEquals(login.getString(R.string.login_account_empty), ShadowToast.getTextOfLatestToast());
        submit(login, "zhangwei@cnpc.com.cn", "");
        assertEquals(login.getString(R.string.qingshurumima), ShadowToast.getTextOfLatestToast());
        // No dialog means neither refusal went past the screen's own checks.
        assertNull(ShadowDialog.getLatestDialog());

        submit(login, "zhangwei@cnpc.com.cn", "Zw@654321");
        String refusal = login.getString(R.string.manual_login_pwd_error);
        // waitFor returns whether the condition came true, so the refusal text must show within 30
        // s.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(login).contains(refusal), 30000));
        assertNull(token(login));
        assertFalse(login.isFinishing());
        // The refused login leaves the screen open, saves no token and starts no activity.
        assertNull(AppRun.nextStarted(login));
    }

    @Test
    public void seededUserLogsInByMobileNumberAndEveryTabOfTheMainScreenOpensItsPage() throws Exception {
        Activity main = logIn("13800000002", "Ln@123456");
        assertTrue(main instanceof MXCloudMainActivity);
        assertNotNull(token(main));
        // Each row pairs a tab's label string id with the fragment class that tab must show.
        Object[][] tabs = {
                {R.string.main_tab_contacts, MXCloudContactsFragment.class},
                {R.string.main_tab_home, MXCloudOAMainFragment.class},
                {R.string.main_tab_office, OfficeWorkFragment.class},
                {R.string.main_tab_schedule, MXCloudSchebuleFragment.class},
                {R.string.xiaoxi, MXCloudChatListFragment.class}};
        for (Object[] tab : tabs) {
            assertTrue(AppRun.tap(main, main.getString((Integer) tab[0])));
            assertTrue(tab[1] + " shown", AppRun.waitFor(() -> shown(main, (Class<?>) tab[1]), 10000));
        }
    }

    private static boolean shown(Activity activity, Class<?> page) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // A tab counts as shown only when a fragment of the expected type is added and
            // visible.
            if (page.isInstance(f) && f.isVisible()) return true;
        }
        return false;
    }
}
