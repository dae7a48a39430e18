package com.miveren.qixin.mxcloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.UserMultiCompanyManager;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.storage.db.entity.UserMultiCompany;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A user's way through the app for the tests of the tabs and the screens behind them: the start
 * (launcher, the login route Welcome opens next, the company page), the main screen, and the
 * back stack, so that a screen the user returns to resumes as on a device.
 */
final class MainRun {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    /** From the start to the company page that leads to the main screen, logged in as this user. */
    static MainRun logIn(String user, String password) throws Exception {
        Activity welcome = AppRun.launch();
        AppRun.stopAll();
        ARouter.getInstance().build("/mxcloud/activity/login").navigation(welcome);
        Activity login = AppRun.follow(welcome, 5000);
        ((EditText) login.findViewById(R.id.login_account_ed)).setText(user);
        ((EditText) login.findViewById(R.id.login_password_ed)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        MainRun run = new MainRun();
        run.follow(login, 20000);
        return run;
    }

    /** The seeded user zhangwei on the main screen. */
    static MainRun main() throws Exception {
        MainRun run = logIn("zhangwei@cnpc.com.cn", "Zw@123456");
        run.next(20000);
        return run;
    }

    /**
     * zhangwei on the main screen as his major company's page configuration (frame type 0: the
     * workbench tabs) lays it out. This build fetches that configuration only on APP_EVIROMENT 101
     * (HomePageCustomManager.onLogin), so it is fetched here as that code does, after the company
     * is made major as the company screen does.
     */
    static MainRun mainOfCompany(String companyId) throws Exception {
        MainRun run = logIn("zhangwei@cnpc.com.cn", "Zw@123456");
        UserMultiCompanyManager companies = RuixinInstance.getInstance().getUserMultiCompanyManager();
        for (UserMultiCompany company : companies.getCompanies()) {
            if (companyId.equals(company.getCompanyId()) && !company.getMajor()) {
                companies.setCompanyToMajor(company, new IResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean done) {
                    }

                    @Override
                    public void onError(int code, String message) {
                        throw new AssertionError(message);
                    }
                });
            }
        }
        AppRun.waitFor(() -> companyId.equals(companies.getMajorCompany().getCompanyId()), 5000);
        RestfulApi.getInstance().getHomePageCustomApi().companyIdAllConfigInfoFromNetWork(companyId);
        AppRun.waitFor(() -> RuixinInstance.getInstance().getHomePageCusomManager().getFrameType() == 0, 5000);
        run.next(20000);
        return run;
    }

    Activity top() {
        return stack.peek().get();
    }

    /** Taps the shown view with this text on the top screen. */
    MainRun tap(String text) {
        if (!AppRun.tap(top(), text)) throw new AssertionError("no '" + text + "' on " + AppRun.texts(top()));
        return this;
    }

    /** Taps a view of the top screen by id: the shown one, else one in a closed drawer. */
    MainRun click(int id) {
        View view = shown(top().getWindow().getDecorView(), id);
        if (view == null) view = top().findViewById(id);
        if (view == null || !view.performClick()) throw new AssertionError("can't click " + id);
        AppRun.idle();
        return this;
    }

    private static View shown(View view, int id) {
        if (!view.isShown()) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Scrolls a list of the top screen to its last item, once it has items. */
    MainRun scrollToEnd(int id) {
        androidx.recyclerview.widget.RecyclerView list = top().findViewById(id);
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 8000);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRun.idle();
        return this;
    }

    /** Turns the looper until the top screen shows this text. */
    MainRun waitText(String text) {
        if (!AppRun.waitFor(() -> AppRun.texts(top()).contains(text), 8000)) {
            throw new AssertionError("'" + text + "' not on " + top().getClass().getSimpleName() + ": " + AppRun.texts(top()));
        }
        return this;
    }

    /** Follows the screen the top one starts next: the top one stops, the new one is on top. */
    Activity next(long timeoutMs) throws Exception {
        return follow(top(), timeoutMs);
    }

    Activity next() throws Exception {
        return next(5000);
    }

    /** The intent the top screen started (null if none), without opening it. */
    Intent started() {
        Intent[] next = new Intent[1];
        AppRun.waitFor(() -> (next[0] = AppRun.nextStarted(top())) != null, 3000);
        return next[0];
    }

    private Activity follow(Activity from, long timeoutMs) throws Exception {
        Intent[] next = new Intent[1];
        if (!AppRun.waitFor(() -> (next[0] = AppRun.nextStarted(from)) != null, timeoutMs)) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        ActivityController<? extends Activity> below = stack.peek();
        Class<? extends Activity> cls = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next[0]).setup();
        if (below != null && !below.get().isFinishing()) below.pause().stop();
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) stack.pop().destroy();
        stack.push(controller);
        AppRun.idle();
        return controller.get();
    }

    /** Closes the top screen (back key) and resumes the one below it. */
    Activity back() {
        ActivityController<? extends Activity> top = stack.pop();
        if (!top.get().isFinishing()) top.get().onBackPressed();
        top.pause().stop().destroy();
        stack.peek().restart().resume();
        AppRun.idle();
        return top();
    }

    /** The user leaves the app (the system tells it its UI is hidden) and comes back to the top screen. */
    void leaveAndReturn() {
        ActivityController<? extends Activity> top = stack.peek();
        top.pause().stop();
        top.get().getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        top.restart().resume();
        AppRun.idle();
    }

    /** Lets animations (drawer, pop-ups) run their course. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
