/*
 * Shows one public account's messages. Locally stored messages are shown first. Page 1 of the
 * server history is then merged in, skipping items already present, and the list is sorted oldest
 * first. The single `messages` list is handed to the adapter, and every change to it ends in
 * showMessages. The activity registers with EventBus after the first load and unregisters in
 * onDestroy. Each PubSubChatEventBus event repeats the whole load and marks the conversation read
 * again.
 */
package com.miveren.qixin.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miveren.qixin.R;
import com.miveren.qixin.module.eventbus.PubSubChatEventBus;
import com.miveren.qixin.module.manager.pubsub.IRuixinPubSubManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.qixin.storage.db.entity.PubSubItemContent;
import com.miveren.qixin.ui.adapter.RuixinPubSubChatAdapter;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.utils.TimeUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公众号会话：公众号ID 由 "NODEID" 传入，显示本地保存的推送消息和服务器上最近的历史消息，
 * 消息卡片和点击由 RuixinPubSubChatAdapter 处理。
 * 收到新消息（PubSubChatEventBus）时重新读取
 */
public class RuixinPubSubChatActivity extends BaseFingerprintActivity {

    /**
     * Number of messages asked for from page 1 of the server history.
     */
    private static final int HISTORY_PAGE_SIZE = 10;

    private String nodeId;
    /**
     * Starts empty so the title and the adapter get a non-null name when there is no local entity
     * or it has no name.
     */
    private String pubSubName = "";
    private String userId;
    private IRuixinPubSubManager pubSubManager;
    /**
     * Final, so the object handed to the adapter is never replaced; loads only clear and refill
     * it.
     */
    private final List<BaseChatMessage> messages = new ArrayList<>();
    private RuixinPubSubChatAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pubsub_chat);
        nodeId = getIntent().getStringExtra("NODEID");
        userId = RuixinInstance.getInstance().getRuixinAccount().userId();
        pubSubManager = RuixinInstance.getInstance().getPubSubManager();
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        PubSubEntity entity = pubSubManager.getPubSub(nodeId).getPubSubEntityLocal();
        if (entity != null && entity.getNodeName() != null) {
            pubSubName = entity.getNodeName();
        }
        ((TextView) findViewById(R.id.title)).setText(pubSubName);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Gets the same name as the title, read just above, so it must be built after that lookup.
        adapter = new RuixinPubSubChatAdapter(this, messages, pubSubName, null);
        recyclerView.setAdapter(adapter);
        // Loading runs before registering, so the first fill never comes from an event.
        loadMessages();
        EventBus.getDefault().register(this);
    }

    private void loadMessages() {
        // Clearing first keeps a reload triggered by an event from duplicating messages already in
        // the list.
        messages.clear();
        List<BaseChatMessage> list = pubSubManager.queryAllMessageByNodeId(userId, nodeId);
        if (list != null) {
            messages.addAll(list);
        }
        // Local messages appear at once; the history request answers later and merges into this
        // same list.
        showMessages();
        loadHistory();
        // 看到的消息都标为已读
        RuixinInstance.getInstance().getRecentMsgManager().read(nodeId);
    }

    private void showMessages() {
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            // Scrolls to the last row, which is the newest message because the list is sorted
            // ascending by time.
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    /**
     * 服务器上的历史消息（第一页）中本地没有的（例如刚关注时）也显示出来，按时间排列
     */
    private void loadHistory() {
        pubSubManager.getHistoryInfoByHttps(nodeId, 1, HISTORY_PAGE_SIZE, new IResultCallback<List<BaseChatMessage>>() {
            @Override
            public void onResult(List<BaseChatMessage> history) {
                // All work on `messages` runs on the main thread, the same thread as the EventBus
                // handler, so the list is only touched from one thread.
                runOnUiThread(() -> {
                    if (history == null) {
                        return;
                    }
                    // Deduplicates by the first item's id. For example, local messages with items
                    // A and B plus history with A and C adds only C.
                    Set<String> itemIds = new HashSet<>();
                    for (BaseChatMessage message : messages) {
                        itemIds.add(firstItemId(message));
                    }
                    for (BaseChatMessage message : history) {
                        if (!itemIds.contains(firstItemId(message))) {
                            // 与推送保存的消息一样带上公众号名称（分享、收藏时用）
                            message.setConversationName(pubSubName);
                            messages.add(message);
                        }
                    }
                    // Long.compare orders by time without the overflow a subtraction of two long
                    // values could cause; the oldest message comes first.
                    Collections.sort(messages, (a, b) -> Long.compare(time(a), time(b)));
                    showMessages();
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // A failed request is only logged, so the local messages stay on screen unchanged.
                LogUtils.e(errorMsg);
            }
        });
    }

    /**
     * 与消息卡片显示的时间相同：条目的发布时间，没有时为消息时间
     */
    private static long time(BaseChatMessage message) {
        List<PubSubItemContent> contents = message.getPubsubMsgContents();
        String published = contents == null || contents.isEmpty() ? null : contents.get(0).getPublished();
        // Parses the first item's publish string through TimeUtils; with no contents or no publish
        // string, the message's server time is used.
        return published != null ? TimeUtils.getPubSubTimeMillis(published) : message.getMsgServerTime();
    }

    private static String firstItemId(BaseChatMessage message) {
        List<PubSubItemContent> contents = message.getPubsubMsgContents();
        // Returns null when the message has no contents.
        return contents == null || contents.isEmpty() ? null : contents.get(0).getItemId();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PubSubChatEventBus event) {
        // Rebuilds the list from local storage and server history, then marks the conversation
        // read.
        loadMessages();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no event reaches a finished page.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
