/*
 * Searches unfollowed official accounts from the chat list search and opens an account's info card
 * with its intro and follower count. Following the account should open its conversation with the
 * history and a welcome message. Tapping a history card must open the browser activity with the
 * account's node id and the item id as extras.
 */
package com.miveren.qixin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.activity.MXCloudBrowserActivity;
import com.miveren.qixin.mxcloud.activity.MXCloudPubSubInFoActivity;
import com.miveren.qixin.mxcloud.fragment.MXCloudChatListFragment;
import com.miveren.qixin.ui.activity.RuixinPubSubChatActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** D9 and D10: an official account's card, following it, and its conversation cards. */
@Config(qualifiers = "w360dp-h1280dp")
public class PubSubTest extends AppTestCase {

    @Test
    public void followAccountShowsItsHistory() throws Exception {
        Activity main = SignedIn.zhangwei();
        SignedIn.tabView(main, MXCloudChatListFragment.class).findViewById(R.id.iv_search).performClick();
        Activity search = AppRun.follow(main, 5000);
        SignedIn.query(search, "新闻");
        Activity accounts = SignedIn.open(search, "在未关注公众号中搜索\"新闻\"");
        AppRun.waitFor(() -> AppRun.texts(accounts).contains("企业新闻"), 15000);
        Activity info = SignedIn.open(accounts, "企业新闻");
        assertTrue(info instanceof MXCloudPubSubInFoActivity);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(info).contains("公司新闻发布"), 15000));
        // The follower count is read before following, so it reflects only the seeded followers.
        assertTrue(AppRun.texts(info).contains("1 人已关注"));
        // Tapping follow opens the account's chat directly rather than returning to the card.
        Activity chat = SignedIn.open(info, "关注");
        assertTrue(chat instanceof RuixinPubSubChatActivity);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(chat).contains("公司年度工作会议召开"), 15000));
        assertTrue(AppRun.texts(chat).containsAll(Arrays.asList("企业新闻", "您好，欢迎关注企业新闻。")));

        // the card opens the item in the browser of this build
        Activity browser = SignedIn.open(chat, "公司年度工作会议召开");
        assertTrue(browser instanceof MXCloudBrowserActivity);
        Intent intent = browser.getIntent();
        // The node id is that of the followed account, and the item id is that of the tapped
        // history card.
        assertEquals("80000481", intent.getStringExtra("NODEID"));
        assertEquals("i1005", intent.getStringExtra("itemId"));
    }
}
