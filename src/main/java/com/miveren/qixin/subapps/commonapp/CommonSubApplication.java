/*
 * Enters a sub-application: while the application list is refreshing nothing happens, a hint set
 * through setHintMessage is shown instead of opening anything, and otherwise the app's URL opens
 * in the in-app browser.
 */
package com.miveren.qixin.subapps.commonapp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.subapps.api.SubApplicationAdapter;
import com.miveren.qixin.ui.fragment.ApplicationFragment;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.qixin.utils.BrowserActivityIntentUtils;

/**
 * 标题：通用子应用
 * <p>
 * 功能：设置了提示信息时（客户端不支持的应用），进入时只显示该提示；否则在浏览器中打开应用地址
 */
public class CommonSubApplication extends SubApplicationAdapter {

    private String hintMessage;

    public CommonSubApplication() {
    }

    public void setHintMessage(String hintMessage) {
        this.hintMessage = hintMessage;
    }

    @Override
    public void enterSubApplication(Context context) {
        //应用列表刷新中时不处理
        if (ApplicationFragment.isRefresh) return;
        // The hint takes priority: when it is set the URL is never opened, even if one exists.
        if (!TextUtils.isEmpty(hintMessage)) {
            RFToast.show(context, hintMessage);
            return;
        }
        SubApplication application = getSubApplication();
        // Returns before super.enterSubApplication, so an app without a URL gets none of the base
        // handling.
        if (application == null || TextUtils.isEmpty(application.getSubAppUrl())) {
            return;
        }
        // The base entry handling runs before the browser is started.
        super.enterSubApplication(context);
        // 浏览器按 interfaceType 决定标题是否跟随网页标题
        Bundle bundle = new Bundle();
        bundle.putString("path", application.getSubAppUrl());
        bundle.putString("subappTitle", application.getSubAppName());
        bundle.putInt("interfaceType", application.getSubAppInterfaceType());
        BrowserActivityIntentUtils.intent(context, bundle);
    }
}
