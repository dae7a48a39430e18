/*
 * Process-wide key/value store backed by a private SharedPreferences file. init must supply a
 * Context before the first getInstance, because the constructor reads mContext. Creating the
 * singleton clears the file, so stored values last from first use until the process ends. Values
 * are typed by their runtime class: String, Integer, Long, Boolean or Float.
 */
package com.miveren.qixin.module.manager.cache;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class RunningStatusCache {

    private static RunningStatusCache instance;
    private static Context mContext;
    String name = "running_status_cache";
    private SharedPreferences sharedPreferences;

    private RunningStatusCache() {
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        // Wipes whatever an earlier run stored.
        clear();
    }

    public static void init(Context context) {
        RunningStatusCache.mContext = context;
    }

    /**
     * Class-level lock so that concurrent first calls create one instance and clear the file only
     * once.
     */
    public static RunningStatusCache getInstance() {
        synchronized (RunningStatusCache.class) {
            if (instance == null) {
                instance = new RunningStatusCache();
            }
            return instance;
        }
    }

    public SharedPreferences sharedPreferences() {
        return sharedPreferences;
    }

    /**
     * Any other type, such as Double or null, writes nothing but still commits. commit blocks
     * until the write is done.
     */
    public <V> void setValue(@NonNull String key, V value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(key, (int) value);
        } else if (value instanceof Long) {
            edit.putLong(key, (long) value);
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, (boolean) value);
        } else if (value instanceof Float) {
            edit.putFloat(key, (float) value);
        }
        edit.commit();
    }

    /**
     * The default's class picks which getter is used; a null or unsupported default is returned as
     * is without reading.
     */
    public <V> V getValue(@NonNull String key, V defaultValue) {
        V result = defaultValue;
        if (defaultValue instanceof String) {
            result = (V) sharedPreferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            result = (V) (Integer) sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            result = (V) (Long) sharedPreferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            result = (V) (Boolean) sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            result = (V) (Float) sharedPreferences.getFloat(key, (Float) defaultValue);
        }
        return result;
    }

    public void clear() {
        sharedPreferences.edit().clear().commit();
    }

    public void remove(String key) {
        // apply writes in the background, unlike the synchronous commit used by setValue and
        // clear.
        sharedPreferences.edit().remove(key).apply();
    }

}
