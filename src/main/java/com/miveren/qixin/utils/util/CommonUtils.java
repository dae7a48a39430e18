/*
 * Static helpers for the UI and for URLs: a double-click guard based on a shared last-click
 * timestamp, a Chinese-locale check, and builders that add the logged-in account's token, plus an
 * optional random number, to a URL's query while keeping any '#' anchor at the end. When
 * AppConfig.URLWithoutToken is set, both token builders return the path unchanged.
 */
package com.miveren.qixin.utils.util;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.utils.TimeUtils;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.Utils;

import java.util.Locale;

public class CommonUtils {

    /**
     * Shared by all callers, so a click anywhere counts against the next click in any screen.
     */
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A fast click does not update lastClickTime. For example, a click at 1000 ms is stored; a
        // click at 1500 ms gives 500 and returns true; a click at 1900 ms gives 900 and returns
        // false.
        if (0 < timeD && timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isZh() {
        Locale locale = Utils.getContext().getResources().getConfiguration()
                .locale;
        String language = locale.getLanguage();
        return language.endsWith("zh");
    }

    /*在URL 后边加上token*/
    public static String getUrlWithToken(String path, boolean random) {
        if (EmptyUtils.isEmpty(path))
            return "";
        if (AppConfig.URLWithoutToken) {
            return path;
        }
        String anchor = "";//锚点
        // The fragment is split off so the new parameters go before it, for example "a?b=1#top"
        // becomes "a?b=1&rx_token=T#top".
        int index = path.indexOf('#');
        if (index != -1) {
            anchor = path.substring(index);
            path = path.substring(0, index);
        }
        String token = "";
        // When no one is logged in, the token is empty but the parameters are still appended with
        // empty values.
        if (RuixinInstance.getInstance().getRuixinAccount().isLogined()) {
            token = RuixinInstance.getInstance().getRuixinAccount().token();
        }
        String randomNumber = "";
        if (random) {
            randomNumber = "&randomNumber=" + TimeUtils.getInstanceTime();
        }
        // The APP_RUIXIN environment sends the token as both token and rx_token; other
        // environments send only rx_token, for example "page" becomes "page?rx_token=T".
        if (path.contains("?")) {
            path = (AppConfig.APP_EVIROMENT == AppConfig.APP_RUIXIN ?
                    path + "&token=" + token + "&rx_token=" + token + randomNumber
                    : path + "&rx_token=" + token + randomNumber) + anchor;
        } else {
            path = (AppConfig.APP_EVIROMENT == AppConfig.APP_RUIXIN ?
                    path + "?token=" + token + "&rx_token=" + token + randomNumber
                    : path + "?rx_token=" + token + randomNumber) + anchor;
        }
        return path;
    }

    /*新增或替换rx_token*/
    public static String addOrReplaceToken(String path, String urlToken) {
        if (EmptyUtils.isEmpty(path))
            return "";
        if (AppConfig.URLWithoutToken) {
            return path;
        }
        String anchor = "";//锚点
        int index = path.indexOf('#');
        if (index != -1) {
            anchor = path.substring(index);
            path = path.substring(0, index);
        }
        String token = "";
        if (RuixinInstance.getInstance().getRuixinAccount().isLogined()) {
            token = RuixinInstance.getInstance().getRuixinAccount().token();
        } else {
            // When no one is logged in, the caller's urlToken is used instead.
            token = urlToken;
        }
        if (path.contains("?")) {
            String basePath = path.substring(0, path.indexOf("?"));
            String query = path.substring(path.indexOf("?") + 1, path.length());
            // The query is rebuilt piece by piece, and any piece whose text contains "rx_token="
            // is replaced, so "a?x=1&rx_token=old" becomes "a?x=1&rx_token=T".
            String[] arr = query.split("&");
            if (arr != null && arr.length > 0) {
                for (int i = 0; i < arr.length; i++) {
                    if (arr[i].contains("rx_token=")) {
                        arr[i] = "rx_token=" + token;
                    }
                    if (i == 0) {
                        path = basePath + "?" + arr[i];
                    } else {
                        path = path + "&" + arr[i];
                    }
                }
            }
            // No existing rx_token was found, so one is appended.
            if (!path.contains("rx_token=")) {
                path += "&rx_token=" + token;
            }
        } else {
            path += "?rx_token=" + token;
        }
        return path + anchor;
    }

    /**
     * Adds a cache-busting randomNumber parameter, choosing '&' or '?' by whether the path already
     * has a query.
     */
    public static String getUrlWithRandom(String path) {
        if (path.contains("?")) {
            return path + "&randomNumber=" + TimeUtils.getInstanceTime();
        } else {
            return path + "?randomNumber=" + TimeUtils.getInstanceTime();
        }
    }
}
