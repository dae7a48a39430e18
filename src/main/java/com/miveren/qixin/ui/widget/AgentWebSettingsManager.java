/*
 * Supplies one shared WebView settings object to AgentWeb: the parent's setup runs first, then the
 * cache mode is chosen from a single flag. Because the instance is a process-wide singleton,
 * setCacheFlag affects every WebView configured afterwards, not just the next one.
 */
package com.miveren.qixin.ui.widget;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;

/**
 * AgentWeb 的 WebView 设置。cacheFlag 为 true 时使用默认缓存策略，为 false 时不使用缓存。
 */
public class AgentWebSettingsManager extends AbsAgentWebSettings {

    private static AgentWebSettingsManager instance;

    private boolean cacheFlag = true;

    private AgentWebSettingsManager() {
    }

    public static synchronized AgentWebSettingsManager getInstance() {
        if (instance == null) {
            instance = new AgentWebSettingsManager();
        }
        return instance;
    }

    public void setCacheFlag(boolean cacheFlag) {
        this.cacheFlag = cacheFlag;
    }

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        // The base settings must be applied first so the cache mode set below is not overwritten.
        super.toSetting(webView);
        WebSettings webSettings = getWebSettings();
        webSettings.setCacheMode(cacheFlag ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        return this;
    }

    @Override
    protected void bindAgentWebSupport(AgentWeb agentWeb) {
    }
}
