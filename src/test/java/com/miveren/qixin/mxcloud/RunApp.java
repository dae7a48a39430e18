package com.miveren.qixin.mxcloud;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): runs the app as the manifest declares it, with stubs/server at the
 * address of the mxcloud.server setting, and prints each screen it reaches.
 * mvn -B test -Dtest=RunApp [-Duser=... -Dpassword=...]
 * 1. The launcher (WelcomeActivity): on a first launch it stops at the signing-certificate check.
 * 2. Behind it, the login route Welcome opens next: an empty password, a wrong one, the right one.
 * 3. The main screen and its tabs.
 * 4. A second start of the launcher: the saved session logs in automatically.
 */
public class RunApp extends AppTestCase {

    @Test
    public void run() throws Exception {
        String user = System.getProperty("user", "zhangwei@cnpc.com.cn");
        String password = System.getProperty("password", "Zw@123456");

        System.out.println("-- 1. start: the launcher");
        Activity welcome = AppRun.launch();
        AppRun.waitFor(() -> false, 2000);
        AppRun.report(welcome);
        System.out.println("   next screen: " + AppRun.nextStarted(welcome) + " (the signing-certificate check stops a first launch)");
        AppRun.stopAll();

        System.out.println("-- 2. the login route Welcome opens next");
        ARouter.getInstance().build("/mxcloud/activity/login").navigation(welcome);
        Activity login = AppRun.follow(welcome, 5000);
        AppRun.report(login);
        logIn(login, user, "");
        System.out.println("   empty password ->");
        AppRun.report(login);
        logIn(login, user, password + "x");
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !AppRun.texts(login).contains(login.getString(R.string.loginwaiting)), 15000);
        System.out.println("   wrong password ->");
        AppRun.report(login);
        ShadowDialog.getLatestDialog().dismiss();
        logIn(login, user, password);
        Activity next = AppRun.follow(login, 20000);
        AppRun.report(next);

        System.out.println("-- 3. the main screen");
        Activity main = next == null ? null : AppRun.follow(next, 10000);
        AppRun.waitFor(() -> false, 3000);
        AppRun.report(main);
        for (String tab : new String[]{"通讯录", "首页", "办公", "日程", "消息"}) {
            System.out.println("   tab " + tab + ":");
            AppRun.tap(main, tab);
            AppRun.waitFor(() -> false, 1500);
            AppRun.report(main);
        }
        AppRun.stopAll();

        System.out.println("-- 4. a second start: the saved session");
        welcome = AppRun.launch();
        Activity brief = AppRun.follow(welcome, 20000);
        AppRun.report(brief);
        main = brief == null ? null : AppRun.follow(brief, 10000);
        AppRun.report(main);
    }

    private static void logIn(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.login_account_ed)).setText(user);
        ((EditText) login.findViewById(R.id.login_password_ed)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        AppRun.idle();
    }
}
