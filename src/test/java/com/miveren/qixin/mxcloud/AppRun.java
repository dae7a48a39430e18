package com.miveren.qixin.mxcloud;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.miveren.qixin.service.manager.RuixinAccountManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.utils.global.RuiXinEnum;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Runs the app as its host and a user would: the server the setting points at (stubs/server),
 * the permissions a user grants, activities started as the app starts them, the main looper
 * turning while the app's background work runs. Used by the start command (RunApp) and tests.
 */
public final class AppRun {

    private static StubServer server;
    private static final List<ActivityController<?>> controllers = new ArrayList<>();

    private AppRun() {
    }

    /** The stand-in server at the address of the mxcloud.server setting, with fresh state. */
    public static void startServer() throws Exception {
        stopServer();
        new java.io.File("target").mkdirs();
        ShadowLog.stream = new java.io.PrintStream(new java.io.FileOutputStream("target/app.log", true), true, "UTF-8");
        server = StubServer.start(URI.create(System.getProperty("mxcloud.server")).getPort());
    }

    public static StubServer server() {
        return server;
    }

    public static void stopServer() {
        if (server != null) server.stop();
        server = null;
        controllers.clear();
    }

    /** The device: its id, network, key store, calendar, storage card, and the permissions a user accepts when the app asks for them. */
    public static Application prepareDevice() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // a validated Wi-Fi network (WorkManager's network constraint asks for one)
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // its key store, its calendar, and a mounted storage card
        DeviceKeyStore.install();
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return app;
    }

    /** Logs in as the login screen does (RuixinAccountManager.onLogin) and waits for the session; returns its token. */
    public static String logIn(String user, String password) {
        RuixinAccountManager manager = RuixinInstance.getInstance().getRuixinAccountManager();
        manager.onLogin(user, password, RuiXinEnum.RuiXinLoginAccountType.MXY);
        waitFor(() -> manager.isLogined() && manager.token() != null, 20000);
        return manager.token();
    }

    /** Waits until the WorkManager work has finished; returns its last info. */
    public static WorkInfo waitForWork(UUID id, long timeoutMs) {
        WorkInfo[] info = new WorkInfo[1];
        waitFor(() -> {
            try {
                info[0] = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfoById(id).get();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return info[0] != null && info[0].getState().isFinished();
        }, timeoutMs);
        return info[0];
    }

    /** Starts the activity an intent names, as the system does. */
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** The launcher activity of the manifest. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Stops every started activity (onPause/onStop), as leaving the app does. */
    public static void stopAll() {
        for (ActivityController<?> controller : controllers) {
            while (shadowOf(controller.get()).getNextStartedActivity() != null) {
                // starts that nobody followed are dropped with the activity
            }
            if (!controller.get().isFinishing() || !controller.get().isDestroyed()) {
                try {
                    controller.pause().stop();
                } catch (RuntimeException ignored) {
                    // already stopped
                }
            }
        }
        controllers.clear();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // likewise for starts from the application context
        }
        idle();
    }

    /** The user leaves the activity for another app (pause, stop). */
    public static void leave(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) controller.pause().stop();
        }
        idle();
    }

    /** The user comes back to an activity he left (restart, start, resume). */
    public static void comeBack(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) controller.restart().start().resume();
        }
        idle();
    }

    /** Returns to a started activity from the one over it (finished): it pauses and resumes as on a device. */
    public static void back(Activity top, Activity under) {
        top.finish();
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == under) controller.pause().resume();
        }
        idle();
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted(Activity from) {
        Intent next = from == null ? null : shadowOf(from).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next;
    }

    /** Waits until the app has started another activity, starts it and returns it (null on time-out). */
    public static Activity follow(Activity from, long timeoutMs) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(from)) != null, timeoutMs);
        return next[0] == null ? null : start(next[0]);
    }

    /** Turns the main looper (and gives background threads time) until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        idle();
        return condition.getAsBoolean();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts shown by the activity's views, its latest dialog and its latest toast. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Prints a screen: the activity, the texts it shows, the latest toast. */
    public static void report(Activity activity) {
        if (activity == null) return;
        System.out.println("== screen: " + activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            List<String> shown = new ArrayList<>();
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) shown.add(f.getClass().getSimpleName());
            }
            if (!shown.isEmpty()) System.out.println("   fragments: " + shown);
        }
        System.out.println("   texts: " + texts(activity));
        if (toast() != null) System.out.println("   toast: " + toast());
        ShadowToast.reset();
    }

    /** Taps the last shown view with this text (or its clickable parent), as a finger does. */
    public static boolean tap(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        find(activity.getWindow().getDecorView(), text, found);
        View view = found.isEmpty() ? viewWithText(activity, text) : found.get(found.size() - 1);
        while (view != null && !view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        boolean tapped = view != null && view.performClick();
        idle();
        return tapped;
    }

    /** The shown view whose text equals the given one, for clicking as a user does. */
    public static View viewWithText(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        find(activity.getWindow().getDecorView(), text, found);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (found.isEmpty() && dialog != null && dialog.isShowing()) find(dialog.getWindow().getDecorView(), text, found);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void find(View view, String text, List<View> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), text, out);
        }
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
