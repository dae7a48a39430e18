/*
 * Keeps a URL allowlist in static arrays, saves it to SharedPreferences, and loads it lazily on
 * the first check after process start. addWhiteList replaces both arrays and saves them. checkUrl
 * lets through empty URLs and non-HTTP schemes, and everything when both lists are empty;
 * otherwise a URL needs a prefix match on its text or a suffix match on its host. The arrays are
 * swapped rather than changed in place, and the fields are read and written under the class lock.
 */
package com.miveren.qixin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 浏览器的地址白名单（广告过滤）和证书白名单。
 * 地址白名单由 CustomConfigManager 从配置写入并保存；没有配置白名单时不拦截任何地址。
 * 证书白名单只作记录：浏览器遇到证书错误时一律取消加载。
 */
public class AdFilterTool {

    private static final String PREFERENCE_NAME = "ad_filter";
    private static final String KEY_PREFIX = "white_list_prefix";
    private static final String KEY_SUFFIX = "white_list_suffix";
    private static final String SEPARATOR = "|";

    /**
     * Each array is null until addWhiteList or load runs; after that it is non-null and holds only
     * trimmed, non-empty entries.
     */
    private static String[] prefixList;
    private static String[] suffixList;

    /**
     * 允许忽略证书错误的主机
     */
    private static final Set<String> allowCertificateHosts = Collections.synchronizedSet(new HashSet<>());

    /**
     * 保存白名单：地址以 prefixArray 中某项开头，或主机名以 suffixArray 中某项结尾即放行
     */
    public static synchronized void addWhiteList(Context context, String[] prefixArray, String[] suffixArray) {
        prefixList = withoutEmpty(prefixArray);
        suffixList = withoutEmpty(suffixArray);
        // Entries are joined with "|", so an entry must not contain "|" or it comes back as two
        // entries after a reload.
        getPreferences(context).edit()
                .putString(KEY_PREFIX, TextUtils.join(SEPARATOR, prefixList))
                .putString(KEY_SUFFIX, TextUtils.join(SEPARATOR, suffixList))
                .apply();
    }

    /**
     * 地址是否允许加载
     */
    public static boolean checkUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String[] prefixes;
        String[] suffixes;
        synchronized (AdFilterTool.class) {
            // A null array means nothing has been loaded into memory yet, so both arrays are read
            // from preferences.
            if (prefixList == null || suffixList == null) {
                load(context);
            }
            // These local copies are taken under the lock and stay consistent for the loops, even
            // if addWhiteList swaps in new arrays meanwhile.
            prefixes = prefixList;
            suffixes = suffixList;
        }
        if (prefixes.length == 0 && suffixes.length == 0) {
            return true;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // 只过滤网络地址，本地页面（file、about、data、javascript 等）不过滤
        if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
            return true;
        }
        for (String prefix : prefixes) {
            if (url.startsWith(prefix)) {
                return true;
            }
        }
        String host = uri.getHost();
        if (host != null) {
            // Host suffix matching: suffix "example.com" allows host "m.example.com".
            for (String suffix : suffixes) {
                if (host.endsWith(suffix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 页面设置允许忽略证书错误的主机
     */
    public static void setAllowCertificate(String host) {
        // Null and empty hosts are ignored.
        if (!TextUtils.isEmpty(host)) {
            allowCertificateHosts.add(host);
        }
    }

    private static void load(Context context) {
        SharedPreferences sp = getPreferences(context);
        // A missing key defaults to "", which split turns into an empty array.
        prefixList = split(sp.getString(KEY_PREFIX, ""));
        suffixList = split(sp.getString(KEY_SUFFIX, ""));
    }

    private static String[] split(String value) {
        if (value == null || value.isEmpty()) {
            return new String[0];
        }
        // The separator is escaped because String.split takes a regular expression, and a bare "|"
        // would match the empty string between every character.
        return withoutEmpty(value.split("\\" + SEPARATOR));
    }

    /**
     * 去掉空项（配置缺失时 "".split 得到一个空串，空串不算白名单）
     */
    private static String[] withoutEmpty(String[] array) {
        if (array == null) {
            return new String[0];
        }
        List<String> list = new ArrayList<>();
        for (String item : array) {
            if (item != null && !item.trim().isEmpty()) {
                list.add(item.trim());
            }
        }
        return list.toArray(new String[0]);
    }

    private static SharedPreferences getPreferences(Context context) {
        // Uses the application context, so any Context, including an Activity, can be passed in.
        return context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
