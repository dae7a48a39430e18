/*
 * Follows one mail from delivery to the screen: the account is saved, a mail is delivered, the
 * main activity schedules a repeating alarm, and the test starts the alarm's service itself. It
 * then waits for the notification, opens the intent it carries and checks the mail screen lists
 * the mail. A second poll run must add no notification, so a mail already fetched is not notified
 * again. The mail server is started before each test and stopped after it.
 */
package com.miveren.qixin.subapps.rxmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.icegreen.greenmail.util.GreenMail;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.activity.MXCloudMainActivity;
import com.miveren.qixin.subapps.SignedInAccess;
import com.miveren.qixin.subapps.rxmail.service.PollService;
import com.miveren.qixin.subapps.rxmail.ui.activity.RMMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;

/** Mail polled in the background: a mail delivered to the user's mailbox is fetched, stored and notified; the notification opens the mail screen. */
public class MailPollTest extends AppTestCase {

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
    public void aDeliveredMailIsPolledNotifiedAndListed() throws Exception {
        Activity main = SignedInAccess.mainScreen();
        MailServer.setUp(main, "Zw@123456");
        // The toast confirms the settings screen's save went through before any mail is delivered.
        assertEquals("邮箱设置已保存", AppRun.toast());
        MailServer.deliver(mail, "zhangwei@cnpc.com.cn", "lina@cnpc.com.cn", "周例会纪要", "本周例会纪要请查收。");

        // the app's next start schedules the poll every minute; the alarm starts PollService
        AppRun.start(new Intent(main, MXCloudMainActivity.class));
        // The test reads the first alarm scheduled after the app's start.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // 60000 ms is the interval of 1 typed into the settings screen, read as one minute.
        assertEquals(60000, alarm.getIntervalMs());
        // The alarm's pending intent keeps the intent it will fire, which names the service to
        // start.
        Intent poll = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(PollService.class.getName(), poll.getComponent().getClassName());
        // The shadow alarm manager never fires, so the service is built with that intent and
        // started with start id 1.
        Robolectric.buildService(PollService.class, poll).create().startCommand(0, 1);

        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Fetching runs in the background, so the test waits up to 15000 ms for the first
        // notification.
        assertTrue(AppRun.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty(), 15000));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The text is the prefix [邮件], the sender, a full-width colon, then the subject.
        assertEquals("[邮件]lina@cnpc.com.cn：周例会纪要", shadowOf(notification).getContentText().toString());
        // Opening the notification's saved intent stands in for a tap on it.
        Activity mailScreen = AppRun.start(shadowOf(notification.contentIntent).getSavedIntent());
        assertTrue(mailScreen instanceof RMMainActivity);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(mailScreen).containsAll(Arrays.asList("lina@cnpc.com.cn", "周例会纪要", "本周例会纪要请查收。")), 5000));

        // polled again: nothing new, nothing notified twice
        Robolectric.buildService(PollService.class, poll).create().startCommand(0, 2);
        // Nothing is awaited here, so the full 2000 ms pass before the count is read.
        AppRun.waitFor(() -> false, 2000);
        // Still one notification: the second poll found the mail already fetched.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }
}
