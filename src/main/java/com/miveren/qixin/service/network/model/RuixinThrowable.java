package com.miveren.qixin.service.network.model;

/**
 * 待办平台接口返回非 0 的 code 时抛出，携带服务器的 code 和 message
 */
public class RuixinThrowable extends Throwable {

    private int code;

    public RuixinThrowable(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
