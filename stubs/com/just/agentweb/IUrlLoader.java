// Stand-in for AgentWeb (not served), written from its callers: loads a url in AgentWeb's WebView.
package com.just.agentweb;

public interface IUrlLoader {
    void loadUrl(String url);
}
