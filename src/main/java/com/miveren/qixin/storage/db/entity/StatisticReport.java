/*
 * Records one statistics event: the user, the action, when it happened, the app version, the
 * device number and extra JSON text. toString turns the record into a JSON object keyed by
 * snake_case names and writes the date in a compact fourteen-digit form. Its output is therefore
 * the upload payload rather than a debug dump.
 */
package com.miveren.qixin.storage.db.entity;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 统计事件记录
 */
public class StatisticReport {

    /**
     * Fourteen digits with no separators: a four-digit year, then two digits each for month, day,
     * 24-hour hour, minute and second.
     */
    private static final String DEFAULT_FORMAT = "yyyyMMddHHmmss";

    /**
     * 主键
     */
    private Long tableId;

    private String userId;

    /**
     * 事件
     */
    private String action;

    /**
     * 时间
     */
    private Date date;

    /**
     * APP版本
     */
    private String version;

    /**
     * 设备号
     */
    private String device_sn;

    /**
     * 附加信息（JSON）
     */
    private String json_string;

    public StatisticReport() {
    }

    /**
     * Stores the Date reference as passed, so later changes to that Date object also show up in
     * this record.
     */
    public StatisticReport(Long tableId, String userId, String action, Date date, String version,
                           String device_sn, String json_string) {
        this.tableId = tableId;
        this.userId = userId;
        this.action = action;
        this.date = date;
        this.version = version;
        this.device_sn = device_sn;
        this.json_string = json_string;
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

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public String getJson_string() {
        return json_string;
    }

    public void setJson_string(String json_string) {
        this.json_string = json_string;
    }

    /**
     * 上传用的日志文本
     */
    @Override
    public String toString() {
        // A fresh JSON object is built on each call. Keys use snake_case, such as user_id, even
        // where the Java field is camelCase.
        JSONObject json = new JSONObject();
        json.put("user_id", userId);
        json.put("action", action);
        // A new SimpleDateFormat is created per call, so concurrent toString calls never share
        // one; it formats in the default time zone. A null date is passed through as null instead
        // of being formatted.
        json.put("date", date == null ? null : new SimpleDateFormat(DEFAULT_FORMAT).format(date));
        json.put("version", version);
        json.put("device_sn", device_sn);
        // json_string is added as a plain string, not parsed, so its JSON appears as an escaped
        // string value in the output.
        json.put("json_string", json_string);
        // With fastjson's default settings, keys whose value is null are left out of the text.
        return json.toString();
    }
}
