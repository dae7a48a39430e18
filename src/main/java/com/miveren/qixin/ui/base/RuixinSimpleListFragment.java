/*
 * Creates a new RuixinBaseListManager each time the view is created and binds it to the subclass's
 * RecyclerView and adapter once the view exists. Fragment lifecycle is mapped onto the manager:
 * view created to manager start, fragment start to manager resume plus an optional reload, stop to
 * stop, and destroy to destroy.
 */
package com.miveren.qixin.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miveren.qixin.ui.search.widget.RuixinBaseListManager;
import com.miveren.qixin.ui.widget.RefreshLoadMoreRecyclerView;

import java.util.List;

/**
 * Desc 封装简单列表，用来刷新列表数据。具体的数据展示交给 {@link com.chad.library.adapter.base.BaseQuickAdapter} 自定义。
 */

public abstract class RuixinSimpleListFragment<T> extends RuixinButterKnifeFragment {

    public static final String TAG = "RuixinSimpleListFragment";
    /**
     * Declared without a type argument, so item calls made through it by subclasses are unchecked.
     */
    protected RuixinBaseListManager listManager ;

    protected boolean alwaysRefreshOnStart = false;

    /**
     * Belongs to the fragment, not the manager, so it keeps its value when the view and manager
     * are recreated.
     */
    private boolean isDataInitialized = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built before super.onCreateView so that it exists by the time onViewCreated binds it.
        listManager = new RuixinBaseListManager<T>(new RuixinBaseListManager.DataLoader<T>() {
            @Override
            public List<T> fetchAllData() {
                List<T> list = getDataList();
                if (null != list && list.size() > 0) {
                    isDataInitialized = true;
                }
                return list;
            }
        });

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding needs the inflated view, which is why it happens here rather than in
        // onCreateView.
        listManager.bindView(recyclerView(),dataAdapter());
        listManager.onStart();
    }

    @Override
    public void onStart() {
        super.onStart();
        listManager.onResume();
        // Reloads on every start when alwaysRefreshOnStart is set. Otherwise it reloads only until
        // a fetch returns at least one row; for example, a null or empty result keeps the flag
        // false.
        if (alwaysRefreshOnStart || !isDataInitialized) {
            listManager.refreshAllData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        listManager.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listManager.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected abstract BaseQuickAdapter<T,? extends RecyclerView.ViewHolder> dataAdapter();

    protected abstract List<T> getDataList();

    protected abstract RefreshLoadMoreRecyclerView recyclerView();

}
