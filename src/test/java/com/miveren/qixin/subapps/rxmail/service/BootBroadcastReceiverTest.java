/*
 * Signs a user in, sends the boot-completed broadcast and lists the services it started. The first
 * check expects the push service alone. After the user's flag is stored in the stepStartCount
 * preferences, a second boot must start the push service and then the step counter.
 */
package com.miveren.qixin.subapps.rxmail.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.activity.MXCloudLoginActivityTest;
import com.miveren.qixin.ui.widget.stepcounter.StepService;
import com.xiaomi.push.service.XMPushService;

import org.junit.Test;

/** The boot broadcast: the push service always, the step counter when the user had turned it on. */
public class BootBroadcastReceiverTest extends AppTestCase {

    /**
     * Drains services started earlier, broadcasts boot, then reads every newly started service
     * into a space-separated list of class names in start order, for example the push service's
     * name followed by StepService's.
     */
    private static String booted(Application app) {
        while (shadowOf(app).getNextStartedService() != null) {
            // what ran before the boot
        }
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the broadcast's queued work; the 2000 ms wait that follows covers work done later.
        AppRun.idle();
        StringBuilder started = new StringBuilder();
        AppRun.waitFor(() -> false, 2000);
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            started.append(next.getComponent().getClassName()).append(' ');
        }
        // Trimming drops the trailing space; with no service started the result is the empty
        // string.
        return started.toString().trim();
    }

    @Test
    public void bootStartsThePushServiceAndTheStepCounterTheUserTurnedOn() throws Exception {
        Activity main = MXCloudLoginActivityTest.logIn("zhangwei@cnpc.com.cn", "Zw@123456");
        Application app = main.getApplication();
        assertEquals(XMPushService.class.getName(), booted(app));

        // the H5 step counter was turned on for this user (as X5BrowserActivity records it)
        String email = RuixinApp.getInstance().getEmail();
        assertEquals("zhangwei@cnpc.com.cn", email);
        // The flag is keyed by the user's email, and commit writes it before the next boot reads
        // it.
        app.getSharedPreferences("stepStartCount", Context.MODE_PRIVATE).edit().putBoolean(email, true).commit();
        // Order matters: the push service must start before the step counter.
        assertEquals(XMPushService.class.getName() + " " + StepService.class.getName(), booted(app));
    }
}
