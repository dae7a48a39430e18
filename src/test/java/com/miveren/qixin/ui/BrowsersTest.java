/*
 * Opens the same server page through two browser routes and checks each browser shows the title
 * passed in and answers a bridge call. Both tests sign in first, then route to the browser with
 * the page path and title as extras and wrap the activity that opens in a Bridge. The
 * system-WebView browser must answer getUserInfo with the signed-in login name; the X5 browser
 * must answer checkNetwork for a Wi-Fi connection.
 */
package com.miveren.qixin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.ui.activity.BrowserActivity;
import com.miveren.qixin.ui.activity.X5BrowserActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

/** E1 and E2: the system-WebView browser and the X5 browser (on the system WebView) open a page of the server by their routes. */
public class BrowsersTest extends AppTestCase {

    /**
     * Built once from the mxcloud.server property; if it is missing, the string starts with null.
     */
    private static final String PAGE = System.getProperty("mxcloud.server") + "/h5/bridge.html";

    @Test
    public void browserOnSystemWebView() throws Exception {
        Bridge page = open("/core/common/browser");
        // instanceof here accepts subclasses; the X5 test checks the exact class instead.
        assertTrue(page.browser instanceof BrowserActivity);
        assertTrue(AppRun.texts(page.browser).contains("接口测试"));
        // The reply is the callback script loaded back into the page, which carries the user's
        // JSON.
        String reply = page.call("getUserInfo", "{\"success\":\"show\"}");
        // The reply is passed as the assertion message, so a failure shows what came back.
        assertTrue(reply, reply.contains("\"login_name\":\"zhangwei@cnpc.com.cn\""));
    }

    @Test
    public void x5Browser() throws Exception {
        Bridge page = open("/core/common/x5browser");
        assertEquals(X5BrowserActivity.class, page.browser.getClass());
        assertTrue(AppRun.texts(page.browser).contains("接口测试"));
        // the phone is on Wi-Fi
        ConnectivityManager cm = page.browser.getSystemService(ConnectivityManager.class);
        // The network state is set before the call, so checkNetwork reports this Wi-Fi connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        String reply = page.call("checkNetwork", "{\"success\":\"show\"}");
        assertTrue(reply, reply.contains("\"networkStatus\":3"));
    }

    /**
     * Routes from the signed-in main screen and waits up to 20000 ms for the activity it opens.
     */
    private static Bridge open(String route) throws Exception {
        Activity main = SignedIn.zhangwei();
        ARouter.getInstance().build(route).withString("path", PAGE).withString("subappTitle", "接口测试").navigation(main);
        Bridge page = new Bridge(main, AppRun.follow(main, 20000));
        // Only a prefix is checked, so anything the browser appends after PAGE still passes.
        assertTrue(page.loadedUrl(), page.loadedUrl().startsWith(PAGE));
        return page;
    }
}
