/*
 * Contract for binding a device by its id, letting binders wrap one another.
 */
package com.miveren.qixin.plugin.security.mdm;

/**
 * 绑定设备，只处理绑定逻辑
 */
public interface IBindDevice {

    void bind(String deviceId);
}
