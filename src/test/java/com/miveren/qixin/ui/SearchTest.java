/*
 * Runs the chat list search and the contacts search against the seeded server. Each query goes
 * through SignedIn.query, which waits out the search box's pause, and then the test waits for
 * section headers and hits. The chat search groups its results under headers such as contacts and
 * groups. The contacts search shows local hits first and offers a directory search row that only
 * works for queries longer than one character. The last test stops the server before a directory
 * search to check that the progress dialog still closes.
 */
package com.miveren.qixin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.activity.MXCloudChatSearchActivity;
import com.miveren.qixin.mxcloud.fragment.MXCloudChatListFragment;
import com.miveren.qixin.mxcloud.fragment.MXCloudContactsFragment;
import com.miveren.qixin.ui.activity.RuiXinGroupChatActivity;
import com.miveren.qixin.ui.search.SingleTypeSearchActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFProgressDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** D6 and D7: the chat search over contacts, groups and followed accounts, and the single-type searches it leads to. */
@Config(qualifiers = "w360dp-h1280dp")
public class SearchTest extends AppTestCase {

    @Test
    public void chatSearchFindsContactsGroupsAndAccounts() throws Exception {
        Activity main = SignedIn.zhangwei();
        SignedIn.tabView(main, MXCloudChatListFragment.class).findViewById(R.id.iv_search).performClick();
        Activity search = AppRun.follow(main, 5000);
        assertTrue(search instanceof MXCloudChatSearchActivity);
        SignedIn.query(search, "");
        // An empty query shows no sections at all, so the cancel button's text is the only one
        // left on screen.
        assertEquals(Arrays.asList("取消"), AppRun.texts(search));
        SignedIn.query(search, "李");
        assertTrue(AppRun.waitFor(() -> AppRun.texts(search).containsAll(Arrays.asList("联系人", "李娜")), 15000));
        SignedIn.query(search, "信息");
        assertTrue(AppRun.waitFor(() -> AppRun.texts(search).containsAll(Arrays.asList("群组", "信息技术部")), 15000));
        SignedIn.query(search, "移动");
        assertTrue(AppRun.waitFor(() -> AppRun.texts(search).contains("移动服务"), 15000));
        // A query that matches nothing shows the empty-result text instead of section headers.
        SignedIn.query(search, "无此人");
        assertTrue(AppRun.waitFor(() -> AppRun.texts(search).contains("没有找到相关结果"), 15000));

        // Searching again brings back the group hit before it is opened; its username extra is the
        // group id on the server.
        SignedIn.query(search, "信息");
        AppRun.waitFor(() -> AppRun.texts(search).contains("信息技术部"), 15000);
        Activity group = SignedIn.open(search, "信息技术部");
        assertTrue(group instanceof RuiXinGroupChatActivity);
        assertEquals("g1001", group.getIntent().getStringExtra("username"));
    }

    @Test
    public void singleTypeSearches() throws Exception {
        Activity main = SignedIn.zhangwei();
        SignedIn.tabView(main, MXCloudContactsFragment.class).findViewById(R.id.iv_search).performClick();
        Activity contacts = AppRun.follow(main, 5000);
        // one character is too short for the directory search: its entry is greyed and does nothing
        SignedIn.query(contacts, "王");
        assertTrue(AppRun.waitFor(() -> AppRun.texts(contacts).contains("没有找到相关联系人"), 15000));
        // The text sits inside the row, so the walk climbs to the first clickable ancestor, which
        // is the row whose enabled state gives the greyed look.
        View row = AppRun.viewWithText(contacts, "在通讯录范围搜索\"王\"");
        while (!row.isClickable()) row = (View) row.getParent();
        assertFalse(row.isEnabled());
        SignedIn.query(contacts, "工程师");
        SignedIn.tap(contacts, "在通讯录范围搜索\"工程师\"");
        assertTrue(AppRun.waitFor(() -> AppRun.texts(contacts).contains("没有找到相关联系人"), 15000));
        // The mail domain matches every seeded account, so the directory result lists all three
        // users.
        SignedIn.query(contacts, "cnpc.com");
        SignedIn.tap(contacts, "在通讯录范围搜索\"cnpc.com\"");
        assertTrue(AppRun.waitFor(() -> AppRun.texts(contacts).containsAll(Arrays.asList("张伟", "李娜", "王芳")), 15000));

        SignedIn.tabView(main, MXCloudChatListFragment.class).findViewById(R.id.iv_search).performClick();
        Activity search = AppRun.follow(main, 5000);
        SignedIn.query(search, "新闻");
        Activity accounts = SignedIn.open(search, "在未关注公众号中搜索\"新闻\"");
        assertTrue(accounts instanceof SingleTypeSearchActivity);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(accounts).contains("企业新闻"), 15000));
    }

    /** D7: a directory search that the server cannot answer closes its spinner, which the user cannot. */
    @Test
    public void aDirectorySearchThatFailsClosesItsSpinner() throws Exception {
        Activity main = SignedIn.zhangwei();
        SignedIn.tabView(main, MXCloudContactsFragment.class).findViewById(R.id.iv_search).performClick();
        Activity contacts = AppRun.follow(main, 5000);
        SignedIn.query(contacts, "cnpc.com");
        // The server is stopped after typing but before the tap, so the local search has already
        // run and only the directory request fails.
        AppRun.stopServer();
        SignedIn.tap(contacts, "在通讯录范围搜索\"cnpc.com\"");
        // The spinner is the latest dialog right after the tap; it is captured before the request
        // fails so that the wait can watch it close.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner instanceof RFProgressDialog);
        assertTrue(AppRun.waitFor(() -> !spinner.isShowing(), 15000));
    }
}
