/*
 * Holds the quoted HTML in a builder. The setter replaces the builder instead of appending to it,
 * and getQuotedContent is empty until it is set.
 */
package com.miveren.qixin.subapps.rxmail.engine.plugin;

/**
 * 写信时引用的原邮件 HTML 内容
 */
public class InsertableHtmlContent {

    private StringBuilder quotedContent = new StringBuilder();

    public void setQuotedContent(StringBuilder content) {
        this.quotedContent = content;
    }

    public String getQuotedContent() {
        return quotedContent.toString();
    }
}
