/*
 * Inflates the incoming text message layout and keeps its time label, account avatar, bubble
 * container and text view in public fields for the binding code.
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
 * 公众号发来的文本消息：公众号头像和文本
 */
public class PubSubTextItemViewHolder extends RecyclerView.ViewHolder {

    public TextView chatMsgTimeText;
    public PersonAvatarView chatMsgUserheadImg;
    public LinearLayout pubsubTextItemLayout;
    public TextView pubsubTextItemTitle;

    /**
     * Views are looked up once here, and no text, image or listener is set. Each bind must
     * therefore fill all of them, or a recycled row's content will still show.
     */
    public PubSubTextItemViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.pubsub_item_text, parent, false));
        chatMsgTimeText = itemView.findViewById(R.id.chat_msg_time_text);
        chatMsgUserheadImg = itemView.findViewById(R.id.chat_msg_userhead_img);
        pubsubTextItemLayout = itemView.findViewById(R.id.pubsub_text_item_layout);
        pubsubTextItemTitle = itemView.findViewById(R.id.pubsub_text_item_title);
    }
}
