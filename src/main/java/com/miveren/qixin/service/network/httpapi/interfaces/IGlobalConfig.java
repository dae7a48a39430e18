package com.miveren.qixin.service.network.httpapi.interfaces;

/**
 * 全局配置接口
 */
public interface IGlobalConfig {
}
