/*
 * Keeps one wrapper per SharedPreferences file name and writes string values into it.
 */
package com.miveren.qixin.utils.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.miveren.rfutils.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名称区分的 SharedPreferences
 */
public class SPUtils {

    private static final Map<String, SPUtils> SP_UTILS_MAP = new HashMap<>();

    private final SharedPreferences sp;

    private SPUtils(String spName) {
        sp = Utils.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls for one name create only one instance; later calls
     * return the cached one.
     */
    public static synchronized SPUtils getInstance(String spName) {
        SPUtils spUtils = SP_UTILS_MAP.get(spName);
        if (spUtils == null) {
            spUtils = new SPUtils(spName);
            SP_UTILS_MAP.put(spName, spUtils);
        }
        return spUtils;
    }

    public void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, without
        // reporting failure.
        sp.edit().putString(key, value).apply();
    }
}
