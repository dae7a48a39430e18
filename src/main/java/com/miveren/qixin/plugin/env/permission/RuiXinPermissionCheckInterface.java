package com.miveren.qixin.plugin.env.permission;

/**
 * MDM 的权限检查
 */
public interface RuiXinPermissionCheckInterface {
}
