package com.miveren.qixin.plugin.security.mdm.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.miveren.qixin.plugin.env.CacheData;

/**
 * 用 SharedPreferences 保存 MDM 的缓存数据
 */
public class SharedPreferenceCache implements CacheData {

    private static final String PREFERENCE_NAME = "mdm_cache";

    private SharedPreferences mPreferences;

    public SharedPreferenceCache(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void cacheJson(String key, String json) {
        mPreferences.edit().putString(key, json).apply();
    }

    @Override
    public String getCachedJsonData(String key) {
        return mPreferences.getString(key, null);
    }
}
