/*
 * Holds route path strings for the screens of several app variants and picks the right one at run
 * time from AppConfig.APP_EVIROMENT. The constants are grouped by variant, each path starting with
 * a group segment such as /pb, /cp, /mxcloud or /ruixin. Each getter compares
 * AppConfig.APP_EVIROMENT with the AppConfig.APP_* values in a fixed if/else chain and returns the
 * constant of the first branch that matches. Nothing is cached: every call reads the environment
 * field again, so the result follows whatever value that field holds at the time of the call.
 * Every branching getter ends in an else that returns an RX_ or QX_ route, so an environment value
 * matched by no branch still gets a non-null path. The register getters return an empty string for
 * some variants instead of a route.
 */
package com.miveren.qixin.utils.global;

/**
 * All members are static and there are no instance fields, so results depend only on the constants
 * below and on AppConfig.APP_EVIROMENT.
 */
public class ARouterConfig {
    /**
     * Main-screen routes, one per variant. For the CP and PP variants the page name is
     * PCMainActivity under their own /cp or /pp group, so only the group segment tells these paths
     * apart from PC_MAIN_ACTIVITY_ROUTER.
     */
    public static final String CNPC_OA_MAIN_ACTIVITY_ROUTER = "/cnpcoa/CnpcOAMainActivity";
    public static final String CP_MAIN_ACTIVITY_ROUTER = "/cp/PCMainActivity";
    public static final String PC_MAIN_ACTIVITY_ROUTER = "/pc/PCMainActivity";
    public static final String PB_MAIN_ACTIVITY_ROUTER = "/pb/PBMainActivity";
    /**
     * CNPC_OA_CHAT_LIST_ACTIVITY_ROUTER holds the same path as CNPC_OA_MAIN_ACTIVITY_ROUTER, and
     * HR_CHAT_LIST_ACTIVITY_ROUTER the same as HR_MAIN_ACTIVITY_ROUTER. For these two variants
     * getChatListActivityRouter and getMainActivityRouter therefore resolve to one screen.
     */
    public static final String CNPC_OA_CHAT_LIST_ACTIVITY_ROUTER = "/cnpcoa/CnpcOAMainActivity";
    public static final String HR_CHAT_LIST_ACTIVITY_ROUTER = "/hr/HRMainActivity";
    public static final String PP_CHAT_LIST_ACTIVITY_ROUTER = "/pp/PCChatListActivity";
    public static final String CP_CHAT_LIST_ACTIVITY_ROUTER = "/cp/PCChatListActivity";
    public static final String PC_CHAT_LIST_ACTIVITY_ROUTER = "/pc/PCChatListActivity";
    public static final String PB_CHAT_LIST_ACTIVITY_ROUTER = "/pb/PBChatListActivity";
    /**
     * Routes returned by getNonFreindUserInfoActivityRouter, kept apart from the plain USERINFO
     * routes that follow, which getUserInfoActivityRouter returns; both sets reuse PC-named pages
     * under the /pp and /cp groups.
     */
    public static final String CNPC_OA_NON_FREIND_USERINFO_ACTIVITY_ROUTER = "/cnpcoa/CnpcOANonFreindUserInfoActivity";
    public static final String HR_NON_FREIND_USERINFO_ACTIVITY_ROUTER = "/hr/HRNonFreindUserInfoActivity";
    public static final String PP_NON_FREIND_USERINFO_ACTIVITY_ROUTER = "/pp/PCNonFreindUserInfoActivity";
    public static final String CP_NON_FREIND_USERINFO_ACTIVITY_ROUTER = "/cp/PCNonFreindUserInfoActivity";
    public static final String PC_NON_FREIND_USERINFO_ACTIVITY_ROUTER = "/pc/PCNonFreindUserInfoActivity";
    public static final String PB_NON_FREIND_USERINFO_ACTIVITY_ROUTER = "/pb/PBNonFreindUserInfoActivity";
    public static final String CNPC_OA_USERINFO_ACTIVITY_ROUTER = "/cnpcoa/CnpcOAUserInfoActivity";
    public static final String HR_USERINFO_ACTIVITY_ROUTER = "/hr/HRUserInfoActivity";
    public static final String PP_USERINFO_ACTIVITY_ROUTER = "/pp/PCUserInfoActivity";
    public static final String CP_USERINFO_ACTIVITY_ROUTER = "/cp/PCUserInfoActivity";
    public static final String PC_USERINFO_ACTIVITY_ROUTER = "/pc/PCUserInfoActivity";
    public static final String PB_USERINFO_ACTIVITY_ROUTER = "/pb/PBUserInfoActivity";
    /**
     * Login routes, one per variant, chosen by getLoginActivityRouter; as with the other groups,
     * CP and PP point at PC-named pages inside their own groups.
     */
    public static final String CNPC_OA_LOGIN_ACTIVITY_ROUTER = "/cnpcoa/CnpcOALoginActivity";
    public static final String HR_LOGIN_ACTIVITY_ROUTER = "/hr/HRLoginActivity";
    public static final String PP_LOGIN_ACTIVITY_ROUTER = "/pp/PCLoginActivity";
    public static final String CP_LOGIN_ACTIVITY_ROUTER = "/cp/PCLoginActivity";
    public static final String PC_LOGIN_ACTIVITY_ROUTER = "/pc/PCLoginActivity";
    public static final String PB_LOGIN_ACTIVITY_ROUTER = "/pb/PBLoginActivity";

    /**
     * Settings routes plus the HR and PP main routes. CP_SETTING_ACTIVITY_ROUTER names a
     * PPSettingActivity page under the /cp group, so changing the /pp settings page name leaves
     * the CP route untouched.
     */
    public static final String CNPC_OA_SETTING_ACTIVITY_ROUTER = "/cnpcoa/CnpcOASettingActivity";
    public static final String HR_MAIN_ACTIVITY_ROUTER = "/hr/HRMainActivity";
    public static final String HR_SETTING_ACTIVITY_ROUTER = "/hr/HRSettingActivity";
    public static final String PP_SETTING_ACTIVITY_ROUTER = "/pp/PPSettingActivity";
    public static final String PP_MAIN_ACTIVITY_ROUTER = "/pp/PCMainActivity";
    public static final String CP_SETTING_ACTIVITY_ROUTER = "/cp/PPSettingActivity";
    public static final String PC_SETTING_ACTIVITY_ROUTER = "/pc/PCSettingActivity";
    public static final String PB_SETTING_ACTIVITY_ROUTER = "/pb/PBSettingActivity";

    /**
     * HR_REGISTER_TYPE_CHOOSE, HR_REGISTER and HR_REGISTER_LOGIN are what the matching register
     * getters return under APP_HR. All four paths share the /hr/login group, and the type-choose
     * path segment is forget_pwd_with_type.
     */
    public static final String HR_REGISTER_TYPE_CHOOSE_ACTIVITY_ROUTER = "/hr/login/forget_pwd_with_type";
    public static final String HR_REGISTER_ACTIVITY_ROUTER = "/hr/login/register";
    public static final String HR_REGISTER_INPUTPWD_ACTIVITY_ROUTER = "/hr/login/register_renew_pwd";
    public static final String HR_REGISTER_LOGIN_ACTIVITY_ROUTER = "/hr/login/gzw_register";

    //海油发
    public static final String CNOOC_CHAT_LIST_ACTIVITY_ROUTER = "/cnooc/CNOOCChatListActivity";
    /**
     * Routes for the APP_PARTYCNOOC branches; every register getter returns an empty string for
     * that environment, so this group has no register routes.
     */
    public static final String CNOOC_NON_FREIND_USERINFO_ACTIVITY_ROUTER = "/cnooc/CNOOCNonFreindUserInfoActivity";
    public static final String CNOOC_USERINFO_ACTIVITY_ROUTER = "/cnooc/CNOOCUserInfoActivity";
    public static final String CNOOC_LOGIN_ACTIVITY_ROUTER = "/cnooc/CNOOCLoginActivity";
    public static final String CNOOC_SETTING_ACTIVITY_ROUTER = "/cnooc/CNOOCSettingActivity";
    public static final String CNOOC_MAIN_ACTIVITY_ROUTER = "/cnooc/CNOOCMainActivity";

//麦香云
    public static final String MX_CHAT_LIST_ACTIVITY_ROUTER = "/mxcloud/activity/main";
    /**
     * Every MX path sits under /mxcloud/activity and uses lowercase or snake-style page segments
     * rather than activity class names, unlike the PB, PC, CP, PP and HR groups.
     */
    public static final String MX_NON_FREIND_USERINFO_ACTIVITY_ROUTER = "/mxcloud/activity/no_authority_user_detail";
    public static final String MX_USERINFO_ACTIVITY_ROUTER = "/mxcloud/activity/user_detail";
    public static final String MX_LOGIN_ACTIVITY_ROUTER = "/mxcloud/activity/login";
    public static final String MX_SETTING_ACTIVITY_ROUTER = "/mxcloud/activity/setting";
    /**
     * Same path as MX_CHAT_LIST_ACTIVITY_ROUTER, so under APP_MXCLOUD the chat-list and main
     * getters open one screen.
     */
    public static final String MX_MAIN_ACTIVITY_ROUTER = "/mxcloud/activity/main";
    public static final String MX_REGISTER_TYPE_CHOOSE_ACTIVITY_ROUTER = "/mxcloud/activity/forget_pwd_with_type";
    public static final String MX_REGISTER_ACTIVITY_ROUTER = "/mxcloud/activity/register";
    public static final String MX_REGISTER_INPUTPWD_ACTIVITY_ROUTER = "/mxcloud/activity/register_renew_pwd";
    /**
     * These three MX routes are chosen only by two-way getters that test APP_MXCLOUD alone and
     * otherwise return the matching RX route.
     */
    public static final String MX_CHANG_SAPP_ACTIVITY_ROUTER = "/mxcloud/activity/chang_sapp";
    public static final String MX_PUBSUB_INFO_ACTIVITY_ROUTER = "/mxcloud/activity/PubSub_Info";
    public static final String MX_CREATE_CHAT_ACTIVITY_ROUTER = "/mxcloud/activity/Create_chat";

    //如信
    public static final String RX_USERINFO_ACTIVITY_ROUTER = "/ruixin/contact/user_detail";
    /**
     * RX routes spread over four groups (/ruixin/contact, /ruixin/login, /ruixin/common and
     * /ruixin/activity). They are the else fallback of most getters and are also returned for
     * APP_CNPC_OA by the register getters.
     */
    public static final String RX_REGISTER_TYPE_CHOOSE_ACTIVITY_ROUTER = "/ruixin/login/forget_pwd_with_type";
    public static final String RX_REGISTER_ACTIVITY_ROUTER = "/ruixin/login/register";
    public static final String RX_REGISTER_INPUTPWD_ACTIVITY_ROUTER = "/ruixin/login/register_renew_pwd";
    public static final String RX_REGISTER_LOGIN_ACTIVITY_ROUTER = "/ruixin/login/gzw_register";
    public static final String RX_SETTING_ACTIVITY_ROUTER = "/ruixin/common/setting";
    public static final String RX_MAIN_ACTIVITY_ROUTER = "/ruixin/common/main";
    public static final String RX_LOGIN_ACTIVITY_ROUTER = "/ruixin/login/login";
    public static final String RX_NON_FREIND_USERINFO_ACTIVITY_ROUTER = "/ruixin/contact/no_authority_user_detail";
    public static final String RX_CREATE_CHAT_ACTIVITY_ROUTER = "/ruixin/activity/CreateChatActivity";
    public static final String RX_CHANG_SAPP_ACTIVITY_ROUTER = "/ruixin/activity/chang_sapp";
    public static final String RX_PUBSUB_INFO_ACTIVITY_ROUTER = "/ruixin/activity/PubSubInfoActivity";
    /**
     * Same path as RX_MAIN_ACTIVITY_ROUTER, so the fallback branches of getChatListActivityRouter
     * and getMainActivityRouter return one path.
     */
    public static final String RX_CHAT_LIST_ACTIVITY_ROUTER = "/ruixin/common/main";
    /**
     * Two fixed search routes, each returned unconditionally by its own getter at the end of the
     * class. Which one is used is decided by the caller, not by AppConfig.APP_EVIROMENT.
     */
    public static final String SINGLE_TYPE_SEARCH_ACTIVITY_ROUTER = "/common/SingleTypeSearchActivity";
    public static final String SINGLE_TYPE_SEARCH_ACTIVITY_ROUTER_RUIXIN = "/ruixin/SingleTypeSearchActivity";

    //cp浏览器
    public static final String CP_BROWSER_ACTIVITY_ROUTER = "/cp/BrowserActivity";
    //pp浏览器
    public static final String PP_BROWSER_ACTIVITY_ROUTER = "/pp/BrowserActivity";
    //cnpc浏览器
    public static final String CNPC_OA_BROWSER_ACTIVITY_ROUTER = "/cnpcoa/BrowserActivity";
    //pb浏览器
    public static final String PB_BROWSER_ACTIVITY_ROUTER = "/pb/BrowserActivity";
    //pc浏览器
    public static final String PC_BROWSER_ACTIVITY_ROUTER = "/pc/BrowserActivity";
    //海油发浏览器
    public static final String CNOOC_BROWSER_ACTIVITY_ROUTER = "/cnooc/BrowserActivity";

    //麦香云浏览器
    public static final String MX_BROWSER_ACTIVITY_ROUTER = "/mxcloud/activity/browser";
    //首次登录引导页面
    public static final String QX_GUIDE_ACTIVITY_ROUTER = "/core/common/guide";
    /**
     * RX_GUIDE_ACTIVITY_ROUTER and QX_GUIDE_ACTIVITY_ROUTER are the only two results of
     * getGuideActivityRouter.
     */
    public static final String RX_GUIDE_ACTIVITY_ROUTER = "/ruixin/common/guide";
    //年金登录页面路由
    public static final String QYNJ_LOGIN_ACTIVITY_ROUTER = "/annuity/activity/WelComeAactivity/";
    //腾讯浏览器页面路由
    public static final String QX_X5BROWSER_ACTIVITY_ROUTER = "/core/common/x5browser";
    //安卓的浏览器页面
    public static final String RX_BROWSER_ACTIVITY_ROUTER = "/ruixin/common/browser";
    /**
     * QX_BROWSER_ACTIVITY_ROUTER is shared by the APP_PARTYBUILD, APP_PARTYCLOUD and APP_HR
     * branches of getBrowserActivityRouter.
     */
    public static final String QX_BROWSER_ACTIVITY_ROUTER = "/core/common/browser";

    /**
     * Two-way choice: only APP_MXCLOUD gets the /mxcloud/activity/PubSub_Info route, and every
     * other environment value gets "/ruixin/activity/PubSubInfoActivity".
     */
    public static String PubSubInfoActivityRouter(){
        if(AppConfig.APP_EVIROMENT == AppConfig.APP_MXCLOUD){
            return MX_PUBSUB_INFO_ACTIVITY_ROUTER;
        }else{
            return RX_PUBSUB_INFO_ACTIVITY_ROUTER;
        }
    }

    /**
     * Same two-way pattern as PubSubInfoActivityRouter: APP_MXCLOUD maps to
     * "/mxcloud/activity/chang_sapp" and anything else to "/ruixin/activity/chang_sapp".
     */
    public static String getChangeSAPPasswordActivity(){
        if(AppConfig.APP_EVIROMENT == AppConfig.APP_MXCLOUD){
            return MX_CHANG_SAPP_ACTIVITY_ROUTER;
        }else{
            return RX_CHANG_SAPP_ACTIVITY_ROUTER;
        }
    }

    /**
     * APP_MXCLOUD gives "/mxcloud/activity/Create_chat", and any other value gives
     * "/ruixin/activity/CreateChatActivity", which uses a different casing and page segment.
     */
    public static String getCreateChatActivityRouter(){
        if(AppConfig.APP_EVIROMENT == AppConfig.APP_MXCLOUD){
            return MX_CREATE_CHAT_ACTIVITY_ROUTER;
        }else{
            return RX_CREATE_CHAT_ACTIVITY_ROUTER;
        }
    }

    /**
     * Tests the environment in the order PARTYBUILD, PARTYCLOUD, PARTYPRIVATE, CHINAPOST, HR,
     * CNPC_OA, PARTYCNOOC, MXCLOUD and returns the first match; a value matching none of these
     * gets RX_LOGIN_ACTIVITY_ROUTER. Example: with APP_EVIROMENT equal to AppConfig.APP_HR, and
     * that value differing from the four tested before it, the fifth test returns
     * "/hr/HRLoginActivity".
     */
    public static String getLoginActivityRouter(){
        if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD){
            return PB_LOGIN_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD){
            return PC_LOGIN_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE){
            return PP_LOGIN_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST){
            return CP_LOGIN_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_HR){
            return HR_LOGIN_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA){
            return CNPC_OA_LOGIN_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCNOOC){
            return CNOOC_LOGIN_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_MXCLOUD){
            return MX_LOGIN_ACTIVITY_ROUTER;
        }else{
            return RX_LOGIN_ACTIVITY_ROUTER;
        }
    }

    /**
     * Same branch order as getLoginActivityRouter. Example: for AppConfig.APP_PARTYPRIVATE the
     * third test matches and returns "/pp/PCMainActivity", defined with the settings group rather
     * than with the other main routes.
     */
    public static String getMainActivityRouter(){
        if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD){
            return PB_MAIN_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD){
            return PC_MAIN_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE){
            return PP_MAIN_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST){
            return CP_MAIN_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_HR){
            return HR_MAIN_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA){
            return CNPC_OA_MAIN_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCNOOC){
            return CNOOC_MAIN_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_MXCLOUD){
            return MX_MAIN_ACTIVITY_ROUTER;
        }else{
            return RX_MAIN_ACTIVITY_ROUTER;
        }
    }

    /**
     * Uses the same eight-branch order as its siblings. A new variant has to be added to this
     * chain and to every other getter; otherwise it quietly receives the RX route from the else.
     */
    public static String getChatListActivityRouter(){
        if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD){
            return PB_CHAT_LIST_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD){
            return PC_CHAT_LIST_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE){
            return PP_CHAT_LIST_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST){
            return CP_CHAT_LIST_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_HR){
            return HR_CHAT_LIST_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA){
            return CNPC_OA_CHAT_LIST_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCNOOC){
            return CNOOC_CHAT_LIST_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_MXCLOUD){
            return MX_CHAT_LIST_ACTIVITY_ROUTER;
        }else{
            return RX_CHAT_LIST_ACTIVITY_ROUTER;
        }
    }

    /**
     * Example: for AppConfig.APP_CHINAPOST the fourth test returns CP_USERINFO_ACTIVITY_ROUTER,
     * "/cp/PCUserInfoActivity", a PC-named page under the /cp group.
     */
    public static String getUserInfoActivityRouter(){
        if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD){
            return PB_USERINFO_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD){
            return PC_USERINFO_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE){
            return PP_USERINFO_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST){
            return CP_USERINFO_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_HR){
            return HR_USERINFO_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA){
            return CNPC_OA_USERINFO_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCNOOC){
            return CNOOC_USERINFO_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_MXCLOUD){
            return MX_USERINFO_ACTIVITY_ROUTER;
        }else{
            return RX_USERINFO_ACTIVITY_ROUTER;
        }
    }

    /**
     * Counterpart of getUserInfoActivityRouter with the same branch order. Example: for
     * AppConfig.APP_MXCLOUD the eighth test returns "/mxcloud/activity/no_authority_user_detail",
     * and the fallback returns the /ruixin/contact equivalent.
     */
    public static String getNonFreindUserInfoActivityRouter(){
        if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD){
            return PB_NON_FREIND_USERINFO_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD){
            return PC_NON_FREIND_USERINFO_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE){
            return PP_NON_FREIND_USERINFO_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST){
            return CP_NON_FREIND_USERINFO_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_HR){
            return HR_NON_FREIND_USERINFO_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA){
            return CNPC_OA_NON_FREIND_USERINFO_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCNOOC){
            return CNOOC_NON_FREIND_USERINFO_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_MXCLOUD){
            return MX_NON_FREIND_USERINFO_ACTIVITY_ROUTER;
        }else{
            return RX_NON_FREIND_USERINFO_ACTIVITY_ROUTER;
        }
    }

    /**
     * Example: for AppConfig.APP_CHINAPOST the result is "/cp/PPSettingActivity". The path shares
     * its page name with PP_SETTING_ACTIVITY_ROUTER but not its group.
     */
    public static String getSettingActivityRouter(){
        if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD){
            return PB_SETTING_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD){
            return PC_SETTING_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE){
            return PP_SETTING_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST){
            return CP_SETTING_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_HR){
            return HR_SETTING_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA){
            return CNPC_OA_SETTING_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCNOOC){
            return CNOOC_SETTING_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_MXCLOUD){
            return MX_SETTING_ACTIVITY_ROUTER;
        }else{
            return RX_SETTING_ACTIVITY_ROUTER;
        }
    }

    /**
     * Returns an empty string for PARTYBUILD, PARTYCLOUD, PARTYPRIVATE, CHINAPOST and PARTYCNOOC,
     * so a caller can tell from isEmpty() that no screen is routed for those variants. APP_MXCLOUD
     * gets its own /mxcloud route, and APP_CNPC_OA and the fallback get
     * "/ruixin/login/register_renew_pwd".
     */
    public static String getRegisterInputpwdActivityRouter(){
        if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_HR){
            return RX_REGISTER_INPUTPWD_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA){
            return RX_REGISTER_INPUTPWD_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCNOOC){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_MXCLOUD){
            return MX_REGISTER_INPUTPWD_ACTIVITY_ROUTER;
        }else{
            return RX_REGISTER_INPUTPWD_ACTIVITY_ROUTER;
        }
    }

    /**
     * Same five empty-string variants as getRegisterInputpwdActivityRouter. APP_HR gets
     * "/hr/login/register", APP_CNPC_OA and any unmatched value get "/ruixin/login/register", and
     * APP_MXCLOUD gets "/mxcloud/activity/register".
     */
    public static String getRegisterActivityRouter(){
        if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_HR){
            return HR_REGISTER_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA){
            return RX_REGISTER_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCNOOC){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_MXCLOUD){
            return MX_REGISTER_ACTIVITY_ROUTER;
        }else{
            return RX_REGISTER_ACTIVITY_ROUTER;
        }
    }

    /**
     * Same empty-string set again. Example: for AppConfig.APP_HR the fifth test returns
     * "/hr/login/forget_pwd_with_type", while APP_CNPC_OA gets the /ruixin/login path with the
     * same last segment.
     */
    public static String getRegisterTypeChooseActivityRouter(){
        if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_HR){
            return HR_REGISTER_TYPE_CHOOSE_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA){
            return RX_REGISTER_TYPE_CHOOSE_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCNOOC){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_MXCLOUD){
            return MX_REGISTER_TYPE_CHOOSE_ACTIVITY_ROUTER;
        }else{
            return RX_REGISTER_TYPE_CHOOSE_ACTIVITY_ROUTER;
        }
    }

    /**
     * The chain stops after the PARTYCNOOC test, so every value not tested explicitly reaches the
     * else. APP_HR gets "/hr/login/gzw_register", while APP_CNPC_OA and all unmatched values get
     * "/ruixin/login/gzw_register".
     */
    public static String getRegisterLoginActivityRouter(){
        if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST){
            return "";
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_HR){
            return HR_REGISTER_LOGIN_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA){
            return RX_REGISTER_LOGIN_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCNOOC){
            return "";
        }else{
            return RX_REGISTER_LOGIN_ACTIVITY_ROUTER;
        }
    }

    /**
     * APP_PARTYBUILD, APP_PARTYCLOUD and APP_HR all return the shared "/core/common/browser".
     * PARTYPRIVATE, CHINAPOST, CNPC_OA, PARTYCNOOC and MXCLOUD return routes in their own groups,
     * and the fallback returns the /core/common/x5browser route.
     */
    public static String getBrowserActivityRouter(){
        if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD){
            return QX_BROWSER_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD){
            return QX_BROWSER_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE){
            return PP_BROWSER_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST){
            return CP_BROWSER_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_HR){
            return QX_BROWSER_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA){
            return CNPC_OA_BROWSER_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCNOOC){
            return CNOOC_BROWSER_ACTIVITY_ROUTER;
        }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_MXCLOUD){
            return MX_BROWSER_ACTIVITY_ROUTER;
        }else{
            //如信的浏览器自定路由
            return QX_X5BROWSER_ACTIVITY_ROUTER;
        }
    }

    //如信首次打开app引导页的路由
    public static String getGuideActivityRouter(){
        // Only APP_RUIXIN is tested here, unlike the other getters where the RX route is the
        // fallback. Every other value, APP_MXCLOUD included, gets "/core/common/guide".
        if(AppConfig.APP_EVIROMENT == AppConfig.APP_RUIXIN){
            return RX_GUIDE_ACTIVITY_ROUTER;
        }else{
            return QX_GUIDE_ACTIVITY_ROUTER;
        }
    }
    //单一服务号的搜索
    public static String getSingleTypeSearchActivityRouter(){
        // Does not consult AppConfig.APP_EVIROMENT; it always returns
        // "/common/SingleTypeSearchActivity" whatever variant is running.
        return SINGLE_TYPE_SEARCH_ACTIVITY_ROUTER;
    }
    public static String getSingleTypeSearchActivityRouterRuixin(){
        // Also independent of the environment: it always returns the /ruixin search route, so
        // choosing between this getter and getSingleTypeSearchActivityRouter is left to the
        // caller.
        return SINGLE_TYPE_SEARCH_ACTIVITY_ROUTER_RUIXIN;
    }
}
