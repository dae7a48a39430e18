/*
 * Runs a local GreenMail server around each test and checks the signed-in user's mail account.
 * Before setup there is no stored config, and composing leads to the settings screen.
 * MailServer.setUp then stores an account with a wrong password. With mail waiting on the server,
 * composing returns null with a login-failure toast, a PollService run posts no notification, and
 * the mail screen shows no mail.
 */
package com.miveren.qixin.subapps.rxmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;

import com.icegreen.greenmail.util.GreenMail;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.subapps.SignedInAccess;
import com.miveren.qixin.subapps.rxmail.database.provider.RMDBAccountConfig;
import com.miveren.qixin.subapps.rxmail.service.PollService;
import com.miveren.qixin.subapps.rxmail.ui.setting.RMSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The mail module manager's account, and a mail server that refuses the login. */
public class MailAccountTest extends AppTestCase {

    /**
     * A fresh server for each test, started before it and stopped after, so delivered mail doesn't
     * carry over.
     */
    private GreenMail mail;

    @Before
    public void startMail() {
        mail = MailServer.start();
    }

    @After
    public void stopMail() {
        mail.stop();
    }

    @Test
    public void theUsersMailAccountIsKeptAndARefusedLoginStoresNothing() throws Exception {
        Activity main = SignedInAccess.mainScreen();
        // no account yet: the user's own address; writing a mail asks for the settings first
        assertNull(RuixinInstance.getInstance().getRMMailManager().getCurrentUserLocalDefaultMailConfig());
        assertEquals("zhangwei@cnpc.com.cn", RuixinApp.getInstance().getRmmail());
        // Without an account, compose returns the settings screen instead of a mail form.
        assertEquals(RMSettingActivity.class.getName(), MailListTest.compose(main, "主题", "内容").getClass().getName());

        MailServer.setUp(main, "wrong-password");
        RMDBAccountConfig config = RuixinInstance.getInstance().getRMMailManager().getCurrentUserLocalDefaultMailConfig();
        // The stored config takes the user's address as its account name, along with the port and
        // update values set by MailServer.setUp.
        assertEquals("zhangwei@cnpc.com.cn", config.getAccountName());
        assertEquals("3110", config.getPop3Port());
        assertEquals("0x200", config.getUpdateType());

        // A message is delivered so that a successful login would have had mail to fetch.
        MailServer.deliver(mail, "zhangwei@cnpc.com.cn", "lina@cnpc.com.cn", "通知", "正文");
        assertNull(MailListTest.compose(main, "主题", "内容"));
        assertTrue(AppRun.toast(), AppRun.toast().startsWith("邮箱登录失败："));
        Intent poll = new Intent(main, PollService.class).putExtra("AccountId", config.getAccountId());
        // Drives the service directly with the account id it reads from the intent, as start id 1.
        Robolectric.buildService(PollService.class, poll).create().startCommand(0, 1);
        // A three-second pause for the poll to run before notifications are checked.
        AppRun.waitFor(() -> false, 3000);
        // The refused login leaves no notification posted.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        Activity mailScreen = AppRun.start(new Intent(main, com.miveren.qixin.subapps.rxmail.ui.activity.RMMainActivity.class));
        assertTrue(AppRun.waitFor(() -> AppRun.texts(mailScreen).contains("暂无邮件"), 5000));
    }
}
