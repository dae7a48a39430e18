package com.daltalix.sdk;

/**
 * SDK 的全局配置常量
 */
public class CoreLibConfig {

    //AES 密钥长度（位），决定随机 sourceKey 的长度及回包解密使用的密钥长度
    public static final int AES_KEY_LEN = 128;

    //http 连接超时（毫秒）
    public static final int HTTP_CONN_TIMEOUT = 15 * 1000;

    //http 读取超时（毫秒）
    public static final int HTTP_READ_TIMEOUT = 30 * 1000;
}
