/*
 * A checked exception that carries a server error code, with the error text stored as the
 * exception message that getMessage returns.
 */
package com.miveren.qixin.utils.RuixinException;

/**
 * 服务端返回的错误（错误码和错误信息）
 */
public class RuixinCommonException extends Exception {

    private final int errorCode;

    public RuixinCommonException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
