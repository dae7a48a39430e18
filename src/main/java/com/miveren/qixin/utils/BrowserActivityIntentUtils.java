/*
 * Opens the browser page through ARouter, using the route from
 * ARouterConfig.getBrowserActivityRouter, either with or without waiting for a result.
 */
package com.miveren.qixin.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miveren.qixin.utils.global.ARouterConfig;

/**
 * 打开当前环境的浏览器页面（ARouterConfig.getBrowserActivityRouter），bundle 原样作为页面参数
 */
public class BrowserActivityIntentUtils {

    public static void intent(Context context, Bundle bundle) {
        ARouter.getInstance()
                .build(ARouterConfig.getBrowserActivityRouter())
                .with(bundle)
                .navigation(context);
    }

    /**
     * context 是 Activity 时以 requestCode 打开并等待返回结果，否则直接打开
     */
    public static void intent(Context context, Bundle bundle, int requestCode) {
        // Only an Activity can receive onActivityResult, so any other context falls back to a
        // plain launch and requestCode is dropped.
        if (context instanceof Activity) {
            ARouter.getInstance()
                    .build(ARouterConfig.getBrowserActivityRouter())
                    .with(bundle)
                    .navigation((Activity) context, requestCode);
        } else {
            intent(context, bundle);
        }
    }
}
