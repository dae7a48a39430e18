/*
 * Hosts an AgentWeb WebView inside a fragment. It loads a main page URL that carries a token and
 * falls back to local error or timeout pages when loading fails. urlWithToken builds the token URL
 * off the main thread, then initWebview, initJSManager and initInteractiveMenuManager run in that
 * order, since the JS manager needs the created WebView. While a page loads, the WebViewClient
 * records a status in mErrorCode and urlPermission, a 30-second timer redirects slow loads, and
 * onPageFinished uses errorCodeMatches to decide whether to show the error page, with firstEnter
 * allowing one redirect per remote load. Messages from JS plugins arrive on handlerJS, and a
 * sticky RenewTokenEventBus event rebuilds the WebView with a fresh token.
 */
package com.miveren.qixin.ui.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.launcher.ARouter;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AbsAgentWebUIController;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.PermissionInterceptor;
import com.miveren.qixin.R;
import com.miveren.qixin.module.eventbus.RenewTokenEventBus;
import com.miveren.qixin.module.interactive.command.RXCommandManager;
import com.miveren.qixin.module.interactive.command.RuixinCommandAPIPlugin;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.subapps.api.ISubApplication;
import com.miveren.qixin.subapps.api.SubApplicationManager;
import com.miveren.qixin.subapps.api.model.SubAppJumpModel;
import com.miveren.qixin.subapps.backlog.umapp.plugin.UmappPlugin;
import com.miveren.qixin.subapps.ehui.EhuiPlugin;
import com.miveren.qixin.subapps.pubsub.PubSubSubApplication;
import com.miveren.qixin.subapps.pubsub.js.RXJSHandler;
import com.miveren.qixin.subapps.pubsub.js.RXJSManager;
import com.miveren.qixin.subapps.pubsub.js.RXOpenAPIPlugin;
import com.miveren.qixin.ui.handler.RXMenuHandler;
import com.miveren.qixin.ui.widget.AgentWebSettingsManager;
import com.miveren.qixin.utils.AdFilterTool;
import com.miveren.qixin.utils.AttachmentSelector;
import com.miveren.qixin.utils.BrowserActivityIntentUtils;
import com.miveren.qixin.utils.constant.PBConstant;
import com.miveren.qixin.utils.global.ARouterConfig;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.qixin.utils.global.GlobalConfig;
import com.miveren.qixin.utils.util.CommonUtils;
import com.miveren.qixin.utils.util.NetworkUtils;
import com.miveren.qixin.utils.util.ToastUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The WebView is created asynchronously after onViewCreated, so mAgentWeb and jsManager stay null
 * until the token URL has been fetched and every use of mAgentWeb outside that path must allow for
 * null.
 */
public abstract class BaseAgentWebFragment extends DisposableFragment {
    /**
     * Seconds the onPageStarted timer waits before it checks whether the page has reached 100
     * percent progress.
     */
    protected static final int WEBVIEW_LOAD_TIMEOUT = 30;
    protected static final int WEBVIEW_GET_TIMEOUT = 30;
    protected View webViewRelativeLayout;
    protected AgentWeb mAgentWeb;
    protected RXCommandManager menuManager;
    protected RXJSManager jsManager;
    /**
     * Set to true whenever the code redirects to a local error or timeout page; nothing here
     * resets it.
     */
    private boolean loadError = false;
    private boolean mIsErrorPage = false;
    /**
     * Load status for the current page: 0 means nothing recorded, -1 a local error page, 200 a
     * bundled asset, -4 a network error, and any other value is the HTTP status of the main frame;
     * errorCodeMatches reads it.
     */
    private int mErrorCode;
    /**
     * Allows at most one redirect to an error page per remote load: onPageStarted sets it true
     * only for remote URLs, and it turns false after a redirect or once a page finishes at 100
     * percent.
     */
    private boolean firstEnter = true;

    /**
     * False when the last request checked by shouldInterceptRequest was rejected by AdFilterTool;
     * errorCodeMatches then reports failure whatever mErrorCode holds.
     */
    private boolean urlPermission = true;

    /**
     * Pending load-timeout timer, kept apart from disposableList so that each page start or finish
     * can cancel just this one.
     */
    private Disposable timerDispose;
    /**
     * When true and the device is offline, onPageStarted returns early for remote URLs and starts
     * no timeout.
     */
    protected boolean noNetworkCache = false;
    // true: 加载url时刷新token，并使用默认缓存设置
    protected boolean refreshAndNoCacheFlag = true;

    /**
     * Id of the container view in the fragment layout; it is cast to ViewGroup when the AgentWeb
     * parent is set, so it must name a ViewGroup.
     */
    protected abstract int getWebViewId();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webViewRelativeLayout = view.findViewById(getWebViewId());
        // Building the token URL may do blocking work, so it runs on an io thread and the WebView
        // is built back on the main thread; a failure is swallowed, which leaves mAgentWeb null.
        disposableList.add(Single.fromCallable(this::urlWithToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        token -> {
                            // 初始化mAgentWeb，首次默认加载主页
                            initWebview(webViewRelativeLayout, token);
                            // Must follow initWebview because it reads the WebView from mAgentWeb.
                            initJSManager();

                            initInteractiveMenuManager();

                            // 开启调试
                            if ("debug".equals(AppConfig.BUILD_TYPE)) {
                                // Remote debugging is a process-wide static switch, enabled only
                                // when AppConfig.BUILD_TYPE is exactly "debug".
                                WebView.setWebContentsDebuggingEnabled(true);
                            }
                        },
                        e -> {
                        }
                )
        );
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Registering here and unregistering in onPause means token events are handled only while
        // the fragment is resumed; a sticky event posted in between is delivered on the next
        // register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The null check covers the interval before the asynchronous setup in onViewCreated has
        // created the WebView.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        // 取消发布消息的订阅
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mAgentWeb != null) {
            // Destroys the WebView along with the view hierarchy; the timeout timer outlives this
            // and is disposed in onDestroy.
            mAgentWeb.getWebLifeCycle().onDestroy();
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Disposing the timer here keeps a pending redirect from running once the fragment is
        // gone.
        if (timerDispose != null && !timerDispose.isDisposed()) {
            timerDispose.dispose();
            timerDispose = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化互动菜单管理器
     */
    private void initInteractiveMenuManager() {
        // Menu commands go through RXCommandManager to this handler, and only
        // RuixinCommandAPIPlugin is registered; the three nulls are passed to the handler as they
        // stand.
        RXMenuHandler handler = new RXMenuHandler(getActivity(), null, null, null);
        menuManager = new RXCommandManager(getContext(), handler);
        menuManager.registerPlugin(RuixinCommandAPIPlugin.class);
    }

    /**
     * 初始化JS脚本管理器
     */
    private void initJSManager() {
        // Binds the JS manager to the current WebView and to handlerJS, which receives its
        // messages; onRenewTokenEvent creates it again for each new WebView.
        jsManager = new RXJSManager(mAgentWeb.getWebCreator().getWebView(), handlerJS);
        jsManager.registerPlugin(RXOpenAPIPlugin.class);
        jsManager.registerPlugin(UmappPlugin.class);
        jsManager.registerPlugin(EhuiPlugin.class);
    }

    /**
     * 用文件管理器打开文件
     *
     * @param fileName  文件名
     * @param fileUrl   文件URL
     * @param extension 文件类型
     */
    public void browseAttachment(String fileName, String fileUrl, String extension) {
        // Delegates to AttachmentSelector with null as its last argument.
        new AttachmentSelector(getContext()).operateAttachment(fileName, fileUrl, extension, null);
    }

    /**
     * Acts on messages delivered through RXJSManager, choosing the native action by msg.what; each
     * case casts msg.obj to the type it expects, either a String or a JSONObject.
     */
    final RXJSHandler handlerJS = new RXJSHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 加载url
                case RXJS_JSCALLBACK_MESSAGE:
                    String url;
                    // A null obj passes a null URL on to the loader.
                    if (msg.obj == null) {
                        url = null;
                    } else {
                        url = (String) msg.obj;
                    }
                    mAgentWeb.getUrlLoader().loadUrl(url);
                    break;
                // 关闭页面
                case RXJS_CLOSEPAGE:
                    getActivity().finish();
                    break;
                // 拨打电话
                case RXJS_TELEPHONE_MESSAGE:
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    // msg.obj is the bare number, so "10086" becomes tel:10086; ACTION_DIAL opens
                    // the dialer without placing the call.
                    intent.setData(Uri.parse("tel:" + (String) msg.obj));
                    startActivity(intent);
                    break;
                // 进入子应用
                case RXJS_ENTERSUBAPP_MESSAGE: {
                    JSONObject mObj = (JSONObject) msg.obj;
                    // Builds a jump model from the JSON and looks up the sub-app by its id; an id
                    // with no registered sub-app does nothing.
                    SubAppJumpModel appJumpModel = SubApplicationManager.getInstance().getSubAppJumpModelByJson(mObj);
                    ISubApplication iSubApplication = SubApplicationManager.getInstance().getISubApplication(appJumpModel.getSubAppId());
                    if (iSubApplication != null) {
                        iSubApplication.enterSubAppWithMoudleName(appJumpModel, getActivity());
                    }
                    break;
                }
                // 按id进入公众号子应用
                case RXJS_ENTERPUBSUB_MESSAGE:
                    String appId = (String) msg.obj;
                    // The public-account sub-app is created for the logged-in user's id and the
                    // app id carried in msg.obj.
                    PubSubSubApplication pubSubSubApplication = new PubSubSubApplication(RuixinInstance.getInstance().getRuixinAccount().userId(), appId);
                    pubSubSubApplication.enterSubApplication(getActivity());
                    break;
                // 浏览器打开
                case RXJS_OPENURL_MESSAGE: {
                    JSONObject mObj = (JSONObject) msg.obj;
                    // Login is required only when checkLoginStatus is present and equals "1"; for
                    // example {"checkLoginStatus":"1","url_open":"..."} from a logged-out user
                    // goes to the login screen instead of the browser.
                    if (mObj.has("checkLoginStatus") ? mObj.optString("checkLoginStatus").equals("1") : false) {
                        if (RuixinInstance.getInstance().getRuixinAccount().isLogined()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("path", mObj.optString("url_open"));
                            bundle.putString("subappTitle", mObj.optString("name"));
                            // supportAutorotate defaults to "0" when the key is absent.
                            bundle.putString("supportAutorotate", mObj.has("supportAutorotate") ? mObj.optString("supportAutorotate") : "0");
                            BrowserActivityIntentUtils.intent(getActivity(), bundle);
                        } else {
                            // The whole JSON is passed as the params string with request code
                            // 1002, so the login screen gets the request that triggered it.
                            ARouter.getInstance().build(ARouterConfig.getLoginActivityRouter())
                                    .withString("params", mObj.toString())
                                    .navigation(getActivity(), 1002);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("path", mObj.optString("url_open"));
                        bundle.putString("subappTitle", mObj.optString("name"));
                        bundle.putString("supportAutorotate", mObj.has("supportAutorotate") ? mObj.optString("supportAutorotate") : "0");
                        BrowserActivityIntentUtils.intent(getActivity(), bundle);
                    }
                    break;
                }
                // 屏幕方向
                case RXJS_SCREENROTATESWITCH_MESSAGE:
                    // Clears any fixed orientation so the system chooses it again.
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    break;
                // 打开附件
                case RXJS_DOCPREVIEW: {
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    String myFileName = jsonObject.optString("fileName");
                    String myFileUrl = jsonObject.optString("fileUrl");
                    String extension = jsonObject.optString("suffix");
                    browseAttachment(myFileName, myFileUrl, extension);
                    break;
                }
                // webview缓存设置
                case RXJS_WEBVIEW_CACHE_STRATEGY_MESSAGE: {
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    String isCacheMode = jsonObject.optString("webviewLoadCache");
                    // "1" turns caching on: normal loading when online, cache first when offline,
                    // plus an application cache at the AgentWeb cache path with no size limit.
                    if (EmptyUtils.isNotEmpty(isCacheMode) && "1".equals(isCacheMode)) {
                        mAgentWeb.getAgentWebSettings().getWebSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                        if (NetworkUtils.networkConnection()) {
                            mAgentWeb.getAgentWebSettings().getWebSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                        } else {
                            mAgentWeb.getAgentWebSettings().getWebSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                        }
                        String cacheDirPath = AgentWebConfig.getCachePath(getContext());
                        mAgentWeb.getAgentWebSettings().getWebSettings().setAppCacheEnabled(true);
                        mAgentWeb.getAgentWebSettings().getWebSettings().setAppCachePath(cacheDirPath);
                        mAgentWeb.getAgentWebSettings().getWebSettings().setAppCacheMaxSize(Long.MAX_VALUE);
                    } else {
                        // Any other value, a missing key included, bypasses the cache when online,
                        // falls back to the cache when offline and disables the application cache.
                        if (NetworkUtils.networkConnection()) {
                            mAgentWeb.getAgentWebSettings().getWebSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                        } else {
                            mAgentWeb.getAgentWebSettings().getWebSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                        }
                        mAgentWeb.getAgentWebSettings().getWebSettings().setAppCacheEnabled(false);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Logs each permission request and returns false for every one.
     */
    protected PermissionInterceptor mPermissionInterceptor = new PermissionInterceptor() {
        @Override
        public boolean intercept(String url, String permissions[], String action) {
            LogUtils.i("Agent", "url:" + url + "  permission:" + permissions + " action:" + action);
            return false;
        }
    };

    /**
     * Only logs the received page title before the default handling.
     */
    protected WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(final WebView view, final String title) {
            LogUtils.e(title);
            super.onReceivedTitle(view, title);
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again retries the main page if the WebView is showing a local error
        // page.
        if (!hidden) {
            reloadWebView();
        }
    }

    protected WebViewClient mWebViewClient = new WebViewClient() {
        boolean timeout = true;

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Forwards to the String overload so both callback forms share one routing rule.
            return shouldOverrideUrlLoading(view, request.getUrl() + "");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;
            // URLs with the imwebviewjs:: prefix go to the JS manager; if it returns false, the
            // URL is still loaded normally below.
            if (url.startsWith("imwebviewjs::")) {
                result = jsManager.execute(url);
            } else if (url.startsWith("tel")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                // Keeps what follows the first colon, so tel:10086 dials tel:10086.
                intent.setData(Uri.parse("tel:" + url.substring(url.indexOf(":") + 1)));
                startActivity(intent);
                result = true;
            } else if (url.startsWith("mailto://")) {
                //邮件
                url = url.replace("//", "");
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                startActivity(intent);
                result = true;
            }
            // Unhandled URLs are loaded by hand with the current page as Referer, and the method
            // returns true in every case, so the WebView never loads the URL by itself.
            if (!result) {
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", view.getUrl());
                view.loadUrl(url, extraHeaders);
            }
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Only main-frame requests are filtered: a rejected one gets an empty response and
                // sets urlPermission to false, while any passing request, subresources included,
                // sets it back to true.
                if (request.isForMainFrame() && !AdFilterTool.checkUrl(getContext(), request.getUrl().toString())) {
                    urlPermission = false;
                    return new WebResourceResponse(null, null, null);
                } else {
                    urlPermission = true;
                    return super.shouldInterceptRequest(view, request);
                }
            } else {
                return super.shouldInterceptRequest(view, request);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // This older overload checks every request against the lower-cased URL and also passes
            // the lower-cased URL on to the default handling.
            String backurl = url.toLowerCase();
            if (AdFilterTool.checkUrl(getContext(), backurl)) {
                urlPermission = true;
                return super.shouldInterceptRequest(view, backurl);
            } else {
                urlPermission = false;
                return new WebResourceResponse(null, null, null);
            }
        }

        @Override
        public void onPageStarted(final WebView view, String url, Bitmap favicon) {
            LogUtils.e("agent", "......onPageStarted......", url);
            // Clears the status of the previous page before errors for this one are recorded.
            mErrorCode = 0;
            // 开始加载时取消上一次的超时任务
            if (timerDispose != null && !timerDispose.isDisposed()) {
                timerDispose.dispose();
                timerDispose = null;
            }
            // Local error pages are tagged -1 and bundled assets 200, with firstEnter left as it
            // was; only remote URLs set firstEnter to true again.
            if (url.startsWith(GlobalConfig.LOCAL_ERROR_PAGE_URL) || url.startsWith(GlobalConfig.LOCAL_TIMEOUT_ERROR_PAGE_URL)) {
                mErrorCode = -1;
            } else if (url.startsWith("file:///android_asset/")) {
                mErrorCode = 200;
            } else {
                firstEnter = true;
                // Offline with noNetworkCache set, the method returns here, so no timer starts and
                // the superclass callback is not called.
                if (!NetworkUtils.isConnected() && noNetworkCache) {
                    mErrorCode = 0;
                    return;
                }
            }
            // 加载超时后跳转到本地超时错误页
            timerDispose = Observable.timer(WEBVIEW_LOAD_TIMEOUT, TimeUnit.SECONDS).map(time -> urlWithToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(token -> {
                        // After the wait the token URL is rebuilt off the main thread, and the
                        // redirect happens only if the page is still below 100 percent and no
                        // redirect has happened for this load; for example, a page stuck at 60
                        // percent after 30 seconds shows the timeout page with the token URL
                        // appended.
                        if (mAgentWeb != null && firstEnter && view.getProgress() < 100) {
                            loadError = true;
                            firstEnter = false;
                            LogUtils.e("Agent", "......WEBVIEW LOAD TIMEOUT......");
                            view.loadUrl(GlobalConfig.LOCAL_TIMEOUT_ERROR_PAGE_URL + token);
                            timerDispose = null;
                        }
                    }, e -> LogUtils.e(e));
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.e("Agent", "......onPageFinished......", mErrorCode, url);
            super.onPageFinished(view, url);
            timeout = false;
            mIsErrorPage = false;
            // 页面加载完成，取消超时任务
            if (timerDispose != null && !timerDispose.isDisposed()) {
                timerDispose.dispose();
                timerDispose = null;
            }
            // errorCodeMatches decides between showing the error page and treating the load as
            // done.
            if (errorCodeMatches()) {
                disposableList.add(Single.fromCallable(() -> urlWithToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(token -> {
                            if (view != null) {
                                loadError = true;
                                // The error page loads once per remote load; the error page's own
                                // start sets -1 without setting firstEnter again, so its finish
                                // matches but does not redirect a second time.
                                if (firstEnter) {
                                    firstEnter = false;
                                    LogUtils.e("Agent", "LOCAL_ERROR_PAGE_URL ... ");
                                    // Stops the current load before switching to the error page
                                    // with the token URL appended.
                                    view.stopLoading();
                                    view.loadUrl(GlobalConfig.LOCAL_ERROR_PAGE_URL + token);
                                }
                            }
                        }, e -> {
                        })
                );
            } else {
                // A page that finishes below 100 percent keeps firstEnter set, so a later timeout
                // or error can still redirect it.
                if (view.getProgress() == 100) {
                    firstEnter = false;
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtils.e("Agent", "onReceivedError  failingUrl......", errorCode, description, failingUrl);
            // Any description containing net::err_ is recorded as -4, which errorCodeMatches
            // treats as a failure; other errors leave the status unchanged.
            if (description.toLowerCase().contains("net::err_")) {
                mErrorCode = -4;
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            LogUtils.e("Agent", "onReceivedError WebResourceRequest......", error.getErrorCode(), error.getDescription().toString(), request.getUrl().getPath());
            // Applies the same net::err_ rule as the older overload, for the request-based
            // callback.
            if (error.getDescription().toString().toLowerCase().contains("net::err_")) {
                mErrorCode = -4;
            }
            super.onReceivedError(view, request, error);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            LogUtils.e("Agent", "onReceivedHttpError ......", errorResponse.getStatusCode(), request.getUrl().getPath());
            // Only main-frame HTTP errors count; for example, a 404 here makes errorCodeMatches
            // true, while a failing image leaves the status unchanged.
            if (request.isForMainFrame()) {
                mErrorCode = errorResponse.getStatusCode();
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogUtils.e("Agent", "onReceivedSslError ......", error.getUrl().toString());
            // Cancels the load on every SSL error instead of proceeding.
            handler.cancel();
        }

        public void onMainFrameError(AbsAgentWebUIController agentWebUIController, WebView view, int errorCode, String description, String failingUrl) {
            // Logs the reported error next to the recorded mErrorCode.
            LogUtils.e("Agent", "onMainFrameError", "errorCode:" + errorCode, "mErrorCode：" + mErrorCode, "description:" + description, "failingUrl：" + failingUrl);
        }
    };

    /**
     * 错误码是否表示加载失败
     */
    private boolean errorCodeMatches() {
        LogUtils.e("Agent", "errorCodeMatches:" + mErrorCode);
        // Failure means a recorded code outside 200 to 302 inclusive, or a request blocked by the
        // filter; for example 0 and 301 pass, while 404, -1 and -4 fail.
        return (mErrorCode != 0 && (mErrorCode < 200 || mErrorCode > 302)) || !urlPermission;
    }

    /**
     * 刷新h5
     * 有网络且当前停留在本地错误页时，重新获取token并加载主页
     */
    private void reloadWebView() {
        if (mAgentWeb != null) {
            String url = mAgentWeb.getWebCreator().getWebView().getUrl();
            // Acts only when online and the current URL starts with one of the local error page
            // prefixes; the cache is cleared so the retry fetches the page afresh.
            if (NetworkUtils.networkConnection()) {
                if (url.startsWith(GlobalConfig.LOCAL_ERROR_PAGE_URL) || url.startsWith(GlobalConfig.LOCAL_TIMEOUT_ERROR_PAGE_URL)) {
                    mAgentWeb.clearWebCache();
                    disposableList.add(Single.fromCallable(this::urlWithToken)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(token -> {
                                // Reuses the existing WebView, unlike onRenewTokenEvent, which
                                // rebuilds it.
                                mAgentWeb.getUrlLoader().loadUrl(token);
                            }, e -> {
                            })
                    );

                }
            }
        }
    }

    /**
     * 获取带有token的主页url，无网络时返回本地错误页url
     *
     * @return
     */
    public String urlWithToken() {
        String url = null;
        // The boolean passed to getUrlWithToken follows refreshAndNoCacheFlag.
        if (refreshAndNoCacheFlag) {
            url = CommonUtils.getUrlWithToken(PBConstant.getPBMainPageUrl(getContext()), true);
        } else {
            url = CommonUtils.getUrlWithToken(PBConstant.getPBMainPageUrl(getContext()), false);
        }
        // Offline, the main page URL is appended to LOCAL_ERROR_PAGE_URL and a toast is shown;
        // callers load whichever string comes back.
        if(NetworkUtils.networkConnection()) {
            LogUtils.e("BaseAgentWebFragment","urlWithToken loaded");
            return url;
        } else {
            url = GlobalConfig.LOCAL_ERROR_PAGE_URL + url;
            ToastUtils.showShort(getResources().getString(R.string.qjcwllj));
            return url;
        }
    }

    /**
     * 监听到token变化后,重新加载mAgentWeb
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRenewTokenEvent(RenewTokenEventBus event) {
        // Rebuilding happens only when refreshAndNoCacheFlag is true, but the sticky event is
        // removed either way.
        if (refreshAndNoCacheFlag) {
            disposableList.add(Single.fromCallable(this::urlWithToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            token -> {
                                if (mAgentWeb != null) {
                                    ((ViewGroup) webViewRelativeLayout).removeView(mAgentWeb.getWebCreator().getWebParentLayout());
                                    // The old WebView's parent layout is taken out of the
                                    // container before it is destroyed, so the new one is added to
                                    // an empty container.
                                    mAgentWeb.getWebLifeCycle().onDestroy();
                                }
                                // Only the WebView and the JS manager are recreated; menuManager
                                // keeps its existing instance.
                                initWebview(webViewRelativeLayout, token);
                                initJSManager();
                            }, e -> {

                            }));
        }
        // 移除粘性事件，避免重复处理
        RenewTokenEventBus stickyEvent = EventBus.getDefault().getStickyEvent((RenewTokenEventBus.class));
        LogUtils.e("BaseAgentWebFragment", "onRenewTokenEvent is update");
        // Without removal, the sticky event would be delivered again on the next register in
        // onResume and would rebuild the WebView once more.
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    /**
     * 初始化Webview
     *
     * @param webViewRelativeLayout webview容器
     * @param url                   待加载的URL
     */
    protected AgentWeb initWebview(View webViewRelativeLayout, String url) {
        // Resets the status so that an error recorded for the old WebView does not affect the
        // first load of the new one.
        mErrorCode = 0;
        LogUtils.e("init AgentWeb", EmptyUtils.isEmpty(url) ? "token is null" : "url is set");
        // -1 in both LayoutParams dimensions fills the container, and the progress indicator is
        // drawn in colorPrimary at height 2.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) webViewRelativeLayout, new RelativeLayout.LayoutParams(-1, -1))
                // 自定义进度条
                .useDefaultIndicator(getResources().getColor(R.color.colorPrimary), 2)
                .setAgentWebWebSettings(getSettings())// AgentWebSettings
                .setWebViewClient(mWebViewClient)//WebViewClient

                .setWebChromeClient(mWebChromeClient) // WebChromeClient
                .setPermissionInterceptor(mPermissionInterceptor) // 权限拦截
                .setSecurityType(AgentWeb.SecurityType.DEFAULT_CHECK)
                .createAgentWeb()
                .ready()
                .go(url);
        return mAgentWeb;
    }

    public AbsAgentWebSettings getSettings() {
        // When the flag is true the settings instance is returned as it is; otherwise its cache
        // flag is set to false before AgentWeb uses it.
        if (refreshAndNoCacheFlag) {
            return AgentWebSettingsManager.getInstance();
        } else {
            AgentWebSettingsManager agentWebSettingsManager = AgentWebSettingsManager.getInstance();
            agentWebSettingsManager.setCacheFlag(false);
            return agentWebSettingsManager;
        }
    }

    public void setRefreshAndNoCacheFlag(boolean refreshAndNoCacheFlag) {
        // Takes effect on later calls to urlWithToken, getSettings and onRenewTokenEvent; the
        // current WebView is not rebuilt.
        this.refreshAndNoCacheFlag = refreshAndNoCacheFlag;
    }
}
