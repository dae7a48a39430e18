/*
 * Abstract type here that defines only the TO, CC and BCC recipient kinds.
 */
package com.miveren.qixin.subapps.rxmail.engine.plugin;

/**
 * 邮件
 */
public abstract class Message {

    /**
     * 收件人类型：收件人、抄送、密送
     */
    public enum RecipientType {
        TO, CC, BCC
    }
}
