/*
 * Holds the inflated approval card and looks up its time label, card container, title and content
 * text once, so binding code can set them through the public fields without repeated view
 * searches.
 */
package com.miveren.qixin.ui.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miveren.qixin.R;

/**
 * 公众号审批消息卡片
 */
public class PubSubApproveItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * These views are only looked up here; all their text comes from whichever code binds this
     * holder.
     */
    public TextView chatMsgTimeText;
    public LinearLayout pubsubMsgApproveLayout;
    public TextView pubsubMsgApproveTitle;
    public TextView pubsubMsgApproveContentText;

    public PubSubApproveItemViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.pubsub_item_approve, parent, false));
        chatMsgTimeText = itemView.findViewById(R.id.chat_msg_time_text);
        pubsubMsgApproveLayout = itemView.findViewById(R.id.pubsub_msg_approve_layout);
        pubsubMsgApproveTitle = itemView.findViewById(R.id.pubsub_msg_approve_title);
        pubsubMsgApproveContentText = itemView.findViewById(R.id.pubsub_msg_approve_content_text);
    }
}
