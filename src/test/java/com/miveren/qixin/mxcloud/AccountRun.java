package com.miveren.qixin.mxcloud;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.miveren.rfutils.utils.MD5Utils;
import com.miveren.qixin.mxcloud.activity.MXCloudMainActivity;
import com.miveren.qixin.service.manager.RuixinAccountManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.utils.CipherUtil;
import com.miveren.qixin.utils.global.UrlConfig;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.rong.imlib.RongIMClient;

/** Account steps of the tests: the login screen as the start opens it, the session the app keeps. */
public final class AccountRun {

    public static final String ZHANGWEI = "zhangwei@cnpc.com.cn";
    public static final String ZHANGWEI_PWD = "Zw@123456";

    private AccountRun() {
    }

    /** Starts the app (a first launch stops at the certificate check) and opens the login route it goes to. */
    public static Activity openLogin() throws Exception {
        Activity welcome = AppRun.launch();
        AppRun.waitFor(() -> false, 2000);
        AppRun.stopAll();
        ARouter.getInstance().build("/mxcloud/activity/login").navigation(welcome);
        return AppRun.follow(welcome, 5000);
    }

    /** Types the account and password into the login screen and taps 登录. */
    public static void submit(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.login_account_ed)).setText(user);
        ((EditText) login.findViewById(R.id.login_password_ed)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        AppRun.idle();
    }

    /** Logs in from the program's start; returns the main screen (null when the login failed). */
    public static Activity logIn(String user, String password) throws Exception {
        Activity login = openLogin();
        submit(login, user, password);
        Activity brief = AppRun.follow(login, 20000);
        return brief == null ? null : AppRun.follow(brief, 10000);
    }

    /**
     * What the end of the app's process takes with it: the session the account manager holds in
     * memory (the token, the user, the account). What is on disk stays, as after a restart.
     */
    public static void processEnded() throws Exception {
        for (String field : new String[]{"mToken", "userId", "mAccount"}) {
            Field memory = RuixinAccountManager.class.getDeclaredField(field);
            memory.setAccessible(true);
            memory.set(RuixinInstance.getInstance().getRuixinAccountManager(), null);
        }
    }

    /** The session the app keeps (RuixinAccountManager's "token" preferences). */
    public static SharedPreferences session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE);
    }

    /** Whether the IM stand-in has the app connected. */
    public static boolean imConnected() {
        return RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    /** True once every work of the unique chain has succeeded. */
    public static boolean succeeded(String uniqueWork) {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork(uniqueWork).get();
            if (infos.isEmpty()) return false;
            for (WorkInfo info : infos) {
                if (info.getState() != WorkInfo.State.SUCCEEDED) return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Settings, then 隐私保护, from the side menu of the main screen (MXCloudMineFragment). */
    public static Activity openPrivateSettings(Activity main) throws Exception {
        openSideMenu(main);
        main.findViewById(R.id.setting_layout).performClick();
        Activity settings = AppRun.follow(main, 5000);
        settings.findViewById(R.id.privateProtect_layout).performClick();
        return AppRun.follow(settings, 5000);
    }

    /** Opens the side menu and waits for the user's card in it. */
    public static void openSideMenu(Activity main) {
        ((MXCloudMainActivity) main).toggleSlide();
        TextView name = main.findViewById(R.id.contact_info_person_name);
        AppRun.waitFor(() -> name.getText().length() > 0, 10000);
    }

    /**
     * Another app of the user signs in with the server (the plain sign-in the app itself sends);
     * returns what the server answers (token, root_org_id, ...), or null when it refuses.
     */
    public static JSONObject signInElsewhere(String jid, String password) throws Exception {
        JSONObject data = new JSONObject();
        data.put("credential", CipherUtil.encryptTokenpassword(jid, "", password, ""));
        data.put("is_brief", "true");
        data.put("login_type", "manual");
        HttpURLConnection http = (HttpURLConnection) new URL(UrlConfig.getRestfulUrl() + "core/authentication/V1/user/login").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream body = http.getOutputStream()) {
            String form = data.toJSONString();
            // signed as RuixinHttp signs
            body.write(("method=ruixin.authentication.user.login&request_data=" + URLEncoder.encode(form, "UTF-8")
                    + "&sign=" + MD5Utils.digest("YOUR_SIGN_SECRET" + form + form.length())).getBytes(StandardCharsets.UTF_8));
        }
        JSONObject answer = JSONObject.parseObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        return "true".equals(answer.getString("success")) ? answer.getJSONObject("result_data") : null;
    }

    /** The SMS codes the server prints ("[StubServer] SMS to <mobile>: <code>"), read off its output. */
    public static final class SmsInbox implements AutoCloseable {
        private final PrintStream out = System.out;
        private final ByteArrayOutputStream seen = new ByteArrayOutputStream();

        public SmsInbox() {
            System.setOut(new PrintStream(new java.io.OutputStream() {
                @Override
                public synchronized void write(int b) {
                    out.write(b);
                    seen.write(b);
                }
            }, true));
        }

        /** The last code sent to the number, waiting for it a while; null when none came. */
        public String codeFor(String mobile) {
            String[] code = new String[1];
            AppRun.waitFor(() -> {
                Matcher matcher = Pattern.compile("SMS to " + mobile + ": (\\d+)").matcher(new String(seen.toByteArray(), StandardCharsets.UTF_8));
                while (matcher.find()) code[0] = matcher.group(1);
                return code[0] != null;
            }, 5000);
            return code[0];
        }

        @Override
        public void close() {
            System.setOut(out);
        }
    }
}
