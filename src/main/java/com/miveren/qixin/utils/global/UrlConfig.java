/*
 * Builds the server addresses the client uses from two settings: the product code
 * AppConfig.APP_EVIROMENT and the deployment stage AppConfig.EVIROMENT. Package-private constant
 * tables hold one HTTPS root and one HTTP root for each product and stage. getRestfulUrl and
 * getRestfulHttpRoot pick one of them with nested switches, and the helpers for file transfer,
 * document preview, tomcat hosts and the FAQ page build on those choices or on their own per-stage
 * switches. The URL getters pass their result through serverUrl, so the system property
 * mxcloud.server can swap the scheme, host and port while keeping the path; getQAAddress skips
 * this for its PB_FAQ_URL override. Several public static final fields call serverUrl or
 * getRestfulUrl during class initialization, so they keep the property and AppConfig values of
 * that moment and do not follow later changes.
 */
package com.miveren.qixin.utils.global;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.utils.util.CommonUtils;
import com.miveren.rfutils.utils.EmptyUtils;

/**
 * 一些配置文件
 */

public class UrlConfig {

    //用户提示信息（文本格式）
    public static final String USER_HINT = serverUrl("http://info.example:66/others/client/hint.txt");

    //restful环境
    static final String DEV_RESTFUL_HTTPS = "https://main.example:8443/";
    /**
     * Base roots. getRestfulUrl uses the DEV, SIT, UAT, PROD_TRY and PROD _HTTPS entries for
     * APP_PARTYCNOOC and for any product code without its own case. getRestfulHttpRoot uses the
     * matching _HTTP entries only for unlisted codes, because it has a separate CNOOC case. The
     * CP_* entries are read from the APP_CHINAPOST branches. All entries are compile-time string
     * constants, so serverUrl rewrites them only where a getter returns them, never in place.
     */
    static final String CNOOC_PROD_RESTFUL_HTTPS = "";
    static final String CP_PROD_RESTFUL_HTTPS = "https://post.example/";
    static final String CP_PROD_TRY_RESTFUL_HTTPS = "https://post-trial.example/";
    static final String SIT_RESTFUL_HTTPS = "https://im-staging.example/";
    static final String UAT_RESTFUL_HTTPS = "https://im-staging.example:8443/";
    static final String PROD_RESTFUL_HTTPS = "https://main.example/";
    static final String PROD_TRY_RESTFUL_HTTPS = "https://trial.example:20001/";
    static final String DEV_RESTFUL_HTTP = "http://main.example:8080/";
    static final String CNOOC_PROD_RESTFUL_HTTP = "";
    static final String CP_PROD_RESTFUL_HTTP = "http://post.example/";
    static final String CP_PROD_TRY_RESTFUL_HTTP = "http://post-trial.example/";
    static final String SIT_RESTFUL_HTTP = "http://im-staging.example/";
    static final String CNOOC_SIT_RESTFUL_HTTP = "http://trial.example:20196";
    static final String CNOOC_SIT_RESTFUL_HTTPS = "https://trial.example:20197/";
    static final String CNOOC_UAT_RESTFUL_HTTP = "";
    static final String CNOOC_UAT_RESTFUL_HTTPS = "";
    static final String CP_SIT_RESTFUL_HTTP = "http://trial.example:20198/";
    static final String CP_SIT_RESTFUL_HTTPS = "https://trial.example:20199/";
    static final String CP_UAT_RESTFUL_HTTP = "http://trial.example:20198/";
    static final String CP_UAT_RESTFUL_HTTPS = "https://trial.example:20199/";
    static final String UAT_RESTFUL_HTTP = "http://im-staging.example:8080/";
    static final String PROD_RESTFUL_HTTP = "http://main.example/";
    static final String PROD_TRY_RESTFUL_HTTP = "https://trial.example:20001/";

    /**
     * Roots for APP_PARTYBUILD. EVIROMENT_STAGE maps to the DEV entries and EVIROMENT_TRIAL maps
     * to the PROD_TRY entries. PB_PROD_RESTFUL_HTTPS is also the base of PB_PROD_ATTACHMENT_HOST.
     */
    static final String PB_DEV_RESTFUL_HTTPS = "https://party-staging.example:8443/";
    static final String PB_PROD_TRY_RESTFUL_HTTPS = "https://trial.example:20005/";
    static final String PB_SIT_RESTFUL_HTTPS = "https://party-staging.example/";
    static final String PB_UAT_RESTFUL_HTTPS = "https://party-staging.example:2003/";
    static final String PB_PROD_RESTFUL_HTTPS = "https://party.example/";
    static final String PB_DEV_RESTFUL_HTTP = "https://party-staging.example:8443/";
    static final String PB_PROD_TRY_RESTFUL_HTTP = "http://trial.example:20006/";
    static final String PB_SIT_RESTFUL_HTTP = "http://party-staging.example:88/";
    static final String PB_UAT_RESTFUL_HTTP = "http://party-staging.example:2002/";
    static final String PB_PROD_RESTFUL_HTTP = "http://party.example:80/";

    //组织党建
    static final String PBC_DEV_RESTFUL_HTTPS = "http://party-staging.example:2053/";
    /**
     * Roots for APP_PARTYCLOUD. There is no PROD_TRY pair, so both getters return an empty string
     * for this product at EVIROMENT_TRIAL.
     */
    static final String PBC_DEV_RESTFUL_HTTP = "http://party-staging.example:2053/";
    static final String PBC_PROD_RESTFUL_HTTPS = "http://pbc.example:8080/";
    static final String PBC_SIT_RESTFUL_HTTPS = "https://party-staging.example:2001/";
    static final String PBC_UAT_RESTFUL_HTTPS = "https://party-staging.example:2005/";
    static final String PBC_PROD_RESTFUL_HTTP = "http://pbc.example:8080/";
    static final String PBC_SIT_RESTFUL_HTTP = "http://party-staging.example:2004/";
    static final String PBC_UAT_RESTFUL_HTTP = "http://party-staging.example:2006/";

    //离退休干部管理平台
    static final String ANNUITY_DEV_RESTFUL_HTTPS = "https://203.0.113.10:2005/";
    /**
     * Roots for APP_CNOC_ANNUITY. Stage STAGE reads the DEV pair, TRIAL reads the PROD_TRY pair,
     * and PROD or any unlisted stage reads the PROD pair.
     */
    static final String ANNUITY_DEV_RESTFUL_HTTP = "http://203.0.113.10:2006/";
    static final String ANNUITY_SIT_RESTFUL_HTTP = "http://203.0.113.11:2002/";
    static final String ANNUITY_PROD_RESTFUL_HTTP = "http://annuity.example:80/";
    static final String ANNUITY_UAT_RESTFUL_HTTPS = "https://203.0.113.10:2001/";
    static final String ANNUITY_SIT_RESTFUL_HTTPS = "https://203.0.113.11:2001/";
    static final String ANNUITY_UAT_RESTFUL_HTTP = "http://203.0.113.10:2002/";
    static final String ANNUITY_PROD_RESTFUL_HTTPS = "https://annuity.example:443/";
    static final String ANNUITY_PROD_TRY_RESTFUL_HTTP = "https://trial.example:20001/";
    static final String ANNUITY_PROD_TRY_RESTFUL_HTTPS = "https://trial.example:20001/";

    //PBP项目
    static final String PBP_PROD_RESTFUL_HTTPS = "https://pbp.example:8345/";
    /**
     * Roots for APP_PARTYPRIVATE. Only SIT, UAT and PROD exist, so both getters return an empty
     * string for EVIROMENT_STAGE and EVIROMENT_TRIAL.
     */
    static final String PBP_SIT_RESTFUL_HTTPS = "https://203.0.113.13:8543/";
    static final String PBP_UAT_RESTFUL_HTTPS = "https://203.0.113.13:8543/";
    static final String PBP_PROD_RESTFUL_HTTP = "http://pbp.example:8888/";
    static final String PBP_SIT_RESTFUL_HTTP = "http://203.0.113.13:8998/";
    static final String PBP_UAT_RESTFUL_HTTP = "http://203.0.113.13:8998/";

    //HR项目
    static final String HR_SIT_RESTFUL_HTTPS = "https://203.0.113.10:2003/";
    /**
     * Roots for APP_HR, read stage by stage in the same way as the annuity table.
     */
    static final String HR_SIT_RESTFUL_HTTP = "http://203.0.113.10:2004/";
    static final String HR_DEV_RESTFUL_HTTPS = "https://203.0.113.10:2005/";
    static final String HR_DEV_RESTFUL_HTTP = "http://203.0.113.10:2006/";
    static final String HR_UAT_RESTFUL_HTTPS = "https://203.0.113.10:2001/";
    static final String HR_UAT_RESTFUL_HTTP = "http://203.0.113.10:2002/";
    static final String HR_PROD_RESTFUL_HTTPS = "https://main.example/";
    static final String HR_PROD_RESTFUL_HTTP = "http://main.example/";
    static final String HR_PROD_TRY_RESTFUL_HTTPS = "https://trial.example:20001/";
    static final String HR_PROD_TRY_RESTFUL_HTTP = "https://trial.example:20001/";

    //OA项目
    static final String CNPC_OA_SIT_RESTFUL_HTTPS = "https://office-staging.example:2001/";
    /**
     * Roots for APP_CNPC_OA. Each _HTTP entry holds the same value as its _HTTPS twin, so
     * getRestfulUrl and getRestfulHttpRoot return the same root for this product at every stage.
     */
    static final String CNPC_OA_SIT_RESTFUL_HTTP = "https://office-staging.example:2001/";
    static final String CNPC_OA_DEV_RESTFUL_HTTPS = "https://office-staging.example:2005/";
    static final String CNPC_OA_DEV_RESTFUL_HTTP = "https://office-staging.example:2005/";
    static final String CNPC_OA_UAT_RESTFUL_HTTPS = "https://office-staging.example:2003/";
    static final String CNPC_OA_UAT_RESTFUL_HTTP = "https://office-staging.example:2003/";
    static final String CNPC_OA_PROD_RESTFUL_HTTPS = "https://office.example/";
    static final String CNPC_OA_PROD_RESTFUL_HTTP = "https://office.example/";
    static final String CNPC_OA_PROD_TRY_RESTFUL_HTTPS = "https://office-staging.example:2005/";
    static final String CNPC_OA_PROD_TRY_RESTFUL_HTTP = "https://office-staging.example:2005/";

    //MXCLOUD项目
    static final String MXCLOUD_SIT_RESTFUL_HTTPS = "https://203.0.113.12:2001/";
    /**
     * Roots for APP_MXCLOUD. Both DEV entries are empty, so EVIROMENT_STAGE yields an empty root
     * for this product in both getters.
     */
    static final String MXCLOUD_SIT_RESTFUL_HTTP = "http://203.0.113.12:2002/";
    static final String MXCLOUD_DEV_RESTFUL_HTTPS = "";
    static final String MXCLOUD_DEV_RESTFUL_HTTP = "";
    static final String MXCLOUD_UAT_RESTFUL_HTTPS = "https://cloud-staging.example:2001/";
    static final String MXCLOUD_UAT_RESTFUL_HTTP = "http://cloud-staging.example:2002/";
    static final String MXCLOUD_PROD_RESTFUL_HTTPS = "https://cloud.example:8443/";
    static final String MXCLOUD_PROD_RESTFUL_HTTP = "http://cloud.example:8080/";
    static final String MXCLOUD_PROD_TRY_RESTFUL_HTTPS = "https://cloud-staging.example:2001/";
    static final String MXCLOUD_PROD_TRY_RESTFUL_HTTP = "http://cloud-staging.example:2002/";


    /**
     * 服务器地址设置：系统属性 mxcloud.server（如 http://127.0.0.1:8090）有值时，代码中写死的服务器地址
     * 换成这个地址（协议、主机和端口），路径不变；没有值时原样返回
     */
    public static String serverUrl(String url) {
        // The property is read on every call. Getters called later therefore see its current
        // value, while static fields built through this method keep what it returned when the
        // class was initialized.
        String server = System.getProperty("mxcloud.server");
        // If EmptyUtils reports either the property or the url as empty, the url comes back
        // unchanged, so with no property set every address stays exactly as written in this class.
        if (EmptyUtils.isEmpty(server) || EmptyUtils.isEmpty(url)) return url;
        return url.replaceFirst("^[a-zA-Z]+://[^/?#]+", server.replaceAll("/+$", ""));
    }

    // APP_EVIROMENT: 105 PB, 106 PBC, 107 PBP, 108 CP, 109 HR, 110 CNPC_OA, 111 MXCLOUD, 112 CNOOC, 116 ANNUITY
    // EVIROMENT: 1 PROD, 2 DEV, 3 PROD_TRY, 4 SIT, 6 UAT
    public static String getRestfulUrl() {

        // Every outer case, including default, runs an inner switch with its own default that
        // assigns restfulUrl, so this starting value is always overwritten.
        String restfulUrl = PROD_RESTFUL_HTTPS;
        // The outer switch selects the product and the inner switch selects the stage. The case
        // labels must be compile-time constants in AppConfig, while the switched values are read
        // at each call.
        switch (AppConfig.APP_EVIROMENT) {
            // Example: with APP_CNOC_ANNUITY and EVIROMENT_UAT the method returns
            // ANNUITY_UAT_RESTFUL_HTTPS. EVIROMENT_PROD has no case here, so it reaches the inner
            // default together with any unknown stage value.
            case AppConfig.APP_CNOC_ANNUITY:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_STAGE:
                        restfulUrl = ANNUITY_DEV_RESTFUL_HTTPS;
                        break;
                    case AppConfig.EVIROMENT_SIT:
                        restfulUrl = ANNUITY_SIT_RESTFUL_HTTPS;
                        break;
                    case AppConfig.EVIROMENT_UAT:
                        restfulUrl = ANNUITY_UAT_RESTFUL_HTTPS;
                        break;
                    case AppConfig.EVIROMENT_TRIAL:
                        restfulUrl = ANNUITY_PROD_TRY_RESTFUL_HTTPS;
                        break;
                    default:
                        restfulUrl = ANNUITY_PROD_RESTFUL_HTTPS;
                        break;
                }
                break;
            case AppConfig.APP_HR:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_STAGE:
                        restfulUrl = HR_DEV_RESTFUL_HTTPS;
                        break;
                    case AppConfig.EVIROMENT_SIT:
                        restfulUrl = HR_SIT_RESTFUL_HTTPS;
                        break;
                    case AppConfig.EVIROMENT_UAT:
                        restfulUrl = HR_UAT_RESTFUL_HTTPS;
                        break;
                    case AppConfig.EVIROMENT_TRIAL:
                        restfulUrl = HR_PROD_TRY_RESTFUL_HTTPS;
                        break;
                    default:
                        restfulUrl = HR_PROD_RESTFUL_HTTPS;
                        break;
                }
                break;
            case AppConfig.APP_PARTYBUILD:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_STAGE:
                        restfulUrl = PB_DEV_RESTFUL_HTTPS;
                        break;
                    case AppConfig.EVIROMENT_SIT:
                        restfulUrl = PB_SIT_RESTFUL_HTTPS;
                        break;
                    case AppConfig.EVIROMENT_UAT:
                        restfulUrl = PB_UAT_RESTFUL_HTTPS;
                        break;
                    case AppConfig.EVIROMENT_TRIAL:
                        restfulUrl = PB_PROD_TRY_RESTFUL_HTTPS;
                        break;
                    default:
                        restfulUrl = PB_PROD_RESTFUL_HTTPS;
                        break;
                }
                break;
            case AppConfig.APP_PARTYCLOUD:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_STAGE:
                        restfulUrl = PBC_DEV_RESTFUL_HTTPS;
                        break;
                    case AppConfig.EVIROMENT_SIT:
                        restfulUrl = PBC_SIT_RESTFUL_HTTPS;
                        break;
                    case AppConfig.EVIROMENT_UAT:
                        restfulUrl = PBC_UAT_RESTFUL_HTTPS;
                        break;
                    case AppConfig.EVIROMENT_TRIAL:
                        // There is no PBC trial root, so an empty string is passed on to
                        // serverUrl.
                        restfulUrl = "";
                        break;
                    default:
                        restfulUrl = PBC_PROD_RESTFUL_HTTPS;
                        break;
                }
                break;
            case AppConfig.APP_PARTYPRIVATE:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_STAGE:
                        // There is no PBP stage root, so this path, like the trial case below,
                        // produces an empty string.
                        restfulUrl = "";
                        break;
                    case AppConfig.EVIROMENT_SIT:
                        restfulUrl = PBP_SIT_RESTFUL_HTTPS;
                        break;
                    case AppConfig.EVIROMENT_UAT:
                        restfulUrl = PBP_UAT_RESTFUL_HTTPS;
                        break;
                    case AppConfig.EVIROMENT_TRIAL:
                        restfulUrl = "";
                        break;
                    default:
                        restfulUrl = PBP_PROD_RESTFUL_HTTPS;
                        break;
                }
                break;
            case AppConfig.APP_CHINAPOST:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_STAGE:
                        // There is no CP stage root, so this path produces an empty string.
                        restfulUrl = "";
                        break;
                    case AppConfig.EVIROMENT_SIT:
                        restfulUrl = CP_SIT_RESTFUL_HTTPS;
                        break;
                    case AppConfig.EVIROMENT_UAT:
                        restfulUrl = CP_UAT_RESTFUL_HTTPS;
                        break;
                    case AppConfig.EVIROMENT_TRIAL:
                        restfulUrl = CP_PROD_TRY_RESTFUL_HTTPS;
                        break;
                    default:
                        restfulUrl = CP_PROD_RESTFUL_HTTPS;
                        break;
                }
                break;
            case AppConfig.APP_CNPC_OA:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_STAGE:
                        restfulUrl = CNPC_OA_DEV_RESTFUL_HTTPS;
                        break;
                    case AppConfig.EVIROMENT_SIT:
                        restfulUrl = CNPC_OA_SIT_RESTFUL_HTTPS;
                        break;
                    case AppConfig.EVIROMENT_UAT:
                        restfulUrl = CNPC_OA_UAT_RESTFUL_HTTPS;
                        break;
                    case AppConfig.EVIROMENT_TRIAL:
                        restfulUrl = CNPC_OA_PROD_TRY_RESTFUL_HTTPS;
                        break;
                    default:
                        restfulUrl = CNPC_OA_PROD_RESTFUL_HTTPS;
                        break;
                }
                break;
            case AppConfig.APP_MXCLOUD:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_STAGE:
                        restfulUrl = MXCLOUD_DEV_RESTFUL_HTTPS;
                        break;
                    case AppConfig.EVIROMENT_SIT:
                        restfulUrl = MXCLOUD_SIT_RESTFUL_HTTPS;
                        break;
                    case AppConfig.EVIROMENT_UAT:
                        restfulUrl = MXCLOUD_UAT_RESTFUL_HTTPS;
                        break;
                    case AppConfig.EVIROMENT_TRIAL:
                        restfulUrl = MXCLOUD_PROD_TRY_RESTFUL_HTTPS;
                        break;
                    default:
                        restfulUrl = MXCLOUD_PROD_RESTFUL_HTTPS;
                        break;
                }
                break;
            // APP_PARTYCNOOC has no HTTPS table of its own, so it shares the base roots with every
            // unlisted product code.
            case AppConfig.APP_PARTYCNOOC:
            default:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_STAGE:
                        restfulUrl = DEV_RESTFUL_HTTPS;
                        break;
                    case AppConfig.EVIROMENT_SIT:
                        restfulUrl = SIT_RESTFUL_HTTPS;
                        break;
                    case AppConfig.EVIROMENT_UAT:
                        restfulUrl = UAT_RESTFUL_HTTPS;
                        break;
                    case AppConfig.EVIROMENT_TRIAL:
                        restfulUrl = PROD_TRY_RESTFUL_HTTPS;
                        break;
                    default:
                        restfulUrl = PROD_RESTFUL_HTTPS;
                        break;
                }
        }
        // The chosen root usually ends in a slash, and callers such as the *_PROD_ATTACHMENT_HOST
        // fields append paths like core/ directly to it.
        return serverUrl(restfulUrl);
    }

    /**
     * HTTP counterpart of getRestfulUrl. It reads the *_RESTFUL_HTTP entries with the same product
     * and stage switches, and it adds a dedicated APP_PARTYCNOOC case. Its result is the root used
     * by getFileUploadServer and getFileDownloadServer.
     */
    public static String getRestfulHttpRoot() {
        String restfulUrl = PROD_RESTFUL_HTTP;
        switch (AppConfig.APP_EVIROMENT) {
            case AppConfig.APP_CNOC_ANNUITY:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_STAGE:
                        restfulUrl = ANNUITY_DEV_RESTFUL_HTTP;
                        break;
                    case AppConfig.EVIROMENT_SIT:
                        restfulUrl = ANNUITY_SIT_RESTFUL_HTTP;
                        break;
                    case AppConfig.EVIROMENT_UAT:
                        restfulUrl = ANNUITY_UAT_RESTFUL_HTTP;
                        break;
                    case AppConfig.EVIROMENT_TRIAL:
                        restfulUrl = ANNUITY_PROD_TRY_RESTFUL_HTTP;
                        break;
                    default:
                        restfulUrl = ANNUITY_PROD_RESTFUL_HTTP;
                        break;
                }
                break;
            case AppConfig.APP_HR:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_STAGE:
                        restfulUrl = HR_DEV_RESTFUL_HTTP;
                        break;
                    case AppConfig.EVIROMENT_SIT:
                        restfulUrl = HR_SIT_RESTFUL_HTTP;
                        break;
                    case AppConfig.EVIROMENT_UAT:
                        restfulUrl = HR_UAT_RESTFUL_HTTP;
                        break;
                    case AppConfig.EVIROMENT_TRIAL:
                        restfulUrl = HR_PROD_TRY_RESTFUL_HTTP;
                        break;
                    default:
                        restfulUrl = HR_PROD_RESTFUL_HTTP;
                        break;
                }
                break;
            // For this product, STAGE, TRIAL and SIT all resolve to CNOOC_SIT_RESTFUL_HTTP, UAT
            // resolves to CNOOC_UAT_RESTFUL_HTTP, and PROD or any other stage resolves to
            // CNOOC_PROD_RESTFUL_HTTP.
            case AppConfig.APP_PARTYCNOOC:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_STAGE:
                        restfulUrl = CNOOC_SIT_RESTFUL_HTTP;
                        break;
                    case AppConfig.EVIROMENT_TRIAL:
                        restfulUrl = CNOOC_SIT_RESTFUL_HTTP;
                        break;
                    case AppConfig.EVIROMENT_SIT:
                        restfulUrl = CNOOC_SIT_RESTFUL_HTTP;
                        break;
                    case AppConfig.EVIROMENT_UAT:
                        restfulUrl = CNOOC_UAT_RESTFUL_HTTP;
                        break;
                    default:
                        restfulUrl = CNOOC_PROD_RESTFUL_HTTP;
                        break;
                }
                break;
            case AppConfig.APP_PARTYBUILD:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_STAGE:
                        restfulUrl = PB_DEV_RESTFUL_HTTP;
                        break;
                    case AppConfig.EVIROMENT_SIT:
                        restfulUrl = PB_SIT_RESTFUL_HTTP;
                        break;
                    case AppConfig.EVIROMENT_UAT:
                        restfulUrl = PB_UAT_RESTFUL_HTTP;
                        break;
                    case AppConfig.EVIROMENT_TRIAL:
                        restfulUrl = PB_PROD_TRY_RESTFUL_HTTP;
                        break;
                    default:
                        restfulUrl = PB_PROD_RESTFUL_HTTP;
                        break;
                }

                break;
            case AppConfig.APP_PARTYCLOUD:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_STAGE:
                        restfulUrl = PBC_DEV_RESTFUL_HTTP;
                        break;
                    case AppConfig.EVIROMENT_SIT:
                        restfulUrl = PBC_SIT_RESTFUL_HTTP;
                        break;
                    case AppConfig.EVIROMENT_UAT:
                        restfulUrl = PBC_UAT_RESTFUL_HTTP;
                        break;
                    case AppConfig.EVIROMENT_TRIAL:
                        // Matches the HTTPS getter: there is no PBC trial root, so the result is
                        // empty.
                        restfulUrl = "";
                        break;
                    default:
                        restfulUrl = PBC_PROD_RESTFUL_HTTP;
                        break;
                }
                break;
            case AppConfig.APP_PARTYPRIVATE:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_STAGE:
                        restfulUrl = "";
                        break;
                    case AppConfig.EVIROMENT_SIT:
                        restfulUrl = PBP_SIT_RESTFUL_HTTP;
                        break;
                    case AppConfig.EVIROMENT_UAT:
                        restfulUrl = PBP_UAT_RESTFUL_HTTP;
                        break;
                    case AppConfig.EVIROMENT_TRIAL:
                        restfulUrl = "";
                        break;
                    default:
                        restfulUrl = PBP_PROD_RESTFUL_HTTP;
                        break;
                }
                break;
            case AppConfig.APP_CHINAPOST:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_STAGE:
                        restfulUrl = "";
                        break;
                    case AppConfig.EVIROMENT_SIT:
                        restfulUrl = CP_SIT_RESTFUL_HTTP;
                        break;
                    case AppConfig.EVIROMENT_UAT:
                        restfulUrl = CP_UAT_RESTFUL_HTTP;
                        break;
                    case AppConfig.EVIROMENT_TRIAL:
                        restfulUrl = CP_PROD_TRY_RESTFUL_HTTP;
                        break;
                    default:
                        restfulUrl = CP_PROD_RESTFUL_HTTP;
                        break;
                }
                break;
            case AppConfig.APP_CNPC_OA:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_STAGE:
                        restfulUrl = CNPC_OA_DEV_RESTFUL_HTTP;
                        break;
                    case AppConfig.EVIROMENT_SIT:
                        restfulUrl = CNPC_OA_SIT_RESTFUL_HTTP;
                        break;
                    case AppConfig.EVIROMENT_UAT:
                        restfulUrl = CNPC_OA_UAT_RESTFUL_HTTP;
                        break;
                    case AppConfig.EVIROMENT_TRIAL:
                        restfulUrl = CNPC_OA_PROD_TRY_RESTFUL_HTTP;
                        break;
                    default:
                        restfulUrl = CNPC_OA_PROD_RESTFUL_HTTP;
                        break;
                }
                break;
            case AppConfig.APP_MXCLOUD:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_STAGE:
                        restfulUrl = MXCLOUD_DEV_RESTFUL_HTTP;
                        break;
                    case AppConfig.EVIROMENT_SIT:
                        restfulUrl = MXCLOUD_SIT_RESTFUL_HTTP;
                        break;
                    case AppConfig.EVIROMENT_UAT:
                        restfulUrl = MXCLOUD_UAT_RESTFUL_HTTP;
                        break;
                    case AppConfig.EVIROMENT_TRIAL:
                        restfulUrl = MXCLOUD_PROD_TRY_RESTFUL_HTTP;
                        break;
                    default:
                        restfulUrl = MXCLOUD_PROD_RESTFUL_HTTP;
                        break;
                }
                break;
            // Unlike getRestfulUrl, APP_PARTYCNOOC does not reach this default, because it has its
            // own case above.
            default:
                switch (AppConfig.EVIROMENT) {
                    case AppConfig.EVIROMENT_STAGE:
                        restfulUrl = DEV_RESTFUL_HTTP;
                        break;
                    case AppConfig.EVIROMENT_SIT:
                        restfulUrl = SIT_RESTFUL_HTTP;
                        break;
                    case AppConfig.EVIROMENT_UAT:
                        restfulUrl = UAT_RESTFUL_HTTP;
                        break;
                    case AppConfig.EVIROMENT_TRIAL:
                        restfulUrl = PROD_TRY_RESTFUL_HTTP;
                        break;
                    default:
                        restfulUrl = PROD_RESTFUL_HTTP;
                        break;
                }
        }

        // The address is rewritten here and not in getFileUploadServer, so the upload and download
        // paths are appended to an already redirected root.
        return serverUrl(restfulUrl);
    }

    /**
     * Depends only on the stage and ignores the product. STAGE gives test, SIT and UAT give dev,
     * and PROD and TRIAL give im.
     */
    public static String getServiceName() {
        String serviceName = null;
        switch (AppConfig.EVIROMENT) {
            case AppConfig.EVIROMENT_STAGE:
                serviceName = "test";
                break;
            case AppConfig.EVIROMENT_SIT:
                serviceName = "dev";
                break;
            case AppConfig.EVIROMENT_UAT:
                serviceName = "dev";
                break;
            case AppConfig.EVIROMENT_PROD:
                serviceName = "im";
                break;
            case AppConfig.EVIROMENT_TRIAL:
                serviceName = "im";
                break;
        }
        // Any other stage value leaves serviceName null, so callers receive null.
        return serviceName;
    }

    /**
     * Built through serverUrl once at class initialization, so setting mxcloud.server after this
     * class has loaded does not change this address.
     */
    public static final String INNER_URL = serverUrl("http://203.0.113.14/sdk/ruixin/v_2_1_0/config.json");
    //查看版本更新说明地址的前缀（中心公告）
    public static final String HISTORY_ADDRESS_PREFIX = serverUrl("http://info.example:66/release_notes/a/v_");
    //查看版本更新说明地址的后缀（中心公告）
    public static final String HISTORY_ADDRESS_SUFFIX = "/release-history.html";
    //查看版本更新说明地址的前缀（石油党建）
    public static final String HISTORY_ADDRESS_PB_PREFIX_DEV = serverUrl("http://notes.example/release_notes/a/v_");
    //查看版本更新说明地址的前缀（石油党建）
    public static final String HISTORY_ADDRESS_PB_PREFIX_PROD = serverUrl("http://notes.example/release_notes/a/v_");
    //查看版本更新说明地址的前缀（组织党建公司端）
    public static final String HISTORY_ADDRESS_PC_PREFIX_PROD = getRestfulUrl() + "/release-notes/a/v_";

    //常见问题的前缀（中心公告）
    public static String QA_ADDRESS_PREFIX = "http://tomcat.example:2050/QA";
    //常见问题的后缀（中心公告）
    public static String QA_ADDRESS_SUFFIX = "/cjwt.html";
    //常见问题的前缀（石油党建PB）
    public static String QA_ADDRESS_PB_PREFIX = "http://info.example:66/";
    //常见问题的后缀PROD（石油党建PB）
    public static String QA_ADDRESS_PB_SUFFIX_PROD = "sydj/FAQ/";
    //常见问题的后缀DEV（石油党建PB）
    public static String QA_ADDRESS_PB_SUFFIX_DEV = "internal_test/PARTY/FAQ/";
    //常见问题的前缀（组织党建PBC）
    public static String QA_ADDRESS_PBC_PREFIX = "http://info.example:66/";
    //常见问题的后缀PROD（组织党建PBC）
    public static String QA_ADDRESS_PBC_SUFFIX_PROD = "rzdj/FAQ/";
    //常见问题的前缀（新疆党建PBP）
    public static String QA_ADDRESS_PBP_PREFIX = "http://pbc.example:8080/";
    //常见问题的后缀PROD（新疆党建PBP）
    public static String QA_ADDRESS_PBP_SUFFIX_PROD = "rzdj/FAQ/";
    //常见问题的前缀（HR员工自助服务）
    public static String QA_ADDRESS_HR_PREFIX = "http://pbc.example:8080/";
    //常见问题的后缀PROD（HR员工自助服务）
    public static String QA_ADDRESS_HR_SUFFIX_PROD = "rzdj/FAQ/";
    //常见问题的前缀（CNPC OA）
    public static String QA_ADDRESS_CNPC_OA_PREFIX = "http://info.example/oss/ZHBGFAQ/";
    //常见问题的后缀PROD（CNPC OA）
    public static String QA_ADDRESS_CNPC_OA_SUFFIX_PROD = "cjwt.html";
    //常见问题的前缀（MXCLOUD）
    public static String QA_ADDRESS_MXCLOUD_PREFIX = "https://cloud.example:2005/front/QA/";
    //常见问题的后缀PROD（MXCLOUD）
    public static String QA_ADDRESS_MXCLOUD_SUFFIX_PROD = "index.html";

    //tomcat地址
    public static final String DEV_TOMCAT_HOST = "http://tomcat-test.example";
    /**
     * Tomcat hosts and ports are kept apart and joined as host + ":" + port by getTomcatUrl and
     * getTomcatUrl_S. Those two getters use the DEV and PROD pairs for stage, SIT, UAT and
     * production, and the PROD_TRIAL pair for trial.
     */
    public static final String DEV_TOMCAT_HOST_S = "https://tomcat-test.example";

    public static final int DEV_TOMCAT_PORT = 2051;
    public static final int DEV_TOMCAT_PORT_S = 2003;
    public static final String TEST_TOMCAT_HOST = "http://tomcat-test.example";
    public static final String TEST_TOMCAT_HOST_S = "https://tomcat-test.example";
    public static final int TEST_TOMCAT_PORT = 2051;
    public static final int TEST_TOMCAT_PORT_S = 2003;
    public static final String PROD_TOMCAT_HOST = "http://tomcat.example";
    public static final String PROD_TOMCAT_HOST_S = "https://tomcat.example";
    public static final int PROD_TOMCAT_PORT = 2048;
    public static final int PROD_TOMCAT_PORT_S = 2000;
    public static final String PROD_TRIAL_TOMCAT_HOST = "http://tomcat.example";
    public static final String PROD_TRIAL_TOMCAT_HOST_S = "https://tomcat.example";
    public static final int PROD_TRIAL_TOMCAT_PORT = 2002;
    public static final int PROD_TRIAL_TOMCAT_PORT_S = 2002;
    /**
     * BBS_PATH has no leading slash and ends in a question mark, so it fits after a root ending in
     * a slash and takes query parameters directly. PROXY_PATH starts with a slash, which fits
     * after a host:port value such as the one getTomcatUrl returns.
     */
    public static final String BBS_PATH = "biz/rxbbs/backend/webservice/index.php?";
    public static final String PROXY_PATH = "/MiddleWhatService/EdgeProxy";
    public static final String MANAGEPLATFORM_USERPAPERLIST = "Questionnaire/api/questionnaire/questionnaireApi/list";


    //文件在线预览
    public final static String RX_PROD_ATTACHMENT_HOST = "https://main.example/core/onlineview";

    //测试环境
    public final static String RX_TEST_ATTACHMENT_HOST = "https://im-staging.example:8443/core/onlineview";
    /**
     * The RX preview hosts are plain constants, rewritten only when getAttachmentUrl returns them.
     * RX_PROD_ATTACHMENT_HOST has no trailing slash, while these two do.
     */
    public final static String RX_PROD_MXY_ATTACHMENT_HOST = "https://cloud.example:8443/core/onlineview/";
    public final static String RX_PROD_JXCC_ATTACHMENT_HOST = "https://pbp.example/core/onlineview/";
    /**
     * Passed through serverUrl at class initialization. The trailing question mark lets callers
     * append query parameters.
     */
    public static final String PB_ATTA_PROD_HOST = serverUrl("http://tomcat-test.example:2053/Default.aspx?");
    /**
     * Concatenated from the raw constants without serverUrl, giving the trial root followed by
     * core. Any rewrite happens later, when getAttachmentUrl returns the value.
     */
    public static final String PB_TEST_ATTACHMENT_HOST = PROD_TRY_RESTFUL_HTTPS + "core";
    public static final String PB_PROD_ATTACHMENT_HOST = PB_PROD_RESTFUL_HTTPS + "core";
    public static final String PB_ATTA_TEST_HOST = serverUrl("http://tomcat-test.example:2002/Default.aspx?");


    /**
     * The dev and training attachment hosts hold the same value as PB_TEST_ATTACHMENT_HOST.
     */
    public static final String PB_DEV_ATTACHMENT_HOST = PROD_TRY_RESTFUL_HTTPS + "core";
    public static final String PB_TRANING_ATTACHMENT_HOST = PROD_TRY_RESTFUL_HTTPS + "core";


    //CP项目服务器
    public final static String CP_PROD_ATTACHMENT_HOST = getRestfulUrl() + "core/";

    //组织党建项目服务器
    public final static String PBC_PROD_ATTACHMENT_HOST = getRestfulUrl() + "core/";

    /**
     * Like CP_PROD_ATTACHMENT_HOST and PBC_PROD_ATTACHMENT_HOST, this calls getRestfulUrl during
     * class initialization, so all three hold the same string: the root for the product and stage
     * set at that moment, already rewritten, followed by core/.
     */
    public final static String PBP_PROD_ATTACHMENT_HOST = getRestfulUrl() + "core/";


    // DOCPREVIEW_EVIROMENT: 100 / 101 选择文档预览方式，其他值返回null
    public static String getAttachmentUrl() {
        // This starting value survives only in preview mode 101 at a stage other than
        // EVIROMENT_PROD, because mode 100 assigns on every stage and any other mode sets null.
        String restfulUrl = "https://im-staging.example:8443/core/onlineview";
        // Mode 100: at EVIROMENT_PROD the product decides the host, and at every other stage the
        // result is PB_TEST_ATTACHMENT_HOST.
        if (AppConfig.DOCPREVIEW_EVIROMENT == 100) {
            switch (AppConfig.EVIROMENT) {
                case AppConfig.EVIROMENT_PROD:
                    if (AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD) {//组织党建
                        restfulUrl = PBC_PROD_ATTACHMENT_HOST;
                    } else if (AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE) {//新疆党建
                        restfulUrl = PBP_PROD_ATTACHMENT_HOST;
                    } else if (AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST) {//CP项目
                        restfulUrl = CP_PROD_ATTACHMENT_HOST;
                    } else {//石油党建
                        // Any product not matched above, including APP_PARTYBUILD, ends up with
                        // PB_PROD_ATTACHMENT_HOST.
                        restfulUrl = PB_PROD_ATTACHMENT_HOST;
                    }
                    break;
                default:
                    restfulUrl = PB_TEST_ATTACHMENT_HOST;
                    break;
            }
        } else if (AppConfig.DOCPREVIEW_EVIROMENT == 101) {
            // Mode 101 has a case only for EVIROMENT_PROD, where APP_MXCLOUD gets the MXY host and
            // every other product gets the RX host.
            switch (AppConfig.EVIROMENT) {
                case AppConfig.EVIROMENT_PROD:
                    if (AppConfig.APP_EVIROMENT == AppConfig.APP_MXCLOUD) {
                        restfulUrl = RX_PROD_MXY_ATTACHMENT_HOST;
                    } else {//融信
                        restfulUrl = RX_PROD_ATTACHMENT_HOST;
                    }
                    break;
            }
        } else {
            // An unrecognized preview mode hands null to serverUrl.
            restfulUrl = null;
        }
        // Rewriting an already rewritten host such as CP_PROD_ATTACHMENT_HOST gives the same
        // result again, because the second pass swaps the property's own scheme and host for
        // itself.
        return serverUrl(restfulUrl);
    }

    public static String getFileUploadServer() {
        // The upload path is appended with no separator, so it relies on the root ending in a
        // slash. For example, a root ending in "/" gives root + core/rxfilex/upload.
        return getRestfulHttpRoot() + "core/rxfilex/upload";
    }

    /**
     * Uses the same root as upload, with download as the last path segment.
     */
    public static String getFileDownloadServer() {
        return getRestfulHttpRoot() + "core/rxfilex/download";
    }

    /**
     * The flag chooses between the _S (HTTPS) and plain host and port pairs, and both variants
     * switch on the same stages.
     */
    public static String getTomcatUrl(boolean isHttps) {
        return isHttps ? getTomcatUrl_S() : getTomcatUrl();
    }

    /**
     * STAGE, SIT and UAT all give DEV_TOMCAT_HOST:2051, TRIAL gives PROD_TRIAL_TOMCAT_HOST:2002,
     * and PROD gives PROD_TOMCAT_HOST:2048. Any other stage leaves host null.
     */
    private static String getTomcatUrl() {
        String host = null;
        switch (AppConfig.EVIROMENT) {
            case AppConfig.EVIROMENT_STAGE:
                host = DEV_TOMCAT_HOST + ":" + DEV_TOMCAT_PORT;
                break;
            case AppConfig.EVIROMENT_TRIAL:
                host = PROD_TRIAL_TOMCAT_HOST + ":" + PROD_TRIAL_TOMCAT_PORT;
                break;
            case AppConfig.EVIROMENT_SIT:
                host = DEV_TOMCAT_HOST + ":" + DEV_TOMCAT_PORT;
                break;
            case AppConfig.EVIROMENT_UAT:
                host = DEV_TOMCAT_HOST + ":" + DEV_TOMCAT_PORT;
                break;
            case AppConfig.EVIROMENT_PROD:
                host = PROD_TOMCAT_HOST + ":" + PROD_TOMCAT_PORT;
                break;
        }
        // serverUrl replaces the port together with the host, so when mxcloud.server is set the
        // result is just the property value with trailing slashes removed.
        return serverUrl(host);
    }

    /**
     * HTTPS twin of getTomcatUrl. It uses the _S hosts with port 2003 for stage, SIT and UAT, 2002
     * for trial and 2000 for production, and leaves host null for any other stage.
     */
    private static String getTomcatUrl_S() {
        String host = null;
        switch (AppConfig.EVIROMENT) {
            case AppConfig.EVIROMENT_STAGE:
                host = DEV_TOMCAT_HOST_S + ":" + DEV_TOMCAT_PORT_S;
                break;
            case AppConfig.EVIROMENT_TRIAL:
                host = PROD_TRIAL_TOMCAT_HOST_S + ":" + PROD_TRIAL_TOMCAT_PORT_S;
                break;
            case AppConfig.EVIROMENT_SIT:
                host = DEV_TOMCAT_HOST_S + ":" + DEV_TOMCAT_PORT_S;
                break;
            case AppConfig.EVIROMENT_UAT:
                host = DEV_TOMCAT_HOST_S + ":" + DEV_TOMCAT_PORT_S;
                break;
            case AppConfig.EVIROMENT_PROD:
                host = PROD_TOMCAT_HOST_S + ":" + PROD_TOMCAT_PORT_S;
                break;
        }
        return serverUrl(host);
    }

    /**
     * Resolves the FAQ page. A party product may use the PB_FAQ_URL override from the custom
     * config; otherwise the address comes from the per-product QA constants, with a Chinese or
     * English variant for the remaining products. The current time in milliseconds is appended as
     * a query, so each call returns a different URL and caches keyed on the full URL do not return
     * an older page.
     */
    public static String getQAAddress() {
        // FAQ_URL from the custom config, defaulting to an empty string, is kept only when
        // APP_EVIROMENT_PARTY is true and the product is none of the four party products checked
        // below. In the non-party branch every path replaces it.
        String url= RuixinInstance.getInstance().getCustomConfigManager().optString("FAQ_URL", "");
        if( AppConfig.APP_EVIROMENT_PARTY){
            String pbUrl= RuixinInstance.getInstance().getCustomConfigManager().optString("PB_FAQ_URL", "");
            // A non-empty override is returned at once with the timestamp query, without going
            // through serverUrl.
            if( EmptyUtils.isNotEmpty(pbUrl) ){
                return pbUrl+ "?" + System.currentTimeMillis();
            }
            if (AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD) {// 石油党建
                // Only APP_PARTYBUILD varies by stage: EVIROMENT_PROD takes the PROD suffix and
                // every other stage takes the internal-test suffix.
                url = AppConfig.EVIROMENT == AppConfig.EVIROMENT_PROD ? QA_ADDRESS_PB_PREFIX + QA_ADDRESS_PB_SUFFIX_PROD : QA_ADDRESS_PB_PREFIX + QA_ADDRESS_PB_SUFFIX_DEV;
            } else if (AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD) {//组织党建
                url = QA_ADDRESS_PBC_PREFIX + QA_ADDRESS_PBC_SUFFIX_PROD;
            } else if (AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE) {//新疆党建
                url = QA_ADDRESS_PBP_PREFIX + QA_ADDRESS_PBP_SUFFIX_PROD;
            } else if (AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST) {//CP项目
                // APP_CHINAPOST takes the same prefix and suffix as APP_PARTYPRIVATE.
                url = QA_ADDRESS_PBP_PREFIX + QA_ADDRESS_PBP_SUFFIX_PROD;
            }
        }else{
            if (AppConfig.APP_EVIROMENT == AppConfig.APP_HR) {//HR项目
                url = QA_ADDRESS_HR_PREFIX + QA_ADDRESS_HR_SUFFIX_PROD;
            } else if (AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA) {//CNPC OA
                url = QA_ADDRESS_CNPC_OA_PREFIX + QA_ADDRESS_CNPC_OA_SUFFIX_PROD;
            } else if (AppConfig.APP_EVIROMENT == AppConfig.APP_MXCLOUD) {//MXCLOUD
                url = QA_ADDRESS_MXCLOUD_PREFIX + QA_ADDRESS_MXCLOUD_SUFFIX_PROD;
            } else if (CommonUtils.isZh()) {//融信
                url = QA_ADDRESS_PREFIX + QA_ADDRESS_SUFFIX;
            } else {
                url = QA_ADDRESS_PREFIX + "/en" + QA_ADDRESS_SUFFIX;
            }
        }
        // serverUrl runs before the query is added, so only the scheme, host and port change and
        // the timestamp stays at the end.
        return serverUrl(url) + "?" + System.currentTimeMillis();
    }
}
