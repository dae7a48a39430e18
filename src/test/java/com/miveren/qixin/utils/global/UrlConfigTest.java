/*
 * Checks how UrlConfig builds server roots from the static AppConfig.APP_EVIROMENT and
 * AppConfig.EVIROMENT, which select sets together, and how the mxcloud.server system property
 * overrides them. The first test clears the property and the second sets it to a local server;
 * each puts the old value back in finally, since the property is shared by every test. The last
 * test checks that every route in RequestMethodRouter sits under the configured server with no
 * double slash in its path. It then logs in and calls three features that reach the server.
 */
package com.miveren.qixin.utils.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.activity.MXCloudIntelligentActivity;
import com.miveren.qixin.mxcloud.utils.Constants;
import com.miveren.qixin.service.manager.PasswordManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.httpprotocol.RequestMethodRouter;
import com.miveren.qixin.storage.db.manager.CustomPageDBManger;
import com.miveren.qixin.utils.util.X5WebView;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import org.junit.Test;

import java.util.Map;

/**
 * The server roots UrlConfig picks by APP_EVIROMENT and EVIROMENT, the mxcloud.server setting over
 * them, and the routes and fixed addresses the code names reaching the server, which answers them.
 */
public class UrlConfigTest extends AppTestCase {

    /**
     * Both values are static, so they stay set for later tests until something changes them again.
     */
    private static void select(int app, int env) {
        AppConfig.APP_EVIROMENT = app;
        AppConfig.EVIROMENT = env;
    }

    @Test
    public void rootsFollowTheBuildAndEnvironmentWithoutTheSetting() {
        // clearProperty returns the previous value, which is kept to restore it in finally.
        String setting = System.clearProperty("mxcloud.server");
        try {
            select(111, 1);
            assertEquals("https://cloud.example:8443/", UrlConfig.getRestfulUrl());
            assertEquals("http://cloud.example:8080/", UrlConfig.getRestfulHttpRoot());
            assertEquals("http://cloud.example:8080/core/rxfilex/upload", UrlConfig.getFileUploadServer());
            select(111, 4);
            assertEquals("https://203.0.113.12:2001/", UrlConfig.getRestfulUrl());
            select(111, 3);
            assertEquals("http://cloud-staging.example:2002/", UrlConfig.getRestfulHttpRoot());
            // no DEV server for 111; unknown environments take production
            select(111, 2);
            // An empty string, not null, marks an environment with no root.
            assertEquals("", UrlConfig.getRestfulUrl());
            select(111, 5);
            assertEquals("https://cloud.example:8443/", UrlConfig.getRestfulUrl());
            // 112 shares the main HTTPS roots but has its own (empty for production) HTTP root
            select(112, 4);
            assertEquals("https://im-staging.example/", UrlConfig.getRestfulUrl());
            assertEquals("http://trial.example:20196", UrlConfig.getRestfulHttpRoot());
            select(112, 1);
            assertEquals("", UrlConfig.getRestfulHttpRoot());
            select(116, 6);
            assertEquals("https://203.0.113.10:2001/", UrlConfig.getRestfulUrl());
            select(100, 1);
            assertEquals("https://main.example/", UrlConfig.getRestfulUrl());
            // false gives the HTTP Tomcat root and true the HTTPS one, both without a trailing
            // slash.
            assertEquals("http://tomcat.example:2048", UrlConfig.getTomcatUrl(false));
            assertEquals("https://tomcat.example:2000", UrlConfig.getTomcatUrl(true));
        } finally {
            // The property is restored only when it had a value; otherwise it stays cleared.
            if (setting != null) System.setProperty("mxcloud.server", setting);
        }
    }

    @Test
    public void settingReplacesTheHostOfEveryRootAndKeepsItsPath() {
        String setting = System.getProperty("mxcloud.server");
        try {
            // With the setting, each root takes the setting's scheme, host and port and keeps its
            // own path.
            System.setProperty("mxcloud.server", "http://127.0.0.1:18999/");
            select(111, 1);
            assertEquals("http://127.0.0.1:18999/", UrlConfig.getRestfulUrl());
            assertEquals("http://127.0.0.1:18999/core/rxfilex/download", UrlConfig.getFileDownloadServer());
            assertEquals("http://127.0.0.1:18999/core/onlineview/", UrlConfig.getAttachmentUrl());
            select(111, 4);
            // For 111, environment 4 has an IP-based root, and the setting replaces that host too.
            assertEquals("http://127.0.0.1:18999/", UrlConfig.getRestfulHttpRoot());
            // what has no root stays without one
            select(111, 2);
            assertEquals("", UrlConfig.getRestfulUrl());
            // The HTTP Tomcat root exists here and takes the setting's host, again without a
            // trailing slash.
            assertEquals("http://127.0.0.1:18999", UrlConfig.getTomcatUrl(false));
            select(111, 5);
            // With 5 there is no HTTPS Tomcat root, and the setting does not create one.
            assertNull(UrlConfig.getTomcatUrl(true));
            // Preview environment 102 has no attachment root, so the result stays null under the
            // setting; the static also stays at 102 for later tests.
            AppConfig.DOCPREVIEW_EVIROMENT = 102;
            assertNull(UrlConfig.getAttachmentUrl());
            // serverUrl swaps the scheme, host and port of any address and keeps its path, query
            // and fragment.
            assertEquals("http://127.0.0.1:18999/sdk/x?y=1#z", UrlConfig.serverUrl("https://a.example:8443/sdk/x?y=1#z"));
        } finally {
            System.setProperty("mxcloud.server", setting);
        }
    }

    @Test
    public void routesAndFixedAddressesReachTheServer() throws Exception {
        // The property must be set here, since every route is checked against it.
        String server = System.getProperty("mxcloud.server");
        for (Map.Entry<String, String> route : RequestMethodRouter.methodMap.entrySet()) {
            // path is the part after the server root, and a double slash in it would mean both the
            // root and the route added one.
            String path = route.getValue().substring(server.length());
            assertTrue(route.getKey() + " " + route.getValue(), route.getValue().startsWith(server + "/") && !path.contains("//"));
        }
        String user = "zhangwei____cnpc.com.cn";
        // Logs in first, so the calls below carry a session.
        AppRun.logIn("zhangwei@cnpc.com.cn", "Zw@123456");

        // the company configuration (one slash under the root now)
        assertNull(CustomPageDBManger.getInstance().queryCustomInfo(user, "c100"));
        // The fetch stores its result in the local database, so the test polls the database rather
        // than waiting on a callback.
        RestfulApi.getInstance().getHomePageCustomApi().companyIdAllConfigInfoFromNetWork("c100");
        AppRun.waitFor(() -> !CustomPageDBManger.getInstance().queryCustomPageList(user, "c100").isEmpty(), 10000);
        assertEquals("梦想云", CustomPageDBManger.getInstance().queryCustomInfo(user, "c100").getOrgAlias());
        assertEquals("工作台", CustomPageDBManger.getInstance().queryCustomPageList(user, "c100").get(0).getPageName());

        // the IAM password change: the server is reached and refuses what it can't verify
        String[] answer = new String[1];
        // The one-element array is the holder the anonymous callback writes into, since a captured
        // local must stay effectively final.
        PasswordManager.getInstance().resetIAMPBPassword(RuixinApp.getContext(), "Zw@123456", "Zw@654321", new IResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean changed) {
                answer[0] = "result " + changed;
            }

            @Override
            public void onError(int code, String msg) {
                answer[0] = "error " + msg;
            }
        });
        AppRun.waitFor(() -> answer[0] != null, 10000);
        // The server answers false rather than an error, so the request reached it and was
        // refused.
        assertEquals("result false", answer[0]);

        // the intelligent search page
        Activity search = AppRun.start(new Intent(RuixinApp.getContext(), MXCloudIntelligentActivity.class)
                .putExtra(Constants.INTENT_WEBVIEW, "例会"));
        // The page URL is read right after start and must be built from the server root, the
        // session token and the keyword.
        String page = ((X5WebView) search.findViewById(R.id.intelligentWeb)).getUrl();
        assertTrue(page, page.startsWith(server + "/rf/#/search-result?token="
                + RuixinInstance.getInstance().getRuixinAccount().token() + "&keyword="));
        // None of the environments' fixed IP roots may appear in the page address.
        assertFalse(page.contains("203.0.113"));
    }
}
