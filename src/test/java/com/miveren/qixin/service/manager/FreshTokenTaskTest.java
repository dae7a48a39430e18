package com.miveren.qixin.service.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.WorkInfo;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.UUID;

/** The session token: renewed when 90 % of its life has passed, and a login again once it has expired. */
public class FreshTokenTaskTest extends AppTestCase {

    @Test
    public void tokenNearItsEndIsRenewedAndExpiredOneLogsInAgain() throws Exception {
        RuixinAccountManager manager = RuixinInstance.getInstance().getRuixinAccountManager();
        String first = AppRun.logIn("wangfang@cnpc.com.cn", "Wf@123456");
        SharedPreferences prefs = RuixinApp.getContext().getSharedPreferences("token", Context.MODE_PRIVATE);
        long lifeMs = prefs.getLong(RuixinAccountManager.EXPIRE_TIME, 0) * 1000;
        assertTrue(lifeMs > 0);

        // 95 % of the life gone: the token-change event schedules the renewal at once
        prefs.edit().putLong(RuixinAccountManager.CURRENT, System.currentTimeMillis() - lifeMs * 95 / 100).commit();
        EventBus.getDefault().post(TokenChangedEven.FRESH);
        AppRun.waitFor(() -> !first.equals(prefs.getString(RuixinAccountManager.TOKEN, first)), 20000);
        String renewed = prefs.getString(RuixinAccountManager.TOKEN, null);
        assertNotEquals(first, renewed);
        AppRun.waitFor(() -> renewed.equals(manager.token()), 5000);
        assertEquals(renewed, manager.token());
        assertTrue(manager.isLogined());
        // the server took the old token back
        try {
            RestfulApi.getInstance().getAuthApi().renew(manager.userId(), first, null);
            fail("old token renewed twice");
        } catch (ServiceErrorException e) {
            assertEquals("非法token", e.getMessage());
        }

        // past its end: logged out until the auto-login work signs in again with the saved account
        prefs.edit().putLong(RuixinAccountManager.CURRENT, System.currentTimeMillis() - lifeMs - 1000).commit();
        assertTrue(manager.tokenOutDate());
        assertFalse(manager.isLogined());
        UUID work = manager.onAutoLogin();
        assertEquals(WorkInfo.State.SUCCEEDED, AppRun.waitForWork(work, 20000).getState());
        AppRun.waitFor(manager::isLogined, 5000);
        assertNotEquals(renewed, manager.token());
        assertFalse(manager.tokenOutDate());
    }
}
