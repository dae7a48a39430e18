/*
 * Inflates the mission card and keeps its time label, container, title, time and summary views. It
 * also holds a flag, fixed at construction, that says whether the card may open its mission.
 */
package com.miveren.qixin.ui.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miveren.qixin.R;

/**
 * 公众号任务消息卡片。isIntent 为 false（任务已删除）时点击不进入任务
 */
public class PubSubMissionItemViewHolder extends RecyclerView.ViewHolder {

    public TextView chatMsgTimeText;
    public RelativeLayout rlMissionLayout;
    public TextView tvMissionTitle;
    public TextView tvMissionTime;
    public TextView tvMissionSummary;

    /**
     * Set once and never changed, so a recycled holder keeps the value it was created with. The
     * holder attaches no listener itself, so binding code reads isIntent() to decide.
     */
    private boolean isIntent;

    public PubSubMissionItemViewHolder(Context context, boolean isIntent, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.pubsub_item_mission, parent, false));
        this.isIntent = isIntent;
        chatMsgTimeText = itemView.findViewById(R.id.chat_msg_time_text);
        rlMissionLayout = itemView.findViewById(R.id.rl_mission_layout);
        tvMissionTitle = itemView.findViewById(R.id.tv_mission_title);
        tvMissionTime = itemView.findViewById(R.id.tv_mission_time);
        tvMissionSummary = itemView.findViewById(R.id.tv_mission_summary);
    }

    public boolean isIntent() {
        return isIntent;
    }
}
