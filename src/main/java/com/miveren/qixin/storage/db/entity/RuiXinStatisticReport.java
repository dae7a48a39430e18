/*
 * Holds one statistics event for reporting: key, user id, event type, app version, OS version,
 * extra info and a timestamp kept as a string. toString gives a JSON object of five of these
 * fields, leaving out the key and the user id.
 */
package com.miveren.qixin.storage.db.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class RuiXinStatisticReport implements Serializable {
    /**
     * A standard date pattern that yields 14 digits: a four-digit year, then two digits each for
     * month, day, hour, minute and second.
     */
    private static final String DEFAULT_FORMAT = "yyyyMMddHHmmss";
    private static final long serialVersionUID = 982162014199431887L;
    /**
     * 主键
     */
    private Long tableId;
    /**
     * These fields have package access, so other classes in this package can read or change them
     * without going through the getters.
     */
    String userId;       //用户id

    String event_type;     //事件类型

    String app_version;    //APP版本

    String device_os_version;  //设备操作系统版本

    String other_info;        //其他信息

    String log_timestamp;     //时间

    /**
     * Builds a new fastjson object on every call, with the field names as JSON keys. Renaming a
     * key here changes what any consumer of this text receives.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        json.put("event_type", event_type);
        json.put("other_info", other_info);
        json.put("device_os_version", device_os_version);
        json.put("log_timestamp", log_timestamp);
        json.put("app_version", app_version);
        return json.toString();
    }

    /**
     * Sets all seven fields as given, with no checks. The no-argument form leaves each of them
     * null.
     */
    public RuiXinStatisticReport(Long tableId, String userId, String event_type,
                                 String app_version, String device_os_version,
                                 String other_info, String log_timestamp) {
        this.tableId = tableId;
        this.userId = userId;
        this.event_type = event_type;
        this.app_version = app_version;
        this.device_os_version = device_os_version;
        this.other_info = other_info;
        this.log_timestamp = log_timestamp;
    }

    public RuiXinStatisticReport() {
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getDevice_os_version() {
        return device_os_version;
    }

    public void setDevice_os_version(String device_os_version) {
        this.device_os_version = device_os_version;
    }

    public String getOther_info() {
        return other_info;
    }

    public void setOther_info(String other_info) {
        this.other_info = other_info;
    }

    public String getLog_timestamp() {
        return log_timestamp;
    }

    public void setLog_timestamp(String log_timestamp) {
        this.log_timestamp = log_timestamp;
    }
}
