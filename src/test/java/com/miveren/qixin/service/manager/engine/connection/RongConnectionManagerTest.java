package com.miveren.qixin.service.manager.engine.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.miveren.qixin.module.eventbus.AccountEventBus;
import com.miveren.qixin.module.eventbus.IMConnectionEvent;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.SignIn;
import com.miveren.qixin.utils.global.RuiXinEnum;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;

/** The IM connection after login, and how the IM's status reaches the account and the screens. */
public class RongConnectionManagerTest extends AppTestCase {

    private final List<AccountEventBus> accountEvents = new ArrayList<>();

    @Subscribe
    public void onAccountEvent(AccountEventBus event) {
        accountEvents.add(event);
    }

    /** The IM reports a status change, as the IM SDK does to the listener the app registered. */
    private static void imReports(RongIMClient.ConnectionStatusListener.ConnectionStatus status) throws Exception {
        Field listener = RongIMClient.class.getDeclaredField("connectionStatusListener");
        listener.setAccessible(true);
        ((RongIMClient.ConnectionStatusListener) listener.get(null)).onChanged(status);
    }

    @Test
    public void imConnectsAfterLoginAndAKickOffEndsTheSession() throws Exception {
        RuixinInstance.getInstance().getRuixinAccountManager()
                .onLogin("zhangwei@cnpc.com.cn", "Zw@123456", RuiXinEnum.RuiXinLoginAccountType.MXY);
        assertTrue(AppRun.waitFor(() -> RuixinInstance.getInstance().isReady(), 30000));
        assertTrue(EventBus.getDefault().getStickyEvent(IMConnectionEvent.class).isConnected());
        EventBus.getDefault().register(this);

        // a refused token is reported as an IM connection failure; the session stays
        imReports(RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
        assertEquals(1, accountEvents.size());
        assertEquals(1, accountEvents.get(0).getEventType());
        assertEquals(1, accountEvents.get(0).getEventValue());
        assertTrue(SignIn.hasSession());

        // logged in on another device: the session ends, the flags the screens show are set
        imReports(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        assertFalse(SignIn.hasSession());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("kickoff", false));
        assertFalse(RuixinInstance.getInstance().isReady());
        assertEquals(1, accountEvents.size());
        EventBus.getDefault().unregister(this);
    }
}
