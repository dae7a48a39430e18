/*
 * Base class for command plugins: holds the handler passed in by RXCommandManager and offers a
 * logging helper; subclasses add annotated public methods that take a RuixinCommandBean.
 */
package com.miveren.qixin.module.interactive.command;

import com.miveren.qixin.module.interactive.bean.RuixinCommandBean;
import com.miveren.qixin.ui.handler.RXCommandHandler;
import com.miveren.rfutils.utils.LogUtils;

import org.json.JSONObject;

/**
 * 菜单指令插件父类。子类中带 RuixinMenuPluginAnnotation 的方法即一条指令，
 * 由 RXCommandManager 按指令名调用，指令交给 mHandler 处理
 */
public class RXCommandPlugin {

    private static final String TAG = RXCommandPlugin.class.getSimpleName();

    protected RXCommandHandler mHandler;

    public RXCommandPlugin(RXCommandHandler handler) {
        this.mHandler = handler;
    }

    /**
     * 指令已交给 mHandler，记录执行结果
     */
    protected void sendSuccessResoult(RuixinCommandBean command, JSONObject arg) {
        // A null arg is logged as an empty string.
        LogUtils.iTag(TAG, command.getName() + ":ok", arg == null ? "" : arg.toString());
    }
}
