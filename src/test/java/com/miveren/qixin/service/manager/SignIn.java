package com.miveren.qixin.service.manager;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.im.engine.impl.RongMessageBody;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The way in as a user takes it: the launcher, the login screen, the screens that follow. */
public final class SignIn {

    private SignIn() {
    }

    /** Launches the app (a first launch stops at the signing check) and logs in on the login screen; returns it. */
    public static Activity logIn(String user, String password) throws Exception {
        Activity welcome = AppRun.launch();
        AppRun.waitFor(() -> false, 500);
        AppRun.stopAll();
        ARouter.getInstance().build("/mxcloud/activity/login").navigation(welcome);
        Activity login = AppRun.follow(welcome, 5000);
        assertNotNull(login);
        ((EditText) login.findViewById(R.id.login_account_ed)).setText(user);
        ((EditText) login.findViewById(R.id.login_password_ed)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    /** Logs in and follows the company page to the main screen. */
    public static Activity toMain(String user, String password) throws Exception {
        Activity brief = AppRun.follow(logIn(user, password), 20000);
        assertNotNull(brief);
        Activity main = AppRun.follow(brief, 10000);
        assertNotNull(main);
        return main;
    }

    /** Waits for the app to start an activity of this class (from these screens or the app), dropping other starts. */
    public static Intent started(Class<? extends Activity> cls, long timeoutMs, Activity... from) {
        Intent[] found = new Intent[1];
        AppRun.waitFor(() -> {
            for (Activity activity : from) {
                for (Intent next; found[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                    if (cls.getName().equals(next.getComponent().getClassName())) found[0] = next;
                }
            }
            for (Intent next; found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (cls.getName().equals(next.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        }, timeoutMs);
        return found[0];
    }

    /** True while the app holds a session token. */
    public static boolean hasSession() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).contains("token");
    }

    /** A message to the logged-in user over the app's IM connection, as the IM server hands it on. */
    public static void push(String domain, String event, String data) {
        String me = RuixinInstance.getInstance().getRuixinAccount().userId();
        RuixinMessage message = new RuixinMessage();
        message.setMsgid("m" + System.nanoTime());
        message.setFrom(me);
        message.setTo(me);
        message.setmDirection(RuixinMessage.Direction.SEND);
        message.setmMsgStatus(RuixinMessage.MsgStatus.SENDING);
        message.setMsgBody(new RongMessageBody(message.getMsgid(), domain, event, data));
        RuixinInstance.getInstance().getConnectionManager().getConnection()
                .sendMessage(message, null, null, RuixinMessage.RuixinConversationType.PRIVATE, null);
    }

    /** The device-management console of the server: a command for a user's devices. */
    public static void mdmCommand(String jid, String operation) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("mxcloud.server") + "/biz/mdm/admin/command").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(("jid=" + URLEncoder.encode(jid, "UTF-8") + "&operation=" + operation).getBytes(StandardCharsets.UTF_8));
        }
        if (http.getResponseCode() != 200) throw new IllegalStateException("console: " + http.getResponseCode());
        http.getInputStream().close();
    }
}
