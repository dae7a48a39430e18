/*
 * Immutable code and message describing why an IM connection closed with an error, with shared
 * constants for kickoff (code 3) and authentication failure (code 4).
 */
package com.miveren.qixin.service.manager.engine.connection;

/**
 * IM连接异常关闭的原因
 */
public class RuixinConnectionResult {

    /**
     * 认证失败（token无效）
     */
    public static final RuixinConnectionResult authError = new RuixinConnectionResult(4, "认证失败");

    /**
     * 在其他设备登录，被踢下线
     */
    public static final RuixinConnectionResult kickoff = new RuixinConnectionResult(3, "账号在其他设备登录");

    /**
     * Codes come either from RongConnectionManager's status mapping or from the engine's own error
     * codes.
     */
    private final int code;
    private final String message;

    public RuixinConnectionResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
