package com.miveren.qixin.subapps.backlog.request;

/**
 * 待办平台服务请求的异步回调
 */
public interface AsynServiceCallback {

    /**
     * 在请求线程中处理应答；返回非 null 时以返回值代替原应答交给 onServiceCallback
     */
    ServiceResponse doInBackground(ServiceResponse serviceResponse);

    /**
     * 在主线程中返回请求结果
     */
    void onServiceCallback(ServiceResponse response);
}
