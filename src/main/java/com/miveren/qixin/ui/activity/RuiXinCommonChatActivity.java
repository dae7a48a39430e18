/*
 * Shows a conversation's stored messages from BaseChatMsgDBManager and sends new text messages.
 * Each send has two parts that share one message id. A BaseChatMessage is saved locally and
 * appended to the list in the SENDING state. A RuixinMessage with a JSON body is handed to the IM
 * manager, and its callbacks set the saved row to SENDSUCCESS or SENDFAILED. The list is rebuilt
 * from the database on every resume. chatType, conversationType and pageFlag are protected hooks
 * that a group chat subclass can override.
 */
package com.miveren.qixin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.R;
import com.miveren.qixin.module.manager.TimeManager;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.im.engine.impl.RongMessageBody;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.PubSubItemContent;
import com.miveren.qixin.storage.db.entity.RecentMessage;
import com.miveren.qixin.storage.db.manager.BaseChatMsgDBManager;
import com.miveren.qixin.storage.db.manager.RecentMsgDBManager;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.utils.MessageUtils;
import com.miveren.qixin.utils.TimeUtils;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.qixin.utils.interfaces.IProcessListener;
import com.miveren.qixin.utils.util.PinYinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊：显示本地保存的会话消息，发送文本消息，标题右侧进入聊天设置。
 * 会话ID 由 "username" 传入（文件传输助手就是自己的ID），"displayName" 为标题。
 * 文本和公众号会话中本人发出的消息一样，存为一条 index 为 -1 的条目的标题
 */
public class RuiXinCommonChatActivity extends BaseFingerprintActivity {

    protected String conversationId;
    protected String displayName;
    private String userId;
    /**
     * The adapter reads this list directly. It is rebuilt on resume and grows on send, so it must
     * only change on the UI thread before notifyDataSetChanged.
     */
    private final List<BaseChatMessage> messages = new ArrayList<>();
    private ListView listView;
    private EditText inputEdit;
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruixin_chat);
        conversationId = getIntent().getStringExtra("username");
        displayName = getIntent().getStringExtra("displayName");
        // The current account id. It is both the owner key for database queries and the sender of
        // outgoing messages.
        userId = RuixinInstance.getInstance().getRuixinAccount().userId();
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(displayName);
        listView = (ListView) findViewById(R.id.list_view);
        inputEdit = (EditText) findViewById(R.id.input_content);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        // Only image messages react to a tap; openImage ignores the rest.
        listView.setOnItemClickListener((parent, view, position, id) -> openImage(messages.get(position)));
        findViewById(R.id.submit_btn).setOnClickListener(v -> sendText());
        findViewById(R.id.title_right).setOnClickListener(v -> openSetting());
        // 打开会话即全部已读
        RuixinInstance.getInstance().getRecentMsgManager().read(conversationId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从聊天设置（清空聊天记录）回来时重新读取
        loadMessages();
    }

    private void openSetting() {
        Intent intent = new Intent(this, ChatSettingActivity.class);
        intent.putExtra("contactJid", conversationId);
        startActivity(intent);
    }

    /**
     * 会话类型，群聊重写
     */
    protected RuixinMessage.ChatType chatType() {
        return RuixinMessage.ChatType.COMMON;
    }

    /**
     * Handed to the IM send call. The common chat uses PRIVATE.
     */
    protected RuixinMessage.RuixinConversationType conversationType() {
        return RuixinMessage.RuixinConversationType.PRIVATE;
    }

    /**
     * 传给大图页面，决定下载高清图时用单聊还是群聊
     */
    protected String pageFlag() {
        return "common";
    }

    private void loadMessages() {
        messages.clear();
        // Reads every stored message for this account and conversation. A null result leaves the
        // list empty.
        List<BaseChatMessage> list = BaseChatMsgDBManager.getInstance(this).queryAllMessagesById(userId, conversationId);
        if (list != null) {
            messages.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    private void openImage(BaseChatMessage message) {
        if (message.getMsgType() != RuixinMessage.MsgType.IMAGE) {
            return;
        }
        Intent intent = new Intent(this, ChatImageActivity.class);
        intent.putExtra("messageID", message.getMessageId());
        intent.putExtra("pageFlag", pageFlag());
        startActivity(intent);
    }

    private void sendText() {
        String text = inputEdit.getText().toString();
        // Whitespace-only input is ignored, but a message that has other text is sent untrimmed,
        // surrounding spaces included.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        inputEdit.setText("");
        String domain = chatType().getDomain();
        // The event string is the chat event value, "@", and the chat type's domain. The same
        // string goes into both the stored row and the sent body.
        String event = RuixinMessage.MsgEvent.CHAT.getValue() + "@" + domain;
        // This id links the local row, its content entry and the outgoing message, so the IM
        // callbacks can update the same row.
        String msgId = MessageUtils.messageId(conversationId);
        long time = TimeManager.getInstance().getCurrentTimeMillis();

        BaseChatMessage chatMessage = new BaseChatMessage();
        chatMessage.setAccount(userId);
        chatMessage.setConversationId(conversationId);
        chatMessage.setConversationName(displayName);
        chatMessage.setMessageId(msgId);
        chatMessage.setDomain(domain);
        chatMessage.setEvent(event);
        chatMessage.setDirection(RuixinMessage.Direction.SEND);
        chatMessage.setMsgType(RuixinMessage.MsgType.TEXT);
        chatMessage.setMsgContentType(RuixinMessage.MsgContentType.TEXT);
        // Starts as SENDING, so the row shows the sending marker until a callback changes it.
        chatMessage.setMsgStatus(RuixinMessage.MsgStatus.SENDING);
        chatMessage.setReadStatus(RuiXinEnum.ReadStatus.READ);
        chatMessage.setMsgServerTime(time);
        PubSubItemContent content = new PubSubItemContent();
        content.setMessageId(msgId);
        content.setIndex(-1);
        content.setTitle(text);
        content.setSummary(text);
        List<PubSubItemContent> contents = new ArrayList<>();
        contents.add(content);
        chatMessage.setPubsubMsgContents(contents);
        // Saved and added to the recent list before the network send, so the message appears even
        // if sending later fails.
        BaseChatMsgDBManager.getInstance(this).insertOrUpdateMessage(chatMessage);
        updateRecentMessage(text, time);
        messages.add(chatMessage);
        adapter.notifyDataSetChanged();

        JSONObject data = new JSONObject();
        // The sent body carries the message type index and the raw text; the local row keeps the
        // text in its content entry instead.
        data.put("msgType", RuixinMessage.MsgType.TEXT.getIndex());
        data.put("content", text);
        RuixinMessage message = new RuixinMessage();
        message.setMsgid(msgId);
        message.setFrom(userId);
        message.setTo(conversationId);
        message.setmDirection(RuixinMessage.Direction.SEND);
        message.setmMsgStatus(RuixinMessage.MsgStatus.SENDING);
        message.setMsgServerTime(time);
        message.setMsgBody(new RongMessageBody(msgId, domain, event, data.toJSONString()));
        // ChatManager 没有发送方法，消息直接交给 IM 发送；推送内容为文本本身
        RuixinInstance.getInstance().getImManager().sendMessage(message, text, null, conversationType(), new IProcessListener<RuixinMessage>() {
            @Override
            public void onProgress(long progress, long total, boolean done) {
            }

            @Override
            public void onError(int errCode, String error) {
                updateStatus(chatMessage, RuixinMessage.MsgStatus.SENDFAILED);
            }

            @Override
            public void onResult(RuixinMessage result) {
                updateStatus(chatMessage, RuixinMessage.MsgStatus.SENDSUCCESS);
            }
        });
    }

    /**
     * The status is changed on the same object held in messages and then written to the database.
     * Only the adapter refresh is posted to the UI thread.
     */
    private void updateStatus(BaseChatMessage chatMessage, RuixinMessage.MsgStatus status) {
        chatMessage.setMsgStatus(status);
        BaseChatMsgDBManager.getInstance(this).updateMessage(chatMessage);
        runOnUiThread(() -> adapter.notifyDataSetChanged());
    }

    private void updateRecentMessage(String text, long time) {
        // Writes a new recent-conversation record each time, with empty avatar and draft fields
        // and the sent text as its last message.
        RecentMessage recentMessage = new RecentMessage();
        recentMessage.setAccount(userId);
        recentMessage.setConversationId(conversationId);
        recentMessage.setConversationName(displayName);
        // The pinyin of the display name is stored along with the name itself.
        recentMessage.setPinyin(PinYinUtil.getPinYin(displayName));
        recentMessage.setChatType(chatType().getIndex());
        recentMessage.setAvatarBlob("");
        recentMessage.setDraftText("");
        recentMessage.setLastMsgText(text);
        recentMessage.setLastMsgTime(time);
        RecentMsgDBManager.getInstance(this).insertOrUpdateRecentMessage(recentMessage);
    }

    /**
     * 消息摘要：文本取条目标题，图片显示 [图片]
     */
    private String summary(BaseChatMessage message) {
        if (message.getMsgType() == RuixinMessage.MsgType.IMAGE) {
            return getString(R.string.chat_image_message);
        }
        List<PubSubItemContent> contents = message.getPubsubMsgContents();
        // A non-image message shows the title of its first content entry. Missing entries or a
        // null title give an empty string.
        if (contents != null && !contents.isEmpty() && contents.get(0).getTitle() != null) {
            return contents.get(0).getTitle();
        }
        return "";
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, since the list has no stable key of its own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row view is reused when offered; a new one is inflated only when
                // there is none.
                convertView = getLayoutInflater().inflate(R.layout.item_title_action, parent, false);
            }
            BaseChatMessage message = messages.get(position);
            boolean isSend = message.getDirection() == RuixinMessage.Direction.SEND;
            ((TextView) convertView.findViewById(R.id.item_name)).setText(summary(message));
            TextView info = (TextView) convertView.findViewById(R.id.item_info);
            // Outgoing messages are labelled as from the user. Incoming ones use the
            // conversation's display name.
            String sender = isSend ? getString(R.string.me) : displayName;
            String status = "";
            // Only SENDING and SENDFAILED add a suffix. A message that sent successfully shows
            // just the sender and time, for example "Me  <time>".
            if (message.getMsgStatus() == RuixinMessage.MsgStatus.SENDING) {
                status = "  " + getString(R.string.chat_sending);
            } else if (message.getMsgStatus() == RuixinMessage.MsgStatus.SENDFAILED) {
                status = "  " + getString(R.string.chat_send_failed);
            }
            info.setText(sender + "  " + TimeUtils.formatDate(message.getMsgServerTime()) + status);
            // Set on every bind because the item layout may hide this text view by default.
            info.setVisibility(View.VISIBLE);
            return convertView;
        }
    }
}
