/*
 * Builds login credentials as ordered string maps, turns them into JSON with JSONUtils, and
 * encrypts the JSON through SecurityUtils.encrypt with a fixed key. The three public credential
 * builders all use credential for the shared fields; they differ only in the iam_token and
 * app_code they add.
 */
package com.miveren.qixin.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 登录凭证（credential）的生成：凭证字段组成 JSON，以约定口令做 3DES 加密后 BASE64 编码
 * （算法同 SecurityUtils.encrypt），请求头 auth_mechanism 为 encoded。
 * JSON 字段：user_name、device_id、password、mobile、timestamp（毫秒），IAM 方式另有 iam_token、app_code
 */
public class CipherUtil {

    /**
     * 与认证服务约定的凭证口令
     */
    private static final String CREDENTIAL_KEY = "YOUR_CREDENTIAL_KEY";

    /**
     * 加密任意文本
     */
    public static String encrypt(String content) {
        return SecurityUtils.encrypt(CREDENTIAL_KEY, content);
    }

    /**
     * 账号密码凭证
     */
    public static String encryptTokenpassword(String userName, String deviceId, String password, String mobile) {
        // Each call stamps a new timestamp, so two calls with the same arguments give different
        // output.
        return encrypt(JSONUtils.parseMapToJSONSting(credential(userName, deviceId, password, mobile)));
    }

    /**
     * IAM 统一认证后的凭证，strings 依次为 IAM 令牌和应用编码
     */
    public static String IAMencryptTokenpassword(String userName, String deviceId, String password, String mobile, String... strings) {
        Map<String, String> map = credential(userName, deviceId, password, mobile);
        // Missing or null varargs become "", so passing only a token gives app_code "".
        map.put("iam_token", arg(strings, 0));
        map.put("app_code", arg(strings, 1));
        return encrypt(JSONUtils.parseMapToJSONSting(map));
    }

    /**
     * 以 IAM 令牌登录（SSO）的凭证，strings 的第一项为应用编码
     */
    public static String IAMencryptTokenpasswordNew(String userName, String deviceId, String password, String mobile, String iamToken, String... strings) {
        Map<String, String> map = credential(userName, deviceId, password, mobile);
        // Here the token is a named parameter, so the varargs start with the app code.
        map.put("iam_token", iamToken == null ? "" : iamToken);
        map.put("app_code", arg(strings, 0));
        return encrypt(JSONUtils.parseMapToJSONSting(map));
    }

    private static Map<String, String> credential(String userName, String deviceId, String password, String mobile) {
        // LinkedHashMap keeps the order in which the fields are put, so the map iterates
        // user_name, device_id, password, mobile, timestamp, then any IAM fields.
        Map<String, String> map = new LinkedHashMap<>();
        // Null inputs become "", so each field is always present.
        map.put("user_name", userName == null ? "" : userName);
        map.put("device_id", deviceId == null ? "" : deviceId);
        map.put("password", password == null ? "" : password);
        map.put("mobile", mobile == null ? "" : mobile);
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return map;
    }

    private static String arg(String[] strings, int index) {
        // Example: strings ["t"] with index 1 gives "", because the array is too short.
        if (strings == null || strings.length <= index || strings[index] == null) {
            return "";
        }
        return strings[index];
    }
}
