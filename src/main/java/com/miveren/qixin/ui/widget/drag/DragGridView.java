/*
 * GridView that reorders adapter items by finger position once startDrag begins a drag. While
 * dragging it claims all touch events, asks the parent not to intercept, calls reOrder each time
 * the finger enters a new cell, and on up or cancel reports the final position through
 * DragCallback. Height is measured for all rows so an outer scroll view does the scrolling.
 */
package com.miveren.qixin.ui.widget.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 可拖动排序的表格（放在 DragForScrollView 中，按全部条目高度测量）。
 * startDrag 后手指移到哪个格子，就把拖动的条目移到那里（adapter 需实现 DragAdapterInterface），
 * 抬起手指结束拖动。
 */
public class DragGridView extends GridView {

    private DragAdapterInterface dragAdapter;
    private DragCallback dragCallback;
    private boolean isDragging = false;
    /**
     * 被拖动条目当前所在的位置
     */
    private int dragPosition = INVALID_POSITION;

    public DragGridView(Context context) {
        super(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Dragging needs reOrder, so with an adapter lacking DragAdapterInterface startDrag does
        // nothing.
        dragAdapter = adapter instanceof DragAdapterInterface ? (DragAdapterInterface) adapter : null;
    }

    public void setDragCallback(DragCallback dragCallback) {
        this.dragCallback = dragCallback;
    }

    public void startDrag(int position) {
        if (position == INVALID_POSITION || dragAdapter == null) {
            return;
        }
        isDragging = true;
        dragPosition = position;
        getParent().requestDisallowInterceptTouchEvent(true);
        if (dragCallback != null) {
            dragCallback.startDrag(position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting while dragging keeps item views from consuming the move events this view
        // needs.
        return isDragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Moves go one cell at a time: dragging from 2 over 3 then 4 calls reOrder(2, 3)
                // then reOrder(3, 4), and dragPosition follows the item. A point between cells
                // gives INVALID_POSITION and is skipped.
                if (target != INVALID_POSITION && target != dragPosition) {
                    dragAdapter.reOrder(dragPosition, target);
                    dragPosition = target;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                if (dragCallback != null) {
                    dragCallback.endDrag(dragPosition);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec of Integer.MAX_VALUE >> 2 fits MeasureSpec's 30-bit size field and lets
        // the grid take the full height of its rows instead of scrolling inside itself.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
