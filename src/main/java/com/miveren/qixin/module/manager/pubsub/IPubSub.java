package com.miveren.qixin.module.manager.pubsub;

import com.miveren.qixin.storage.db.entity.PubSubEntity;

/**
 * 单个公众号
 */
public interface IPubSub {

    /**
     * 公众号信息，本地没有或已过期时从服务器获取
     */
    PubSubEntity getPubSubEntity();

    /**
     * 本地保存的公众号信息
     */
    PubSubEntity getPubSubEntityLocal();

    /**
     * 向该公众号会话插入一条文本消息，并更新最近会话
     *
     * @param nodeId 公众号ID
     * @param text   文本内容
     * @param status true 为已读
     */
    void insertTextToDB(String nodeId, String text, boolean status);

    /**
     * 将包含该条目的消息标为已读
     *
     * @param itemId 推送条目ID
     */
    void read(String itemId);
}
