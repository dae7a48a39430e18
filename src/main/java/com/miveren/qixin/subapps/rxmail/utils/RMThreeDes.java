package com.miveren.qixin.subapps.rxmail.utils;

import com.miveren.qixin.plugin.security.Base64;
import com.miveren.qixin.plugin.security.ThreeDes;
import com.miveren.rfutils.utils.LogUtils;

import java.nio.charset.StandardCharsets;

/**
 * 邮件正文、邮箱密码的 3DES 加解密（与 SecurityUtils 同样：口令生成密钥，3DES 后 BASE64）
 * 邮件正文以当前用户账号为口令，邮箱配置中的密码以配置的 accountId 为口令
 */
public class RMThreeDes {

    private static final RMThreeDes INSTANCE = new RMThreeDes();

    public static RMThreeDes getInstance() {
        return INSTANCE;
    }

    /**
     * @return 密文，data 为 null 时为 null
     */
    public String threeDesEncrypt(String key, String data) {
        if (data == null) {
            return null;
        }
        return Base64.encode(ThreeDes.encrypt(ThreeDes.hex(key), data.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * @return 明文，data 为 null 或不是本口令的密文时为 null
     */
    public String threeDesDecrypt(String key, String data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] plain = ThreeDes.decrypt(ThreeDes.hex(key), Base64.decode(data));
            return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // 不是 BASE64 密文
            LogUtils.e("RMThreeDes", "threeDesDecrypt", e);
            return null;
        }
    }

    /**
     * 解密邮箱配置中保存的密码（保存时以 threeDesEncrypt(accountId, 密码) 加密）
     */
    public String ruixinUtilDesDecrypt(String accountId, String password) {
        return threeDesDecrypt(accountId, password);
    }
}
