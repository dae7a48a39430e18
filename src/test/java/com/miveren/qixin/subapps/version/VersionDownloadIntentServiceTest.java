/*
 * Drives the app's update path twice against a test server that publishes a new version. First an
 * optional version on Wi-Fi must be downloaded silently by VersionDownloadIntentService and handed
 * to the package installer. Then a forced version must show a dialog whose button starts the
 * download with a result receiver, so the welcome screen's progress bar reaches the package size.
 * Each download is saved as the version name plus .apk in the app's external downloads directory.
 * Robolectric only records started services, so runDownload runs the recorded one by hand.
 */
package com.miveren.qixin.subapps.version;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.ProgressBar;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

/** The new version Welcome's version check finds: downloaded by VersionDownloadIntentService, then installed. */
public class VersionDownloadIntentServiceTest extends AppTestCase {

    /** Runs the download service the app started, as the system does. */
    private static Intent runDownload(Application app) {
        // Other services may have been started first, so recorded intents are skipped until the
        // download service's appears.
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !VersionDownloadIntentService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        // Fails the test when the download service was never started.
        assertNotNull(started);
        // Runs the recorded intent once with start id 1, as the system would.
        Robolectric.buildService(VersionDownloadIntentService.class, started).create().startCommand(0, 1);
        // The intent is returned so the test can check the extras the app put on it.
        return started;
    }

    /** The installer the app opened for the package, or null. */
    private static Intent installer(Application app) {
        // Consumes recorded activity starts, skipping any that are not ACTION_VIEW; returns null
        // once none are left.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(next.getAction())) return next;
        }
        return null;
    }

    @Test
    public void offeredVersionIsDownloadedSilentlyOnWifiAndAForcedOneThroughTheDialogWithProgress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device is on Wi-Fi
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppRun.launch();   // a first launch stops at the signing-certificate check, before the version check
        // Stops the first launch, so the next launch runs the version check with the published
        // version.
        AppRun.stopAll();
        // The package is 22 bytes of text, so a byte-for-byte compare proves the file came from
        // the server.
        byte[] apk = "new version 2020121700".getBytes();
        // The false marks this version as not forced, the case that downloads without asking.
        AppRun.server().publishVersion("2020121700", false, apk);

        AppRun.launch();
        // Any started service ends this wait; runDownload then finds the download service among
        // them.
        assertTrue(AppRun.waitFor(() -> shadowOf(app).peekNextStartedService() != null, 30000));
        Intent started = runDownload(app);
        // On Wi-Fi, with an optional version, the app asks for a silent download.
        assertTrue(started.getBooleanExtra("downloadSilently", false));
        // The file name is the version name plus .apk, here 2020121700.apk.
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "2020121700.apk");
        Intent[] install = new Intent[1];
        assertTrue(AppRun.waitFor(() -> (install[0] = installer(app)) != null, 30000));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // The installer intent must carry the standard Android package MIME type.
        assertEquals("application/vnd.android.package-archive", install[0].getType());

        // a forced update: only the dialog's button goes on, and the receiver reports the progress
        AppRun.stopAll();
        byte[] forced = "forced version 2020121800".getBytes();
        // The true marks this version as forced.
        AppRun.server().publishVersion("2020121800", true, forced);
        Activity welcome = AppRun.launch();
        // The forced update shows its dialog instead of downloading on its own.
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 30000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.update_version_btn).performClick();
        started = runDownload(app);
        // A receiver extra is what lets the download report progress back to the welcome screen.
        assertNotNull(started.getParcelableExtra("receiver"));
        ProgressBar progress = welcome.findViewById(R.id.version_pb);
        // The package is 25 bytes, so the bar must reach 25 when all bytes have arrived.
        assertTrue(AppRun.waitFor(() -> progress.getProgress() == forced.length, 30000));
        assertTrue(AppRun.waitFor(() -> (install[0] = AppRun.nextStarted(welcome)) != null, 30000));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // The forced package is saved next to the first one, as 2020121800.apk.
        assertArrayEquals(forced, Files.readAllBytes(new File(file.getParentFile(), "2020121800.apk").toPath()));
    }
}
