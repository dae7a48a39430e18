/*
 * Holds the details of one call message: a numeric call type and a call duration, keyed by
 * tableId.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * 语音通话消息内容
 */
public class RuiXinCallContent {

    /**
     * 主键
     */
    private Long tableId;

    /**
     * 通话类型
     */
    private int callType;

    /**
     * 通话时长
     */
    private long callDuration;

    public RuiXinCallContent() {
    }

    /**
     * Both call fields are primitives, so an object from the no-argument constructor reads type 0
     * and duration 0 until they are set.
     */
    public RuiXinCallContent(Long tableId, int callType, long callDuration) {
        this.tableId = tableId;
        this.callType = callType;
        this.callDuration = callDuration;
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public long getCallDuration() {
        return callDuration;
    }

    public void setCallDuration(long callDuration) {
        this.callDuration = callDuration;
    }
}
