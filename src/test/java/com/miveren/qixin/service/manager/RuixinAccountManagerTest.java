/*
 * Drives RuixinAccountManager through whole sessions: logins through AccountRun, launches and taps
 * through AppRun, and direct calls on the manager. Session state is read back from
 * AccountRun.session(), under the keys token, current (login time in ms) and expire_time (life in
 * seconds). The refresh schedule is read from WorkManager's own store through freshTokenWork, and
 * runWorker runs the scheduled FreshTokenTask at once instead of waiting out its delay.
 * imServerReports sends IM status changes straight to the listener the app registered with
 * RongIMClient.
 */
package com.miveren.qixin.service.manager;

import static com.miveren.qixin.mxcloud.AccountRun.ZHANGWEI;
import static com.miveren.qixin.mxcloud.AccountRun.ZHANGWEI_PWD;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.miveren.qixin.module.eventbus.IMConnectionEvent;
import com.miveren.qixin.module.eventbus.RenewTokenEventBus;
import com.miveren.qixin.mxcloud.AccountRun;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.activity.MXCloudLoginActivity;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.ui.activity.CompanyBriefActivity;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.rong.imlib.RongIMClient;

/** The session jobs of RuixinAccountManager: restore, post-login chain, refresh, log out, kick-off. */
public class RuixinAccountManagerTest extends AppTestCase {

    private static RuixinAccountManager manager() {
        // Fetched from the RuixinInstance singleton on every call, so each assertion reads
        // whatever manager the instance holds at that moment.
        return RuixinInstance.getInstance().getRuixinAccountManager();
    }

    @Test
    public void postLoginChainGetsUserInfoAndConnectsIm() throws Exception {
        assertNotNull(AccountRun.logIn(ZHANGWEI, ZHANGWEI_PWD));
        // The chain reports success under the key "menual" within 15 s, and only then is the IM
        // connection awaited; getUserFromDB reads the stored profile, so it passes only once the
        // chain has saved it.
        assertTrue(AppRun.waitFor(() -> AccountRun.succeeded("menual"), 15000));
        assertTrue(AppRun.waitFor(() -> AccountRun.imConnected(), 5000));
        assertTrue(EventBus.getDefault().getStickyEvent(IMConnectionEvent.class).isConnected());
        assertEquals("zhangwei____cnpc.com.cn", manager().userId());
        assertEquals("张伟", RuixinInstance.getInstance().getVCardManager().getUserFromDB(manager().userId()).getRealName());
    }

    @Test
    public void startRestoresTheSessionOrLogsInAgainWithTheSavedPassword() throws Exception {
        assertNotNull(AccountRun.logIn(ZHANGWEI, ZHANGWEI_PWD));
        String first = AccountRun.session().getString("token", null);
        AppRun.stopAll();

        // a live token: straight on, IM again
        Activity welcome = AppRun.launch();
        assertTrue(AppRun.follow(welcome, 10000) instanceof CompanyBriefActivity);
        // A token still inside its life is reused: the restored session holds exactly the token of
        // the first login.
        assertEquals(first, AccountRun.session().getString("token", null));
        AppRun.stopAll();

        // the token has run out while the app was not running: a new login with the saved password
        expireSession();
        // With the login time one second past the stored life, the launch cannot reuse the token
        // and must log in with the saved password, so the token read below must be new.
        AccountRun.processEnded();
        welcome = AppRun.launch();
        assertTrue(AppRun.follow(welcome, 20000) instanceof CompanyBriefActivity);
        String second = AccountRun.session().getString("token", null);
        assertNotNull(second);
        assertNotEquals(first, second);
        assertEquals("张伟", RuixinInstance.getInstance().getVCardManager().getUserInfo(manager().userId()).getRealName());
        AppRun.stopAll();

        // meanwhile the password was changed on another device: the refused login logs out
        changePasswordElsewhere(ZHANGWEI_PWD, "Zw@654321");
        // The saved password is now wrong on the server, so the login after this expiry is
        // refused.
        expireSession();
        AccountRun.processEnded();
        welcome = AppRun.launch();
        // welcome is reassigned above, so the lambda needs this effectively final copy.
        Activity shown = welcome;
        // The refused login shows an error dialog, polled for up to 20 s; confirming it leads to
        // the login screen with the token removed and the saved password emptied while the account
        // entry remains.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(shown).contains("账号或密码错误，请重新输入"), 20000));
        AppRun.tap(welcome, "确定");
        assertTrue(AppRun.follow(welcome, 5000) instanceof MXCloudLoginActivity);
        assertFalse(manager().isLogined());
        assertNull(AccountRun.session().getString("token", null));
        assertEquals("", manager().getLatestLoginAccount().getPassword());
    }

    @Test
    public void workerRenewsTheTokenAtNinetyPercentOfItsLife() throws Exception {
        assertNotNull(AccountRun.logIn(ZHANGWEI, ZHANGWEI_PWD));
        String old = AccountRun.session().getString("token", null);
        // expire_time is stored in seconds; times 1000 gives ms, the unit of WorkManager's
        // initialDelay.
        long life = AccountRun.session().getLong("expire_time", 0) * 1000;
        WorkSpec due = freshTokenWork();
        // Scheduled at 90 % of the life: for 7200 s that is 6,480,000 ms, with 5 s of slack for
        // the time between login and scheduling.
        assertEquals(life * 9 / 10, due.initialDelay, 5000);

        // the delay is over: WorkManager runs the worker with its input
        assertEquals(ListenableWorker.Result.success().getClass(), runWorker(due).getClass());
        String renewed = AccountRun.session().getString("token", null);
        assertNotEquals(old, renewed);
        // The renewal posts a sticky RenewTokenEventBus carrying the new token, and the manager's
        // in-memory token matches the stored one.
        assertEquals(renewed, EventBus.getDefault().getStickyEvent(RenewTokenEventBus.class).getToken());
        assertEquals(renewed, manager().token());
        assertEquals("张伟", RuixinInstance.getInstance().getVCardManager().getUserInfo(manager().userId()).getRealName());
        try {
            // Any exception counts here: the replaced token must no longer renew.
            RestfulApi.getInstance().getAuthApi().renew(manager().userId(), old, null);
            fail("the replaced token is still accepted");
        } catch (Exception expected) {
            // the server let the old token go when it issued the new one
        }
        // freshTokenWork demands exactly one pending entry under the unique name, so a different
        // id shows the renewal enqueued a new request in place of the one it ran.
        assertNotEquals(due.id, freshTokenWork().id);
    }

    @Test
    public void logoutFromSettingsEndsTheSession() throws Exception {
        Activity main = AccountRun.logIn(ZHANGWEI, ZHANGWEI_PWD);
        AccountRun.openSideMenu(main);
        main.findViewById(R.id.setting_layout).performClick();
        Activity settings = AppRun.follow(main, 5000);
        settings.findViewById(R.id.settings_exit_textview).performClick();
        // Lets the exit tap's confirmation dialog appear before its text is read.
        AppRun.idle();
        assertTrue(AppRun.texts(settings).contains(settings.getString(R.string.tuichudenglu)));
        AppRun.tap(settings, "确定");
        Activity login = AppRun.follow(settings, 5000);
        assertTrue(login instanceof MXCloudLoginActivity);
        assertTrue(settings.isFinishing());
        assertFalse(manager().isLogined());
        assertNull(AccountRun.session().getString("token", null));
        // Logout empties the saved password but keeps the account, which the login screen then
        // shows prefilled.
        assertEquals("", manager().getLatestLoginAccount().getPassword());
        assertFalse(AccountRun.imConnected());
        assertTrue(AppRun.texts(login).contains("zhangwei____cnpc.com.cn"));
    }

    @Test
    public void kickoffByAnotherDeviceSendsTheUserBackToLogin() throws Exception {
        Activity main = AccountRun.logIn(ZHANGWEI, ZHANGWEI_PWD);
        assertTrue(AppRun.waitFor(() -> AccountRun.imConnected(), 15000));
        // The screen goes to the background first, so the kickoff dialog is seen only on comeBack.
        AppRun.leave(main);
        imServerReports(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        // The kickoff sets the flag and removes the token at once, before any screen reacts.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("kickoff", false));
        assertNull(AccountRun.session().getString("token", null));

        AppRun.comeBack(main);
        assertTrue(AppRun.texts(main).toString(), AppRun.texts(main).contains(main.getString(R.string.kickoff_hint)));
        AppRun.tap(main, "确定");
        Activity login = AppRun.follow(main, 5000);
        assertTrue(login instanceof MXCloudLoginActivity);
        // the saved password stays: logging in again takes one tap
        assertTrue(AppRun.texts(login).toString(), AppRun.texts(login).contains(ZHANGWEI_PWD));
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(AppRun.follow(login, 20000) instanceof CompanyBriefActivity);
        // With a default of true this passes only if the key is present and false, so the new
        // login writes the flag back.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("kickoff", true));
    }

    /** The session windows: expiry (current + expire_time), the refresh at 90 % of the life. */
    @Test
    public void sessionExpiryAndRefreshRules() throws Exception {
        // One now feeds every window, so the boundaries below are exact.
        long now = System.currentTimeMillis();
        // 7199 s used of 7200: one second left, not out of date, and the stored token "t0" is
        // returned.
        saveSession(AccountRun.session(), now - 7199_000L, 7200);
        assertFalse(manager().tokenOutDate());
        assertEquals("t0", manager().token());
        // Exactly 7200 s used counts as out of date: the limit is inclusive.
        saveSession(AccountRun.session(), now - 7200_000L, 7200);
        assertTrue(manager().tokenOutDate());
        AtomicReference<Boolean> auto = new AtomicReference<>();
        manager().initAutoLogin(new IResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean value) {
                auto.set(value);
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        // auto is read right after the call, so the callback must already have run when
        // initAutoLogin returns.
        assertFalse("no saved account, no automatic login", auto.get());

        SharedPreferences rule = RuntimeEnvironment.getApplication().getSharedPreferences("rule", 0);
        // configFreshTokenTask is private and reads the preferences it is passed, so the separate
        // file rule feeds it windows without touching the session the manager holds.
        Method schedule = RuixinAccountManager.class.getDeclaredMethod("configFreshTokenTask", SharedPreferences.class);
        schedule.setAccessible(true);
        saveSession(rule, now, 7200);
        assertTrue((Boolean) schedule.invoke(manager(), rule));
        // 90 % of 7200 s is 6480 s, so a fresh login waits 6,480,000 ms, with 10 s of slack.
        assertEquals(6480_000L, freshTokenWork().initialDelay, 10000);
        saveSession(rule, now - 800_000L, 7200);
        assertTrue((Boolean) schedule.invoke(manager(), rule));
        // 800 s already used: 6480 − 800 = 5680 s remain to the 90 % mark.
        assertEquals("more than a tenth used: still at 90%", 5680_000L, freshTokenWork().initialDelay, 10000);
        saveSession(rule, now - 6500_000L, 7200);
        assertTrue((Boolean) schedule.invoke(manager(), rule));
        // 6500 s used is past the 6480 s mark, so the delay is exactly 0.
        assertEquals("more than 90% used: at once", 0, freshTokenWork().initialDelay);
        saveSession(rule, now - 7201_000L, 7200);
        // Both here and with the token removed below, configFreshTokenTask returns false.
        assertFalse("run out: nothing to refresh", (Boolean) schedule.invoke(manager(), rule));
        saveSession(rule, now, 7200);
        rule.edit().remove("token").commit();
        assertFalse((Boolean) schedule.invoke(manager(), rule));
    }

    // ---------------------------------------------------------------- helpers

    private static void saveSession(SharedPreferences prefs, long current, long expireSeconds) {
        // Every save writes the token "t0" and the user id with the given login time (ms) and life
        // (s); commit writes synchronously, before the manager reads.
        prefs.edit().putString("token", "t0").putString("unique_name", "zhangwei____cnpc.com.cn")
                .putLong("current", current).putLong("expire_time", expireSeconds).commit();
    }

    private static void expireSession() {
        SharedPreferences session = AccountRun.session();
        // Moves the login time to one second past now minus the stored life, so tokenOutDate
        // holds.
        session.edit().putLong("current", System.currentTimeMillis() - session.getLong("expire_time", 0) * 1000 - 1000).commit();
    }

    /** Another device changes the user's password (the SAP password change the app sends). */
    private static void changePasswordElsewhere(String old, String changed) {
        AtomicReference<RuixinResponse> answer = new AtomicReference<>();
        // Calls the server's password-change API directly, outside the app's screens, so the
        // password the app saved becomes wrong.
        RestfulApi.getInstance().getAuthApi().updatePBPassword("zhangwei____cnpc.com.cn", old, changed, new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse response) {
                answer.set(response);
            }

            @Override
            public void onError(int code, String message) {
                fail(message);
            }
        });
        // Waits up to 5 s and requires a successful answer, since the later refusal depends on it.
        assertTrue(AppRun.waitFor(() -> answer.get() != null, 5000));
        assertTrue(answer.get().isSuccess());
    }

    /** The pending refresh as WorkManager keeps it (read off the main thread, as WorkManager reads it). */
    private static WorkSpec freshTokenWork() throws Exception {
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        // The unique work name is the FreshTokenTask class name, and exactly one entry must exist.
        List<WorkInfo> infos = workManager.getWorkInfosForUniqueWork(FreshTokenTask.class.getName()).get();
        assertEquals(1, infos.size());
        AtomicReference<WorkSpec> spec = new AtomicReference<>();
        // The DAO read runs on a new thread that is joined before the spec is returned.
        Thread thread = new Thread(() -> spec.set(workManager.getWorkDatabase().workSpecDao().getWorkSpec(infos.get(0).getId().toString())));
        thread.start();
        thread.join();
        return spec.get();
    }

    /** Runs an enqueued worker as WorkManager does when it is due, on a background thread. */
    private static ListenableWorker.Result runWorker(WorkSpec spec) throws Exception {
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        // Rebuilds WorkManager's parameters from the stored spec: its id and input data, no tags,
        // run attempt 0, and the app's executors and worker factory.
        WorkerParameters parameters = new WorkerParameters(java.util.UUID.fromString(spec.id), spec.input, java.util.Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, workManager.getConfiguration().getExecutor(), workManager.getWorkTaskExecutor(),
                workManager.getConfiguration().getWorkerFactory(), null, null);
        FreshTokenTask worker = new FreshTokenTask(RuntimeEnvironment.getApplication(), parameters);
        AtomicReference<ListenableWorker.Result> result = new AtomicReference<>();
        // doWork blocks, so it runs on its own thread; if it hasn't finished within 10 s, null is
        // returned.
        Thread thread = new Thread(() -> result.set(worker.doWork()));
        thread.start();
        AppRun.waitFor(() -> !thread.isAlive(), 10000);
        return result.get();
    }

    /** The IM server's word to the app's connection (the stand-in's status listener). */
    private static void imServerReports(RongIMClient.ConnectionStatusListener.ConnectionStatus status) throws Exception {
        // Reads the private static listener field the app's registration filled.
        Field listener = RongIMClient.class.getDeclaredField("connectionStatusListener");
        listener.setAccessible(true);
        ((RongIMClient.ConnectionStatusListener) listener.get(null)).onChanged(status);
        // Runs what the status change queued on the main looper before the caller checks.
        AppRun.idle();
    }
}
