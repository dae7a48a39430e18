/*
 * Binds one public-account node id to its PubSubManager and answers questions about that node for
 * the current account. It can fetch the entity through the manager, read it straight from the
 * local table, insert a local text message, and mark messages read by pushed item id. It keeps no
 * state besides the manager and the node id, and looks up the account on every call.
 */
package com.miveren.qixin.module.manager.pubsub;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.qixin.storage.db.entity.PubSubItemContent;
import com.miveren.qixin.storage.db.manager.BaseChatMsgDBManager;
import com.miveren.qixin.storage.db.manager.PubSubEntityDBManager;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.rfutils.utils.EmptyUtils;

import java.util.List;

/**
 * 单个公众号，由 PubSubManager.getPubSub 创建并缓存
 */
public class PubSub implements IPubSub {

    private PubSubManager manager;
    /**
     * Set at construction and used by the getters and by read. insertTextToDB uses its own nodeId
     * argument instead.
     */
    private String nodeId;

    public PubSub(PubSubManager manager, String nodeId) {
        this.manager = manager;
        this.nodeId = nodeId;
    }

    private String account() {
        return RuixinInstance.getInstance().getRuixinAccount().userId();
    }

    @Override
    public PubSubEntity getPubSubEntity() {
        return manager.getPubSubInfo(nodeId);
    }

    @Override
    public PubSubEntity getPubSubEntityLocal() {
        return PubSubEntityDBManager.getInstance(RuixinApp.getContext()).queryEntityWithNodeID(account(), nodeId);
    }

    @Override
    public void insertTextToDB(String nodeId, String text, boolean status) {
        // 本地生成的文本消息，带上公众号的名称和头像
        BaseChatMessage message = PubSubConvert.getInstance().parseText2BaseChatMsg(nodeId, text, false);
        // When no stored entity is found, the message keeps whatever name and avatar
        // parseText2BaseChatMsg gave it.
        PubSubEntity entity = PubSubEntityDBManager.getInstance(RuixinApp.getContext()).queryEntityWithNodeID(account(), nodeId);
        if (entity != null) {
            message.setConversationName(entity.getNodeName());
            message.setAvatarUrl(entity.getAvatar());
        }
        // 保存消息的同时更新最近会话
        manager.savePubSubMessage(status, message);
    }

    @Override
    public void read(String itemId) {
        // A null or empty item id returns at once, so no messages are scanned.
        if (EmptyUtils.isEmpty(itemId)) {
            return;
        }
        BaseChatMsgDBManager dbManager = BaseChatMsgDBManager.getInstance(RuixinApp.getContext());
        List<BaseChatMessage> messages = dbManager.queryAllMessagesById(account(), nodeId);
        if (messages == null) {
            return;
        }
        // Scans every stored message of this node for the account. Each message whose content list
        // holds the item id is marked read and saved, so one call can update several messages.
        for (BaseChatMessage message : messages) {
            List<PubSubItemContent> contents = message.getPubsubMsgContents();
            if (contents == null) {
                continue;
            }
            for (PubSubItemContent content : contents) {
                if (itemId.equals(content.getItemId())) {
                    message.setMsgStatus(RuixinMessage.MsgStatus.READ);
                    message.setReadStatus(RuiXinEnum.ReadStatus.READ);
                    dbManager.updateMessage(message);
                    // Leaves only the inner loop. A message is therefore saved once even if it
                    // lists the item twice, and the scan continues with the next message.
                    break;
                }
            }
        }
    }
}
