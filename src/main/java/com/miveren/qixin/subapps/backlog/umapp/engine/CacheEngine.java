/*
 * Holds process-wide static state for the backlog platform: the signed-in user, the device id and
 * the current backlog item. Service lookups check ServiceEngine.serviceMap first and fall back to
 * the SQLite store in DBEngine. The setters overwrite their fields without any checks.
 */
package com.miveren.qixin.subapps.backlog.umapp.engine;

import com.miveren.qixin.subapps.backlog.umapp.vo.BacklogInfo;
import com.miveren.qixin.subapps.backlog.umapp.vo.DBEntity;
import com.miveren.qixin.subapps.backlog.umapp.vo.ServiceInfo;
import com.miveren.qixin.subapps.backlog.umapp.vo.UserEntity;

/**
 * 待办平台的运行时缓存：登录用户、设备号、当前处理的待办，服务和资源先查缓存再查本地数据库
 */
public class CacheEngine {

    private static UserEntity userInstance;

    private static String phoneId;

    /**
     * 当前处理的待办（由待办详情页设置）
     */
    private static BacklogInfo backlogInfo;

    public static UserEntity getUserInstance() {
        return userInstance;
    }

    public static void setUserInstance(UserEntity userEntity) {
        userInstance = userEntity;
    }

    public static String getPhoneId() {
        return phoneId;
    }

    public static void setPhoneId(String id) {
        phoneId = id;
    }

    public static BacklogInfo getBacklogInfo() {
        return backlogInfo;
    }

    /**
     * 按服务编码取服务信息
     */
    public static ServiceInfo getServiceInfo(String serviceCode) {
        // A null code returns null before either lookup, since ConcurrentHashMap.get throws on a
        // null key.
        if (serviceCode == null) {
            return null;
        }
        // Only a miss in the in-memory map reaches SQLite, and the row found there is not put into
        // the map, so each later miss reads the database again.
        ServiceInfo serviceInfo = ServiceEngine.serviceMap.get(serviceCode);
        if (serviceInfo == null) {
            serviceInfo = DBEngine.selectById(ServiceInfo.class, serviceCode);
        }
        return serviceInfo;
    }

    /**
     * 按 id 取本地保存的实体，没有时返回 null
     */
    public static <T extends DBEntity> T selectById(Class<T> cls, String id) {
        // Passes straight through to DBEngine, so lookups by type and id use the same table that
        // save writes.
        return DBEngine.selectById(cls, id);
    }
}
