/*
 * Module manager that only holds the global-config API given at construction. Otherwise it keeps
 * the base class's defaults, including having no message filter.
 */
package com.miveren.qixin.service.manager;

import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.service.network.httpapi.interfaces.IGlobalConfig;

/**
 * 全局配置管理器
 */
public class GlobalConfigManager extends RuixinBaseModuleManager {

    private IGlobalConfig globalConfigApi;

    public GlobalConfigManager(IGlobalConfig globalConfigApi) {
        this.globalConfigApi = globalConfigApi;
    }
}
