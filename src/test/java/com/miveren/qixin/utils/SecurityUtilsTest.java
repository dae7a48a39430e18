/*
 * Round-trips text through SecurityUtils, checks its output matches ThreeDesUtil for the same key,
 * and decrypts the credential strings CipherUtil builds to read their JSON fields.
 */
package com.miveren.qixin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.mxcloud.AppTestCase;

import org.junit.Test;

/** The 3DES+Base64 sealing the login credential, the changed password and the backlog password rely on. */
public class SecurityUtilsTest extends AppTestCase {

    @Test
    public void sealedTextsOpenWithTheSameKeyOnly() {
        String sealed = SecurityUtils.encrypt("口令", "新密码Ab1!");
        assertEquals("新密码Ab1!", SecurityUtils.decrypt("口令", sealed));
        // The same key and text give the same sealed string, so the cipher is deterministic and
        // the two utilities agree.
        assertEquals(sealed, ThreeDesUtil.encrypt("口令", "新密码Ab1!"));
        // A different key yields a different sealed string for the same text.
        assertNotEquals(sealed, SecurityUtils.encrypt("口令2", "新密码Ab1!"));

        JSONObject credential = JSON.parseObject(SecurityUtils.decrypt("YOUR_CREDENTIAL_KEY",
                CipherUtil.encryptTokenpassword("zhangwei____cnpc.com.cn", "a148faa8d76b100a", "Zw@123456", null)));
        assertEquals("zhangwei____cnpc.com.cn", credential.getString("user_name"));
        assertEquals("Zw@123456", credential.getString("password"));
        // The mobile was passed as null, and the credential carries an empty string for it.
        assertEquals("", credential.getString("mobile"));
        JSONObject iam = JSON.parseObject(SecurityUtils.decrypt("YOUR_CREDENTIAL_KEY",
                CipherUtil.IAMencryptTokenpassword("u", "d", "p", "m", "iam-token")));
        assertEquals("iam-token", iam.getString("iam_token"));
        // The IAM credential carries the token it was given and an empty app_code.
        assertEquals("", iam.getString("app_code"));
    }
}
