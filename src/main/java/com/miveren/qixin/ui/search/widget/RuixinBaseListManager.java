/*
 * Loads a whole list in one background call and shows it in a BaseQuickAdapter inside a
 * RefreshLoadMoreRecyclerView. Results appear only after bindView; before that, loads still run
 * but their results are dropped. A pull-to-refresh calls refreshAllData, which runs
 * DataLoader.fetchAllData on the io scheduler and hands the list to the adapter on the main
 * thread. The lifecycle methods manage one CompositeDisposable that owns every pending load. The
 * item methods edit the adapter's own data list in place.
 */
package com.miveren.qixin.ui.search.widget;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miveren.qixin.ui.widget.RefreshLoadMoreRecyclerView;
import com.miveren.rfutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 简单列表的数据管理：在后台通过 DataLoader 加载全部数据交给 adapter 显示，
 * 下拉刷新时重新加载；单条数据的增删改直接更新 adapter。
 */
public class RuixinBaseListManager<T> {

    private static final String TAG = "RuixinBaseListManager";

    private DataLoader<T> dataLoader;
    private RefreshLoadMoreRecyclerView recyclerView;
    private BaseQuickAdapter<T, ?> adapter;
    /**
     * Holds the subscription of each refresh. onStart replaces it once it is disposed, because a
     * disposed CompositeDisposable disposes anything added to it at once.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public RuixinBaseListManager(DataLoader<T> dataLoader) {
        this.dataLoader = dataLoader;
    }

    public void bindView(RefreshLoadMoreRecyclerView recyclerView, BaseQuickAdapter<T, ? extends RecyclerView.ViewHolder> adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        // No layout manager is passed, so the view falls back to a vertical list. Load-more is
        // switched off because fetchAllData returns everything.
        recyclerView.setAdapter(adapter, null, false);
        recyclerView.setRefreshLoadMoreListener(new RefreshLoadMoreRecyclerView.RefreshLoadMoreListener() {
            @Override
            public void onFresh() {
                refreshAllData();
            }

            @Override
            public void loadMoreRecord() {
                // 一次加载全部数据，没有更多
            }
        });
    }

    public void onStart() {
        // After onDestroy the container is disposed; a fresh one lets later refreshes run instead
        // of being cancelled as they are added.
        if (disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
    }

    /**
     * Same as onStart, so a resume after destroy also restores a usable container.
     */
    public void onResume() {
        onStart();
    }

    /**
     * 取消尚未完成的加载
     */
    public void onStop() {
        disposables.clear();
    }

    /**
     * Unlike the clear in onStop, dispose leaves the container unusable until onStart or onResume
     * replaces it.
     */
    public void onDestroy() {
        disposables.dispose();
    }

    /**
     * 在后台重新加载全部数据，完成后替换列表内容
     */
    public void refreshAllData() {
        disposables.add(Single.fromCallable(() -> {
            List<T> list = dataLoader.fetchAllData();
            // A null result becomes an empty list, so the adapter is cleared rather than given
            // null.
            return list != null ? list : new ArrayList<T>();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (adapter != null) {
                        adapter.setNewData(list);
                    }
                    if (recyclerView != null) {
                        recyclerView.refreshComplete();
                    }
                }, e -> {
                    // On failure the old rows stay, but the spinner is still stopped so the pull
                    // gesture does not hang.
                    LogUtils.e(TAG, e.getMessage());
                    if (recyclerView != null) {
                        recyclerView.refreshComplete();
                    }
                }));
    }

    public void addItem(T item) {
        if (adapter != null) {
            // Appends to the list the adapter displays and redraws all rows. Nothing happens
            // before bindView.
            adapter.getData().add(item);
            adapter.notifyDataSetChanged();
        }
    }

    public void deleteItem(T item) {
        // remove uses equals and drops only the first match. The list is redrawn only if something
        // was removed.
        if (adapter != null && adapter.getData().remove(item)) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 用 equals 找到同一条数据并替换
     */
    public void updateItem(T item) {
        if (adapter == null) {
            return;
        }
        List<T> data = adapter.getData();
        // Only the first equal element is replaced, so T's equals must match on the record's
        // identity for an edited copy to be found.
        int index = data.indexOf(item);
        if (index >= 0) {
            data.set(index, item);
            adapter.notifyDataSetChanged();
        }
    }

    public interface DataLoader<T> {
        List<T> fetchAllData();
    }
}
