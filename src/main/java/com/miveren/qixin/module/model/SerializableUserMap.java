/*
 * Wraps a String-to-UserInfo map in a Serializable holder. Serialization succeeds only if the map
 * and all its UserInfo values are serializable.
 */
package com.miveren.qixin.module.model;

import com.miveren.qixin.storage.db.entity.UserInfo;

import java.io.Serializable;
import java.util.Map;

/**
 * 已选联系人集合的可序列化包装，用于在页面与 Fragment 之间传递同一个 Map
 */
public class SerializableUserMap implements Serializable {

    private Map<String, UserInfo> map;

    public Map<String, UserInfo> getMap() {
        return map;
    }

    public void setMap(Map<String, UserInfo> map) {
        this.map = map;
    }
}
