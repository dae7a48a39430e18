/*
 * Shows the FAQ page in an in-app WebView with JavaScript enabled. The title and URL come from two
 * protected methods, so a subclass can reuse the same page for other content. Back steps through
 * the WebView's history before leaving, and the WebView is destroyed with the activity.
 */
package com.miveren.qixin.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.utils.global.UrlConfig;

/**
 * 常见问题：在页面内打开 UrlConfig.getQAAddress() 的地址
 */
public class QAActivity extends BaseFingerprintActivity {

    /**
     * Protected so subclasses can reach the same WebView.
     */
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_web);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getPageTitle());
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接继续在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getPageUrl());
    }

    /**
     * Subclasses override this and getPageUrl to change what the page shows; onCreate reads both
     * once.
     */
    protected String getPageTitle() {
        return getString(R.string.qa_title);
    }

    protected String getPageUrl() {
        return UrlConfig.getQAAddress();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous web page while history exists, and leaves the activity only
        // when there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroyed before super.onDestroy so the WebView's resources are released while the
            // activity is being torn down.
            webView.destroy();
        }
        super.onDestroy();
    }
}
