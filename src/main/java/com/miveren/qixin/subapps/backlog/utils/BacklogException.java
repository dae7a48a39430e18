/*
 * Checked exception for backlog failures; the two-argument form keeps the underlying cause, as
 * updateServiceInfo does when it wraps an IOException.
 */
package com.miveren.qixin.subapps.backlog.utils;

/**
 * 待办平台服务处理异常
 */
public class BacklogException extends Exception {

    public BacklogException(String message) {
        super(message);
    }

    public BacklogException(String message, Throwable cause) {
        super(message, cause);
    }
}
