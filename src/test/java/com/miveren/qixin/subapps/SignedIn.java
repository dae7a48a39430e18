/*
 * Helpers shared by the sub-app tests. mainScreen launches the app, routes to the login screen,
 * types the credentials and follows the screens that open in turn until it reaches the main
 * screen. serverList reads a named list out of the test server's store by reflection. field is the
 * reflective getter behind it and the other tests.
 */
package com.miveren.qixin.subapps;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.R;

import java.lang.reflect.Field;
import java.util.List;

/** The sub-app tests' start (the launcher, the login route it opens, a seeded user, the main screen) and the server's state. */
final class SignedIn {

    private SignedIn() {
    }

    static Activity mainScreen(String user, String password) throws Exception {
        Activity welcome = AppRun.launch();
        AppRun.stopAll();
        ARouter.getInstance().build("/mxcloud/activity/login").navigation(welcome);
        Activity login = AppRun.follow(welcome, 5000);
        ((EditText) login.findViewById(R.id.login_account_ed)).setText(user);
        ((EditText) login.findViewById(R.id.login_password_ed)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        // After the login click two screens open one after the other. The first is followed for up
        // to 20000 ms and the one it opens for up to 10000 ms, and that last one is returned.
        Activity brief = AppRun.follow(login, 20000);
        return AppRun.follow(brief, 10000);
    }

    static Activity mainScreen() throws Exception {
        return mainScreen("zhangwei@cnpc.com.cn", "Zw@123456");
    }

    /** A list the stand-in server keeps (server.Store), as text. */
    static String serverList(String name) throws Exception {
        // With a null object this reads the static field server of AppRun; each later step reads
        // an instance field of the object found before it.
        Object server = field(AppRun.class, null, "server");
        Object store = field(server.getClass(), server, "store");
        Object list = field(store.getClass(), store, name);
        // Holds the store's monitor while String.valueOf walks the list to build its text.
        synchronized (store) {
            return String.valueOf((List<?>) list);
        }
    }

    static Object field(Class<?> owner, Object object, String name) throws Exception {
        // getDeclaredField sees only fields declared on owner itself, not inherited ones, and
        // setAccessible lets private fields be read.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}
