/*
 * A browser page that behaves like X5BrowserActivity and also registers MXCloudJSPlugin with the
 * page's JS manager.
 */
package com.miveren.qixin.mxcloud.activity;

import com.miveren.qixin.mxcloud.MXCloudJSPlugin;
import com.miveren.qixin.ui.activity.X5BrowserActivity;

/**
 * MXCloud 的浏览器页面（/mxcloud/activity/browser）：X5 浏览器，另注册 MXCloud 的 js 插件（语音输入）
 */
public class MXCloudBrowserActivity extends X5BrowserActivity {

    @Override
    protected void initJSManager(JSHandler jsHandler) {
        super.initJSManager(jsHandler);
        jsManager.registerPlugin(MXCloudJSPlugin.class);
    }
}
