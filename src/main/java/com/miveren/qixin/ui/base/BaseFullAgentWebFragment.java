/*
 * Fragment resume, pause and view destruction are forwarded to the AgentWeb lifecycle once
 * initWebview has built the view. onViewCreated prepares the command manager; initWebview then
 * creates the web view, starts loading and registers the JS plugins. One WebViewClient routes
 * every navigation: bridge calls go to the JS manager, phone and mail links leave the app, and
 * other URLs load in place. Replies from the JS manager arrive on handlerJS. mErrorCode is reset
 * at each page start and set by main-frame errors, and at page finish it decides whether to switch
 * to the error page.
 */
package com.miveren.qixin.ui.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.just.agentweb.AgentWeb;
import com.miveren.qixin.R;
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
import com.miveren.qixin.utils.AttachmentSelector;
import com.miveren.qixin.utils.BrowserActivityIntentUtils;
import com.miveren.qixin.utils.global.GlobalConfig;
import com.miveren.rfutils.utils.LogUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * 铺满整个页面的 AgentWeb 网页（如办公主页）。子类提供带 token 的地址 urlWithToken，
 * 并在视图创建后调用 initWebview 加载；页面的 JS 调用交给 RXJSManager，互动命令交给 commandManager。
 * 页面加载失败时转到本地错误页。
 */
public abstract class BaseFullAgentWebFragment extends DisposableFragment {

    protected AgentWeb mAgentWeb;
    protected RXCommandManager commandManager;
    protected RXJSManager jsManager;
    /**
     * 0 means no main-frame error for the current load. -4 marks a network-level failure, and any
     * other value is the HTTP status of the main document.
     */
    private int mErrorCode;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RXMenuHandler handler = new RXMenuHandler(getActivity(), null, null, null);
        commandManager = new RXCommandManager(getContext(), handler);
        commandManager.registerPlugin(RuixinCommandAPIPlugin.class);
    }

    @Override
    public void onResume() {
        // Null until initWebview runs, so a subclass that never loads a page still passes through
        // these callbacks without touching the web view.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroyView();
    }

    /**
     * 带 token 的页面地址（在后台线程调用）
     */
    public abstract String urlWithToken();

    /**
     * 在 webViewLayout 中创建 WebView 并加载 url
     */
    protected AgentWeb initWebview(View webViewLayout, String url) {
        // Reset before loading so that an error left over from an earlier page does not trigger
        // the error page for this one.
        mErrorCode = 0;
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) webViewLayout, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(getResources().getColor(R.color.colorPrimary), 2)
                .setAgentWebWebSettings(AgentWebSettingsManager.getInstance())
                .setWebViewClient(mWebViewClient)
                .setSecurityType(AgentWeb.SecurityType.DEFAULT_CHECK)
                .createAgentWeb()
                .ready()
                .go(url);
        // Built on the WebView just created, and answers through handlerJS. Each plugin registered
        // below adds calls the page can make.
        jsManager = new RXJSManager(mAgentWeb.getWebCreator().getWebView(), handlerJS);
        jsManager.registerPlugin(RXOpenAPIPlugin.class);
        jsManager.registerPlugin(UmappPlugin.class);
        jsManager.registerPlugin(EhuiPlugin.class);
        return mAgentWeb;
    }

    final RXJSHandler handlerJS = new RXJSHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 加载url
                case RXJS_JSCALLBACK_MESSAGE:
                    // msg.obj must be the URL string; it loads in this same AgentWeb view.
                    mAgentWeb.getUrlLoader().loadUrl((String) msg.obj);
                    break;
                // 关闭页面
                case RXJS_CLOSEPAGE:
                    // Closes the whole host activity, not just this fragment.
                    getActivity().finish();
                    break;
                // 打开附件
                case RXJS_DOCPREVIEW: {
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    // Missing keys become empty strings through optString rather than failing.
                    new AttachmentSelector(getContext()).operateAttachment(jsonObject.optString("fileName"),
                            jsonObject.optString("fileUrl"), jsonObject.optString("suffix"), null);
                    break;
                }
                // 拨打电话
                case RXJS_TELEPHONE_MESSAGE: {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // msg.obj is appended as is, so a value of 12345 dials tel:12345.
                    intent.setData(Uri.parse("tel:" + msg.obj));
                    startActivity(intent);
                    break;
                }
                // 进入子应用
                case RXJS_ENTERSUBAPP_MESSAGE: {
                    SubAppJumpModel appJumpModel = SubApplicationManager.getInstance().getSubAppJumpModelByJson((JSONObject) msg.obj);
                    // An unknown app id yields null, and the request is dropped without feedback.
                    ISubApplication subApplication = SubApplicationManager.getInstance().getISubApplication(appJumpModel.getSubAppId());
                    if (subApplication != null) {
                        subApplication.enterSubAppWithMoudleName(appJumpModel, getActivity());
                    }
                    break;
                }
                // 按id进入公众号
                case RXJS_ENTERPUBSUB_MESSAGE:
                    // msg.obj is passed as the target id, together with the current user's id.
                    new PubSubSubApplication(RuixinInstance.getInstance().getRuixinAccount().userId(), (String) msg.obj)
                            .enterSubApplication(getActivity());
                    break;
                // 浏览器打开
                case RXJS_OPENURL_MESSAGE: {
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    Bundle bundle = new Bundle();
                    bundle.putString("path", jsonObject.optString("url_open"));
                    bundle.putString("subappTitle", jsonObject.optString("name"));
                    // supportAutorotate defaults to "0" when the key is absent. url_open and name
                    // default to empty strings.
                    bundle.putString("supportAutorotate", jsonObject.has("supportAutorotate") ? jsonObject.optString("supportAutorotate") : "0");
                    BrowserActivityIntentUtils.intent(getActivity(), bundle);
                    break;
                }
                default:
                    break;
            }
        }
    };

    protected WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Bridge calls carry this prefix and are handed whole to the JS manager instead of
            // being loaded.
            if (url.startsWith("imwebviewjs::")) {
                jsManager.execute(url);
            } else if (url.startsWith("tel")) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // Everything after the first colon is kept and prefixed with tel: again, so
                // tel:12345 dials 12345.
                intent.setData(Uri.parse("tel:" + url.substring(url.indexOf(":") + 1)));
                startActivity(intent);
            } else if (url.startsWith("mailto://")) {
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url.replace("//", ""))));
            } else {
                // Ordinary links load in the same view. Because true is returned for every URL,
                // this call is the only thing that loads them.
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each new page clears the error, so a failed earlier load does not affect it.
            mErrorCode = 0;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Worked cases: a 404 gives 404 > 302 and a network error gives -4 < 200, so both
            // switch to the error page. A 200 or 301 leaves the page as is, and so does 0 when no
            // error arrived. Loads of the error pages themselves are skipped so they cannot loop.
            boolean errorPage = url.startsWith(GlobalConfig.LOCAL_ERROR_PAGE_URL) || url.startsWith(GlobalConfig.LOCAL_TIMEOUT_ERROR_PAGE_URL);
            // 加载失败时转到本地错误页（错误页地址后带原地址，恢复网络后可重新加载）
            if (!errorPage && mErrorCode != 0 && (mErrorCode < 200 || mErrorCode > 302)) {
                // urlWithToken runs on an io thread. Its result is appended to the error page URL
                // on the main thread, where the WebView must be used.
                disposableList.add(Single.fromCallable(() -> urlWithToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(token -> {
                            view.stopLoading();
                            view.loadUrl(GlobalConfig.LOCAL_ERROR_PAGE_URL + token);
                        }, e -> LogUtils.e(e)));
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame()) {
                // Only main-frame failures count; a broken image or script on the page leaves the
                // code unchanged.
                mErrorCode = -4;
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (request.isForMainFrame()) {
                // A later main-frame error of either kind overwrites the earlier one, so
                // onPageFinished sees only the last value.
                mErrorCode = errorResponse.getStatusCode();
            }
        }
    };
}
