package com.miveren.qixin.plugin.security.encryptutils;

import com.miveren.rfutils.utils.MD5Utils;

/**
 * 待办平台通信密钥：登录时随机选一个序号 r（0~999）上送，服务端用同一序号得到同一密钥
 */
public class RXEncryptKeyUtils {

    /**
     * 与服务端约定的密钥种子
     */
    private static final String ENCRYPT_KEY_SEED = "YOUR_ENCRYPT_KEY_SEED";

    /**
     * 序号 r 对应的密钥：种子拼接 r 的 MD5（小写十六进制）取前 24 位
     */
    public static String getEncryptKey(int r) {
        return MD5Utils.encrypt(ENCRYPT_KEY_SEED + r).substring(0, 24);
    }
}
