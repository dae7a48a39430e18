package com.miveren.qixin.mxcloud;

/**
 * mxcloud 版本的构建配置
 */
public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.miveren.qixin.mxcloud.product";
    public static final String PROVIDER_HOST = "com.miveren.qixin.mxcloud";

    public static final String BUILD_TYPE = "mxcloudproduct";
    public static final String FLAVOR = "mxcloud";
    public static final int EVIROMENT = 1;
    public static final int APP_EVIROMENT = 111;
    //控制子应用是否使用公司协议
    public static final boolean SUBAPP_USE_COMPANY_PROTOCOL = true;
    public static final int SUBAPP_EVIROMENT = 1;
    public static final String ENVIRONMENT_NAME = "mxcloud";
    public static final boolean STETHO = false;
    public static final boolean LOG_SAVE = false;
    //数据库名称
    public static final String DB_NAME = "miveren";
    //多终端登录是否支持
    public static final boolean MULTI_TERMINAL = true;
    public static final int VERSION_CODE = 2020121600;
    public static final String VERSION_NAME = "1.0.0";
    public static final String DEFAULT_ORGALIAS = "";
    //默认图标
    public static final String DEFAULT_UNSELECTEDICONURL = "";
    public static final String DEFAULT_SELECTEDICONURL = "";
    public static final int DEFAULT_SUBAPP_TYPE = 1;
    public static final int DEFAULT_FRAME_TYPE = 1;
    public static final String QQ_APP_ID = "";
    public static final String SINA_APP_ID = "";
    public static final String QQ_APP_SECRET = "";
    public static final String SINA_APP_SECRET = "";
    public static final String WEIXIN_APP_ID = "";
    public static final String WEIXIN_APP_SECRET = "";
    public static final double IAM_VERSION = 2.0;
    public static final boolean GUIDEPAGE = false;
    public static final boolean GUIDEPAGE_UPDATE = false;
    public static final boolean GUIDEPAGE_ALLWAYS = false;
    public static final boolean GUIDEPAGE_ALLWAYS_ROOT = false;
    public static final boolean COMPANY_BRIEF_PAGE = true;
    public static final long JS_SDK_VERSION = 1L;
    //appstore是否使用单点登陆
    public static final boolean APPSTORE_SSO = false;
    public static final int DOCPREVIEW_EVIROMENT = 101;
    //是否显示voip按钮
    public static final boolean HAS_VOIP_BUTTON = true;
    //voip开关
    public static final boolean VOIP_SWITCH = true;
    public static final boolean UPLOADCRASHREPORT_ONTEST = true;
    public static final boolean IDENTIFICATION = false;

    public static final boolean APP_EVIROMENT_PARTY = false;
    public static final boolean APP_EVIROMENT_IGNORE_PETROCHINA_PARTY = false;
    public static final boolean APP_EVIROMENT_CUSTOMIZATION_PARTY = false;
    public static final boolean APP_EVIROMENT_HTTPS = false;
    public static final String PROVIDER_SERVICE_HOST = "com.miveren.qixin.mxcloud";
}
