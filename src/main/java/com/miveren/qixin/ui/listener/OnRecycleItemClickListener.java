/*
 * Click callback that passes the clicked view and its adapter position.
 */
package com.miveren.qixin.ui.listener;

import android.view.View;

/**
 * RecyclerView 条目点击回调
 */
public interface OnRecycleItemClickListener {

    void onClick(View view, int position);
}
