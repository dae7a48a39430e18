/*
 * Runs a one-time load hook the first time the fragment is both visible to the user and has a
 * view. Visibility can arrive before or after the view exists, so setUserVisibleHint and
 * onViewCreated each check the other condition. Both go through dispatchFirstVisible, where
 * isFirstVisible lets the hook run at most once per instance.
 */
package com.miveren.qixin.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * ViewPager 中的懒加载 Fragment：视图创建后第一次对用户可见时调用 onFragmentFirstVisible
 */
public abstract class BaseViewpagerFragment extends Fragment {

    private boolean isViewCreated = false;
    private boolean isFirstVisible = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isViewCreated) {
            dispatchFirstVisible();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        if (getUserVisibleHint()) {
            dispatchFirstVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing this keeps a visibility change from firing the hook while there is no view.
        // isFirstVisible is not reset, so a recreated view never fires the hook again.
        isViewCreated = false;
    }

    private void dispatchFirstVisible() {
        if (isFirstVisible) {
            isFirstVisible = false;
            onFragmentFirstVisible();
        }
    }

    /**
     * 第一次可见时加载数据
     */
    protected void onFragmentFirstVisible() {

    }
}
