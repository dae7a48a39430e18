/*
 * Feeds settings to CustomConfigManager's private specialProcess through reflection, as if the
 * server had sent them. It then checks AdFilterTool.checkUrl against the resulting white list. A
 * finally block resets the list with an empty object, so later tests start without a white list.
 */
package com.miveren.qixin.service.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.utils.AdFilterTool;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/** The browsers' address white list from the settings the server sends. */
public class CustomConfigManagerTest extends AppTestCase {

    @Test
    public void whiteListTakesPrefixesAndHostSuffixesFromTheirOwnSettings() throws Exception {
        AppRun.launch();
        CustomConfigManager manager = RuixinInstance.getInstance().getCustomConfigManager();
        // The method is private, so it is looked up by name and parameter type, and setAccessible
        // lifts the access check.
        Method settingsArrived = CustomConfigManager.class.getDeclaredMethod("specialProcess", JSONObject.class);
        settingsArrived.setAccessible(true);
        Context app = RuntimeEnvironment.getApplication();
        try {
            settingsArrived.invoke(manager, new JSONObject("{\"WHITE_LIST_PREFIX\":\"http://a.test/docs/\",\"WHITE_LIST_SUFFIX\":\"b.test\"}"));
            assertTrue(AdFilterTool.checkUrl(app, "http://a.test/docs/1.html"));
            assertTrue(AdFilterTool.checkUrl(app, "https://www.b.test/"));
            // Same host as the prefix but a different path, so this address is not allowed.
            assertFalse(AdFilterTool.checkUrl(app, "http://a.test/ads/"));
        } finally {
            // no white list again, as the other tests' server sends
            settingsArrived.invoke(manager, new JSONObject());
        }
    }
}
