/*
 * JS plugin registered for backlog pages in the system WebView; it adds nothing to RXJSPlugin and
 * only passes the view and handler to it.
 */
package com.miveren.qixin.subapps.backlog.umapp.plugin;

import android.webkit.WebView;

import com.miveren.qixin.subapps.pubsub.js.RXJSHandler;
import com.miveren.qixin.subapps.pubsub.js.RXJSPlugin;

/**
 * 待办（umapp）页面的 js 模块，系统 WebView 的浏览器页面注册（X5 页面见 X5UmappPlugin）
 */
public class UmappPlugin extends RXJSPlugin {

    public UmappPlugin(WebView webView, RXJSHandler handler) {
        super(webView, handler);
    }
}
