/*
 * Turns the shared chat page into a group chat. It supplies GROUP as both the chat type and the
 * conversation type, passes "group" as the page flag, and hides the title's right-hand view once
 * the base page has been created.
 */
package com.miveren.qixin.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.miveren.qixin.R;
import com.miveren.qixin.service.im.RuixinMessage;

/**
 * 群聊：与单聊相同（没有聊天设置），会话ID 为群ID，按群组会话发送
 */
public class RuiXinGroupChatActivity extends RuiXinCommonChatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 聊天设置只有单聊的
        findViewById(R.id.title_right).setVisibility(View.GONE);
    }

    @Override
    protected RuixinMessage.ChatType chatType() {
        return RuixinMessage.ChatType.GROUP;
    }

    @Override
    protected RuixinMessage.RuixinConversationType conversationType() {
        return RuixinMessage.RuixinConversationType.GROUP;
    }

    @Override
    protected String pageFlag() {
        return "group";
    }
}
