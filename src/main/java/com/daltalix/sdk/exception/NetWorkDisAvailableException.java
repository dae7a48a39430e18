/*
 * Signals a remote request that failed while no network was available; callers catching
 * RemoteException also catch it.
 */
package com.daltalix.sdk.exception;

/**
 * 请求失败且当前没有可用网络
 */
public class NetWorkDisAvailableException extends RemoteException {

    public NetWorkDisAvailableException(Throwable cause) {
        super(cause);
    }
}
