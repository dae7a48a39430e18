/*
 * Inflates the OA approval card and keeps its time label, container, title and summary views in
 * public fields for the binding code to fill. Unlike the single- and multi-article cards, it has
 * no image view.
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
 * 公众号 OA 审批图文消息卡片：标题和摘要
 */
public class PubSubOAApprovalItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Looked up once at construction; the holder sets no text or visibility on these views itself.
     */
    public TextView chatMsgTimeText;
    public LinearLayout pubsubOAApprovalItemLayout;
    public TextView pubsubOAApprovalItemTitle;
    public TextView pubsubOAApprovalItemSummury;

    /**
     * @param showPic 与其他图文卡片的参数一致；这种卡片没有图片
     */
    public PubSubOAApprovalItemViewHolder(Context context, boolean showPic, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.pubsub_item_oa_approval, parent, false));
        chatMsgTimeText = itemView.findViewById(R.id.chat_msg_time_text);
        pubsubOAApprovalItemLayout = itemView.findViewById(R.id.pubsub_oa_approval_item_layout);
        pubsubOAApprovalItemTitle = itemView.findViewById(R.id.pubsub_oa_approval_item_title);
        pubsubOAApprovalItemSummury = itemView.findViewById(R.id.pubsub_oa_approval_item_summury);
    }
}
