package com.miveren.qixin.plugin.env;

/**
 * 按 key 缓存 JSON 字符串（MdmManager 用它保存最近一次的设备状态 MDMINFO）
 */
public interface CacheData {

    /**
     * 保存 json，同一 key 覆盖旧值
     */
    void cacheJson(String key, String json);

    /**
     * 取出缓存的 json，没有时返回 null
     */
    String getCachedJsonData(String key);
}
