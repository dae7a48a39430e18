/*
 * Inflates the fixed placeholder row for unsupported message types. It exposes no fields, so
 * nothing in the row is set per message.
 */
package com.miveren.qixin.ui.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.miveren.qixin.R;

/**
 * 不支持的公众号消息类型，显示一行提示
 */
public class PubsubUndefinedItemViewHolder extends RecyclerView.ViewHolder {

    public PubsubUndefinedItemViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.pubsub_item_undefined, parent, false));
    }
}
