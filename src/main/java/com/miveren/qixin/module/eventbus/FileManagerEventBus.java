/*
 * Event payload naming what changed in the file records: a FileUpdateType plus the record id, both
 * fixed at construction and only read through getters afterwards.
 */
package com.miveren.qixin.module.eventbus;

/**
 * 文件记录变化事件，id 为记录在数据库中的ID
 */
public class FileManagerEventBus {

    public enum FileUpdateType {
        INSERT_SINGLE,//插入一条
        UPDATE_SINGLE,//更新一条
        DELETE_SINGLE,//删除一条
        UPLOAD_COUNT,//上传数量变化
        UPLPAD_FAIL//上传失败
    }

    private FileUpdateType type;
    private String id;

    public FileManagerEventBus(FileUpdateType type, String id) {
        this.type = type;
        this.id = id;
    }

    public FileUpdateType getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
