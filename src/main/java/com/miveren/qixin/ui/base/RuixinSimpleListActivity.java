/*
 * Generic list screen base that wires a RuixinBaseListManager to the subclass's RecyclerView,
 * adapter and data source and forwards lifecycle events to it. Data comes only from getDataList(),
 * wrapped in a loader that also records whether any rows were ever loaded. That flag and
 * alwaysRefreshOnStart decide whether a resume triggers a full reload.
 */
package com.miveren.qixin.ui.base;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miveren.qixin.ui.search.widget.RuixinBaseListManager;
import com.miveren.qixin.ui.widget.RefreshLoadMoreRecyclerView;

import java.util.List;

public abstract class RuixinSimpleListActivity<T> extends RuixinButterKnifeActivity {
    public static final String TAG = "RuixinSimpleListActivity";
    protected RuixinBaseListManager<T> listManager ;

    /**
     * When true, every onResume reloads; otherwise reloading stops once a non-empty list has been
     * fetched.
     */
    protected boolean alwaysRefreshOnStart = false;

    private boolean isDataInitialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // Runs after super.onCreate has set the content view, so recyclerView() can find its
        // views.
        listManager.bindView(recyclerView(),dataAdapter());

    }

    @Override
    public void onStart() {
        super.onStart();
        listManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        listManager.onResume();
        // Example: if getDataList() returns an empty list, isDataInitialized stays false, so each
        // resume reloads until some rows arrive.
        if (alwaysRefreshOnStart || !isDataInitialized) {
            listManager.refreshAllData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager's onStop is called here at destroy, not in this class's onStop.
        listManager.onStop();
    }

    protected abstract BaseQuickAdapter<T,? extends RecyclerView.ViewHolder> dataAdapter();

    protected abstract List<T> getDataList();

    protected abstract RefreshLoadMoreRecyclerView recyclerView();

}
