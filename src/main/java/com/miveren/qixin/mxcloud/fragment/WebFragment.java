/*
 * Shows a web page inside BaseAgentWebFragment. It inflates the layout, names the view that holds
 * the web view, and supplies the page URL: the "url" argument run through
 * CommonUtils.getUrlWithToken.
 */
package com.miveren.qixin.mxcloud.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.ui.base.BaseAgentWebFragment;
import com.miveren.qixin.utils.util.CommonUtils;

public class WebFragment extends BaseAgentWebFragment {
    private String urlWithToken;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web,container,false);
    }

    @Override
    public String urlWithToken() {
        String targetUrl=getArguments().getString("url");
        urlWithToken= CommonUtils.getUrlWithToken(targetUrl,true);
        return urlWithToken;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected int getWebViewId() {
        return R.id.rl_webview;
    }
}
