/*
 * Rebuilds the in-memory ServiceEngine.serviceMap from the ServiceInfo records kept by DBEngine,
 * keyed by service code.
 */
package com.miveren.qixin.subapps.backlog.umapp.manager;

import com.miveren.qixin.subapps.backlog.umapp.engine.DBEngine;
import com.miveren.qixin.subapps.backlog.umapp.engine.ServiceEngine;
import com.miveren.qixin.subapps.backlog.umapp.vo.ServiceInfo;

/**
 * 待办平台公共处理
 */
public class CommonManager {

    /**
     * 把本地保存的服务加载到 ServiceEngine.serviceMap
     */
    public static void storageToMap() {
        for (ServiceInfo serviceInfo : DBEngine.selectAll(ServiceInfo.class)) {
            // A record without a code is skipped because the code is the map key; a record whose
            // code is already in the map replaces that entry.
            if (serviceInfo.getServiceCode() != null) {
                ServiceEngine.serviceMap.put(serviceInfo.getServiceCode(), serviceInfo);
            }
        }
    }
}
