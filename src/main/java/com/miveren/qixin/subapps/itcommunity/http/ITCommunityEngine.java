/*
 * A singleton whose only work is clearing WebView cookies when a user logs out, so the next user
 * starts without the previous forum session.
 */
package com.miveren.qixin.subapps.itcommunity.http;

import android.webkit.CookieManager;

import com.miveren.rfutils.utils.LogUtils;

/**
 * IT 社区（论坛）引擎。论坛页面在应用内浏览器中打开，登录状态保存在浏览器的 Cookie 中
 */
public class ITCommunityEngine {

    private static ITCommunityEngine instance;

    private ITCommunityEngine() {
    }

    public static synchronized ITCommunityEngine getInstance() {
        if (instance == null) {
            instance = new ITCommunityEngine();
        }
        return instance;
    }

    /**
     * 用户登出：清除浏览器中保存的论坛登录状态，下一个用户登录后重新登录论坛
     *
     * @param userId 登出的用户 id
     */
    public void onUserLogout(String userId) {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            // Removes every WebView cookie of the app, not only the forum's; the null callback
            // means no notice on completion, and flush writes the cleared state to storage.
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } catch (Exception e) {
            LogUtils.e("ITCommunity", "clear cookies of " + userId, e);
        }
    }
}
