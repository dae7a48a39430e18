/*
 * Both constructors apply the same settings right after the superclass constructor, so every
 * instance starts with JavaScript, DOM storage and file access on, and with a client that keeps
 * navigation inside the view.
 */
package com.miveren.qixin.utils.util;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 腾讯 X5 内核的 WebView（没有 X5 内核时 SDK 使用系统 WebView）。
 * 打开 JS（页面通过 imwebviewjs:: 调用原生接口）和页面存储，链接在本 WebView 内打开；
 * 浏览器页面会换上自己的 WebViewClient
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        initWebViewSettings();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebViewSettings();
    }

    private void initWebViewSettings() {
        WebSettings webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDomStorageEnabled(true);
        // 出错、无网络时加载 file:///android_asset/ 下的本地页面
        webSetting.setAllowFileAccess(true);
        // Wide viewport honours the page's viewport meta tag, and overview mode zooms out so the
        // page's full width fits the screen.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load the URL itself instead of handing it to
                // another app.
                return false;
            }
        });
    }
}
