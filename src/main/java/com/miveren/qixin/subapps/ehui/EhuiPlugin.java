/*
 * Adds no behavior of its own; its two constructors let it be built for a platform WebView or an
 * X5WebView, and each passes straight to RXJSPlugin.
 */
package com.miveren.qixin.subapps.ehui;

import android.webkit.WebView;

import com.miveren.qixin.subapps.pubsub.js.RXJSHandler;
import com.miveren.qixin.subapps.pubsub.js.RXJSPlugin;
import com.miveren.qixin.utils.util.X5WebView;

/**
 * e汇页面的 js 模块，系统 WebView 和 X5 的浏览器页面都注册
 */
public class EhuiPlugin extends RXJSPlugin {

    public EhuiPlugin(WebView webView, RXJSHandler handler) {
        super(webView, handler);
    }

    public EhuiPlugin(X5WebView webView, RXJSHandler handler) {
        super(webView, handler);
    }
}
