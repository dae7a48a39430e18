/*
 * Makes a ListView lay out every row at full height so an enclosing ScrollView does the scrolling.
 * Only the height spec is replaced; the width from the parent passes through.
 */
package com.miveren.qixin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 中的 ListView，按全部条目的高度测量，不再自身滚动
 */
public class ListViewInScrollView extends ListView {

    public ListViewInScrollView(Context context) {
        super(context);
    }

    public ListViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewInScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With AT_MOST and a huge limit, the ListView measures all its children and reports their
     * summed height instead of a bounded height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 最高位两位是测量模式，所以用 MAX_VALUE >> 2 作为 AT_MOST 的最大高度
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
