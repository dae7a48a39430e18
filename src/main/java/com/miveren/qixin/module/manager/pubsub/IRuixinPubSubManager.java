/*
 * Declares the public-account operations in three groups. Server calls report through
 * IResultCallback, synchronous calls return results or throw IOException and
 * ServiceErrorException, and local queries and updates cover entities, followed accounts, messages
 * and recent conversations. getPubSub hands out an IPubSub bound to one node id, whose message
 * saving goes back through savePubSubMessage.
 */
package com.miveren.qixin.module.manager.pubsub;

import android.net.Uri;

import com.miveren.qixin.module.interactive.bean.RuixinInteractiveBean;
import com.miveren.qixin.service.listener.ClearCacheListener;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.PubSubAttention;
import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;
import java.util.List;

/**
 * 公众号模块对外接口
 */
public interface IRuixinPubSubManager {

    /**
     * 标记推送打开的条目，收到该条消息时直接存为已读
     */
    void setPushRead(String pushNodeId, String pushItemId);

    /**
     * 从服务器获取已关注公众号列表，并更新本地
     */
    void getAttentionListByHttps(int searchType, int categoryId, IResultCallback<List<PubSubAttention>> callback);

    /**
     * 本地已关注公众号列表
     */
    List<PubSubAttention> getAttentionList();

    /**
     * 从服务器获取未关注公众号列表
     */
    void getUnAttentionListByHttps(int searchType, int categoryId, IResultCallback<List<PubSubEntity>> callback);

    /**
     * 按关键字从服务器搜索公众号
     */
    void getSearchListByHttps(String key, int categoryId, IResultCallback<List<PubSubEntity>> callback);

    /**
     * 公众号历史消息
     */
    void getHistoryInfoByHttps(String nodeId, int page, int pageSize, IResultCallback<List<BaseChatMessage>> callback);

    /**
     * 公众号详情
     */
    void getPubSubInfo(String nodeId, IResultCallback<PubSubEntity> callback);

    /**
     * 关注或取消关注
     */
    void subscriptionModify(String nodeId, boolean state, IResultCallback<Integer> callback);

    /**
     * 推送消息回执
     */
    RuixinResponse pubsubReceipt(String itemId, int deliverFlag);

    /**
     * 条目点击统计
     */
    RuixinResponse clickStatistics(String nodeId, String itemId) throws IOException, ServiceErrorException;

    /**
     * 关键字交互
     */
    List<RuixinInteractiveBean> keywordInteraction(String nodeId, int keywordType, String keywordId, String extra1, String extra2) throws IOException, ServiceErrorException;

    /**
     * 拉取公众号动态菜单
     */
    List<RuixinInteractiveBean> pullDynamicMenu(String nodeId) throws IOException, ServiceErrorException;

    /**
     * 获取单个公众号
     */
    IPubSub getPubSub(String nodeId);

    /**
     * 更新公众号信息到数据库
     */
    void updatePubsubEntityInDB(PubSubEntity entity);

    /**
     * 清空所有公众号的更新时间
     */
    void clearLastUpdateTime();

    /**
     * 保存公众号消息，status 为 true 时存为已读
     */
    void savePubSubMessage(boolean status, BaseChatMessage baseChatMessage);

    /**
     * 根据消息插入或者更新最近会话
     */
    void insertOrUpdateRecentMsg(BaseChatMessage chatMessage);

    /**
     * Both the account and the conversation id are passed in explicitly rather than taken from the
     * logged-in user.
     */
    List<BaseChatMessage> queryAllMessageByNodeId(String account, String conversationId);

    /**
     * Delivers the avatar Uri through the callback instead of returning it.
     */
    void getPubSubAvatarUri(String pubSubId, IResultCallback<Uri> callback);

    /**
     * Returns whether the given message was deleted.
     */
    boolean deleteSingleMessage(BaseChatMessage selectedMessage);

    /**
     * 某个公众号的未读数，nodeId 为空时为全部未屏蔽公众号的未读数
     */
    int getPubsubUnReadNum(String nodeId);

    int getPubsubUnReadNum();

    /**
     * The two overloads differ only in the node id argument. Progress or completion is reported to
     * the listener rather than returned.
     */
    void clearPubSubMessage(ClearCacheListener clearListener);

    void clearPubSubMessage(String nodeId, ClearCacheListener clearListener);

    List<PubSubAttention> searchPubsubEntityByKey(String key);

    /**
     * Looks a message up by its database row id, not by a message id.
     */
    BaseChatMessage queryChatMessageByTableId(long tableId);

    void deleteMessageByJid(String chatWith);

    int getPubsubTopState(String pubsubId);

    int getPubsubTopMode(String pubsubId);

    boolean isPubsubAttentioned(String nodeId);
}
