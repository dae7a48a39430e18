/*
 * One notification method with no arguments, for when a selection changes.
 */
package com.miveren.qixin.ui.listener;

/**
 * 已选联系人变化时通知各个列表刷新
 */
public interface OnContactSelectionChangedListener {

    void onContactSelectionChanged();
}
