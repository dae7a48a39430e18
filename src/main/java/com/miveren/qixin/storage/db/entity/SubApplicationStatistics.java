/*
 * Keeps a click count and a click time for one subAppId under one account, plus a tableId for the
 * record itself. The getters and setters store values as given, with no check on range or sign.
 */
package com.miveren.qixin.storage.db.entity;

import java.io.Serializable;

/**
 * 记录app的点击次数统计信息的表
 */
public class SubApplicationStatistics implements Serializable {

    private static final long serialVersionUID = 1L;
    private Long tableId;
    private String account;
    /**
     * Boxed Integer, so it may be null rather than 0, for example after the no-arg constructor.
     * Code that increments it must handle null first.
     */
    private Integer clickNum;
    /**
     * Boxed Long that is likewise null until set. This class does not fix its unit.
     */
    private Long clickTime;
    private String subAppId;

    public SubApplicationStatistics(Long tableId, String account, Integer clickNum, Long clickTime, String subAppId) {
        this.tableId = tableId;
        this.account = account;
        this.clickNum = clickNum;
        this.clickTime = clickTime;
        this.subAppId = subAppId;
    }

    /**
     * Leaves every field null, including tableId, clickNum and clickTime.
     */
    public SubApplicationStatistics() {
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Integer getClickNum() {
        return clickNum;
    }

    public void setClickNum(Integer clickNum) {
        this.clickNum = clickNum;
    }

    public Long getClickTime() {
        return clickTime;
    }

    public void setClickTime(Long clickTime) {
        this.clickTime = clickTime;
    }

    public String getSubAppId() {
        return subAppId;
    }

    public void setSubAppId(String subAppId) {
        this.subAppId = subAppId;
    }
}
