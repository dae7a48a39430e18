package com.miveren.qixin.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.fragment.MXCloudContactsFragment;

import java.net.URLEncoder;

/**
 * A page in an in-app browser, driven as its JavaScript would drive the app: it navigates to
 * imwebviewjs::method&json (handed to the browser's WebViewClient), and the app answers by
 * loading javascript:callback(...) into the page.
 */
final class Bridge {

    final Activity main;
    final Activity browser;
    final WebView web;

    Bridge(Activity main, Activity browser) {
        this.main = main;
        this.browser = browser;
        AppRun.waitFor(() -> find(browser.getWindow().getDecorView()) != null
                && shadowOf(find(browser.getWindow().getDecorView())).getLastLoadedUrl() != null, 15000);
        this.web = find(browser.getWindow().getDecorView());
    }

    /** The mxcloud browser from the start: an account's card (its link is a page of the server). */
    static Bridge fromAccountCard() throws Exception {
        Activity main = SignedIn.zhangwei();
        SignedIn.tabView(main, MXCloudContactsFragment.class);
        Activity accounts = SignedIn.open(main, "公众号");
        Activity chat = SignedIn.open(accounts, "移动服务");
        return new Bridge(main, SignedIn.open(chat, "系统维护通知"));
    }

    String loadedUrl() {
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Navigates to the command as the page does; returns the callback script the app loads back, or null. */
    String call(String method, String json) throws Exception {
        String before = loadedUrl();
        send("imwebviewjs::" + method + (json == null ? "" : "&" + URLEncoder.encode(json, "UTF-8")));
        AppRun.waitFor(() -> loadedUrl() != before && loadedUrl().startsWith("javascript:"), 10000);
        return loadedUrl() == before ? null : loadedUrl();
    }

    /** A navigation of the page, handed to the browser's WebViewClient; whether the browser kept it. */
    boolean send(String url) {
        boolean kept = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        AppRun.idle();
        return kept;
    }

    private static WebView find(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
