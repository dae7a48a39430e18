/*
 * Keeps one process-wide selected video-meeting environment, defaulting to PRODUCTION. Each enum
 * constant pairs an enterprise ID with a private-cloud address. switchEnv changes the selection,
 * and every later read of the ID or address follows it.
 */
package com.ellatro.in.xiaoyu;

import com.miveren.qixin.utils.global.UrlConfig;

/**
 * 小鱼易连（NemoSDK）按环境区分的企业 ID 和私有云地址。先用 switchEnv 选定环境，再读取 getExtID、getPrivateAddress
 */
public class XYLinkDJYConfig {

    /**
     * 环境：企业 ID，私有云地址（公有云环境为空串，SDK 使用默认服务器）
     */
    public enum XYLinkEnv {
        /**
         * Public-cloud constants carry an empty address; only the private deployments list a
         * server.
         */
        PRODUCTION("xylink-ext-production", ""),
        MS_PRODUCTION("xylink-ext-ms-production", ""),
        MS_STAGE("xylink-ext-ms-stage", ""),
        MS_SIT("xylink-ext-ms-sit", ""),
        MS_LEARN("xylink-ext-ms-learn", ""),
        PARTY_CLOUD_PROD("xylink-ext-party-cloud-prod", ""),
        PARTY_CLOUD_UAT("xylink-ext-party-cloud-uat", ""),
        PARTY_PRIVATE_PROD("xylink-ext-party-private-prod", "https://xylink.party.example"),
        CHINA_POST_PROD("xylink-ext-china-post-prod", "https://xylink.chinapost.example"),
        CHINA_POST_SIT("xylink-ext-china-post-sit", "https://xylink-sit.chinapost.example"),
        CHINA_POST_TRIAL("xylink-ext-china-post-trial", "https://xylink-trial.chinapost.example");

        private final String extId;
        private final String privateAddress;

        XYLinkEnv(String extId, String privateAddress) {
            this.extId = extId;
            this.privateAddress = privateAddress;
        }
    }

    /**
     * Static and shared; a switch in one place changes what every later caller reads.
     */
    private static XYLinkEnv sEnv = XYLinkEnv.PRODUCTION;

    public static void switchEnv(XYLinkEnv env) {
        // A null argument keeps the current environment rather than clearing it.
        if (env != null) {
            sEnv = env;
        }
    }

    public static String getExtID() {
        return sEnv.extId;
    }

    public static String getPrivateAddress() {
        // The raw address, including the empty string for public-cloud environments, goes through
        // UrlConfig.serverUrl before it is returned.
        return UrlConfig.serverUrl(sEnv.privateAddress);
    }
}
