/*
 * Unchecked failure of a remote request, built either from a message or from the underlying cause.
 */
package com.daltalix.sdk.exception;

/**
 * 请求远端服务失败（组包、加解密、连接或解析出错）。非受检异常，由 RestClient.request() 直接抛给调用方
 */
public class RemoteException extends RuntimeException {

    public RemoteException(String message) {
        super(message);
    }

    public RemoteException(Throwable cause) {
        super(cause);
    }
}
