package com.miveren.qixin.service.network.httpapi.interfaces;

/**
 * 脚印接口
 */
public interface IFootSteps {
}
