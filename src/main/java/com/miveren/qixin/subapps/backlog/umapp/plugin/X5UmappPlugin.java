/*
 * JS plugin registered for backlog pages in the X5 browser; it adds nothing to RXJSPlugin and only
 * passes the X5WebView and handler to it.
 */
package com.miveren.qixin.subapps.backlog.umapp.plugin;

import com.miveren.qixin.subapps.pubsub.js.RXJSHandler;
import com.miveren.qixin.subapps.pubsub.js.RXJSPlugin;
import com.miveren.qixin.utils.util.X5WebView;

/**
 * 待办（umapp）页面的 js 模块，X5 浏览器页面注册
 */
public class X5UmappPlugin extends RXJSPlugin {

    public X5UmappPlugin(X5WebView webView, RXJSHandler handler) {
        super(webView, handler);
    }
}
