/*
 * Service record whose serviceCode is also its DBEntity id, so the code that keys
 * ServiceEngine.serviceMap is the same key updateServiceInfo passes to selectById.
 */
package com.miveren.qixin.subapps.backlog.umapp.vo;

/**
 * 待办平台的服务：服务编码、版本和入口页面资源
 */
public class ServiceInfo extends DBEntity {

    private String serviceCode;

    /**
     * Compared with String.equals in updateServiceInfo, so "1.0" and "1" count as different
     * versions and trigger a download.
     */
    private String version;

    /**
     * 入口页面资源的 id（ResourceInfo）
     */
    private Long enterResource;

    @Override
    public String getId() {
        return serviceCode;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Long getEnterResource() {
        return enterResource;
    }

    public void setEnterResource(Long enterResource) {
        this.enterResource = enterResource;
    }
}
