package com.miveren.qixin.ui.widget.drag;

/**
 * 可拖动排序的 adapter：把 fromPosition 处的条目移到 toPosition
 */
public interface DragAdapterInterface {

    void reOrder(int fromPosition, int toPosition);
}
