/*
 * Holds verified mail accounts in a static map keyed by email address; adding another account with
 * the same address replaces the earlier one.
 */
package com.miveren.qixin.subapps.rxmail.utils;

import com.miveren.qixin.subapps.rxmail.engine.plugin.Account;

import java.util.HashMap;
import java.util.Map;

/**
 * rxmail 的公共数据
 */
public class RMConstant {

    /**
     * 已验证通过的邮箱账号，按邮箱地址
     */
    private static final Map<String, Account> accounts = new HashMap<>();

    public static synchronized void addAccount(Account account) {
        accounts.put(account.getEmail(), account);
    }
}
