/*
 * Checks that a boot-completed broadcast, sent after sign-in and after every running activity is
 * stopped, starts the push service and no other service. The loop drains the record of services
 * started during sign-in, so only services started by the broadcast remain to be read.
 */
package com.miveren.qixin.subapps.rxmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.subapps.SignedInAccess;
import com.xiaomi.push.service.XMPushService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** After the device boots the push service starts again; the step counter only if the user had started it. */
public class MailBootTest extends AppTestCase {

    @Test
    public void bootRestartsThePushServiceOnly() throws Exception {
        SignedInAccess.mainScreen();
        AppRun.stopAll();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // services the login started
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The condition never holds, so this waits the full 1000 ms and gives the receiver time to
        // start its services.
        AppRun.waitFor(() -> false, 1000);
        assertEquals(XMPushService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // Any second service, such as the step counter, would make this non-null.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
