/*
 * ScrollView that stops intercepting touches while a drag flag is set, so a child grid gets the
 * move events instead of the page scrolling. startDrag sets the flag and endDrag clears it; they
 * take the same parameters as DragCallback's methods.
 */
package com.miveren.qixin.ui.widget.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 包含 DragGridView 的 ScrollView：拖动期间不拦截触摸事件，交给表格处理
 */
public class DragForScrollView extends ScrollView {

    private boolean isDragging = false;

    public DragForScrollView(Context context) {
        super(context);
    }

    public DragForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startDrag(int position) {
        isDragging = true;
    }

    public void endDrag(int position) {
        isDragging = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets every event reach the child while the flag is set.
        if (isDragging) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
