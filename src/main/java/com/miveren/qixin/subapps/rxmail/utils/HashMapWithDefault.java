/*
 * A HashMap whose get returns a fixed default for absent keys, while a key explicitly mapped to
 * null still returns null.
 */
package com.miveren.qixin.subapps.rxmail.utils;

import java.util.HashMap;

/**
 * 取不到的键返回默认值的 HashMap
 */
public class HashMapWithDefault<K, V> extends HashMap<K, V> {

    private final V mDefaultValue;

    public HashMapWithDefault(V defaultValue) {
        this.mDefaultValue = defaultValue;
    }

    @Override
    public V get(Object key) {
        V value = super.get(key);
        return value != null || containsKey(key) ? value : mDefaultValue;
    }
}
