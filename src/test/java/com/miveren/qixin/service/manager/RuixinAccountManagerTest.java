package com.miveren.qixin.service.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.activity.MXCloudLoginActivityTest;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import org.junit.Test;

import java.util.stream.Collectors;

/** The session rules Welcome's auto-login rests on (initAutoLogin, tokenOutDate). */
public class RuixinAccountManagerTest extends AppTestCase {

    private static boolean autoLogin(RuixinAccountManager manager) {
        boolean[] result = new boolean[1];
        manager.initAutoLogin(new IResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean isAutoLogin) {
                result[0] = isAutoLogin;
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        return result[0];
    }

    @Test
    public void loginRunsItsWorkersInTurnAndSchedulesTheTokenRefresh() throws Exception {
        Activity main = MXCloudLoginActivityTest.logIn("zhangwei@cnpc.com.cn", "Zw@123456");
        RuixinAccountManager manager = RuixinInstance.getInstance().getRuixinAccountManager();
        WorkManager workManager = WorkManager.getInstance(main);
        // login, then version check, user info and the IM connection, each after the one before
        assertTrue(AppRun.waitFor(() -> states(workManager, "menual").equals("[SUCCEEDED, SUCCEEDED, SUCCEEDED, SUCCEEDED]"), 20000));
        assertEquals("张伟", manager.selfUserInfo().getRealName());
        assertTrue(AppRun.waitFor(manager::isAuthenticated, 10000));
        // the token is renewed at 90 % of its life
        assertEquals("[ENQUEUED]", states(workManager, FreshTokenTask.class.getName()));
    }

    private static String states(WorkManager workManager, String uniqueName) {
        try {
            return workManager.getWorkInfosForUniqueWork(uniqueName).get().stream()
                    .map(WorkInfo::getState).collect(Collectors.toList()).toString();
        } catch (Exception e) {
            return e.toString();
        }
    }

    @Test
    public void tokenLastsItsLifeAndTheSavedAccountStillLogsInAfterwardsUntilLogout() throws Exception {
        Activity main = MXCloudLoginActivityTest.logIn("wangfang@cnpc.com.cn", "Wf@123456");
        RuixinAccountManager manager = RuixinInstance.getInstance().getRuixinAccountManager();
        SharedPreferences tokens = main.getSharedPreferences("token", Context.MODE_PRIVATE);
        long life = tokens.getLong("expire_time", 0) * 1000L;
        assertTrue(life > 0);

        // a minute of life left: valid, and the user is taken from it
        tokens.edit().putLong("current", System.currentTimeMillis() - life + 60000).commit();
        assertFalse(manager.tokenOutDate());
        assertEquals("wangfang____cnpc.com.cn", manager.userId());
        assertTrue(autoLogin(manager));
        // life used up, or no life given: expired
        tokens.edit().putLong("current", System.currentTimeMillis() - life).commit();
        assertTrue(manager.tokenOutDate());
        tokens.edit().remove("expire_time").putLong("current", System.currentTimeMillis()).commit();
        assertTrue(manager.tokenOutDate());
        // without a valid token the saved account (logged in, with its password) logs in again
        assertTrue(autoLogin(manager));
        tokens.edit().clear().commit();
        assertTrue(manager.tokenOutDate());
        assertTrue(autoLogin(manager));
        assertEquals("Wf@123456", manager.selfAccount().getPassword());

        // after logging out (password cleared) nothing logs in by itself
        manager.onLogout(true);
        assertTrue(manager.tokenOutDate());
        assertFalse(autoLogin(manager));
    }
}
