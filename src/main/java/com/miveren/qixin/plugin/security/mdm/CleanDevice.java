package com.miveren.qixin.plugin.security.mdm;

/**
 * 清除设备数据，只处理清除逻辑
 */
public interface CleanDevice {

    void cleanDevice();
}
