/*
 * Wraps the ServiceResponse of a backlog count request so it can be passed on as one event object;
 * the response is set once, in the constructor.
 */
package com.miveren.qixin.subapps.backlog.umapp.eventBus;

import com.miveren.qixin.subapps.backlog.request.ServiceResponse;

/**
 * 待办数量请求的结果事件
 */
public class BacklogCountEventBus {

    private ServiceResponse response;

    public BacklogCountEventBus(ServiceResponse response) {
        this.response = response;
    }

    public ServiceResponse getResponse() {
        return response;
    }
}
