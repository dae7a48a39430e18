/*
 * Receives the adapter positions where a drag starts and where it ends.
 */
package com.miveren.qixin.ui.widget.drag;

/**
 * 拖动开始、结束的回调
 */
public interface DragCallback {

    void startDrag(int position);

    void endDrag(int position);
}
