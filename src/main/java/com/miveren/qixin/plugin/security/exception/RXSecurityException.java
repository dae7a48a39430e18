package com.miveren.qixin.plugin.security.exception;

/**
 * 文件加解密异常，retId 区分来源：10001 加密异常，10002 解密异常
 */
public class RXSecurityException extends Exception {

    private int retId;
    private String retTitle;

    public RXSecurityException(int retId, String retTitle, String message) {
        super(message);
        this.retId = retId;
        this.retTitle = retTitle;
    }

    public int getRetId() {
        return retId;
    }

    @Override
    public String toString() {
        return retId + " " + retTitle + "：" + getMessage();
    }
}
