/*
 * Builds identifying strings from static AppConfig settings: a version flag that joins an app
 * prefix to a release or test tag, a channel read from string resources, and an app id that groups
 * several app variants under one value.
 */
package com.miveren.qixin.service.network;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.qixin.utils.global.GlobalConfig;

/**
 * 设置统一格式的versionFlag
 */

public class HttpRequestUtilVersion {

    /**
     * 1.是否为党建
     * 2.是否为测试版
     */
    public static String getVersionFlag() {
        // Variants not listed below keep the empty prefix, so the flag is plain "release" or
        // "test".
        String prefix = "";
        switch (AppConfig.APP_EVIROMENT) {
            case AppConfig.APP_YOUXIN:
                prefix = "youxin_";
                break;
            case AppConfig.APP_GUANDAOGONGSI:
                prefix = "petrochina_";
                break;
            case AppConfig.APP_PARTYBUILD:
                prefix = "partybuild_";
                break;
            default:
                break;
        }
        String tag;
        // Both production and trial count as release; for example APP_GUANDAOGONGSI in trial
        // yields "petrochina_release", and in any other environment "petrochina_test".
        if (AppConfig.EVIROMENT == AppConfig.EVIROMENT_PROD || AppConfig.EVIROMENT == AppConfig.EVIROMENT_TRIAL) {
            tag = prefix + "release";
        } else {
            tag = prefix + "test";
        }
        // Party builds get GlobalConfig.VERSION_FLAG_SUFFIX appended after the tag.
        if (AppConfig.APP_EVIROMENT_PARTY) {
            return tag + GlobalConfig.VERSION_FLAG_SUFFIX;
        }
        return tag;
    }

    public static String getVersionChannel() {
        return RuixinApp.getContext().getString(R.string.version_channel);
    }

    public static String getVersionAppId() {
        // Four party and post variants share "partybuild"; every other value returns "ruixin".
        switch (AppConfig.APP_EVIROMENT) {
            case AppConfig.APP_PARTYBUILD:
            case AppConfig.APP_PARTYCLOUD:
            case AppConfig.APP_PARTYPRIVATE:
            case AppConfig.APP_CHINAPOST:
                return "partybuild";
            default:
                break;
        }
        return "ruixin";
    }
}
