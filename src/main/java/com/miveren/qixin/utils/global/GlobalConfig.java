/*
 * Holds constants for keys, service addresses, bundled asset pages and sub-app IDs, plus one value
 * read from resources. The server addresses go through UrlConfig.serverUrl when the class
 * initialises. Each of the three local page constants ends in a failedUrl query parameter, so a
 * caller appends the address after it.
 */
package com.miveren.qixin.utils.global;

import android.content.Context;

import com.miveren.qixin.R;

/**
 * 全局配置：第三方的 key、服务地址、本地页面地址、党建子应用 ID 等
 */
public class GlobalConfig {

    /**
     * 融云 IM 的 appKey
     */
    public static final String RC_APP_KEY = "YOUR_RC_APP_KEY";
    /**
     * 融云统计服务地址
     */
    public static final String RC_API_HOST = UrlConfig.serverUrl("https://im.example");

    /**
     * HTTPS 根证书（assets 下的文件名）
     */
    public static final String ROOT_CER = "root.cer";

    /**
     * 本地错误页面，后面拼接加载失败的地址
     */
    public static final String LOCAL_ERROR_PAGE_URL = "file:///android_asset/error_page.html?failedUrl=";
    /**
     * 本地超时页面，后面拼接加载超时的地址
     */
    public static final String LOCAL_TIMEOUT_ERROR_PAGE_URL = "file:///android_asset/timeout_error_page.html?failedUrl=";
    /**
     * 本地无网络页面，后面拼接要加载的地址
     */
    public static final String LOCAL_NO_NETWORK_PAGE_URL = "file:///android_asset/no_network_page.html?failedUrl=";

    /**
     * 党建首页
     */
    public static final String HOME_PAGE_URL = UrlConfig.serverUrl("https://party.example/pb/index.html");
    /**
     * 党建首页的搜索页
     */
    public static final String PB_FIRST_FRAGMENT_SEARCH_URL = UrlConfig.serverUrl("https://party.example/pb/search.html");
    /**
     * 积分兑换主页
     */
    public static final String INTEGRAL_URL = UrlConfig.serverUrl("https://party.example/pb/integral/index.html");
    /**
     * 工作版本历史
     */
    public static final String PB_WORK_VERSION_HISTORY_URL = UrlConfig.serverUrl("https://party.example/pb/version_history.html");

    /**
     * 党建待办、党建学习、党建公告子应用的 ID
     */
    public static final String DJDB_SUBAPP_ID = "YOUR_DJDB_SUBAPP_ID";
    public static final String DJXX_SUBAPP_ID = "YOUR_DJXX_SUBAPP_ID";
    public static final String DJGG_SUBAPP_ID = "YOUR_DJGG_SUBAPP_ID";

    /**
     * 党建环境版本检查标识的后缀
     */
    public static final String VERSION_FLAG_SUFFIX = "YOUR_VERSION_FLAG_SUFFIX";

    /**
     * 启动次数小于该值时显示引导页
     */
    public static int getGuidePageMaxTimes(Context context) {
        // The threshold comes from the guide_page_max_times integer resource, so resource
        // qualifiers can change it.
        return context.getResources().getInteger(R.integer.guide_page_max_times);
    }
}
