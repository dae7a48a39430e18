/*
 * Fakes the process the app runs as through Robolectric's ActivityManager and Process shadows. It
 * then throws an uncaught error on a fresh thread so that the app's uncaught-exception handling
 * runs. As the :push process, the process is killed and no activity is started. As the main
 * package process, it is killed and the launcher is restarted in a new, cleared task.
 */
package com.miveren.qixin.mxcloud.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.Collections;

/** An uncaught error: the main process restarts the launcher and ends, any other process just ends. */
public class CrashHandlerTest extends AppTestCase {

    /** The device lists the app's process under the given name. */
    private static void runningAs(Application app, String processName) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = Process.myPid();
        process.processName = processName;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        // Clears kills recorded earlier, so wasKilled only reflects the crash that follows.
        ShadowProcess.clearKilledProcesses();
    }

    private static void crash() throws InterruptedException {
        // The exception ends this separate thread instead of the test thread and goes to its
        // uncaught handler. join holds the test until that has run.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("crash");
        });
        thread.start();
        thread.join();
    }

    @Test
    public void uncaughtErrorRestartsTheLauncherInTheMainProcessOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        runningAs(app, app.getPackageName() + ":push");
        crash();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(shadowOf(app).getNextStartedActivity());

        runningAs(app, app.getPackageName());
        crash();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
        // Masks the flags down to these two bits and requires both of them. Other flags may also
        // be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // the launcher starts again (and a first launch stops at its signing-certificate check)
        assertFalse(AppRun.start(restart).isFinishing());
    }
}
