// Stand-in for iflytek speech (not served), written from its callers: reports how creating a recognizer went (0 = success).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
