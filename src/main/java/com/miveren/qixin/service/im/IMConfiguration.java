/*
 * Supplies the IM navigation and file server addresses. On every call, each fixed constant is
 * passed through UrlConfig.serverUrl before it is returned.
 */
package com.miveren.qixin.service.im;

import com.miveren.qixin.utils.global.UrlConfig;

/**
 * IM服务器配置：融云私有部署的导航服务器和文件服务器地址
 */
public class IMConfiguration {

    private static final String NAVI_SERVER_ADDR = "http://im-navi.example:8082";
    private static final String FILE_SERVER_ADDR = "http://im-file.example:8083";

    public String getNaviServerAddr() {
        return UrlConfig.serverUrl(NAVI_SERVER_ADDR);
    }

    public String getFileServerAddr() {
        return UrlConfig.serverUrl(FILE_SERVER_ADDR);
    }
}
