package com.miveren.qixin.mxcloud.adapter;

import android.view.View;

/**
 * Long-click listener that holds the adapter and ten values fixed at construction. It forwards
 * them, with the clicked view, to onItemLongClick, whose result tells Android whether the long
 * click was consumed.
 */
public final class ChatListItemLongClickListener implements View.OnLongClickListener {
    private final MXCloudChatListAdapter adapter;
    private final String displayName;
    private final String introduct;
    private final String avatarUrl;
    private final int topType;
    private final String entryId;
    private final int topState;
    private final int topMode;
    private final int topSync;
    private final int topSequence;
    private final long topUpdateTime;

    public ChatListItemLongClickListener(MXCloudChatListAdapter adapter, String displayName, String introduct, String avatarUrl, int topType, String entryId, int topState, int topMode, int topSync, int topSequence, long topUpdateTime) {
        this.adapter = adapter;
        this.displayName = displayName;
        this.introduct = introduct;
        this.avatarUrl = avatarUrl;
        this.topType = topType;
        this.entryId = entryId;
        this.topState = topState;
        this.topMode = topMode;
        this.topSync = topSync;
        this.topSequence = topSequence;
        this.topUpdateTime = topUpdateTime;
    }

    @Override
    public final boolean onLongClick(View view) {
        return this.adapter.onItemLongClick(this.displayName, this.introduct, this.avatarUrl, this.topType, this.entryId, this.topState, this.topMode, this.topSync, this.topSequence, this.topUpdateTime, view);
    }
}
