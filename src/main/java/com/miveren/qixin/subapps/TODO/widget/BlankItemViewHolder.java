package com.miveren.qixin.subapps.TODO.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 日程列表为空时显示的占位行
 */
public class BlankItemViewHolder extends RecyclerView.ViewHolder {

    public BlankItemViewHolder(View itemView) {
        super(itemView);
    }
}
