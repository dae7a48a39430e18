/*
 * Holds process-wide static configuration read by other classes: environment codes, product codes,
 * feature switches, third-party key fields and guide-page flags. Apart from the final code
 * constants, every field can be reassigned, so a value set at startup is seen by all later
 * readers. debugMode and clientType compute their answers from EVIROMENT and APP_EVIROMENT_PARTY
 * on each call, so they reflect the last assignment.
 */
package com.miveren.qixin.utils.global;

import com.miveren.qixin.module.manager.SubAppModuleManager;

public class AppConfig {

    /**
     * 手动更改程序环境标识
     */
    public static final int EVIROMENT_PROD = 1;//生产环境
    public static final int EVIROMENT_STAGE = 2;//灰度环境
    public static final int EVIROMENT_TRIAL = 3;//线下测试环境
    public static final int EVIROMENT_SIT = 4;//sit环境
    /**
     * The environment codes skip 5, so code that switches on EVIROMENT must list UAT as 6.
     */
    public static final int EVIROMENT_UAT = 6;//uat环境

    //轻应用协议类型
    public static final boolean SUBAPP_USE_OLD_PROTOCOL = false;

    /*
     * 该成员变量标识程序是否处于开发阶段，包含一切调试环境
     * 总开关。仅在开发和调试时才打开
     */
    public static boolean DEBUG = false;

    /**
     * Starts as NORMAL until something reassigns it.
     */
    public static SubAppModuleManager.SubAppOrderType SUBAPP_ORDER_TYPE = SubAppModuleManager.SubAppOrderType.NORMAL;

    /*
     * 该布尔变量标识程序是否打开调试日志输出
     */
    public static boolean LOG_SAVE;


    /**
     * 该布尔标量标识程序是否开启 Stetho
     */
    public static boolean STETHO = false;


    /*
     * 该变量标识程序环境 1 表示生产环境，2 表示内网灰度，3表示测试环境
     */
    public static int EVIROMENT;

    /**
     * 配置客户端上轻应用的环境，分辨是SIT/UAT/生产
     */
    public static int SUBAPP_EVIROMENT;

    /*
     * 程序标识，取值为下面的 APP_* 常量
     */
    public static int APP_EVIROMENT;

    /*
    * 程序来源
    * */
    public static String BUILD_TYPE;
    /**
     * Like the other String fields without an initializer, this stays null until assigned, so
     * readers must handle null.
     */
    public static String ENVIRONMENT_NAME;
    /**
     * Product codes for APP_EVIROMENT run from 101 to 112 and then jump to 116.
     */
    public static final int APP_RUIXIN = 101;
    public static final int APP_YOUXIN = 102;
    public static final int APP_GUANDAOGONGSI = 103;
    public static final int APP_GZW = 104;
    public static final int APP_PARTYBUILD = 105;
    public static final int APP_PARTYCLOUD = 106;
    public static final int APP_PARTYPRIVATE = 107;
    public static final int APP_CHINAPOST = 108;
    public static final int APP_HR = 109;
    public static final int APP_CNPC_OA = 110;
    public static final int APP_MXCLOUD = 111;
    public static final int APP_PARTYCNOOC = 112;
    public static final int APP_CNOC_ANNUITY = 116;
    /**
     * DOCPREVIEW_RUIXIN has the same value, 101, as APP_RUIXIN, so a DOCPREVIEW_EVIROMENT value
     * cannot be told apart from an APP_EVIROMENT value by number alone.
     */
    public static final int DOCPREVIEW_RONGYUN = 100;
    public static final int DOCPREVIEW_RUIXIN = 101;

    /**
     * global
     * <p/>
     * ###############建议成员变量不要设置多级别依赖关系###############
     */
    public static boolean MULTI_TERMINAL = false;
    public static boolean APPSTORE_SSO = false;
    public static boolean APP_EVIROMENT_HTTPS = false;
    /**
     * 客户定制化功能暂不支持部分功能的取舍设置，若需要某些功能可以设置为true
     */
    public static boolean APP_EVIROMENT_CUSTOMIZATION_PARTY = false;
    /**
     * 轻应用使用公司定制化协议
     */
    public static boolean SUBAPP_USE_COMPANY_PROTOCOL = false;
    public static boolean APP_EVIROMENT_PARTY = false;


    public static boolean URLWithoutToken = true;
    /**
     * 文档预览程序入口是否类型进行区分
     */
    public static int DOCPREVIEW_EVIROMENT;

    public static int DEFAULT_SUBAPP_TYPE = 0;

    public static boolean APP_EVIROMENT_IGNORE_PETROCHINA_PARTY = false;

    public static String PROVIDER_SERVICE_HOST = "";

    /**
     * Defaults to "core" unless reassigned before the database is opened.
     */
    public static String DB_NAME = "core";

    public static String QQ_APP_ID = "";
    public static String QQ_APP_SECRET = "";
    public static String WEIXIN_APP_ID = "";
    public static String WEIXIN_APP_SECRET = "";
    public static String SINA_APP_ID = "";

    public static String PROVIDER_HOST = "";
    public static String SINA_APP_SECRET = "";

    public static double JS_SDK_VERSION = 1.5;
    public static double AUTH_API_VERSION = 1.5;

    //拥有VOIP开关
    public static boolean VOIP_SWITCH = false;

    public static boolean COMPANY_BRIEF_PAGE = false;

    /**
     * 登录界面默认选中的组织机构名称
     */
    public static String DEFAULT_ORGALIAS;

    /**
     * 默认的画面风格：轻应用个数, 0表示一个轻应用都没有，1表示第一个，以此类推
     */
    public static int DEFAULT_FRAME_TYPE;

    public static String DEFAULT_SELECTEDICONURL;
    public static String DEFAULT_UNSELECTEDICONURL;

    /**
     * 是否在登录前显示首次启动界面
     */
    public static boolean GUIDEPAGE = false;

    /**
     * 是否每次显示
     */
    public static boolean GUIDEPAGE_ALLWAYS = false;

    /**
     * 是否每次显示(*.root默认模式切换时重新设置)
     */
    public static boolean GUIDEPAGE_ALLWAYS_ROOT;

    /**
     * 升级后是否重新显示
     */
    public static boolean GUIDEPAGE_UPDATE = false;

    /**
     * 推送的小米AppID
     */
    public static String MI_APP_ID = "YOUR_MI_APP_ID";
    /**
     * 推送的小米AppKey
     */
    public static String MI_APP_KEY = "YOUR_MI_APP_KEY";

    public static boolean UPLOADCRASHREPORT_ONTEST = false;

    /**
     * Any value other than EVIROMENT_PROD counts as debug, including the default 0 before
     * EVIROMENT is assigned; for example, EVIROMENT 0 or 4 returns true and 1 returns false. This
     * is separate from the DEBUG flag.
     */
    public static boolean debugMode() {
        return AppConfig.EVIROMENT != AppConfig.EVIROMENT_PROD;
    }

    /**
     * Only APP_EVIROMENT_PARTY decides the result; APP_EVIROMENT codes such as APP_PARTYBUILD do
     * not change it unless that flag is set.
     */
    public static String clientType() {
        if (AppConfig.APP_EVIROMENT_PARTY) {
            return "partybuild";
        } else {
            return "ruixin";
        }
    }

    /**
     * FLAVOR and rx_device have no initializer and are null until assigned.
     */
    public static String FLAVOR;


    public static String rx_device;


    /**
     * 扫一扫界面身份标识
     */
    public static boolean IDENTIFICATION = false;

    /**
     * 是否显示语音通话对敲图标
     */
    public static boolean HAS_VOIP_BUTTON = false;

}
