package com.miveren.qixin.plugin.security.mdm.lock;

/**
 * 锁定设备，只处理锁定逻辑
 */
public interface LockDevice {

    void lock();
}
