/*
 * Web fragment that shows the integral home page with a token added to its URL. It also offers a
 * settings entry. Tapping settings resolves the settings activity through ARouter and starts it
 * for a result. When this fragment receives a RESULT_OK, the user is logged out, local state is
 * cleared and the app navigates to login, finishing the host activity.
 */
package com.miveren.qixin.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.subapps.itcommunity.http.ITCommunityEngine;
import com.miveren.qixin.utils.constant.PBConstant;
import com.miveren.qixin.utils.global.ARouterConfig;
import com.miveren.qixin.utils.util.CommonUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

public class BaseIntegralFragment extends BaseAgentWebFragment {

    private RelativeLayout settingLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // ADJUST_PAN pans the window when the soft keyboard opens instead of resizing the web
        // layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return inflater.inflate(R.layout.fragment_base_integral, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initView runs before super.onViewCreated, so the click listener and the noNetworkCache
        // value are set before the parent's handling.
        initView(view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public String urlWithToken() {
        // The integral home page URL gets the token through getUrlWithToken with false. An empty
        // result is logged as "token is null" but still returned.
        String homePageUrl = PBConstant.getPBIntegralHomePageUrl(getContext());
        String tokenUrl = CommonUtils.getUrlWithToken(homePageUrl, false);
        LogUtils.e("BaseIntegralFragment getUrl", EmptyUtils.isEmpty(tokenUrl) ? "token is null" : tokenUrl);
        return tokenUrl;
    }

    private void initView(View view) {

        settingLayout = (RelativeLayout) view.findViewById(R.id.petrol_integral_setting_layout);
        settingLayout.setOnClickListener(mOnClickListener);
        // noNetworkCache is an inherited field, cleared for this page.
        noNetworkCache = false;
    }

    /**
     * 点击事件
     */
    View.OnClickListener mOnClickListener =  view -> {
        int id = view.getId();
        if (id == R.id.petrol_integral_setting_layout) {
            //设置界面
            Postcard postcard = ARouter.getInstance().build(ARouterConfig.getSettingActivityRouter());
            // completion fills the postcard's destination class without navigating. That class can
            // then be started with startActivityForResult.
            LogisticsCenter.completion(postcard);
            Class destination = postcard.getDestination();
            Intent data = new Intent();
            data.setClass(getActivity(), destination);
            // Request code 0. onActivityResult checks only resultCode.
            startActivityForResult(data, 0);
        }
    };

    @Override
    protected int getWebViewId() {
        return R.id.petrol_main_webview_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked, so any RESULT_OK delivered to this fragment starts the
        // logout.
        if (resultCode == Activity.RESULT_OK) {
            RuixinApp.getInstance().setAddFriendMsg("");

            // 退出登陆
            final String selfId = RuixinInstance.getInstance().getRuixinAccount().userId();
            // The community engine is told of the logout only when a user id is present.
            if (EmptyUtils.isNotEmpty(selfId)) {
                ITCommunityEngine.getInstance().onUserLogout(selfId);
            }
            //保存登录状态为退出
            SharedPreferences.Editor mEditor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
            // Saved as "logout" so the stored login state shows the user signed out.
            mEditor.putString("loginStatus", "logout");
            mEditor.apply();
            // 销毁账号信息
            RuixinInstance.getInstance().getRuixinAccountManager().onLogout(true);
            RuixinApp.getInstance().clear();
            // Opens login with sharing off, the password cleared and the logout status. onArrival
            // finishes the host activity once navigation succeeds.
            ARouter.getInstance().build(ARouterConfig.getLoginActivityRouter())
                    .withBoolean("isShared", false)
                    .withInt("clearPassword", 1)
                    .withString("loginStatus", "logout")
                    .withTransition(R.anim.alpha_in, R.anim.alpha_out)
                    .navigation(getActivity(), new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            getActivity().finish();
                        }
                    });
        }
    }
}
