/*
 * Network-call callback: success receives a string, failure receives nothing.
 */
package com.miveren.qixin.service.listener;

public interface NetWorkCallBack {

    void success(String string);
    void failure();
}
