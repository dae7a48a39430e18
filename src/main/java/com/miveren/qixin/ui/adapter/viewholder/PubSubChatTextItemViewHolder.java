/*
 * Inflates the outgoing text message layout and keeps the avatar, bubble container and text view
 * in public fields for the binding code.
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
 * 本人在公众号会话中发出的文本消息：靠右的气泡和本人头像
 */
public class PubSubChatTextItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Unlike the incoming text holder, this one has no time label field; only the avatar, bubble
     * and text are exposed.
     */
    public PersonAvatarView chatMsgUserheadImg;
    public LinearLayout chatMsgContentLayout;
    public TextView chatMsgContentText;

    public PubSubChatTextItemViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.pubsub_item_chat_text, parent, false));
        chatMsgUserheadImg = itemView.findViewById(R.id.chat_msg_userhead_img);
        chatMsgContentLayout = itemView.findViewById(R.id.chat_msg_content_layout);
        chatMsgContentText = itemView.findViewById(R.id.chat_msg_content_text);
    }
}
