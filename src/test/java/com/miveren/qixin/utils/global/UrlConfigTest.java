package com.miveren.qixin.utils.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.miveren.qixin.mxcloud.AppTestCase;

import org.junit.Test;

/** The server roots UrlConfig picks by APP_EVIROMENT and EVIROMENT, and the mxcloud.server setting over them. */
public class UrlConfigTest extends AppTestCase {

    private static void select(int app, int env) {
        AppConfig.APP_EVIROMENT = app;
        AppConfig.EVIROMENT = env;
    }

    @Test
    public void rootsFollowTheBuildAndEnvironmentWithoutTheSetting() {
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
            assertEquals("http://tomcat.example:2048", UrlConfig.getTomcatUrl(false));
            assertEquals("https://tomcat.example:2000", UrlConfig.getTomcatUrl(true));
        } finally {
            if (setting != null) System.setProperty("mxcloud.server", setting);
        }
    }

    @Test
    public void settingReplacesTheHostOfEveryRootAndKeepsItsPath() {
        String setting = System.getProperty("mxcloud.server");
        try {
            System.setProperty("mxcloud.server", "http://127.0.0.1:18999/");
            select(111, 1);
            assertEquals("http://127.0.0.1:18999/", UrlConfig.getRestfulUrl());
            assertEquals("http://127.0.0.1:18999/core/rxfilex/download", UrlConfig.getFileDownloadServer());
            assertEquals("http://127.0.0.1:18999/core/onlineview/", UrlConfig.getAttachmentUrl());
            select(111, 4);
            assertEquals("http://127.0.0.1:18999/", UrlConfig.getRestfulHttpRoot());
            // what has no root stays without one
            select(111, 2);
            assertEquals("", UrlConfig.getRestfulUrl());
            assertEquals("http://127.0.0.1:18999", UrlConfig.getTomcatUrl(false));
            select(111, 5);
            assertNull(UrlConfig.getTomcatUrl(true));
            AppConfig.DOCPREVIEW_EVIROMENT = 102;
            assertNull(UrlConfig.getAttachmentUrl());
            assertEquals("http://127.0.0.1:18999/sdk/x?y=1#z", UrlConfig.serverUrl("https://a.example:8443/sdk/x?y=1#z"));
        } finally {
            System.setProperty("mxcloud.server", setting);
        }
    }
}
