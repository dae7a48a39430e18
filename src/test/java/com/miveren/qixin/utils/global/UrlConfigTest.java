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

/** The server setting: the routes and fixed addresses the code names lead to this machine, which answers them. */
public class UrlConfigTest extends AppTestCase {

    @Test
    public void routesAndFixedAddressesReachTheServer() throws Exception {
        String server = System.getProperty("mxcloud.server");
        for (Map.Entry<String, String> route : RequestMethodRouter.methodMap.entrySet()) {
            String path = route.getValue().substring(server.length());
            assertTrue(route.getKey() + " " + route.getValue(), route.getValue().startsWith(server + "/") && !path.contains("//"));
        }
        String user = "zhangwei____cnpc.com.cn";
        AppRun.logIn("zhangwei@cnpc.com.cn", "Zw@123456");

        // the company configuration (one slash under the root now)
        assertNull(CustomPageDBManger.getInstance().queryCustomInfo(user, "c100"));
        RestfulApi.getInstance().getHomePageCustomApi().companyIdAllConfigInfoFromNetWork("c100");
        AppRun.waitFor(() -> !CustomPageDBManger.getInstance().queryCustomPageList(user, "c100").isEmpty(), 10000);
        assertEquals("梦想云", CustomPageDBManger.getInstance().queryCustomInfo(user, "c100").getOrgAlias());
        assertEquals("工作台", CustomPageDBManger.getInstance().queryCustomPageList(user, "c100").get(0).getPageName());

        // the IAM password change: the server is reached and refuses what it can't verify
        String[] answer = new String[1];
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
        assertEquals("result false", answer[0]);

        // the intelligent search page
        Activity search = AppRun.start(new Intent(RuixinApp.getContext(), MXCloudIntelligentActivity.class)
                .putExtra(Constants.INTENT_WEBVIEW, "例会"));
        String page = ((X5WebView) search.findViewById(R.id.intelligentWeb)).getUrl();
        assertTrue(page, page.startsWith(server + "/rf/#/search-result?token="
                + RuixinInstance.getInstance().getRuixinAccount().token() + "&keyword="));
        assertFalse(page.contains("203.0.113"));
    }
}
