package com.miveren.qixin.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.fragment.MXCloudContactsFragment;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The program's start for the chat and browser tests: launcher, login screen, company brief, main screen. */
final class SignedIn {

    private SignedIn() {
    }

    /** Logs in through the login screen as a user does and returns the main screen. */
    static Activity main(String user, String password) throws Exception {
        Activity welcome = AppRun.launch();
        AppRun.stopAll();
        ARouter.getInstance().build("/mxcloud/activity/login").navigation(welcome);
        Activity login = AppRun.follow(welcome, 5000);
        ((EditText) login.findViewById(R.id.login_account_ed)).setText(user);
        ((EditText) login.findViewById(R.id.login_password_ed)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        Activity brief = AppRun.follow(login, 20000);
        Activity main = AppRun.follow(brief, 10000);
        AppRun.waitFor(() -> false, 1500);
        return main;
    }

    static Activity zhangwei() throws Exception {
        return main("zhangwei@cnpc.com.cn", "Zw@123456");
    }

    /** The view of the main screen's tab fragment of this class, the tab chosen. */
    static View tabView(Activity main, Class<? extends Fragment> tab) {
        AppRun.tap(main, main.getString(tab == MXCloudContactsFragment.class ? R.string.main_tab_contacts : R.string.xiaoxi));
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no tab " + tab);
    }

    /** Types into a search screen's SearchView and waits past its 500 ms pause. */
    static void query(Activity search, String text) {
        ((SearchView) search.findViewById(R.id.complex_search_view)).setQuery(text, false);
        AppRun.waitFor(() -> false, 1200);
    }

    /** Taps a text as a finger does, a list row included, and follows the activity the tap starts. */
    static Activity open(Activity from, String text) throws Exception {
        tap(from, text);
        return AppRun.follow(from, 20000);
    }

    /** Taps the shown view with this text (waiting for it to show), the latest dialog's included; in a list, its row. */
    static void tap(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        AppRun.waitFor(() -> {
            found.clear();
            find(activity.getWindow().getDecorView(), text, found);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) find(dialog.getWindow().getDecorView(), text, found);
            return !found.isEmpty();
        }, 15000);
        if (found.isEmpty()) throw new AssertionError("no view shows " + text + " in " + AppRun.texts(activity));
        View view = found.get(found.size() - 1);
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                AppRun.idle();
                return;
            }
            if (v.isClickable()) break;
        }
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        if (!view.performClick()) throw new AssertionError("could not tap " + text);
        AppRun.idle();
    }

    private static void find(View view, String text, List<View> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && !(view instanceof EditText) && text.contentEquals(((TextView) view).getText())) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), text, out);
        }
    }
}
