package com.miveren.qixin.ui.activity;

import com.miveren.qixin.service.im.RuixinMessage;

/**
 * 群聊：与单聊相同，会话ID 为群ID，按群组会话发送
 */
public class RuiXinGroupChatActivity extends RuiXinCommonChatActivity {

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
