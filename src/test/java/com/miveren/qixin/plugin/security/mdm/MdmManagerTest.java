/*
 * Sets a device status on the server with SignIn.mdmCommand and checks how the app acts on it at
 * login and when the launcher starts again. A pending lock starts MDMDialogActivity, and
 * confirming it leads to login without a session. With no one logged in, the last stored status
 * still locks. An unlockDevice followed by a login clears the lock on the server, and the launcher
 * then goes on to the company page. A deleteData command runs MDMCleanOperationIntentService,
 * which empties the user's stored messages and resets the server's clean state.
 */
package com.miveren.qixin.plugin.security.mdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.miveren.qixin.module.manager.recentmsg.RecentMsgManager;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.activity.MXCloudLoginActivity;
import com.miveren.qixin.plugin.mdm.MDMCleanOperationIntentService;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.SignIn;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.storage.db.manager.BaseChatMsgDBManager;
import com.miveren.qixin.ui.activity.CompanyBriefActivity;
import com.miveren.qixin.ui.activity.MDMDialogActivity;
import com.miveren.qixin.utils.global.RuiXinEnum;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Lock and clean from the device status the server keeps, on login and on start. */
public class MdmManagerTest extends AppTestCase {

    @Test
    public void lockSetByTheConsoleShowsThePromptOnLoginAndOnTheNextStart() throws Exception {
        // The lock is set before login, so the app has to learn it from the server's status rather
        // than from a pushed message.
        SignIn.mdmCommand("zhangwei@cnpc.com.cn", "lockDevice");
        Activity login = SignIn.logIn("zhangwei@cnpc.com.cn", "Zw@123456");
        Intent prompt = SignIn.started(MDMDialogActivity.class, 20000, login);
        assertNotNull(prompt);
        assertEquals("lockDevice", prompt.getStringExtra("operation"));
        // Stopping everything makes the next launch a fresh start, which has to find the lock
        // again.
        AppRun.stopAll();

        Activity welcome = AppRun.launch();
        prompt = SignIn.started(MDMDialogActivity.class, 20000, welcome);
        assertNotNull(prompt);
        // The prompt intent is only recorded as started, so the dialog is created here to tap its
        // button.
        Activity dialog = AppRun.start(prompt);
        assertTrue(AppRun.texts(dialog).contains("管理员已对本设备下达锁定指令"));
        AppRun.tap(dialog, "确定");
        Intent next = SignIn.started(MXCloudLoginActivity.class, 5000, dialog);
        assertNotNull(next);
        assertFalse(SignIn.hasSession());
    }

    @Test
    public void lockHoldsWithNoUserLoggedInUntilTheConsoleUnlocks() throws Exception {
        AppRun.launch();
        AppRun.stopAll();
        SignIn.mdmCommand("zhangwei@cnpc.com.cn", "lockDevice");
        RuixinInstance.getInstance().getRuixinAccountManager().onLogin("zhangwei@cnpc.com.cn", "Zw@123456", RuiXinEnum.RuiXinLoginAccountType.MXY);
        assertNotNull(SignIn.started(MDMDialogActivity.class, 30000));
        // After logout there is no user to ask the server about, so the next launch relies on what
        // the device kept.
        RuixinInstance.getInstance().getRuixinAccountManager().onLogout(true);

        // no one to ask the server for: the last status the device kept decides
        Activity welcome = AppRun.launch();
        assertNotNull(SignIn.started(MDMDialogActivity.class, 20000, welcome));
        AppRun.stopAll();

        SignIn.mdmCommand("zhangwei@cnpc.com.cn", "unlockDevice");
        RuixinInstance.getInstance().getRuixinAccountManager().onLogin("zhangwei@cnpc.com.cn", "Zw@123456", RuiXinEnum.RuiXinLoginAccountType.MXY);
        // the unlock is carried out and reported: the server's status is back to normal
        assertTrue(AppRun.waitFor(() -> RestfulApi.getInstance().getmMDMApi()
                .GetDeviceStatus("zhangwei____cnpc.com.cn", "a1b2c3d4e5f60718").getLockState() == 0, 30000));
        assertTrue(AppRun.waitFor(() -> RuixinInstance.getInstance().isReady(), 30000));
        Activity free = AppRun.launch();
        // A one-element array lets the lambda store the intent it finds. Polling stops at the
        // first activity started.
        Intent[] next = new Intent[1];
        assertTrue(AppRun.waitFor(() -> (next[0] = AppRun.nextStarted(free)) != null, 20000));
        assertEquals(CompanyBriefActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void cleanSetByTheConsoleClearsTheUsersMessagesOnTheNextStart() throws Exception {
        AppRun.launch();
        AppRun.stopAll();
        RuixinInstance.getInstance().getRuixinAccountManager()
                .onLogin("zhangwei@cnpc.com.cn", "Zw@123456", RuiXinEnum.RuiXinLoginAccountType.MXY);
        assertTrue(AppRun.waitFor(() -> RuixinInstance.getInstance().isReady(), 30000));
        // An item pushed on rx.pubsub gives the user exactly one recent message, which the clean
        // is expected to remove.
        SignIn.push("rx.pubsub", "pushPubsubItem@rx.pubsub", "{\"nodeId\":\"80000480\",\"itemsData\":[{\"groupId\":2001,"
                + "\"type\":4,\"items\":[{\"itemId\":\"i2001\",\"index\":0,\"title\":\"新版本发布\"}]}]}");
        RecentMsgManager recent = RuixinInstance.getInstance().getRecentMsgManager();
        assertTrue(AppRun.waitFor(() -> recent.queryAllMsgs().size() == 1, 10000));

        SignIn.mdmCommand("zhangwei@cnpc.com.cn", "deleteData");
        AppRun.stopAll();
        Activity welcome = AppRun.launch();
        Intent prompt = SignIn.started(MDMDialogActivity.class, 20000, welcome);
        assertEquals("deleteData", prompt.getStringExtra("operation"));
        Activity dialog = AppRun.start(prompt);
        assertTrue(AppRun.texts(dialog).contains("管理员已对本设备下达清除数据指令"));
        AppRun.tap(dialog, "确定");

        // the clean runs in its service, in the foreground as it was started, then tells the user it is done
        Intent clean = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The recorded service intent is run in a service built here, with no flags and start id
        // 1, so the clean takes place inside the test.
        MDMCleanOperationIntentService service = Robolectric.buildIntentService(MDMCleanOperationIntentService.class, clean).create().startCommand(0, 1).get();
        // A foreground notification is present while the clean runs.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        Intent over = SignIn.started(MDMDialogActivity.class, 10000);
        assertEquals("数据清除成功", over.getStringExtra("message"));
        assertEquals(0, recent.queryAllMsgs().size());
        // Both the recent-message list and the account's chat messages are empty after the clean.
        assertEquals(0, BaseChatMsgDBManager.getInstance(RuntimeEnvironment.getApplication()).queryIMMessagesByAccount("zhangwei____cnpc.com.cn").size());
        // the server's clean command is carried out: the next start cleans nothing
        assertEquals(0, RestfulApi.getInstance().getmMDMApi().GetDeviceStatus("zhangwei____cnpc.com.cn", "a1b2c3d4e5f60718").getCleanState());

        dialog = AppRun.start(over);
        AppRun.tap(dialog, "确定");
        // Confirming the completion prompt leads to login, and the session is gone, just as after
        // a lock.
        assertNotNull(SignIn.started(MXCloudLoginActivity.class, 5000, dialog));
        assertFalse(SignIn.hasSession());
    }
}
