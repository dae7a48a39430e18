/*
 * Inflates the subclass's getLayoutId() layout without attaching it to the container. Once the
 * superclass onViewCreated has run, it hands the new view to initView.
 */
package com.miveren.qixin.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 与 RuixinButterKnifeActivity 对应的 Fragment 基类：加载 getLayoutId() 的布局，视图创建后调用 initView
 */
public abstract class RuixinButterKnifeFragment extends DisposableFragment {
    public static final String TAG = "RuixinButterKnifeFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 子类在 initView 中查找控件，之后 RuixinSimpleListFragment 才绑定列表
        initView(view);
    }

    protected abstract int getLayoutId();

    /**
     * Empty by default. Subclasses override it to find their views in the inflated layout.
     */
    protected void initView(View view) {

    }
}
