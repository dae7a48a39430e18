/*
 * Wraps the ServiceResponse of a service info request as an event; CoreService.getServiceInfo
 * posts it on the default EventBus whatever the outcome of the request, so subscribers check
 * success themselves.
 */
package com.miveren.qixin.subapps.backlog.umapp.eventBus;

import com.miveren.qixin.subapps.backlog.request.ServiceResponse;

/**
 * 服务信息请求的结果事件
 */
public class ServiceInfoEventBus {

    private ServiceResponse response;

    public ServiceInfoEventBus(ServiceResponse response) {
        this.response = response;
    }

    public ServiceResponse getResponse() {
        return response;
    }
}
