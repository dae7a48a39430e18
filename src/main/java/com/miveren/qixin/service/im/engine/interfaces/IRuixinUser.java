package com.miveren.qixin.service.im.engine.interfaces;

/**
 * IM用户信息扩展，在各个不同的项目下进行不同的实现
 */
public interface IRuixinUser {
}
