package com.miveren.qixin.ui.fragment;

import com.miveren.qixin.ui.base.DisposableFragment;

/**
 * 应用列表页。子应用在列表刷新期间不响应进入（见 SubApplicationAdapter.enterSubApplication）
 */
public class ApplicationFragment extends DisposableFragment {

    /**
     * 应用列表是否正在刷新
     */
    public static boolean isRefresh = false;//判断是否正在刷新
}
