/*
 * Logs in, then feeds device-management commands through SignIn.push as if the IM SDK had
 * delivered them. It checks which commands start MDMDialogActivity and which end the session. The
 * deviceSn in the JSON selects the device. A bind shows the message from extra and keeps the
 * session. A lock that names this device ends the session and posts a notification.
 */
package com.miveren.qixin.plugin.mdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.SignIn;
import com.miveren.qixin.ui.activity.MDMDialogActivity;
import com.miveren.qixin.utils.global.RuiXinEnum;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The device-management command that comes over IM while the user is logged in. */
public class MdmServiceTest extends AppTestCase {

    /**
     * Event name pushed on the rx.common channel for every command in this test.
     */
    private static final String EVENT = "MDMEvent@rx.common";

    /** The IM SDK hands received messages on from its own thread. */
    private static void command(String json) throws Exception {
        // Pushes from a new thread and joins it, so the handler runs off the test thread and has
        // returned before the assertions.
        Thread thread = new Thread(() -> SignIn.push("rx.common", EVENT, json));
        thread.start();
        thread.join();
    }

    @Test
    public void commandsForThisDeviceShowThePromptAndALockEndsTheSession() throws Exception {
        RuixinInstance.getInstance().getRuixinAccountManager()
                .onLogin("zhangwei@cnpc.com.cn", "Zw@123456", RuiXinEnum.RuiXinLoginAccountType.MXY);
        assertTrue(AppRun.waitFor(() -> RuixinInstance.getInstance().isReady(), 30000));

        // a bind or unbind shows the administrator's message; the session stays until it is answered
        command("{\"operation\":\"bindDevice\",\"deviceSn\":\"a1b2c3d4e5f60718\",\"extra\":\"{\\\"message\\\":\\\"本设备已绑定到您的账号\\\"}\"}");
        Intent prompt = SignIn.started(MDMDialogActivity.class, 10000);
        assertEquals("本设备已绑定到您的账号", prompt.getStringExtra("message"));
        assertEquals("bindDevice", prompt.getStringExtra("operation"));
        assertTrue(SignIn.hasSession());

        // a command for another device, or of another kind, is not for this one
        SignIn.mdmCommand("zhangwei@cnpc.com.cn", "lockDevice");
        command("{\"operation\":\"lockDevice\",\"deviceSn\":\"f0e1d2c3b4a59687\"}");
        command("{\"operation\":\"wipeDevice\",\"deviceSn\":\"a1b2c3d4e5f60718\"}");
        assertTrue(SignIn.hasSession());

        command("{\"operation\":\"lockDevice\",\"deviceSn\":\"a1b2c3d4e5f60718\"}");
        prompt = SignIn.started(MDMDialogActivity.class, 10000);
        assertNotNull(prompt);
        assertEquals("管理员已对本设备下达锁定指令", prompt.getStringExtra("message"));
        assertFalse(SignIn.hasSession());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The lock also posts a notification under the tag mdm with id 0, titled that the device
        // is locked.
        assertEquals("设备已锁定", shadowOf(notifications).getNotification("mdm", 0).extras.getString("android.title"));
    }
}
