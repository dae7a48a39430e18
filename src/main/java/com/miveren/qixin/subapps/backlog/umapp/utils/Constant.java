package com.miveren.qixin.subapps.backlog.umapp.utils;

/**
 * 待办平台常量
 */
public class Constant {

    /**
     * 本次登录的通信密钥（RXEncryptKeyUtils.getEncryptKey(r)，与登录请求中的序号 r 配对）
     */
    public static String ENCRYPT_KEY = "";

    /**
     * 服务资源方式：外部链接，地址为 servicePath 加上 params=specialJSON
     */
    public static final int SERVICE_RESMODE_EXTERNAL_LINK_TYPE = 3;

    /**
     * 服务资源方式：外部链接，直接打开给出的地址
     */
    public static final int SERVICE_RESMODE_EXTERNAL_LINK_TYPE_FOUR = 4;

    /**
     * 为 "1" 时审批完成的待办从列表和本地删除
     */
    public static String deleteBacklog = "1";

    /**
     * 安装包的版本号（versionCode），本地资源按版本迁移
     */
    public static String packageVersionCode = "";
}
