package com.miveren.qixin.module.manager.partybuild;

/**
 * 升级状态查询结果
 */
public class UpgradeEntity {
}
