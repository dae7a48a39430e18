package com.miveren.qixin.subapps.rxmail.engine;

import com.miveren.qixin.subapps.rxmail.engine.plugin.Account;

/**
 * rxmail 运行时的公共值
 */
public class RXMailServiceConstants {

    /**
     * 当前已验证通过的邮箱账号
     */
    public static Account currentAccount;

    /**
     * 每次同步从服务器收取的邮件数（账号配置的 synCount）
     */
    public static int FETCH_COUNT = 20;
}
