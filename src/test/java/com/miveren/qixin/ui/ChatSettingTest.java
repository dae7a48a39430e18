/*
 * Opens a one-to-one chat from a contact card and drives its settings screen. The first test sends
 * a message, pins the chat and turns its notifications off, reopens the settings to see both kept,
 * opens a group chat from it, and clears the history. The second test opens the settings of a chat
 * with no message yet, where no recent-chat entry exists, and clears the history.
 */
package com.miveren.qixin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.activity.MxCreateChatActivity;
import com.miveren.qixin.mxcloud.fragment.MXCloudContactsFragment;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.RecentMessage;
import com.miveren.qixin.ui.activity.ChatSettingActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** D4: the settings of a one-to-one chat: its contact, pinning, notifications, clearing, and a group from it. */
@Config(qualifiers = "w360dp-h1280dp")
public class ChatSettingTest extends AppTestCase {

    @Test
    public void settingsOfAChat() throws Exception {
        Activity main = SignedIn.zhangwei();
        SignedIn.tabView(main, MXCloudContactsFragment.class);
        Activity card = SignedIn.open(main, "李娜");
        // The card loads the contact's details asynchronously; the job title shows they have
        // arrived.
        AppRun.waitFor(() -> AppRun.texts(card).contains("主任"), 15000);
        Activity chat = SignedIn.open(card, "发消息");
        ((EditText) chat.findViewById(R.id.input_content)).setText("下午开会");
        // Sends one message, so the chat has history for the clearing step later.
        chat.findViewById(R.id.submit_btn).performClick();

        Activity setting = SignedIn.open(chat, "聊天设置");
        assertTrue(setting instanceof ChatSettingActivity);
        // The settings screen shows the contact's name once it has loaded.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(setting).contains("李娜"), 15000));

        CheckBox top = setting.findViewById(R.id.chat_top_cb);
        assertFalse(top.isChecked());
        top.performClick();
        // The ids here are the two emails with @ written as ____.
        RecentMessage recent = RuixinInstance.getInstance().getRecentMsgManager()
                .queryRecentMessageById("zhangwei____cnpc.com.cn", "lina____cnpc.com.cn");
        // Pinning stores a top state of 1 on the chat's recent-chat entry.
        assertEquals(1, (int) recent.getTopState());

        CheckBox notify = setting.findViewById(R.id.chat_setting_cb);
        // Notifications start switched on; the wait gives the box time to reflect that before it
        // is clicked off.
        AppRun.waitFor(() -> notify.isChecked(), 5000);
        notify.performClick();
        // Returning to the chat and reopening settings checks that both switches were saved.
        AppRun.back(setting, chat);
        Activity again = SignedIn.open(chat, "聊天设置");
        assertTrue(AppRun.waitFor(() -> !((CheckBox) again.findViewById(R.id.chat_setting_cb)).isChecked()
                && ((CheckBox) again.findViewById(R.id.chat_top_cb)).isChecked(), 15000));

        again.findViewById(R.id.chat_setting_create_groupchat).performClick();
        Activity create = AppRun.follow(again, 20000);
        assertTrue(create instanceof MxCreateChatActivity);
        // The confirm label counts one member already chosen.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(create).contains("确定(1)"), 15000));

        // The message sent above is on the chat screen before clearing.
        assertTrue(AppRun.texts(chat).contains("下午开会"));
        SignedIn.tap(again, "清空聊天记录");
        AppRun.back(again, chat);
        // After clearing and going back, the message is gone from the chat screen.
        assertFalse(AppRun.texts(chat).contains("下午开会"));
    }

    @Test
    public void clearingAChatThatHasNoMessageYet() throws Exception {
        Activity main = SignedIn.zhangwei();
        SignedIn.tabView(main, MXCloudContactsFragment.class);
        Activity card = SignedIn.open(main, "李娜");
        AppRun.waitFor(() -> AppRun.texts(card).contains("主任"), 15000);
        Activity chat = SignedIn.open(card, "发消息");
        Activity setting = SignedIn.open(chat, "聊天设置");
        assertTrue(AppRun.waitFor(() -> AppRun.texts(setting).contains("李娜"), 15000));

        // No message was sent, so no recent-chat entry exists for this pair.
        assertNull(RuixinInstance.getInstance().getRecentMsgManager()
                .queryRecentMessageById("zhangwei____cnpc.com.cn", "lina____cnpc.com.cn"));

        SignedIn.tap(setting, "清空聊天记录");
        // Clearing a chat with no history leaves the settings screen open.
        assertFalse(setting.isFinishing());
    }
}
