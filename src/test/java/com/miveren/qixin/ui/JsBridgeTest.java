package com.miveren.qixin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.activity.MXCloudBrowserActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** E3 and E4: the mxcloud browser opens a page of the server; the page's bridge calls run and call it back. */
@Config(qualifiers = "w360dp-h1280dp")
public class JsBridgeTest extends AppTestCase {

    @Test
    public void pageCallsTheApp() throws Exception {
        Bridge page = Bridge.fromAccountCard();
        assertTrue(page.browser instanceof MXCloudBrowserActivity);
        assertEquals(System.getProperty("mxcloud.server") + "/h5/bridge.html", page.loadedUrl());

        String reply = page.call("setWebViewTitle", "{\"title\":\"接口测试\",\"success\":\"show\"}");
        assertTrue(reply, reply.matches("javascript:var (\\w{8})=\\{\"errMsg\":\"setWebViewTitle:ok\"};show\\(\\1\\);"));
        assertTrue(AppRun.texts(page.browser).contains("接口测试"));
        // a command the browser's plugin inherits, run for the mxcloud plugin too
        reply = page.call("getUserInfo", "{\"success\":\"show\"}");
        assertTrue(reply, reply.contains("\"login_name\":\"zhangwei@cnpc.com.cn\"") && reply.contains("\"company_id \":\"c100\""));
    }

    @Test
    public void dispatcherRules() throws Exception {
        Bridge page = Bridge.fromAccountCard();
        // text before the json is skipped
        assertTrue(page.call("setWebViewTitle", "x{\"title\":\"标题二\",\"success\":\"show\"}").contains("setWebViewTitle:ok"));
        assertTrue(AppRun.texts(page.browser).contains("标题二"));
        // no json: the command runs with no callback to call
        assertNull(page.call("checkNetwork", null));
        // an unknown command runs nothing; the browser loads the address as it is
        assertTrue(page.send("imwebviewjs::noSuchCommand&{}"));
        AppRun.waitFor(() -> false, 500);
        assertEquals("imwebviewjs::noSuchCommand&{}", page.loadedUrl());
    }
}
