/*
 * Tells whether a string is null or has zero length.
 */
package com.miveren.qixin.subapps.rxmail.engine.plugin.helper;

/**
 * rxmail 的字符串工具
 */
public class StringUtils {

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.length() == 0;
    }
}
