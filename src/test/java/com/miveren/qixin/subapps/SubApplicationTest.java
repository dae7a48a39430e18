/*
 * Exercises the office tab's sub-app grid after signing in. officeTab switches to the tab and
 * waits for its content, and open scrolls the grid until a named entry shows, taps it and returns
 * the screen it starts. Each test checks what one kind of sub-app opens: a web page, a meeting
 * screen, the more-apps list, an official account's conversation, or, for an unhandled type, only
 * a toast. The web test also runs the statistics upload and drives the page's JS bridge to set and
 * then clear the unread count, which the office tab shows after a refresh.
 */
package com.miveren.qixin.subapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.ellatro.in.MainEventActivity;
import com.miveren.qixin.module.manager.statistic.SyncRXReportWorker;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.activity.MXCloudMainActivity;
import com.miveren.qixin.mxcloud.fragment.OfficeWorkFragment;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.subapps.api.SubApplicationManager;
import com.miveren.qixin.ui.activity.MoreSubAppActivity;
import com.miveren.qixin.ui.activity.RuixinPubSubChatActivity;
import com.miveren.qixin.ui.activity.X5BrowserActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;

import java.net.URLEncoder;
import java.util.Collections;

/** The sub-app registry on the office tab: each seeded sub-app opens what its rule says; clicks; unread counts. */
public class SubApplicationTest extends AppTestCase {

    private static Activity officeTab() throws Exception {
        Activity main = SignedIn.mainScreen();
        AppRun.tap(main, "办公");
        // The tab's content loads after the tap, and the "待办" text is the sign that it has
        // arrived.
        assertTrue(AppRun.waitFor(() -> AppRun.viewWithText(main, "待办") != null, 10000));
        return main;
    }

    private static Activity open(Activity main, String name) throws Exception {
        RecyclerView apps = main.findViewById(R.id.rv_subapp);
        // Scrolls one position at a time until the name appears or the positions run out. If it
        // never appears, the tap below fails with the name as its message.
        for (int i = 0; i < apps.getAdapter().getItemCount() && AppRun.viewWithText(main, name) == null; i++) {
            apps.scrollToPosition(i);
            AppRun.idle();
        }
        assertTrue(name, AppRun.tap(main, name));
        return AppRun.follow(main, 10000);
    }

    /** What the page does through the JS bridge: navigate to an imwebviewjs:: command. */
    private static void pageCalls(Activity browser, String command, String json) throws Exception {
        // Reads the browser's private web view field through SignedIn.field.
        WebView webView = (WebView) SignedIn.field(X5BrowserActivity.class, browser, "mX5WebView");
        // Hands the client a URL of the form imwebviewjs::command&json, with the JSON URL-encoded
        // in UTF-8, as a page does when it navigates.
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, "imwebviewjs::" + command + "&" + URLEncoder.encode(json, "UTF-8"));
    }

    private static void pullToRefresh(Activity main) {
        // Calls onRefresh on each office fragment attached to the main screen, as a
        // pull-to-refresh gesture would.
        for (androidx.fragment.app.Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OfficeWorkFragment) ((OfficeWorkFragment) fragment).onRefresh();
        }
    }

    @Test
    public void webSubAppCountsItsClickAndItsPageSetsAndClearsTheUnreadCount() throws Exception {
        Activity main = officeTab();
        Activity browser = open(main, "通知公告");
        assertTrue(browser instanceof X5BrowserActivity);
        assertTrue(AppRun.texts(browser).contains("通知公告"));

        // counted and reported: the upload the app runs (periodically, or at once at 100 reports)
        WorkManager.getInstance(main).enqueue(OneTimeWorkRequest.from(SyncRXReportWorker.class));
        assertTrue(AppRun.waitFor(() -> {
            try {
                // Both the event name and the sub-app id must appear among the uploaded events.
                return SignedIn.serverList("statisticEvents").contains("ClickMXYSubapp") && SignedIn.serverList("statisticEvents").contains("sa104");
            } catch (Exception e) {
                // serverList throws checked exceptions, which the polling lambda can't declare, so
                // they are rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }, 10000));

        pageCalls(browser, "reSetSubAppUnReadNum", "{\"subAppId\":\"sa104\",\"unReadNum\":3}");
        // A condition that is never true turns waitFor into a one-second pause that lets the page
        // call take effect.
        AppRun.waitFor(() -> false, 1000);
        browser.finish();
        // The browser is closed and the tab refreshed so that the office tab reloads the count.
        pullToRefresh(main);
        View unread = ((MXCloudMainActivity) main).unreadSubAppsText;
        assertTrue(AppRun.waitFor(() -> unread.getVisibility() == View.VISIBLE, 10000));
        // The badge shows the 3 that the page set above.
        assertEquals("3", ((android.widget.TextView) unread).getText().toString());

        browser = open(main, "通知公告");
        // The same command without unReadNum clears the count, and after a refresh the badge is
        // hidden.
        pageCalls(browser, "reSetSubAppUnReadNum", "{\"subAppId\":\"sa104\"}");
        AppRun.waitFor(() -> false, 1000);
        browser.finish();
        pullToRefresh(main);
        assertTrue(AppRun.waitFor(() -> unread.getVisibility() == View.GONE, 10000));
    }

    @Test
    public void videoMeetingOpensTheMeetingScreenWithTheUser() throws Exception {
        Activity meeting = open(officeTab(), "视频会议");
        assertTrue(meeting instanceof MainEventActivity);
        assertTrue(AppRun.texts(meeting).toString(), AppRun.texts(meeting).contains("张伟（zhangwei@cnpc.com.cn）"));
    }

    @Test
    public void moreAppsListsTheCategoriesAndOpensTheirApps() throws Exception {
        Activity more = open(officeTab(), "更多应用");
        assertTrue(more instanceof MoreSubAppActivity);
        AppRun.waitFor(() -> AppRun.texts(more).contains("视频会议"), 5000);
        assertTrue(AppRun.texts(more).toString(), AppRun.texts(more).containsAll(java.util.Arrays.asList("常用应用", "待办", "移动服务", "更多")));
        assertTrue(AppRun.tap(more, "视频会议"));
        assertTrue(AppRun.follow(more, 5000) instanceof MainEventActivity);
    }

    @Test
    public void officialAccountOpensItsConversation() throws Exception {
        Activity chat = open(officeTab(), "移动服务");
        assertTrue(chat instanceof RuixinPubSubChatActivity);
        // The conversation is opened for this node id, passed as the NODEID extra.
        assertEquals("80000480", chat.getIntent().getStringExtra("NODEID"));
        assertTrue(AppRun.texts(chat).contains("移动服务"));
    }

    @Test
    public void anAppOfATypeWithNoRuleOnlyTellsTheUserToUpgrade() throws Exception {
        Activity main = officeTab();
        SubApplication app = new SubApplication();
        app.setSubAppId("sa999");
        app.setSubAppName("新应用");
        // The app is registered with interface type 9 and entered directly, without going through
        // the grid.
        app.setSubAppInterfaceType(9);
        SubApplicationManager.getInstance().createSubApplicationImplements(Collections.singletonList(app));
        SubApplicationManager.getInstance().getISubApplication("sa999").enterSubApplication(main);
        assertEquals(main.getString(R.string.subapp_tip_not_support), AppRun.toast());
        // Besides the toast, nothing is started from the main screen.
        assertFalse(AppRun.nextStarted(main) != null);
    }
}
