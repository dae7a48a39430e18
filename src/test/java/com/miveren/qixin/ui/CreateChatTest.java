/*
 * Signs in as another seeded user and opens the create-chat choice from the popup behind the
 * header button. It picks two contacts on the create screen and confirms, which should open a
 * group chat titled with all three names. The members are then read back from the server through
 * RestfulApi's group manager. After a first message the group must appear in the main screen's
 * chat list.
 */
package com.miveren.qixin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.activity.MxCreateChatActivity;
import com.miveren.qixin.service.network.httpapi.Member;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.ui.activity.RuiXinGroupChatActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** D1: choosing contacts creates a group chat on the server and opens it; it then shows in the chat list. */
public class CreateChatTest extends AppTestCase {

    @Test
    public void groupOfTwoContacts() throws Exception {
        Activity main = SignedIn.main("lina@cnpc.com.cn", "Ln@123456");
        main.findViewById(R.id.rl_create_chats).performClick();
        // The create button shows a PopupWindow rather than an activity, so its content view is
        // fetched through Robolectric's shadow application to click the group chat entry.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.qixin_create_chat_tv).performClick();
        Activity groups = AppRun.follow(main, 5000);
        Activity create = SignedIn.open(groups, "发起群聊");
        assertTrue(create instanceof MxCreateChatActivity);
        SignedIn.tap(create, "张伟");
        SignedIn.tap(create, "王芳");
        // The confirm label carries the count of picked contacts, so it reads 确定(2) only after
        // both taps have registered.
        Activity chat = SignedIn.open(create, "确定(2)");
        assertTrue(chat instanceof RuiXinGroupChatActivity);
        assertTrue(AppRun.texts(chat).contains("李娜、张伟、王芳"));

        // the server keeps the group with the three of them
        List<String> members = new ArrayList<>();
        // The group id is taken from the chat's username extra; the members are expected with the
        // creator first, then the picked contacts in tap order.
        for (Member member : RestfulApi.getInstance().getGroupManager().getGroupMembers("lina____cnpc.com.cn",
                chat.getIntent().getStringExtra("username"))) {
            members.add(member.getId());
        }
        assertEquals(Arrays.asList("lina____cnpc.com.cn", "zhangwei____cnpc.com.cn", "wangfang____cnpc.com.cn"), members);

        ((EditText) chat.findViewById(R.id.input_content)).setText("大家好");
        chat.findViewById(R.id.submit_btn).performClick();
        AppRun.back(chat, main);
        // after a first message the group is in the chat list
        assertTrue(AppRun.waitFor(() -> AppRun.texts(main).contains("李娜、张伟、王芳"), 10000));
    }
}
