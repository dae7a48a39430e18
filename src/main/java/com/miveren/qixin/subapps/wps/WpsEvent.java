package com.miveren.qixin.subapps.wps;

/**
 * WPS 文档上传结果事件，event 为 "success" 表示成功
 */
public class WpsEvent {

    private String event;

    public WpsEvent(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }
}
