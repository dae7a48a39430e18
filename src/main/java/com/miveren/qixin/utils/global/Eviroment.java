/*
 * Chooses environment-specific string resources by reading AppConfig.EVIROMENT. It covers the
 * recommendation URL, the security-audit link, the forgot-password page and the modify-password
 * page. Each method reads the static field when it is called, so EVIROMENT must be assigned first.
 * The methods fall back differently for environments they do not list: some use the production
 * resource, one uses the debug security URL, and one returns its initial empty string.
 */
package com.miveren.qixin.utils.global;

import android.content.Context;

import com.miveren.qixin.R;

public class Eviroment {

    /**
     * 设置不同的URL地址 prod 生产环境 stage 灰度环境 training 培训环境
     */
    public static String getEviroment(Context context) {
        String url = "";
        // The default branch also covers the unassigned value 0 and codes with no case, such as 5,
        // so these all get the production URL.
        switch (AppConfig.EVIROMENT) {
            case AppConfig.EVIROMENT_PROD:
                url = context.getString(R.string.recommendstring_url);
                break;
            case AppConfig.EVIROMENT_STAGE:
                url = context.getString(R.string.recommendstring_url_stage);
                break;
            case AppConfig.EVIROMENT_TRIAL:
                url = context.getString(R.string.recommendstring_url_training);
                break;
            case AppConfig.EVIROMENT_SIT:
                url = context.getString(R.string.recommendstring_url_sit);
                break;
            case AppConfig.EVIROMENT_UAT:
                url = context.getString(R.string.recommendstring_url_uat);
                break;
            default:
                url = context.getString(R.string.recommendstring_url);
                break;
        }
        return url;
    }

    /**
     * 获取安全审计的链接
     */
    public static String getSecurityUrl(Context context) {
        // Starting from the debug URL means TRIAL, SIT, UAT and unassigned values keep it, and
        // only PROD and STAGE switch to security_url.
        String security_url = context.getString(R.string.security_url_debug);
        switch (AppConfig.EVIROMENT) {
            case AppConfig.EVIROMENT_PROD:
                security_url = context.getString(R.string.security_url);
                break;
            case AppConfig.EVIROMENT_STAGE:
                security_url = context.getString(R.string.security_url);
                break;
            default:
                break;
        }
        return security_url;
    }

    /**
     * 获取忘记密码的地址
     */
    public static String getForgetPassWord(Context context) {
        String forget_pwd_url = "";
        // Only PROD and TRIAL have a resource here, so STAGE, SIT, UAT and unknown codes return
        // the initial empty string and callers must check for it.
        switch (AppConfig.EVIROMENT) {
            case AppConfig.EVIROMENT_PROD:
                forget_pwd_url = context
                        .getString(R.string.forget_password_h5_prod);
                break;
            case AppConfig.EVIROMENT_TRIAL:
                forget_pwd_url = context
                        .getString(R.string.forget_password_h5_training);
                break;
            default:
                break;
        }
        return forget_pwd_url;
    }


    /**
     * STAGE and every unlisted code share the production modify-password page, and only TRIAL gets
     * the training page.
     */
    public static String getModifyPassWord(Context context) {
        String modity_pwd_url = "";
        switch (AppConfig.EVIROMENT) {
            case AppConfig.EVIROMENT_PROD:
                modity_pwd_url = context
                        .getString(R.string.modify_password_h5_prod);
                break;
            case AppConfig.EVIROMENT_STAGE:
                modity_pwd_url = context
                        .getString(R.string.modify_password_h5_prod);
                break;
            case AppConfig.EVIROMENT_TRIAL:
                modity_pwd_url = context
                        .getString(R.string.modify_password_h5_training);
                break;
            default:
                modity_pwd_url = context
                        .getString(R.string.modify_password_h5_prod);
                break;
        }
        return modity_pwd_url;
    }

}
