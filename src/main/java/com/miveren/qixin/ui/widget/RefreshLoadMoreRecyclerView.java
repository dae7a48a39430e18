/*
 * Wraps a RecyclerView it creates itself as the only child of a SwipeRefreshLayout. A pull-down
 * calls the listener's onFresh, and the caller must end the spinner with refreshComplete. A
 * downward scroll that reaches the end calls loadMoreRecord when load-more was switched on in
 * setAdapter.
 */
package com.miveren.qixin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新、滑到底部加载更多的列表
 */
public class RefreshLoadMoreRecyclerView extends SwipeRefreshLayout {

    private RecyclerView recyclerView;
    private RefreshLoadMoreListener refreshLoadMoreListener;
    /**
     * Off until setAdapter enables it, so scrolling before then never requests more.
     */
    private boolean loadMoreEnable = false;

    public RefreshLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnRefreshListener(() -> {
            if (refreshLoadMoreListener != null) {
                refreshLoadMoreListener.onFresh();
            } else {
                // Without a listener nothing would call refreshComplete, so the spinner is stopped
                // right away.
                setRefreshing(false);
            }
        });
        // The end check runs on every onScrolled callback rather than once per gesture.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // 向上滑动且已到底部
                if (loadMoreEnable && dy > 0 && !view.canScrollVertically(1) && refreshLoadMoreListener != null) {
                    refreshLoadMoreListener.loadMoreRecord();
                }
            }
        });
    }

    /**
     * @param layoutManager  为 null 时使用纵向 LinearLayoutManager
     * @param loadMoreEnable 滑到底部时是否回调 loadMoreRecord
     */
    public void setAdapter(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager, boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
        // Runs each time an adapter is set, so a passed manager, or a new default one, replaces
        // any earlier manager.
        recyclerView.setLayoutManager(layoutManager != null ? layoutManager : new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    public void setRefreshLoadMoreListener(RefreshLoadMoreListener refreshLoadMoreListener) {
        this.refreshLoadMoreListener = refreshLoadMoreListener;
    }

    /**
     * 结束下拉刷新状态
     */
    public void refreshComplete() {
        setRefreshing(false);
    }

    /**
     * 触摸事件由内部列表先处理，监听设在列表上才能收到
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        recyclerView.setOnTouchListener(l);
    }

    public interface RefreshLoadMoreListener {
        void onFresh();

        void loadMoreRecord();
    }
}
