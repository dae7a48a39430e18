package com.miveren.qixin.subapps.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.miveren.qixin.ui.fragment.ApplicationFragment;

/**
 * 以 Intent 打开页面的子应用基类：子类在 fillIntent 中设置目标页面和参数，进入时统计点击后打开该页面
 */
public abstract class SubApplicationIntentAdapter extends SubApplicationAdapter {

    /**
     * 设置打开的页面（setClass）和需要的参数
     */
    protected abstract void fillIntent(Intent intent, Context context);

    @Override
    public void enterSubApplication(Context context) {
        //应用列表刷新中时不处理
        if (ApplicationFragment.isRefresh) return;
        super.enterSubApplication(context);
        Intent intent = new Intent();
        fillIntent(intent, context);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
