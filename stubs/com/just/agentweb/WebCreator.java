// Stand-in for AgentWeb (not served), written from its callers: hands out the WebView AgentWeb built.
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();
}
