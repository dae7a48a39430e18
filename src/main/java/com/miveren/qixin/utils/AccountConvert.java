/*
 * Converts between login accounts, mail addresses and JIDs by swapping the first "@" for the
 * "____" separator and back. toJID returns input that already contains the separator unchanged,
 * appends Constants.Username_mobile for mobile-number accounts, and hands other accounts to
 * commonConvertToJID. convertAuthUsername maps the JID's domain back through
 * RuiXinEnum.LoginDomain.
 */
package com.miveren.qixin.utils;

import com.miveren.qixin.utils.constant.Constants;
import com.miveren.qixin.utils.global.RuiXinEnum;

/**
 * 登录账号、邮箱与 JID 之间的转换。
 * JID 的格式：邮箱的 "@" 换成 "____"（如 zhang@cnpc.com.cn → zhang____cnpc.com.cn），
 * 手机号加后缀 "____mobile"（与 LoginDomain 的 "@mobile" 对应）
 */
public class AccountConvert {

    private static final String JID_SEPARATOR = "____";

    /**
     * 按账号类型把登录账号转换为 JID
     */
    public static String toJID(String account, int accountType) {
        if (account == null) {
            return null;
        }
        account = account.trim();
        // The input is already a JID, so converting it again adds no second separator or suffix.
        if (account.contains(JID_SEPARATOR)) {
            return account;
        }
        if (accountType == RuiXinEnum.RuiXinLoginAccountType.MOBILE_NUM.getIndex()) {
            return account + Constants.Username_mobile;
        }
        return commonConvertToJID(account);
    }

    /**
     * 不区分账号类型的转换：带 "@" 的账号换成 JID，其余原样返回
     */
    public static String commonConvertToJID(String account) {
        if (account == null) {
            return null;
        }
        // Only the first "@" is replaced, so "a@b@c" becomes "a____b@c". Unlike toJID, this method
        // does not trim.
        int index = account.indexOf('@');
        if (index < 0) {
            return account;
        }
        return account.substring(0, index) + JID_SEPARATOR + account.substring(index + 1);
    }

    /**
     * JID 转为认证服务使用的用户名：按域的邮箱后缀还原（手机号、其他账号后缀为空），
     * 未知的域还原成 "@"；不是 JID 的原样返回
     */
    public static String convertAuthUsername(String jid) {
        if (jid == null) {
            return null;
        }
        int index = jid.indexOf(JID_SEPARATOR);
        if (index < 0) {
            return jid;
        }
        String name = jid.substring(0, index);
        // Everything after the first separator is treated as the domain and prefixed with "@", so
        // it can be compared with domen().
        String domain = "@" + jid.substring(index + JID_SEPARATOR.length());
        for (RuiXinEnum.LoginDomain loginDomain : RuiXinEnum.LoginDomain.values()) {
            if (loginDomain.domen().equals(domain)) {
                return name + loginDomain.mailSuffix();
            }
        }
        // A domain that matches no LoginDomain falls back to a plain "@" form, the same result
        // toEmail gives.
        return name + domain;
    }

    /**
     * JID 转为邮箱地址（"____" 换回 "@"）
     */
    public static String toEmail(String jid) {
        if (jid == null) {
            return null;
        }
        int index = jid.indexOf(JID_SEPARATOR);
        if (index < 0) {
            return jid;
        }
        return jid.substring(0, index) + "@" + jid.substring(index + JID_SEPARATOR.length());
    }
}
