// Stand-in for AgentWeb (not served), written from its callers: passes the host's lifecycle to the WebView.
package com.just.agentweb;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
