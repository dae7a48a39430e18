/*
 * A checked exception that carries a numeric error code alongside its message.
 */
package com.miveren.qixin.service.network.httpprotocol;

/**
 * 服务器返回失败（或尚未登录等前置条件不满足）时抛出，携带错误码和错误信息
 */
public class ServiceErrorException extends Exception {

    /**
     * -1 means no code was given, which is the case after the message-only constructor.
     */
    private int code = -1;

    public ServiceErrorException(String message) {
        super(message);
    }

    public ServiceErrorException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
