/*
 * Lays out a row whose first child fills the width and whose later children sit past its right
 * edge, then reveals those children by scrolling this view horizontally between 0 and the total
 * menu width. onInterceptTouchEvent picks up a horizontal drag and onTouchEvent follows it, with
 * downX, downY and lastX shared between the two. On release the row settles open or closed through
 * a Scroller that computeScroll advances frame by frame.
 */
package com.miveren.qixin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 左滑显示菜单的条目：第一个子 View 为内容，其后的子 View 为右侧菜单（如删除按钮）。
 * 左滑超过菜单宽度一半时展开，否则收起。
 */
public class SwipeMenuLayout extends ViewGroup {

    private final int touchSlop;
    private final Scroller scroller;
    /**
     * Sum of the menu children's measured widths and the largest scrollX allowed.
     */
    private int menuWidth;
    private float downX;
    private float downY;
    private float lastX;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        // Reset before summing so repeated measure passes do not add up; menus 80 and 100 wide
        // give 180.
        menuWidth = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
            height = content.getMeasuredHeight();
        }
        // 菜单与内容等高
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            menu.measure(getChildMeasureSpec(widthMeasureSpec, 0, menu.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            menuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are placed one after another from x 0, so with content 1080 wide the first
            // menu starts at 1080, offscreen until scrolled.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Only a move past the slop that is more horizontal than vertical is taken, so
                // vertical list scrolling still reaches the parent.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    // 横向滑动，不让列表拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Resetting lastX here keeps the first move in onTouchEvent from jumping by
                    // the slop already travelled.
                    lastX = ev.getX();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE: {
                // A finger moving left lowers X, which raises scrollX and reveals more menu; the
                // result is clamped to 0..menuWidth.
                int scrollX = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(menuWidth, scrollX)), 0);
                lastX = ev.getX();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                // With menuWidth 180, release at scrollX 100 opens fully to 180; at 90 it closes
                // to 0, since 90 is not above 90.
                smoothScrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void smoothScrollTo(int x) {
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller position and schedules another redraw until the
        // animation reports done.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    /**
     * 不带动画立即收起菜单（条目复用时调用）
     */
    public void quickClose() {
        // The Scroller is stopped first so a pending animation cannot scroll the menu back open
        // after the reset.
        scroller.forceFinished(true);
        scrollTo(0, 0);
    }
}
