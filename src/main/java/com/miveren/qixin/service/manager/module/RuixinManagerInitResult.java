package com.miveren.qixin.service.manager.module;

/**
 * 模块管理器初始化结果
 */
public class RuixinManagerInitResult {
}
