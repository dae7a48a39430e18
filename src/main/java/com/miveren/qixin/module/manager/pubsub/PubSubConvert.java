/*
 * Converts publish-subscribe payloads into BaseChatMessage records in three ways: from an IM
 * message whose data carries a nodeId, from a JSON message with an items array, and from plain
 * text. On the JSON path, the numeric type code is mapped by parsePubsubType2MsgType, and the
 * result decides which item fields are read. One instance, created lazily, is shared through
 * getInstance and keeps no state. Only the first two paths stamp the current account's user id on
 * the message.
 */
package com.miveren.qixin.module.manager.pubsub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.module.manager.TimeManager;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.PubSubItemContent;
import com.miveren.qixin.utils.MessageUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PubSubConvert {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static PubSubConvert PUBSUB_CONVERT_INSTANCE;

    private PubSubConvert() {

    }

    public static PubSubConvert getInstance() {
        if (PUBSUB_CONVERT_INSTANCE == null) {
            PUBSUB_CONVERT_INSTANCE = new PubSubConvert();
        }
        return PUBSUB_CONVERT_INSTANCE;
    }

    /**
     * 将pubsub类型的message的格式从ruixinMessage转换为baseChatMessage
     * 如果message.getMsgBody().getData()中扩展属性nodeId为空,就返回null
     * @param message 基础的IM消息格式
     * @return 成功返回转换后baseChatMessage,失败返回null
     */
    protected BaseChatMessage parseRuiXinMsg2BaseChatMsg(RuixinMessage message) {
        BaseChatMessage chatMessage;
        String data = message.getMsgBody().getData();
        // Missing data, or an empty nodeId, falls through to the null return.
        if (data != null) {
            JSONObject jsonObject = JSON.parseObject(data);
            String nodeId = jsonObject.getString("nodeId");
            if (EmptyUtils.isNotEmpty(nodeId)) {
                chatMessage = new BaseChatMessage();
                chatMessage.setMessageId(message.getMsgBody().getMsgId());
                chatMessage.setAccount(RuixinInstance.getInstance().getRuixinAccount().userId());
                // Only an exact SEND direction is kept; any other value, including null, becomes
                // RECEIVE.
                chatMessage.setDirection(RuixinMessage.Direction.SEND.equals(message.getmDirection()) ? RuixinMessage.Direction.SEND : RuixinMessage.Direction.RECEIVE);
                // The nodeId becomes the conversation id, so messages from one node share a
                // conversation, while the sender is kept as the conversation name.
                chatMessage.setConversationId(nodeId);
                chatMessage.setConversationName(message.getFrom());
                chatMessage.setMsgServerTime(message.getMsgServerTime());
                chatMessage.setMsgStatus(message.getmMsgStatus());
                chatMessage.setVersion(-1);
                chatMessage.setDomain(message.getMsgBody().getDomain());
                chatMessage.setEvent(message.getMsgBody().getEvent());
                chatMessage.setMsgContentType(RuixinMessage.MsgContentType.PUBSUB);
                return chatMessage;
            }
        }
        return null;
    }

    /**
    * @Description: pubsubMsg 的 json转 basechatMsg
    */
    public BaseChatMessage parseMsgJson2BaseChatMsg(JSONObject object, String msgId) {
        BaseChatMessage baseChatMessage = new BaseChatMessage();
        // The id derived by MessageUtils becomes the message id of the chat message and of every
        // item, while the raw msgId becomes the conversation id.
        String messageId = MessageUtils.messageId(msgId);
        String enableOuterShare = object.getString("enableOuterShare");
        // If enableOuterShare is missing, the value stays 0. A present value must be an integer
        // string, because Integer.parseInt throws NumberFormatException otherwise; for example,
        // "1" gives 1.
        int enableOuterShareValue = 0;
        if (enableOuterShare != null) {
            enableOuterShareValue = Integer.parseInt(object.getString("enableOuterShare"));
        }
        PubSubItemContent pubSubMsg;
        List<PubSubItemContent> pubSubMsgList = new ArrayList<>();
        baseChatMessage.setAccount(RuixinInstance.getInstance().getRuixinAccount().userId());
        baseChatMessage.setMessageId(MessageUtils.messageId(msgId));
        baseChatMessage.setDirection(RuixinMessage.Direction.RECEIVE);
        baseChatMessage.setConversationId(msgId);
        baseChatMessage.setMsgContentType(RuixinMessage.MsgContentType.PUBSUB);
        // The type field must be present, because its Integer is unboxed into the int parameter.
        // For example, 20 maps to MISSION and selects the task branch below.
        baseChatMessage.setMsgType(parsePubsubType2MsgType(object.getInteger("type")));
        JSONArray array = object.getJSONArray("items");

        // With a null or empty items array, no contents list is set at all.
        if (EmptyUtils.isNotEmpty(array)) {
            if (RuixinMessage.MsgType.MISSION.equals(baseChatMessage.getMsgType())) {
                for (int i = 0; i < array.size(); i++) {

                    pubSubMsg = new PubSubItemContent();
                    // The group id is read from the top-level object, so every item of one message
                    // shares it.
                    pubSubMsg.setGroupId(object.getLong("groupId"));
                    pubSubMsg.setItemId(array.getJSONObject(i).getString("itemId"));
                    pubSubMsg.setItemJson(array.getJSONObject(i).toJSONString());
                    pubSubMsg.setPublished(array.getJSONObject(i).getString("published"));
                    // Each task item is parsed again from its JSON text, and its title is read
                    // from extInfo.content, so extInfo must be present. The whole item JSON is
                    // kept, while index, summary, link and image are left unset.
                    JSONObject taskObject = JSON.parseObject(array.getJSONObject(i).toJSONString());
                    pubSubMsg.setTitle(taskObject.getJSONObject("extInfo").getString("content"));
                    pubSubMsg.setMessageId(messageId);
                    pubSubMsg.setEnableOuterShare(enableOuterShareValue);
                    pubSubMsgList.add( pubSubMsg);
                }
                baseChatMessage.setPubsubMsgContents(pubSubMsgList);
            } else {
                for (int i = 0; i < array.size(); i++) {

                    // Every other type copies the article fields from each item one to one.
                    pubSubMsg = new PubSubItemContent();
                    pubSubMsg.setGroupId(object.getLong("groupId"));
                    pubSubMsg.setItemId(array.getJSONObject(i).getString("itemId"));
                    pubSubMsg.setIndex(array.getJSONObject(i).getInteger("index"));
                    pubSubMsg.setTitle(array.getJSONObject(i).getString("title"));
                    pubSubMsg.setSummary(array.getJSONObject(i).getString("summary"));
                    pubSubMsg.setLink(array.getJSONObject(i).getString("link"));
                    pubSubMsg.setImageUrl(array.getJSONObject(i).getString("imageUrl"));
                    pubSubMsg.setPublished(array.getJSONObject(i).getString("published"));
                    pubSubMsg.setMessageId(messageId);
                    pubSubMsg.setEnableOuterShare(enableOuterShareValue);
                    pubSubMsgList.add( pubSubMsg);
                }
                baseChatMessage.setPubsubMsgContents(pubSubMsgList);
            }
        }

        return baseChatMessage;
    }

    public BaseChatMessage parseText2BaseChatMsg(String msgId, String text, boolean isSend) {
        String messageId = MessageUtils.messageId(msgId);
        BaseChatMessage baseChatMessage = new BaseChatMessage();
        PubSubItemContent pubSubMsg = new PubSubItemContent();
        List<PubSubItemContent> pubSubMsgList = new ArrayList<>();
        // The current time is used as the group id of the single item.
        Long msgTime = TimeManager.getInstance().getCurrentTimeMillis();
        pubSubMsg.setMessageId(MessageUtils.messageId(msgId));
        pubSubMsg.setGroupId(msgTime);
        pubSubMsg.setItemId(MessageUtils.messageId(msgId));
        // Text items get index -1 and empty link, image and published values, because they have no
        // source item to copy from.
        pubSubMsg.setIndex(-1);
        pubSubMsg.setTitle(text);
        pubSubMsg.setSummary(text);
        pubSubMsg.setLink("");
        pubSubMsg.setImageUrl("");
        pubSubMsg.setPublished("");
        pubSubMsg.setMessageId(messageId);
        pubSubMsgList.add(pubSubMsg);
        baseChatMessage.setPubsubMsgContents(pubSubMsgList);

        baseChatMessage.setMessageId(MessageUtils.messageId(msgId));
        baseChatMessage.setConversationId(msgId);
        // The domain is fixed to rx.pubsub and the type to TEXT; no account is set here, unlike in
        // the two parsers above.
        baseChatMessage.setDomain("rx.pubsub");
        baseChatMessage.setDirection(isSend ? RuixinMessage.Direction.SEND : RuixinMessage.Direction.RECEIVE);
        baseChatMessage.setMsgType(RuixinMessage.MsgType.TEXT);
        // The clock is read a second time, so the server time can differ slightly from the group
        // id.
        baseChatMessage.setMsgServerTime(TimeManager.getInstance().getCurrentTimeMillis());
        baseChatMessage.setMsgContentType(RuixinMessage.MsgContentType.PUBSUB);
        return baseChatMessage;
    }

    /**
     * 将pubsub消息类型转换为MsgType
     *
     * @param interactiveType pubsub消息类型
     * @return 对应的MsgType
     */
    public RuixinMessage.MsgType parsePubsubType2MsgType(int interactiveType) {
        RuixinMessage.MsgType type;
        switch (interactiveType) {
            case 1:
                //单条有图
                type = RuixinMessage.MsgType.SINGLE_PUBSUB_PIC;
                break;
            case 2:
                //多条有图
                type = RuixinMessage.MsgType.MULTI_PUBSUB_PIC;
                break;
            case 3:
                //纯文本
                type = RuixinMessage.MsgType.TEXT;
                break;
            case 4:
                //单条无图
                type = RuixinMessage.MsgType.SINGLE_PUBSUB_NO_PIC;
                break;
            case 5:
                //多条无图
                type = RuixinMessage.MsgType.MULTI_PUBSUB_NO_PIC;
                break;
            case 7:
                //公文消息
                type = RuixinMessage.MsgType.APPROVAL;
                break;
            case 20:
                //任务消息
                type = RuixinMessage.MsgType.MISSION;
                break;
            case 21:
                //OA图文公告消息
                type = RuixinMessage.MsgType.OA_APPROVAL_IMAGETEXT;
                break;
            case 22:
                //OA气泡公告消息
                type = RuixinMessage.MsgType.OA_APPROVAL_BUBBLE;
                break;
            case 9:
                // 名片
                type = RuixinMessage.MsgType.VCARD;
                break;
            // Codes without a case, such as 6, are logged and passed unchanged to
            // MsgType.setValue.
            default:
                LogUtils.i("parsePubsubType2MsgType is note convert,the original type is " + interactiveType);
                type = RuixinMessage.MsgType.setValue(interactiveType);
                break;
        }
        return type;
    }

    /**
     * 获取interactive中的 hasItemsData
     */
    public static boolean interactiveHasItemsData(int interactiveType) {
        // True only for codes 1, 2, 4 and 5, the single and multiple article types with or without
        // a picture. For example, 3 (text) and 20 (task) give false.
        return interactiveType == 1 || interactiveType == 2 || interactiveType == 4 || interactiveType == 5;
    }
}
