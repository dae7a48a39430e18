/*
 * Holds the group API passed in at construction, on top of the base module manager, and defines no
 * operations of its own.
 */
package com.miveren.qixin.module.manager.group;

import com.miveren.qixin.service.im.engine.interfaces.group.IRuixinGroupApi;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;

/**
 * 群文件管理
 */
public class FileManager extends RuixinBaseModuleManager {

    private IRuixinGroupApi api;

    public FileManager(IRuixinGroupApi api) {
        super();
        this.api = api;
    }
}
