/*
 * Exercises the browser bridge through the Bridge helper's call and send and checks the javascript
 * replies the page gets back. CB names the success and fail callbacks, so a reply containing ok(
 * or no( shows which path the command took. Menu effects are read from InteractiveManager's shared
 * menu list after a short pause, not from the screen.
 */
package com.miveren.qixin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.miveren.qixin.module.interactive.bean.InteractiveMenuBean;
import com.miveren.qixin.module.interactive.utils.InteractiveManager;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.ui.activity.RuiXinCommonChatActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** E5: a command of each family of the browser's bridge, and what a page gets for missing arguments. */
@Config(qualifiers = "w360dp-h1280dp")
public class JsCommandsTest extends AppTestCase {

    /**
     * Joined into each JSON argument after a comma, so it must follow another field or be wrapped
     * in braces alone, as for hideWebViewTitle.
     */
    private static final String CB = "\"success\":\"ok\",\"fail\":\"no\"";

    @Test
    public void oneCommandOfEachFamily() throws Exception {
        Bridge page = Bridge.fromAccountCard();
        // page and UI
        assertTrue(page.call("hideWebViewTitle", "{" + CB + "}").contains("ok("));
        assertEquals(android.view.View.GONE, page.browser.findViewById(R.id.chat_title_bar).getVisibility());
        // menu
        page.call("addInteractiveMenu", "{\"interactiveName\":\"copyUrl\",\"menuText\":\"复制链接\"," + CB + "}");
        assertTrue(menuTexts().contains("复制链接"));
        // several menus at once, each with its own name
        page.call("addInteractiveMenu", "{\"interactiveName\":\"report,archive\",\"menuText\":\"菜单\"," + CB + "}");
        AppRun.waitFor(() -> false, 300);
        java.util.List<String> names = new java.util.ArrayList<>();
        // The single call with comma-separated names is expected to add one menu per name; both
        // share one menu text, so the check goes by interactive name.
        for (InteractiveMenuBean menu : InteractiveManager.getInstance().getListMenu()) names.add(menu.getInteractiveName());
        assertTrue(names.toString(), names.contains("report") && names.contains("archive"));
        // share: a share platform joins the menu
        page.call("shareWeixin", "{\"title\":\"t\",\"summary\":\"s\",\"url\":\"u\",\"imageUrl\":\"i\"," + CB + "}");
        assertTrue(menuTexts().contains("微信"));
        // user, IM and apps
        page.send("imwebviewjs::chat&{\"userEmail\":\"lina@cnpc.com.cn\"}");
        // The chat command is sent rather than called because it answers by starting an activity;
        // the displayName extra shows that the mail was resolved to a contact.
        Activity chat = AppRun.follow(page.browser, 20000);
        assertTrue(chat instanceof RuiXinCommonChatActivity);
        assertEquals("李娜", chat.getIntent().getStringExtra("displayName"));
        // device
        assertTrue(page.call("getWifiInfo", "{" + CB + "}").contains("getWifiInfo:ok"));
        // step counter: the service counts from today's record
        assertTrue(page.call("getStepCount", "{" + CB + "}").contains("\"stepCount\":\"0\""));
        // data
        page.call("storeKeyValue", "{\"key\":\"city\",\"value\":\"北京\"," + CB + "}");
        // The stored value is read back in a separate call, so the pair must persist between
        // bridge calls; the reply names the key together with its value.
        assertTrue(page.call("loadKeyValue", "{\"key\":\"city\"," + CB + "}").contains("\"city\":\"北京\""));
        // get fetches the page's own address on the test server, a URL that is known to answer, so
        // success means a real round trip.
        String get = page.call("get", "{\"url\":\"" + System.getProperty("mxcloud.server") + "/h5/bridge.html\"," + CB + "}");
        assertTrue(get, get.contains("ok("));
    }

    @Test
    public void missingArguments() throws Exception {
        Bridge page = Bridge.fromAccountCard();
        // shareWeixin with only a title lacks summary, url and image, and it answers through the
        // fail callback with its missing-arguments message.
        assertTrue(page.call("shareWeixin", "{\"title\":\"t\"," + CB + "}").contains("\"errMsg\":\"参数不全面\"};no("));
        assertTrue(page.call("get", "{" + CB + "}").contains("\"errMsg\":\"请求失败\"};no("));
        // a failing post answers with its failure only
        assertTrue(page.call("post", "{" + CB + "}").contains("\"errMsg\":\"请求失败\"};no("));
        // without a step sensor the counter cannot be opened
        assertTrue(page.call("openStepCounter", "{" + CB + "}").contains("openStepCounter failed"));
        // enterSubApp with no app arguments answers through the fail callback.
        assertTrue(page.call("enterSubApp", "{" + CB + "}").contains("no("));
    }

    /**
     * Pauses 300 ms so that menu changes from the bridge are in place before the shared menu list
     * is read; returns the menu texts in list order.
     */
    private static java.util.List<String> menuTexts() {
        AppRun.waitFor(() -> false, 300);
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (InteractiveMenuBean menu : InteractiveManager.getInstance().getListMenu()) texts.add(menu.getMenuText());
        return texts;
    }
}
