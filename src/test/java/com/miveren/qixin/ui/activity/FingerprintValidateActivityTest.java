/*
 * Switches on the fingerprint lock from the private settings on a Robolectric device faked to have
 * a sensor, an enrolled finger and a secure keyguard. It then sends the app to the background
 * twice and checks the lock screen that appears on each return. On the first return a failed scan
 * shows the retry text, and the password fallback dialog is tried with a wrong password, then the
 * right one. On the second return a successful scan closes the lock. backToFront is the shared
 * step that hides and restores the app and returns the lock activity.
 */
package com.miveren.qixin.ui.activity;

import static com.miveren.qixin.mxcloud.AccountRun.ZHANGWEI;
import static com.miveren.qixin.mxcloud.AccountRun.ZHANGWEI_PWD;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentCallbacks2;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.miveren.qixin.mxcloud.AccountRun;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

/** The fingerprint lock: switched on in the private settings, asked for when the app comes back to the front. */
public class FingerprintValidateActivityTest extends AppTestCase {

    @Test
    public void appComingBackAsksForTheFingerOrThePassword() throws Exception {
        // a device with a fingerprint sensor, an enrolled finger and a secure lock screen
        Application app = RuntimeEnvironment.getApplication();
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);

        Activity privacy = AccountRun.openPrivateSettings(AccountRun.logIn(ZHANGWEI, ZHANGWEI_PWD));
        ((CheckBox) privacy.findViewById(R.id.private_setting_cb)).performClick();

        Activity lock = backToFront(app, privacy);
        // authenticationFails delivers a failed scan to the listener the lock screen registered,
        // and idling runs the UI update it causes.
        sensor.authenticationFails();
        AppRun.idle();
        assertTrue(AppRun.texts(lock).contains(lock.getString(R.string.tryagain)));
        lock.findViewById(R.id.fingerprint_validate_password).performClick();
        AppRun.idle();
        // The fallback opens a dialog; its edit field is taken from the latest shown dialog and
        // reused for both attempts.
        EditText password = ShadowDialog.getLatestDialog().findViewById(R.id.rf_verify_edit);
        password.setText("Zw@000000");
        AppRun.tap(lock, "确定");
        assertTrue(AppRun.texts(lock).contains(lock.getString(R.string.verify_password_filed)));
        password.setText(ZHANGWEI_PWD);
        AppRun.tap(lock, "确定");
        // Only the right password finishes the lock screen.
        assertTrue(lock.isFinishing());

        Activity again = backToFront(app, privacy);
        sensor.authenticationSucceeds();
        AppRun.idle();
        assertTrue(again.isFinishing());
    }

    /** The user leaves the app (all its screens hidden) and comes back; returns the lock screen it shows. */
    private static Activity backToFront(Application app, Activity screen) throws Exception {
        AppRun.leave(screen);
        // Sent after leave so the app sees its UI hidden, as the platform reports when the last
        // visible screen goes away.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        AppRun.comeBack(screen);
        // The lock screen is expected to start on its own from the restored screen within five
        // seconds.
        Activity lock = AppRun.follow(screen, 5000);
        assertTrue(lock instanceof FingerprintValidateActivity);
        return lock;
    }
}
