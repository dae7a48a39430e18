/*
 * Shared constants: an int for phone calling, an intent extra key, and email domain suffixes.
 */
package com.miveren.qixin.mxcloud.utils;

public class Constants {
    /**
     * 拨打电话
     */
    public static final int CALL_PHONE = 105;


    /**
     * Activity之间进行数据传递的KEY
     */
    public static String INTENT_WEBVIEW = "Intent";

    /**
     * Each suffix begins with "@", the domain part of an email address.
     */
    public static final String EMAIL_CNPC = "@group.example";
    public static final String EMAIL_PETROCHINA = "@company.example";
    public static final String EMAIL_CNPCAG = "@agency.example";
    public static final String EMAIL_CNODC = "@intl.example";
    public static final String EMAIL_CPECC = "@engineering.example";
    public static final String EMAIL_CAQ = "@quality.example";
    public static final String EMAIL_MOBILE = "";

}
