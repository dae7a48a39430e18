// Stand-in for AgentWeb (not served), written from its callers: hands out the WebView AgentWeb built.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();

    /** The view put into the given parent: the stand-in adds the WebView itself, with no frame. */
    default ViewGroup getWebParentLayout() {
        return getWebView();
    }
}
