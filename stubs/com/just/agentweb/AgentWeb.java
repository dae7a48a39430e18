// Stand-in for AgentWeb (not served), written from its callers: the builder chain puts a plain
// android.webkit.WebView into the given parent, applies the settings and clients, and loads the url.
package com.just.agentweb;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

public final class AgentWeb {

    public enum SecurityType {
        DEFAULT_CHECK
    }

    private final WebView mWebView;
    private final IAgentWebSettings mAgentWebSettings;

    private AgentWeb(Builder builder) {
        mWebView = new WebView(builder.activity);
        builder.parent.addView(mWebView, builder.layoutParams);
        // This stub needs setAgentWebWebSettings before createAgentWeb, or the next line fails on
        // null; AgentWeb itself falls back to its own default settings.
        mAgentWebSettings = builder.settings;
        mAgentWebSettings.toSetting(mWebView);
        if (mAgentWebSettings instanceof AbsAgentWebSettings) {
            ((AbsAgentWebSettings) mAgentWebSettings).bindAgentWebSupport(this);
        }
        // A client that is not given leaves Android's default on the WebView, whereas AgentWeb
        // installs its own default web and chrome clients.
        if (builder.webViewClient != null) {
            mWebView.setWebViewClient(builder.webViewClient);
        }
        if (builder.webChromeClient != null) {
            mWebView.setWebChromeClient(builder.webChromeClient);
        }
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.getActivity());
    }

    public WebCreator getWebCreator() {
        return () -> mWebView;
    }

    public IUrlLoader getUrlLoader() {
        return mWebView::loadUrl;
    }

    public IAgentWebSettings getAgentWebSettings() {
        return mAgentWebSettings;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                mWebView.onResume();
                mWebView.resumeTimers();
            }

            @Override
            public void onPause() {
                mWebView.onPause();
                mWebView.pauseTimers();
            }

            @Override
            public void onDestroy() {
                if (mWebView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                }
                mWebView.destroy();
            }
        };
    }

    public AgentWeb clearWebCache() {
        mWebView.clearCache(true);
        return this;
    }

    /**
     * Collects what createAgentWeb() needs. The stand-in draws no progress indicator, asks for no
     * page permission (so the interceptor is never consulted) and makes no security check.
     */
    public static final class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private IAgentWebSettings settings;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder useDefaultIndicator(int color, int heightDp) {
            return this;
        }

        public Builder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public Builder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public Builder setPermissionInterceptor(PermissionInterceptor permissionInterceptor) {
            return this;
        }

        public Builder setSecurityType(SecurityType securityType) {
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    /** A built AgentWeb that has not loaded anything yet. */
    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            if (!TextUtils.isEmpty(url)) {
                agentWeb.mWebView.loadUrl(url);
            }
            return agentWeb;
        }
    }
}
