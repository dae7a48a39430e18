package com.miveren.qixin.subapps.backlog.umapp.activity.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.subapps.backlog.umapp.UmappServiceHandler;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;

/**
 * 待办详情：在页面内打开本地保存的待办页面 "url"，标题为 "backlogTitle"，"hideTitle" 为 "1" 时不显示标题栏。
 * 打开期间登记到 UmappServiceHandler，审批人员、会签和跳转页面从这里打开；
 * 收到 REFRESH_DETAIL 时 UmappServiceHandler 调用 onStart() 重新加载页面
 */
public class DetailActivity extends BaseFingerprintActivity {

    protected WebView webView;
    protected String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_web);
        url = getIntent().getStringExtra("url");
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("backlogTitle"));
        if ("1".equals(getIntent().getStringExtra("hideTitle"))) {
            findViewById(R.id.title_bar).setVisibility(View.GONE);
        }
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // 待办页面是本地文件（file:///）
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient());
        register();
    }

    /**
     * 登记为当前的详情页面
     */
    protected void register() {
        UmappServiceHandler.getInstance().setDetailActivityV2(this);
    }

    protected void unregister() {
        if (UmappServiceHandler.getInstance().getDetailActivityV2() == this) {
            UmappServiceHandler.getInstance().setDetailActivityV2(null);
        }
    }

    /**
     * 每次回到页面（或收到刷新通知）时加载页面
     */
    @Override
    public void onStart() {
        super.onStart();
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        unregister();
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
