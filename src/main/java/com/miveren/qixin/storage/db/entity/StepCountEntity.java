/*
 * Holds one step-count record: an owner jid, the day it covers and that day's total steps, keyed
 * by tableId. Both the day and the total are kept as strings.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * 计步记录
 */
public class StepCountEntity {

    /**
     * 主键
     */
    private Long tableId;

    private String jid;

    /**
     * 日期
     */
    private String curDate;

    /**
     * 当日步数
     */
    private String totalSteps;

    public StepCountEntity() {
    }

    /**
     * Stores the values as given; nothing here checks the date format or that totalSteps holds a
     * number.
     */
    public StepCountEntity(Long tableId, String jid, String curDate, String totalSteps) {
        this.tableId = tableId;
        this.jid = jid;
        this.curDate = curDate;
        this.totalSteps = totalSteps;
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getCurDate() {
        return curDate;
    }

    public void setCurDate(String curDate) {
        this.curDate = curDate;
    }

    /**
     * Returned as a string, so callers must parse it before doing any arithmetic.
     */
    public String getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(String totalSteps) {
        this.totalSteps = totalSteps;
    }
}
