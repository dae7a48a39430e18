/*
 * Supplies the URLs, keys and limits used by the app's own pages. Most getters read one key from
 * the custom config manager of the RuixinInstance singleton and pass a built-in value as the
 * default. Each getter returns that built-in value again when the lookup comes back empty, so an
 * empty config entry can't replace it. The URL constants are computed once when the class is
 * initialized, and the getters read the config on every call.
 */
package com.miveren.qixin.utils.constant;

import android.content.Context;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.utils.global.GlobalConfig;
import com.miveren.qixin.utils.global.UrlConfig;
import com.miveren.rfutils.utils.EmptyUtils;

public class PBConstant {
    /**
     * These six defaults go through UrlConfig.serverUrl once, when the class is initialized, so
     * later changes to that config don't reach them in this process.
     */
    public static final String PB_MYSELF_CREATE_URL = UrlConfig.serverUrl("http://portal.example:2050/dingyue/itemview.php?item_id=46298&time=1502344959051");
    public static final String PB_MYSELF_SUBSCRIPTION_URL = UrlConfig.serverUrl("http://portal.example:2050/dingyue/itemview.php?item_id=44956&time=1502344959052");
    public static final String PP_MYSELF_STUDY_URL = UrlConfig.serverUrl("http://study.example:8888/www/index.html?page=OnlineStudyListPage");
    public static final String PP_MYSELF_INVESTIGATION_URL = UrlConfig.serverUrl("http://study.example:8888/www/index.html?page=QuestionnaireListPage");
    public static final String PP_MYSELF_QUIZ_URL = UrlConfig.serverUrl("http://study.example:8888/www/index.html?page=OnlineExamListPage");
    public static final String PP_MYSELF_SELF_PORTRAIT_URL = UrlConfig.serverUrl("http://media.example:8888/mobile/template/mine/dy_self-portrait/index.html");

    /**
     * The URL ends with an empty failedUrl query parameter, so callers add the address that failed
     * to load at the end.
     */
    public static final String PB_MYSELF_ERROR_PAGE_URL = "file:///android_asset/myFootprints_error_page.html?failedUrl=";

    public static final String URL_RESOURCE = "petrol_url_resource";

    public static final String PB_ADD_SUBAPPLICATION = "pb_add_subapplication";
    public static final String PB_ADD_EMPTY_SUBAPPLICATION = "pb_add_empty_subapplication";


    /**
     * The two request codes differ, so one result handler can tell them apart.
     */
    public static final int REQUEST_RESOLVE_ERROR = 1001;
    public static final int REQUEST_LOGIN_CLOSE = 1002;

    /**
     * Reads PB_SELF_PORTRAIT_URL with the built-in portrait URL as the default. If that gives an
     * empty string, the same constant is returned, so the result is empty only if the constant is
     * empty.
     */
    public static String getPBMySelfPortraitUrl() {
        String pbPortraitUrl = RuixinInstance.getInstance().getCustomConfigManager()
                .optString("PB_SELF_PORTRAIT_URL",  PP_MYSELF_SELF_PORTRAIT_URL);
        if (EmptyUtils.isNotEmpty(pbPortraitUrl)){
            return pbPortraitUrl;
        }else {
            return PP_MYSELF_SELF_PORTRAIT_URL;
        }
    }

    /**
     * Follows the same lookup-then-fallback steps as the portrait URL, using the PB_STUDY_URL key.
     */
    public static String getPBMyStudyUrl() {
        String pbMyStudyUrl = RuixinInstance.getInstance().getCustomConfigManager()
                .optString("PB_STUDY_URL",  PP_MYSELF_STUDY_URL);
        if (EmptyUtils.isNotEmpty(pbMyStudyUrl)){
            return pbMyStudyUrl;
        }else {
            return PP_MYSELF_STUDY_URL;
        }
    }

    /**
     * Uses the key PB_QUIZ_URL, and an empty result falls back to the quiz list page constant.
     */
    public static String getPBMyQuizUrl() {
        String pbMyQuizUrl = RuixinInstance.getInstance().getCustomConfigManager()
                .optString("PB_QUIZ_URL",  PP_MYSELF_QUIZ_URL);
        if (EmptyUtils.isNotEmpty(pbMyQuizUrl)){
            return pbMyQuizUrl;
        }else {
            return PP_MYSELF_QUIZ_URL;
        }
    }

    /**
     * Uses the key PB_INVESTIGATION_URL, and an empty result falls back to the questionnaire list
     * page constant.
     */
    public static String getPBMyInvestigationUrl() {
        String pbMyInvestigationUrl = RuixinInstance.getInstance().getCustomConfigManager()
                .optString("PB_INVESTIGATION_URL",  PP_MYSELF_INVESTIGATION_URL);
        if (EmptyUtils.isNotEmpty(pbMyInvestigationUrl)){
            return pbMyInvestigationUrl;
        }else {
            return PP_MYSELF_INVESTIGATION_URL;
        }
    }

    /**
     * This is a plain string: a class name with ".class" added to the end. It is not a Class
     * reference, so it only matches by text comparison.
     */
    public static final String PASS_WORD_LOGIN = "com.miveren.partybuild.activity.PBLoginActivity.class";


    /**
     * 党建项目主页面文件路径
     */
    public static String getPBMainPageUrl(Context context) {
        // The key is PB_HOME_PAGE_URL, and GlobalConfig.HOME_PAGE_URL is both the default and the
        // fallback for an empty result.
        String url = RuixinInstance.getInstance().getCustomConfigManager()
                .optString("PB_HOME_PAGE_URL", GlobalConfig.HOME_PAGE_URL);
        if (EmptyUtils.isNotEmpty(url)) {
            return url;
        }

        return GlobalConfig.HOME_PAGE_URL;
    }

    /**
     * Reads PB_HOME_SEARCH_URL and falls back to GlobalConfig.PB_FIRST_FRAGMENT_SEARCH_URL when
     * the result is empty.
     */
    public static String getPBMainPageSearchUrl(Context context) {
        String url = RuixinInstance.getInstance().getCustomConfigManager()
                .optString("PB_HOME_SEARCH_URL", GlobalConfig.PB_FIRST_FRAGMENT_SEARCH_URL);
        if (EmptyUtils.isNotEmpty(url)) {
            return url;
        }
        return GlobalConfig.PB_FIRST_FRAGMENT_SEARCH_URL;
    }


    /**
     * 积分兑换主页路径
     */
    public static String getPBIntegralHomePageUrl(Context context) {
        // Uses the same key and default as hasIntegralHomePageUrl, so the two methods agree on
        // what counts as configured.
        String url = RuixinInstance.getInstance().getCustomConfigManager()
                .optString("PB_INTEGRAL_HOME_PAGE_URL", GlobalConfig.INTEGRAL_URL);
        if (EmptyUtils.isNotEmpty(url)) {
            return url;
        }

        return GlobalConfig.INTEGRAL_URL;
    }

    public static boolean hasIntegralHomePageUrl(Context context) {
        // This runs the lookup used by getPBIntegralHomePageUrl but does not fall back. It returns
        // false only when that lookup, default included, gives an empty string.
        String url = RuixinInstance.getInstance().getCustomConfigManager()
                .optString("PB_INTEGRAL_HOME_PAGE_URL", GlobalConfig.INTEGRAL_URL);
        return EmptyUtils.isNotEmpty(url) ? true : false;
    }


    /**
     * 工作版本历史路径
     */
    public static String getPBWorkVersionHistoryUrl(Context context) {
        // Reads PB_BUSINESS_VERSION_HISTORY_URL and falls back to
        // GlobalConfig.PB_WORK_VERSION_HISTORY_URL when the result is empty.
        String url = RuixinInstance.getInstance().getCustomConfigManager()
                .optString("PB_BUSINESS_VERSION_HISTORY_URL", GlobalConfig.PB_WORK_VERSION_HISTORY_URL);
        if (EmptyUtils.isNotEmpty(url)) {
            return url;
        }

        return GlobalConfig.PB_WORK_VERSION_HISTORY_URL;
    }

    public static int getGroupMaxMemberCount(Context context) {
        // Only a value of exactly 0 is replaced by Constants.GROUP_MAX_MEMBER_COUNT. The result is
        // always one less than the count it uses: a configured 500 returns 499.
        int count = RuixinInstance.getInstance().getCustomConfigManager()
                .optInt("GROUP_MAX_MEMBER_COUNT", Constants.GROUP_MAX_MEMBER_COUNT);
        if (count == 0) {
            count = Constants.GROUP_MAX_MEMBER_COUNT;
        }

        return --count;
    }


    /**
     * 聊天页面长按弹框
     */
    public static final String PB_POPUP_MENU_CHAT_TYPE = "chatMenuType";
    /**
     * 群组页面长按弹框
     */
    public static final String PB_POPUP_MENU_GROUP_TYPE = "groupMenuType";

    /**
     * 公众号页面长按弹框
     */
    public static final String PB_POPUP_MENU_PUBSUB_TYPE = "pubsubMenuType";

    /**
     * These two values name the two category strings for sub-applications. Lookups match them as
     * exact text.
     */
    public static final String PETROL_SUBAPP_WORK_APPCATEGROYS = "management";
    public static final String PETROL_SUBAPP_SERVICE_APPCATEGROYS = "service";
}
