package com.miveren.qixin.mxcloud.activity;

import static com.miveren.qixin.mxcloud.AccountRun.ZHANGWEI;
import static com.miveren.qixin.mxcloud.AccountRun.ZHANGWEI_PWD;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.miveren.qixin.mxcloud.AccountRun;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.ui.activity.CompanyBriefActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The old start screen: when its animation has played it goes to login, or on with a saved session. */
public class StartActivityTest extends AppTestCase {

    @Test
    public void afterTheAnimationItGoesToLoginOrOnWithTheSession() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class);
        Activity screen = AppRun.start(start);
        assertTrue(AppRun.follow(screen, 5000) instanceof MXCloudLoginActivity);
        AppRun.stopAll();

        assertNotNull(AccountRun.logIn(ZHANGWEI, ZHANGWEI_PWD));
        AppRun.stopAll();
        AccountRun.processEnded();
        screen = AppRun.start(start);
        Activity brief = AppRun.follow(screen, 5000);
        assertTrue(brief instanceof CompanyBriefActivity);
        Activity main = AppRun.follow(brief, 10000);
        AppRun.tap(main, "办公");
        // the session on disk: the server's data for this user
        assertTrue(AppRun.waitFor(() -> AppRun.texts(main).contains("季度工作例会"), 10000));
    }
}
