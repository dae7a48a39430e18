/*
 * Holds the text of a text message together with its Long tableId. It is a plain bean whose
 * constructor and setters store values unchanged, and tableId is boxed, so it may stay null until
 * assigned.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * 文本消息内容
 */
public class TextContent {

    /**
     * 主键
     */
    private Long tableId;

    /**
     * 文本
     */
    private String text;

    public TextContent() {
    }

    public TextContent(Long tableId, String text) {
        this.tableId = tableId;
        this.text = text;
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
