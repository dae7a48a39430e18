package com.miveren.qixin.subapps.backlog.umapp.vo;

/**
 * 本地保存的实体基类，按类型和 getId() 存取（见 DBEngine）
 */
public abstract class DBEntity {

    /**
     * 实体在同类实体中的唯一标识
     */
    public abstract String getId();
}
