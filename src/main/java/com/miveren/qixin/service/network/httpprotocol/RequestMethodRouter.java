/*
 * Maps dotted request method names to full REST endpoint URLs. Each base prefix is built once, at
 * class initialization, by appending a fixed path to UrlConfig.getRestfulUrl(). The static block
 * then puts one URL per name into the shared methodMap, and getMethodRouter reads from that map.
 * Static initializers run in textual order, so every base field is built before the block that
 * uses it. The application-list route is the only entry whose URL depends on AppConfig flags, and
 * that choice is also made once, at class load.
 */
package com.miveren.qixin.service.network.httpprotocol;

import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.qixin.utils.global.UrlConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * @title 方法路由器
 */
public class RequestMethodRouter {
    // 公众号相关路由
    public static final String PUBSUB_LIST = "ruixin.pubsub.node.list";//订阅号列表

    /**
     * Lookups are exact string matches. This name resolves to getRestfulUrl() +
     * core/officialaccount/V1/node/get.
     */
    public static final String PUBSUB_INFO = "ruixin.pubsub.node.info";//订阅号信息

    /**
     * The HashMap compares keys with equals, so callers should pass this constant. A hand-typed
     * string that differs in any character finds no entry and returns null.
     */
    public static final String PUBSUB_HISTHORY = "ruixin.pubsub.node.histhory";//公众号历史消息

    /**
     * One route covers both following and unfollowing: V1/subscription/modify under the
     * official-account base.
     */
    public static final String PUBSUB_SUBSCRIPTION_MODIFY = "ruixin.pubsub.node.isfollow";//公众号关注取消关注

    /**
     * Resolves to V1/interaction/list. The menu-page request below is a separate endpoint,
     * V1/item/listformenu.
     */
    public static final String PUBSUB_INTERACTION_OPAR = "ruixin.pubsub.node.keyinteraction";//公众号列表点击操作请求

    public static final String PUBSUB_INTERACTION_MORE = "ruixin.pubsub.node.menulist";//公众号聊天页面更多点击请求菜单

    /**
     * Maps to V1/menu/get, the last put in the official-account group of the static block.
     */
    public static final String PUBSUB_INTERACTION_MENU_GET = "ruixin.pubsub.node.menuget";//公众号聊天页面菜单显示请求。

    /**
     * Receipts go to V1/notification/receipt, while menu clicks (the next name) go to
     * V1/click/create.
     */
    public static final String PUBSUB_SEND_FEEDBACK = "ruixin.pubsub.node.receipt";//推送通知收到发送回执

    public static final String PUBSUB_MENU_CLICK_FEEDBACK = "ruixin.pubsub.node.click";//菜单点击


    // 文件管理服务相关路由
    public static final String FILE_PROPERTY_SET = "ruixin.file.propertyset";//修改文件属性

    /**
     * File routes put the version after the action (get/V1), the reverse of the V1/... prefix used
     * by the other bases. Adding a file route means appending the version last.
     */
    public static final String FILE_PROPERTY_GET = "ruixin.file.propertyget";//获取文件相关属性

    public static final String FILE_LIST = "ruixin.file.list";//文件夹内文件列表，获取群文件（图片，语音。。。）

    public static final String FILE_DELETE = "ruixin.file.delete_single";//删除文件夹，文件

    /**
     * Download and upload resolve to V2 paths (download/V2, upload/V2). The property, list and
     * delete names stay on V1.
     */
    public static final String FILE_DOWNLOAD = "ruixin.file.download";//下载文件

    public static final String FILE_UPLOAD = "ruixin.file.upload";//上传文件


    // 通信录相关路由
    public static final String GET_USERS_BY_NAME = "ruixin.contacts.user.getusersByName";//根据姓名查询用户

    /**
     * Resolves to V2/userinfo/get. The by-name, by-org and by-email names all share
     * V2/userinfo/list instead.
     */
    public static final String GET_USERS_BY_ID = "ruixin.contacts.user.getusersByid";//根据id查询用户

    public static final String MODIFY_USERINFO = "ruixin.contacts.user.userinfo.modify";//修改个人信息

    /**
     * Gives the same URL as GET_USERS_BY_NAME: getRestfulUrl() + core/contact/V2/userinfo/list.
     * The key picks the entry, but the resulting URL is identical.
     */
    public static final String GET_USERS_BY_ORGID = "ruixin.contacts.user.getusersByOrgid";//获取机构“直属人员”

    public static final String GET_COLLECT_ORGS = "ruixin.contacts.user.getCollectOrgs";//获取收藏列表

    public static final String ADD_COLLECT_ORG = "ruixin.contacts.user.addCollectOrg";//收藏机构

    public static final String DEL_COLLECT_ORG = "ruixin.contacts.user.delCollectOrg";//取消收藏机构

    /**
     * Shares V2/orginfo/list with GET_ORGS_BY_ORG_ID. Only GET_COM_BY_ORG_ID uses orginfo/get.
     */
    public static final String GET_DEFAULT_ORGS_BY_USERID = "ruixin.contacts.user.getdefaultorgsByUserid";//获取默认机构列表

    public static final String GET_USER_VCARD = "ruixin.contacts.user.getvcard";//获取用户电子名片

    public static final String UPDATE_USER_VCARD = "ruixin.contacts.user.updatevcard";//修改用户电子名片

    public static final String GET_FRIENDS = "ruixin.contacts.user.getfriends";//获取好友列表

    /**
     * Answering a request (accept or reject) goes to V2/userfriend/modify. Sending one,
     * ADD_FRIEND, goes to V2/userfriend/create.
     */
    public static final String APPLY_FRIEND = "ruixin.contacts.user.applyfriend";//好友申请(接受，拒绝)

    public static final String ADD_FRIEND = "ruixin.contacts.user.addfriend";//好友申请

    public static final String DEL_FRIEND = "ruixin.contacts.user.delfriend";//删除好友

    public static final String GET_ROSTER = "ruixin.contacts.user.getroster";//获取黑名单列表

    /**
     * Maps to V2/userroster/add, not the create segment that the friend and collect routes use.
     */
    public static final String ADD_ROSTER = "ruixin.contacts.user.addroster";//加入黑名单

    public static final String DEL_ROSTER = "ruixin.contacts.user.delroster";//移除黑名单

    public static final String GET_ORGS_BY_ORG_ID = "ruixin.contacts.user.getorgsByOrgid";//获取子分支机构列表

    public static final String GET_COM_BY_ORG_ID = "ruixin.contacts.user.getcombyorgid";//根据机构id获取机构信息

    /**
     * This is the third name routed to V2/userinfo/list, alongside the by-name and by-org lookups.
     */
    public static final String GET_USERINFO_BY_EMAILS = "ruixin.contacts.user.getuserinfoByEmails";//根据邮箱列表及关键字查询用户信息

    // 群组相关路由
    public static final String ACTION_CREATE = "ruixin.group.create";//创建群

    /**
     * Group names resolve under GROUP_BASE_URL with a V1 prefix. This one becomes
     * core/group/V1/group/invite.
     */
    public static final String ACTION_INVITE = "ruixin.group.group_invite";//邀请

    public static final String ACTION_JOIN = "ruixin.group.join";//加群

    public static final String ACTION_QUIT = "ruixin.group.quit";//退群

    public static final String ACTION_DISMISS = "ruixin.group.dismiss";//解散群

    public static final String ACTION_LIST = "ruixin.group.getList";//群列表

    public static final String ACTION_REFRESH = "ruixin.group.refresh";//群刷新

    /**
     * The member list lives under V1/member/list rather than V1/group/. MODIFY_MEMBERS uses the
     * same member family.
     */
    public static final String GROUPMEMBERS = "ruixin.group.group_members";// 群成员列表

    public static final String GROUPINFO = "ruixin.group.groupinfo";//获取群信息

    /**
     * Resolves to core/group/V1/manager/modify.
     */
    public static final String MODIFY_MANAGERS = "ruixin.group.modify_managers";//创建群管理员

    public static final String MODIFY_MEMBERS = "ruixin.group.modify_members";//群禁言

    public static final String MENTION_AUTH = "ruixin.group.mention_auth";//授权@所有人

    public static final String MENTION_ALL = "ruixin.group.mention_all";//@所有人


    // 登录认证
    public static final String AUTH_LOGIN = "ruixin.authentication.user.login";//密码登录

    /**
     * Resolves to core/authentication/V1/user/renew, next to login and logout under AUTH_BASE_URL.
     */
    public static final String AUTH_RENEW = "ruixin.authentication.user.renew";//token刷新

    public static final String AUTH_LOGOUT = "ruixin.authentication.user.logout";//注销


    /**
     * Although it sits with the login names, this routes under CONTACT_BASE_URL to
     * V2/userlogin/imToken, not under AUTH_BASE_URL.
     */
    public static final String AUTH_IM_TOKEN = "ruixin.im.user.get.token";//获取im的token


    /**
     * The pb.im names, like the AUTH_ login names above, are put in methodMap at the end of the
     * static block. The ruixin.im password names below are a separate set with their own paths.
     */
    public static final String AUTH_GET_VERIFICATION_CODE = "pb.im.user.get.verification.code";
    /**
     * Resolves to V2/userlogin/pb/updatePwd. PWD_UPDATE_USER_PWD maps to
     * V2/userlogin/updateUserPwd, so the pb and non-pb names reach different endpoints.
     */
    public static final String AUTH_UPDATE_PASSWORD = "pb.im.user.update.password";//修改密码

    public static final String AUTH_RESET_PASSWORD = "pb.im.user.reset.password";//重置密码


    //重置密码
    public static final String PWD_UPDATE_USER_PWD = "ruixin.im.user.update.password";//用户修改关联用户登录密码接口
    /**
     * Every name in this group resolves under CONTACT_BASE_URL. This one goes to
     * V2/userlogin/resetMobile.
     */
    public static final String PWD_RESET_MOBILE = "ruixin.im.user.update.mobile.password";//用户修改手机
    public static final String PWD_RESET_PWD = "ruixin.im.user.reset.password";//用户重置/找回密码
    /**
     * Maps to V2/message/getCode. AUTH_GET_VERIFICATION_CODE, whose key differs only in its
     * prefix, maps to V2/message/pb/getCode.
     */
    public static final String PWD_GET_CODE = "ruixin.im.user.get.verification.code";//获取验证码
    /**
     * Maps to V2/message/validateCode. None of the pb.im names routes to a validation path.
     */
    public static final String PWD_VALIDATE_CODE = "ruixin.im.user.verify.verification.code";//校验验证码


    // 应用

    public static final String GET_APPLICATION_LIST = "ruixin.subapps.user.getlist";//获取应用列表信息

    /**
     * Resolves to SUBAPP_BASE_URL + settings/get, that is core/subappV2/settings/get.
     */
    public static final String GET_APPILICATION_TOP = "ruixin.subapps.top";

    public static final String GET_APPILICATION_UNREAD_NUMBER = "ruixin.subapps.user.getnumber"; //应用未读消息标识

    /**
     * Resolves to core/subappV2/log/save.
     */
    public static final String GET_APPLICATION_LOG = "ruixin.subapps.user.getlog"; //应用日志

    //mdm相关
    public static final String SYNC_DEVICE_INFO = "ruixin.mdm.user.syncdeviceinfo";

    /**
     * Anonymous sync has its own path, device/info/sync/anonymous, one segment below the regular
     * sync route.
     */
    public static final String SYNC_DEVICE_INFO_ANONYMOUS = "ruixin.mdm.user.syncdeviceinfo.anonymous";

    public static final String GET_DEVICE_STATUS = "ruixin.mdm.user.getdevicestatus";

    public static final String UPDATE_DEVICE_STATUS = "ruixin.mdm.user.updatedevicestatus";

    /**
     * Resolves to biz/mdm/device/list/all.
     */
    public static final String GET_DEVICE_lIST = "ruixin.mdm.user.getdevicelist";

    /**
     * Binding and unbinding use camel-case segments: device/bindDevice and device/unbindDevice.
     */
    public static final String BIND_DEVICE = "ruixin.mdm.user.binddevice";
    public static final String UNBIND_DEVICE = "ruixin.mdm.user.unbinddevice";


    //企业同事相关
    public static final String HR_UNREAD_GET = "hr.unread.get";//获取红点信息

    /**
     * The HR unread names route under CONFIG_BASE_URL (biz/customconfig/), not under a base of
     * their own. This one goes to unread/backlog/get.
     */
    public static final String HR_UNREAD_BACKLOG_GET = "hr.unread.backlog.get";//获取待办红点信息

    public static final String HR_UNREAD_INITATION_GET = "hr.unread.initaiotn.get";//获取我的发起的红点信息

    /**
     * Resolves to biz/customconfig/salary/get.
     */
    public static final String HR_SALARY_GET = "hr.user.salary.get";

    //客户配置信息
   public static final String CUSTOMCONFIG_GLOBAL_SETTING = "ruixin.authentication.user.global_setting";//全局设置

    /**
     * Unlike the other custom-config names, version checking routes to POTRAL_BASE_URL:
     * getRestfulUrl() + portal/v1/package/check_version.
     */
    public static final String CUSTOMCONFIG_VERSION = "ruixin.authentication.user.version";//检查版本

    /**
     * Resolves to biz/customconfig/welcomepage/get.
     */
    public static final String CUSTOMCONFIG_COMPANY_IMAGE = "ruixin.authentication.user.company_image";//欢迎页图片

    //外包版本相关
    public static final String AUTH_CALLS = "ruixin.ruixintelephone.auth.get";

    //外场配置文件
    public static final String COMPANY_ID_CONFIG_INFO_ALL = "ruixin.companyid.config.info_all";
    /**
     * Each config-info name maps to COMPANY_ID_CONFIG_INFO_BASE_URL plus a short suffix.
     */
    public static final String COMPANY_ID_CONFIG_INFO_BASE = "ruixin.companyid.config.info_base";
    /**
     * Maps to the /getCfgFrm suffix.
     */
    public static final String COMPANY_ID_CONFIG_INFO_FRAME = "ruixin.companyid.config.info_frame";
    public static final String COMPANY_ID_CONFIG_INFO_WORKBENCH = "ruixin.companyid.config.info_workbench";
    /**
     * Maps to the /getCfgHtml suffix.
     */
    public static final String COMPANY_ID_CONFIG_INFO_LIST = "ruixin.companyid.config.info_list";


    // 反馈
    public static final String BIZ_FEEDBACK = "ruixin.feedback.content.upload";//上传反馈

    // 脚印
    public static final String MINE_FOOTSTEPS = "ruixin.footstep.content.mine";//我的脚印

    //当前版本检查
    public static final String UPGRADE_STATE = "ruixin.upgrade.content.upgradestate";

    /**
     * Routes to UPGRADE_IS_OK_URL, a complete URL under systemUpgrade/isok/. The static block
     * appends nothing to it.
     */
    public static final String UPGRADE_IS_OK = "ruixin.upgrade.content.upgradeisok"; //当前版本更新结果


    // 任务管理相关
    public static final String TASK_LIST = "ruixin.task.getList";

    /**
     * Every task name shares TASK_BASE_IRL, and only the service query parameter differs. Here it
     * is App.Tasks_CURD.Get.
     */
    public static final String TASK_DETAIL = "ruixin.task.get";

    public static final String TASK_CREATE = "ruixin.task.insert";

    public static final String TASK_UPDATE = "ruixin.task.update";

    public static final String TASK_DELETE = "ruixin.task.delete";

    /**
     * Maps to service=App.Tasks_CURD.UpdateComplete.
     */
    public static final String TASK_UPDATE_COMPLETE = "ruixin.task.updateComplete";

    // 公众号 首层路由
    private static final String PUBSUB_BASE_URL = UrlConfig.getRestfulUrl() + "core/officialaccount/";
    // 通信录 首层路由
    private static final String CONTACT_BASE_URL = UrlConfig.getRestfulUrl() + "core/contact/";
    // 应用 首层路由
    private static final String SUBAPP_BASE_URL = UrlConfig.getRestfulUrl() + "core/subappV2/";
    // 应用 首层路由
    private static final String MXY_SUBAPP_BASE_URL = UrlConfig.getRestfulUrl() + "middlewhat-subapp/subApplication/company/";
    // 应用 首层路由
    private static final String SUBAPP_BASE_URL_OLD = UrlConfig.getRestfulUrl() + "core/subapp/";
    // 全局设置 首层路由
    private static final String CONFIG_BASE_URL = UrlConfig.getRestfulUrl() + "biz/customconfig/";
    // mdm 首层路由
    private static final String MDM_BASE_URL = UrlConfig.getRestfulUrl() + "biz/mdm/";
    // uc 首层路由
    private static final String UC_BASE_URL = UrlConfig.getRestfulUrl() + "biz/phone/";
    // 反馈 首层路由
    private static final String BIZ_FEEDBACK_URL = UrlConfig.getRestfulUrl() + "biz/feedback/content";
    //文件 首层路由
    private static final String FILE_BASE_URL = UrlConfig.getRestfulUrl() + "core/rxfilex/";
    // portal 首层路由 获取版本更新使用
    private static final String POTRAL_BASE_URL = UrlConfig.getRestfulUrl() + "portal/";
    // 版本参数 次层路由
    private static final String UPGRADE_STATE_URL = UrlConfig.getRestfulUrl() + "systemUpgrade/mobile/getUpgradeStateNew";
    // 版本结果 次层路由
    private static final String UPGRADE_IS_OK_URL = UrlConfig.getRestfulUrl() + "systemUpgrade/isok/isokupgrade";

    // 任务管理 首层路由
    private static final String TASK_BASE_IRL = UrlConfig.getRestfulUrl() + "biz/towork/";

    // 登录认证 首层路由
    private static final String AUTH_BASE_URL = UrlConfig.getRestfulUrl() + "core/authentication/";
    // 群组 首层路由
    private static final String GROUP_BASE_URL = UrlConfig.getRestfulUrl() + "core/group/";
    // 统计 首层路由
    private static final String STATISTIC_BASE_URL = UrlConfig.getRestfulUrl() + "biz/statistic/";

    // 外场配置文件 基础路由
    private static final String COMPANY_ID_CONFIG_INFO_BASE_URL = UrlConfig.getRestfulUrl() + "Contact-Management/mobile/frame/config/v1";

    /**
     * The shared lookup table is public and mutable. Any code can put into it after class loading,
     * and a put with an existing key replaces the stored URL. HashMap does no synchronization of
     * its own.
     */
    public static Map<String, String> methodMap = new HashMap<>();

    static {  // 存放所有路由信息
        // Runs once, during class initialization, after every static field above it has been set,
        // so all base URLs are already built. Each put concatenates its string at that moment, so
        // a later change to what UrlConfig.getRestfulUrl() returns does not alter stored entries.
        methodMap.put(PUBSUB_LIST, PUBSUB_BASE_URL + "V1/node/list");
        methodMap.put(PUBSUB_INFO, PUBSUB_BASE_URL + "V1/node/get");
        methodMap.put(PUBSUB_HISTHORY, PUBSUB_BASE_URL + "V1/item/list");
        methodMap.put(PUBSUB_SUBSCRIPTION_MODIFY, PUBSUB_BASE_URL + "V1/subscription/modify");
        methodMap.put(PUBSUB_INTERACTION_OPAR, PUBSUB_BASE_URL + "V1/interaction/list");
        methodMap.put(PUBSUB_SEND_FEEDBACK, PUBSUB_BASE_URL + "V1/notification/receipt");
        methodMap.put(PUBSUB_MENU_CLICK_FEEDBACK, PUBSUB_BASE_URL + "V1/click/create");
        methodMap.put(PUBSUB_INTERACTION_MORE, PUBSUB_BASE_URL + "V1/item/listformenu");
        methodMap.put(PUBSUB_INTERACTION_MENU_GET, PUBSUB_BASE_URL + "V1/menu/get");

        // Example: FILE_PROPERTY_SET becomes getRestfulUrl() + core/rxfilex/set/V1.
        methodMap.put(FILE_PROPERTY_SET, FILE_BASE_URL + "set/V1");
        methodMap.put(FILE_PROPERTY_GET, FILE_BASE_URL + "get/V1");
        methodMap.put(FILE_LIST, FILE_BASE_URL + "list/V1");
        methodMap.put(FILE_DELETE, FILE_BASE_URL + "delete/V1");
        methodMap.put(FILE_DOWNLOAD, FILE_BASE_URL + "download/V2");
        methodMap.put(FILE_UPLOAD, FILE_BASE_URL + "upload/V2");

        //通讯录
        methodMap.put(GET_USERS_BY_NAME, CONTACT_BASE_URL + "V2/userinfo/list");
        // Contact routes sit under CONTACT_BASE_URL with a V2 prefix.
        methodMap.put(GET_USERS_BY_ID, CONTACT_BASE_URL + "V2/userinfo/get");
        methodMap.put(MODIFY_USERINFO, CONTACT_BASE_URL + "V2/userinfo/modify");
        // This is the second put of V2/userinfo/list, under a different key. Both keys stay in the
        // map, and neither replaces the other.
        methodMap.put(GET_USERS_BY_ORGID, CONTACT_BASE_URL + "V2/userinfo/list");
        methodMap.put(GET_COLLECT_ORGS, CONTACT_BASE_URL + "V2/usercollectorg/list");
        methodMap.put(ADD_COLLECT_ORG, CONTACT_BASE_URL + "V2/usercollectorg/create");
        methodMap.put(DEL_COLLECT_ORG, CONTACT_BASE_URL + "V2/usercollectorg/remove");
        methodMap.put(GET_DEFAULT_ORGS_BY_USERID, CONTACT_BASE_URL + "V2/orginfo/list");
        methodMap.put(GET_USER_VCARD, CONTACT_BASE_URL + "V2/uservcard/get");
        methodMap.put(UPDATE_USER_VCARD, CONTACT_BASE_URL + "V2/uservcard/modify");
        methodMap.put(GET_FRIENDS, CONTACT_BASE_URL + "V2/userfriend/list");
        methodMap.put(APPLY_FRIEND, CONTACT_BASE_URL + "V2/userfriend/modify");
        methodMap.put(ADD_FRIEND, CONTACT_BASE_URL + "V2/userfriend/create");
        methodMap.put(DEL_FRIEND, CONTACT_BASE_URL + "V2/userfriend/remove");
        methodMap.put(GET_ROSTER, CONTACT_BASE_URL + "V2/userroster/list");
        methodMap.put(ADD_ROSTER, CONTACT_BASE_URL + "V2/userroster/add");
        methodMap.put(DEL_ROSTER, CONTACT_BASE_URL + "V2/userroster/remove");
        // Same URL as GET_DEFAULT_ORGS_BY_USERID, stored under its own key.
        methodMap.put(GET_ORGS_BY_ORG_ID, CONTACT_BASE_URL + "V2/orginfo/list");
        methodMap.put(GET_COM_BY_ORG_ID, CONTACT_BASE_URL + "V2/orginfo/get");
        //根据邮箱查询信息
        methodMap.put(GET_USERINFO_BY_EMAILS, CONTACT_BASE_URL + "V2/userinfo/list");

        //公司配置
        methodMap.put(CUSTOMCONFIG_COMPANY_IMAGE, CONFIG_BASE_URL + "welcomepage/get");
        // The only entry built on POTRAL_BASE_URL.
        methodMap.put(CUSTOMCONFIG_VERSION, POTRAL_BASE_URL + "v1/package/check_version");
        methodMap.put(CUSTOMCONFIG_GLOBAL_SETTING, CONFIG_BASE_URL + "settings/get");

        //红点信息获取

        methodMap.put(HR_UNREAD_GET, CONFIG_BASE_URL + "unread/get");
        methodMap.put(HR_SALARY_GET, CONFIG_BASE_URL + "salary/get");

        methodMap.put(HR_UNREAD_BACKLOG_GET, CONFIG_BASE_URL + "unread/backlog/get");
        methodMap.put(HR_UNREAD_INITATION_GET, CONFIG_BASE_URL + "unread/initiation/get");
        //QX
        methodMap.put(PWD_UPDATE_USER_PWD, CONTACT_BASE_URL + "V2/userlogin/updateUserPwd");
        methodMap.put(PWD_RESET_MOBILE, CONTACT_BASE_URL + "V2/userlogin/resetMobile");
        methodMap.put(PWD_RESET_PWD, CONTACT_BASE_URL + "V2/userlogin/resetpwd");
        methodMap.put(PWD_GET_CODE, CONTACT_BASE_URL + "V2/message/getCode");
        methodMap.put(PWD_VALIDATE_CODE, CONTACT_BASE_URL + "V2/message/validateCode");

        // 应用
        if (AppConfig.APP_EVIROMENT == AppConfig.APP_MXCLOUD) {
            if (AppConfig.EVIROMENT == AppConfig.EVIROMENT_PROD) {
                methodMap.put(GET_APPLICATION_LIST, SUBAPP_BASE_URL + "company/app/list");
            } else {
                // Non-production MXCLOUD builds switch to MXY_SUBAPP_BASE_URL, a different service
                // root.
                methodMap.put(GET_APPLICATION_LIST, MXY_SUBAPP_BASE_URL + "app/list");
            }
        } else if (AppConfig.SUBAPP_USE_COMPANY_PROTOCOL) {
            // Same URL as the MXCLOUD production branch.
            methodMap.put(GET_APPLICATION_LIST, SUBAPP_BASE_URL + "company/app/list");
        } else {
            // Fallback when no flag applies: no company segment.
            methodMap.put(GET_APPLICATION_LIST, SUBAPP_BASE_URL + "app/list");
        }

        // The log and settings routes use SUBAPP_BASE_URL whichever branch above ran.
        methodMap.put(GET_APPLICATION_LOG, SUBAPP_BASE_URL + "log/save");
        methodMap.put(GET_APPILICATION_UNREAD_NUMBER, SUBAPP_BASE_URL + "XXX");
        methodMap.put(GET_APPILICATION_TOP, SUBAPP_BASE_URL + "settings/get");

        //mdm 相关
        methodMap.put(GET_DEVICE_STATUS, MDM_BASE_URL + "device/status/get");
        methodMap.put(UPDATE_DEVICE_STATUS, MDM_BASE_URL + "device/status/update");
        methodMap.put(SYNC_DEVICE_INFO, MDM_BASE_URL + "device/info/sync");
        methodMap.put(SYNC_DEVICE_INFO_ANONYMOUS, MDM_BASE_URL + "device/info/sync/anonymous");
        methodMap.put(GET_DEVICE_lIST, MDM_BASE_URL + "device/list/all");
        methodMap.put(BIND_DEVICE, MDM_BASE_URL + "device/bindDevice");
        methodMap.put(UNBIND_DEVICE, MDM_BASE_URL + "device/unbindDevice");

        //外包版本
        methodMap.put(AUTH_CALLS, UC_BASE_URL + "auth/get");

        // 反馈
        methodMap.put(BIZ_FEEDBACK, BIZ_FEEDBACK_URL);

        // 版本检查
        methodMap.put(UPGRADE_STATE, UPGRADE_STATE_URL);
        // 版本结果
        methodMap.put(UPGRADE_IS_OK, UPGRADE_IS_OK_URL);

        //任务管理
        methodMap.put(TASK_LIST, TASK_BASE_IRL + "?service=App.Tasks_CURD.GetList");
        methodMap.put(TASK_DETAIL, TASK_BASE_IRL + "?service=App.Tasks_CURD.Get");
        methodMap.put(TASK_CREATE, TASK_BASE_IRL + "?service=App.Tasks_CURD.Insert");
        methodMap.put(TASK_UPDATE, TASK_BASE_IRL + "?service=App.Tasks_CURD.Update");
        methodMap.put(TASK_DELETE, TASK_BASE_IRL + "?service=App.Tasks_CURD.Delete");
        methodMap.put(TASK_UPDATE_COMPLETE, TASK_BASE_IRL + "?service=App.Tasks_CURD.UpdateComplete");

        //获取外场配置文件
        methodMap.put(COMPANY_ID_CONFIG_INFO_ALL, COMPANY_ID_CONFIG_INFO_BASE_URL + "/getCfgInfo");
        // COMPANY_ID_CONFIG_INFO_BASE_URL ends without a slash, so each suffix here starts with
        // "/". For example, the base entry becomes getRestfulUrl() +
        // "Contact-Management/mobile/frame/config/v1/getCfgBase".
        methodMap.put(COMPANY_ID_CONFIG_INFO_BASE, COMPANY_ID_CONFIG_INFO_BASE_URL + "/getCfgBase");
        methodMap.put(COMPANY_ID_CONFIG_INFO_FRAME, COMPANY_ID_CONFIG_INFO_BASE_URL + "/getCfgFrm");
        methodMap.put(COMPANY_ID_CONFIG_INFO_WORKBENCH, COMPANY_ID_CONFIG_INFO_BASE_URL + "/getCfgWorkbench");
        methodMap.put(COMPANY_ID_CONFIG_INFO_LIST, COMPANY_ID_CONFIG_INFO_BASE_URL + "/getCfgHtml");

        // 登录认证
        methodMap.put(AUTH_LOGIN, AUTH_BASE_URL + "V1/user/login");
        methodMap.put(AUTH_RENEW, AUTH_BASE_URL + "V1/user/renew");
        methodMap.put(AUTH_LOGOUT, AUTH_BASE_URL + "V1/user/logout");
        methodMap.put(AUTH_IM_TOKEN, CONTACT_BASE_URL + "V2/userlogin/imToken");
        // The pb routes insert a pb segment: message/pb/getCode, userlogin/pb/updatePwd and
        // userlogin/pb/resetpwd.
        methodMap.put(AUTH_GET_VERIFICATION_CODE, CONTACT_BASE_URL + "V2/message/pb/getCode");
        methodMap.put(AUTH_UPDATE_PASSWORD, CONTACT_BASE_URL + "V2/userlogin/pb/updatePwd");
        methodMap.put(AUTH_RESET_PASSWORD, CONTACT_BASE_URL + "V2/userlogin/pb/resetpwd");

        // 群组
        methodMap.put(ACTION_CREATE, GROUP_BASE_URL + "V1/group/create");
        methodMap.put(ACTION_INVITE, GROUP_BASE_URL + "V1/group/invite");
        methodMap.put(ACTION_JOIN, GROUP_BASE_URL + "V1/group/join");
        methodMap.put(ACTION_QUIT, GROUP_BASE_URL + "V1/group/quit");
        methodMap.put(ACTION_DISMISS, GROUP_BASE_URL + "V1/group/dismiss");
        methodMap.put(ACTION_LIST, GROUP_BASE_URL + "V1/group/list");
        methodMap.put(ACTION_REFRESH, GROUP_BASE_URL + "V1/group/refresh");
        // Resolves to core/group/V1/member/list.
        methodMap.put(GROUPMEMBERS, GROUP_BASE_URL + "V1/member/list");
        methodMap.put(GROUPINFO, GROUP_BASE_URL + "V1/group/get");
        methodMap.put(MODIFY_MANAGERS, GROUP_BASE_URL + "V1/manager/modify");
        methodMap.put(MODIFY_MEMBERS, GROUP_BASE_URL + "V1/member/modify");
        methodMap.put(MENTION_AUTH, GROUP_BASE_URL + "V1/mention/auth");
        methodMap.put(MENTION_ALL, GROUP_BASE_URL + "V1/mention/all");

        // 消息免打扰设置
        methodMap.put("notify.get", CONFIG_BASE_URL + "notify/get");
        methodMap.put("notify.set", CONFIG_BASE_URL + "notify/set");
        methodMap.put("notify.global.get", CONFIG_BASE_URL + "notify/global/get");
        methodMap.put("notify.global.set", CONFIG_BASE_URL + "notify/global/set");

        // 租户配置
        methodMap.put("company.setting", CONFIG_BASE_URL + "company/settings/get");

        // 统计上报
        methodMap.put("statistic", STATISTIC_BASE_URL + "log/upload");
        methodMap.put("statistic.rx", STATISTIC_BASE_URL + "event/upload");


    }

    // 根据请求method名称获取对应路由
    public static String getMethodRouter(String method) {
        // Returns null for any name without an entry. This includes a null method and names
        // declared above but never put, such as MINE_FOOTSTEPS (until CustomConfigManager puts a
        // configured URL for it). Callers must handle null before building a request.
        return RequestMethodRouter.methodMap.get(method);
    }
}
