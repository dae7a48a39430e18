/*
 * Hosts the office home page in a full-screen AgentWeb view. Its URL, with a token attached, is
 * built on the io scheduler and loaded on the main thread. The same URL builder serves the first
 * load, refresh events from EventBus, and a reload that runs when the tab is shown again while a
 * local error or timeout page is displayed. Push data cached under "pushData" is replayed through
 * the inherited command manager on each resume. An activity result with request code 1002 opens a
 * sub-app in the browser activity. EventBus registration lasts from onStart or onResume until
 * onPause.
 */
package com.miveren.qixin.mxcloud.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.just.agentweb.AgentWeb;
import com.miveren.qixin.module.eventbus.RefreshPBMainEventBus;
import com.miveren.qixin.module.interactive.bean.RuixinInteractiveBean;
import com.miveren.qixin.module.interactive.utils.RXInteractiveConvert;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.ui.base.BaseFullAgentWebFragment;
import com.miveren.qixin.utils.BrowserActivityIntentUtils;
import com.miveren.qixin.utils.constant.PBConstant;
import com.miveren.qixin.utils.global.GlobalConfig;
import com.miveren.qixin.utils.util.CommonUtils;
import com.miveren.qixin.utils.util.NetworkUtils;
import com.miveren.qixin.utils.util.ToastUtils;
import com.miveren.rfutils.utils.CacheUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 办公主页
 */
public class MXCloudOAMainFragment extends BaseFullAgentWebFragment {
    public static final String TAG = "MXCloudOAMainFragment";
    /**
     * Stays null until the asynchronous URL lookup in onViewCreated completes, so the methods that
     * use it check it first.
     */
    private AgentWeb agentWeb;
    private boolean isRefreshHomePage = false; // 刷新主页标志
    /**
     * Tracks the refresh in flight; while it is not disposed, further refresh events are dropped.
     */
    private Disposable refreshDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pan mode shifts the window instead of resizing it when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return inflater.inflate(R.layout.fragment_tab_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        View contentView = view.findViewById(R.id.agent_webview);
        // URL building runs on the io scheduler and initWebview on the main thread. Errors are
        // swallowed, which leaves agentWeb null. The subscription joins the inherited
        // disposableList.
        disposableList.add(Single.fromCallable(this::urlWithToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(url -> agentWeb = initWebview(contentView, url), t -> {
                }));
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public String urlWithToken() {
        String pBHomeUrl = CommonUtils.getUrlWithToken(PBConstant.getPBMainPageUrl(getContext()), true);
        // With no connection the home URL is appended to LOCAL_ERROR_PAGE_URL. reloadWebView later
        // matches that prefix with startsWith to retry the real page.
        if (NetworkUtils.networkConnection()) {
            return pBHomeUrl;
        } else {
            ToastUtils.showShort(getResources().getString(R.string.qjcwllj));
            return GlobalConfig.LOCAL_ERROR_PAGE_URL + pBHomeUrl;
        }
    }

    /**
     * 处理消息提醒点击事件
     */
    private void handlePush() {
        String pushContent = CacheUtils.getInstance().getString("pushData");
        if (EmptyUtils.isNotEmpty(pushContent)) {
            try {
                final RuixinInteractiveBean parseJsonObjecToBean = RXInteractiveConvert.parseJsonObjecToBean(new JSONObject(pushContent));
                if (null != commandManager) {
                    commandManager.execute(parseJsonObjecToBean);
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
            // The entry is removed whether parsing and execution succeed or not, so each stored
            // push is handled at most once. A parse failure is only logged, and a null
            // commandManager drops the bean silently.
            CacheUtils.getInstance().remove("pushData");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1002 with a params extra is handled. For example,
        // {"url_open":"u","name":"n"} opens path u titled n, with supportAutorotate "0" because
        // the key is absent. Invalid JSON only prints a stack trace.
        if (requestCode == 1002 && data != null && data.hasExtra("params")) {
            String params = data.getStringExtra("params");
            try {
                JSONObject jsonObject = new JSONObject(params);
                Bundle bundle = new Bundle();
                bundle.putString("path", jsonObject.optString("url_open"));
                bundle.putString("subappTitle", jsonObject.optString("name"));
                bundle.putString("supportAutorotate", jsonObject.has("supportAutorotate") ? jsonObject.optString("supportAutorotate") : "0");
                BrowserActivityIntentUtils.intent(getActivity(), bundle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMainPage(RefreshPBMainEventBus event) {
        // Events that arrive before the web view exists are ignored, not queued.
        if (null == agentWeb) {
            return;
        }
        // Drops the event while a previous refresh has not finished.
        if (null != refreshDisposable && !refreshDisposable.isDisposed()) {
            return;
        }
        refreshDisposable =  Single.fromCallable(this::urlWithToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(url -> {
                    agentWeb.getUrlLoader().loadUrl(url);
                    isRefreshHomePage = true;
                    // Disposing itself after loading lets the next refresh event pass the guard
                    // above.
                    refreshDisposable.dispose();
                }, t -> {
                });
        disposableList.add(refreshDisposable);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Becoming visible again gives a chance to leave an error page shown at startup.
            reloadWebView();
        }
    }

    /**
     * 打开程序时如果要显示错误页面，打开其他tab时重新加载
     */
    private void reloadWebView() {
        if (agentWeb != null) {
            String url = agentWeb.getWebCreator().getWebView().getUrl();
            // Only local error or timeout pages trigger a reload, so a normal page keeps its place
            // when tabs switch.
            if (url != null && (url.startsWith(GlobalConfig.LOCAL_ERROR_PAGE_URL) || url.startsWith(GlobalConfig.LOCAL_TIMEOUT_ERROR_PAGE_URL))) {
                agentWeb.clearWebCache();
                disposableList.add(Single.fromCallable(this::urlWithToken)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(u -> {
                            agentWeb.getUrlLoader().loadUrl(u);
                        }, t -> {
                        }));
            }
        }
    }

    @Override
    public void onResume() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Pending push data is checked on every resume, so a push stored while the fragment was
        // paused is acted on when it returns.
        handlePush();
        super.onResume();
    }

    @Override
    public void onStart() {
        // EventBus throws if the same subscriber registers twice. Refresh events are received only
        // from onStart or onResume until onPause.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    public void onPause() {
        // After this, refresh events posted while paused are not delivered to this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }
}
