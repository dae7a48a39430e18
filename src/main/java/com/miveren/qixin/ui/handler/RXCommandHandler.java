/*
 * Binds every command handler to the main looper, so handleMessage always runs on the UI thread.
 */
package com.miveren.qixin.ui.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * 菜单指令消息处理Handler父类
 * 指令插件（RXCommandPlugin）把指令作为Message发送到这里，在主线程处理
 */
public abstract class RXCommandHandler extends Handler {

    public RXCommandHandler() {
        super(Looper.getMainLooper());
    }
}
