/*
 * Drives the contacts screens from a login through the SignedIn helpers. A friend's row opens the
 * friend card, and its message button opens a one-to-one chat. A directory search hit opens the
 * non-friend card, whose add button leads to the friend request screen. Each step waits for server
 * data before it asserts, so every check depends on the seeded accounts. The second test then
 * reads the roster through RuixinInstance's roster manager to confirm that the request ended in a
 * friendship.
 */
package com.miveren.qixin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.activity.MXCloudNonFreindUserInfoActivity;
import com.miveren.qixin.mxcloud.activity.MXCloudUserInfoActivity;
import com.miveren.qixin.mxcloud.fragment.MXCloudContactsFragment;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.RosterEntity;
import com.miveren.qixin.ui.activity.RuiXinCommonChatActivity;
import com.miveren.qixin.subapps.contacts.activity.ApplyToFriendActivity;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** D2 and D3: the card of a friend and of a user who is not one, and asking to be friends. */
@Config(qualifiers = "w360dp-h1280dp")
public class ContactCardTest extends AppTestCase {

    @Test
    public void friendCardStartsChat() throws Exception {
        Activity main = SignedIn.zhangwei();
        SignedIn.tabView(main, MXCloudContactsFragment.class);
        Activity card = SignedIn.open(main, "李娜");
        assertTrue(card instanceof MXCloudUserInfoActivity);
        // The card's profile arrives from the server after the card opens, so it is awaited for up
        // to 15000 ms rather than checked at once; it is expected as one text whose lines are
        // separated by newlines.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(card).contains("综合办公室\n主任\n手机：13800000002\n邮箱：lina@cnpc.com.cn"), 15000));
        Activity chat = SignedIn.open(card, "发消息");
        assertTrue(chat instanceof RuiXinCommonChatActivity);
        assertTrue(AppRun.texts(chat).contains("李娜"));
    }

    @Test
    public void nonFriendCardAppliesForFriendship() throws Exception {
        Activity main = SignedIn.zhangwei();
        SignedIn.tabView(main, MXCloudContactsFragment.class).findViewById(R.id.iv_search).performClick();
        Activity search = AppRun.follow(main, 5000);
        SignedIn.query(search, "王芳");
        SignedIn.tap(search, "在通讯录范围搜索\"王芳\"");
        // Waiting for exactly two shown texts is the test's sign that the directory results have
        // arrived, so the tap that follows finds the result row.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(search).size() == 2, 15000));
        Activity card = SignedIn.open(search, "王芳");
        assertTrue(card instanceof MXCloudNonFreindUserInfoActivity);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(card).contains("梦想云科技有限公司 信息技术部"), 15000));
        assertTrue(AppRun.texts(card).contains("添加到通讯录"));
        Activity apply = SignedIn.open(card, "添加到通讯录");
        assertTrue(apply instanceof ApplyToFriendActivity);
        SignedIn.tap(apply, "发送");
        // Sending with an empty reason is refused with a toast and nothing else happens; only
        // after text is entered does the second tap get through.
        assertEquals("请输入申请原因后发送", AppRun.toast());
        ((EditText) apply.findViewById(R.id.input_content)).setText("我是张伟");
        SignedIn.tap(apply, "发送");
        assertTrue(AppRun.waitFor(() -> "发送成功\n请等待对方同意".equals(AppRun.toast()), 15000));
        // 王芳 had asked first, so the server makes them friends
        List<String> friends = new ArrayList<>();
        // getRosters answers through a callback, so names are collected into a list that the wait
        // below polls; onError is left empty, so a failure shows only as that wait timing out.
        RuixinInstance.getInstance().getRosterManager().getRosters("test", new IResultCallback<List<RosterEntity>>() {
            @Override
            public void onResult(List<RosterEntity> rosters) {
                for (RosterEntity r : rosters) friends.add(r.getRealname());
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        // Two entries are expected: the friend who was already in the roster and the newly added
        // user; the order checked below is the order getRosters returns them.
        assertTrue(AppRun.waitFor(() -> friends.size() == 2, 15000));
        assertEquals("[李娜, 王芳]", friends.toString());
    }
}
