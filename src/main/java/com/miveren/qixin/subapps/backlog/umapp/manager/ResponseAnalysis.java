/*
 * Turns a service info response into ServiceInfo and ResourceInfo objects, puts each service in
 * ServiceEngine.serviceMap and saves services and resources through DBEngine. It is a lazily
 * created singleton, and the parse method is synchronized on that one instance, so two responses
 * are never applied at the same time.
 */
package com.miveren.qixin.subapps.backlog.umapp.manager;

import com.alibaba.fastjson.JSON;
import com.miveren.qixin.subapps.backlog.request.ServiceResponse;
import com.miveren.qixin.subapps.backlog.umapp.engine.DBEngine;
import com.miveren.qixin.subapps.backlog.umapp.engine.ServiceEngine;
import com.miveren.qixin.subapps.backlog.umapp.vo.ResourceInfo;
import com.miveren.qixin.subapps.backlog.umapp.vo.ServiceInfo;
import com.miveren.rfutils.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务信息应答解析
 */
public class ResponseAnalysis {

    /**
     * 公共页面资源包的服务编码，下载解压后才保存（见 CoreService.updateServiceInfo）
     */
    private static final String ZIP_RESOURCE = "ZipResource";

    private static ResponseAnalysis instance;

    private ResponseAnalysis() {
    }

    public static synchronized ResponseAnalysis getInstance() {
        if (instance == null) {
            instance = new ResponseAnalysis();
        }
        return instance;
    }

    /**
     * 解析服务信息应答 {"services":[{"serviceCode","version","enterResource","resources":[{"resourceId","filePath"}]}]}：
     * 服务放入 ServiceEngine.serviceMap，服务（资源包除外）和资源保存到本地
     */
    public synchronized void serviceResponseAnalysis(ServiceResponse response) {
        // A missing or unsuccessful response changes nothing; the map and the local store keep
        // what they held before.
        if (response == null || !response.isSuccess()) {
            return;
        }
        JSONArray services = response.getContent().optJSONArray("services");
        if (services == null) {
            return;
        }
        // Each service is handled in its own try block, so one malformed entry is logged and
        // skipped while the following entries are still applied.
        for (int i = 0; i < services.length(); i++) {
            JSONObject item = services.optJSONObject(i);
            if (item == null) {
                continue;
            }
            try {
                ServiceInfo serviceInfo = JSON.parseObject(item.toString(), ServiceInfo.class);
                if (serviceInfo == null || serviceInfo.getServiceCode() == null) {
                    continue;
                }
                // Every parsed service goes into the map, the resource package included, but the
                // package is not saved here: updateServiceInfo skips the download when the stored
                // version already matches, so saving it now would mark a package as installed
                // before it was fetched.
                ServiceEngine.serviceMap.put(serviceInfo.getServiceCode(), serviceInfo);
                if (!ZIP_RESOURCE.equals(serviceInfo.getServiceCode())) {
                    DBEngine.save(serviceInfo);
                }
                // Resources are read from the raw JSON item rather than from ServiceInfo; an
                // exception while parsing one of them lands in the outer catch and ends the
                // remaining resources of this service.
                JSONArray resources = item.optJSONArray("resources");
                if (resources != null) {
                    for (int j = 0; j < resources.length(); j++) {
                        JSONObject resource = resources.optJSONObject(j);
                        if (resource != null) {
                            DBEngine.save(JSON.parseObject(resource.toString(), ResourceInfo.class));
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }
}
