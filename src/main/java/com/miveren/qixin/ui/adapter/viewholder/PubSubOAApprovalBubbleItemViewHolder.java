/*
 * Inflates the OA approval bubble layout and keeps its time label, sender avatar, bubble
 * container, title and summary views in public fields.
 */
package com.miveren.qixin.ui.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miveren.qixin.R;
import com.miveren.qixin.mxcloud.widget.PersonAvatarView;

/**
 * 公众号 OA 审批气泡消息：发送人头像，气泡中是标题和摘要
 */
public class PubSubOAApprovalBubbleItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * All five fields are looked up once in the constructor. This holder sets no content or
     * listeners on them, so every value comes from the binding code.
     */
    public TextView chatMsgTimeText;
    public PersonAvatarView chatMsgUserheadImg;
    public LinearLayout pubsubOAApprovalBubbleItemLayout;
    public TextView pubsubOAApprovalBubbleItemTitle;
    public TextView pubsubOAApprovalBubbleItemSummary;

    public PubSubOAApprovalBubbleItemViewHolder(Context context, ViewGroup parent) {
        // Inflated against parent with attachToRoot false, because RecyclerView attaches the row
        // itself.
        super(LayoutInflater.from(context).inflate(R.layout.pubsub_item_oa_approval_bubble, parent, false));
        chatMsgTimeText = itemView.findViewById(R.id.chat_msg_time_text);
        chatMsgUserheadImg = itemView.findViewById(R.id.chat_msg_userhead_img);
        pubsubOAApprovalBubbleItemLayout = itemView.findViewById(R.id.pubsub_oa_approval_bubble_item_layout);
        pubsubOAApprovalBubbleItemTitle = itemView.findViewById(R.id.pubsub_oa_approval_bubble_item_title);
        pubsubOAApprovalBubbleItemSummary = itemView.findViewById(R.id.pubsub_oa_approval_bubble_item_summary);
    }
}
