/*
 * Checked exception for mail errors, optionally wrapping a cause. It is separate from the
 * jakarta.mail.MessagingException that MessagingController catches.
 */
package com.miveren.qixin.subapps.rxmail.engine.plugin;

/**
 * 组装或收发邮件出错
 */
public class MessagingException extends Exception {

    public MessagingException(String message) {
        super(message);
    }

    public MessagingException(String message, Throwable cause) {
        super(message, cause);
    }
}
