/*
 * Declares the public-account (subscription) operations. Callback forms report through
 * IResultCallback. Blocking forms return their result directly and signal I/O failures and server
 * rejections as IOException or ServiceErrorException. Some operations, such as getPubSubInfo and
 * pubsubMenuInteraction, come in both forms under the same name.
 */
package com.miveren.qixin.service.network.httpapi.interfaces;

import com.miveren.qixin.module.interactive.bean.RuixinInteractiveBean;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;
import java.util.List;

/**
 * 公众号（订阅号）接口。每个方法的前两个参数是账号和 operator（签名来源，通常为 token）；
 * 账号为空时使用当前登录用户
 */
public interface IPubSubApi {

    /**
     * Delivers the public accounts selected by parameter to listener.
     */
    void getPubSubList(String account, String operator, String parameter, IResultCallback<List<PubSubEntity>> listener);

    /**
     * Same shape as getPubSubList but returns the followed-accounts list.
     */
    void getPubSubAttentionList(String account, String operator, String parameter, IResultCallback<List<PubSubEntity>> listener);

    /**
     * Callback form of the single-account lookup by nodeId.
     */
    void getPubSubInfo(String account, String operator, String nodeId, IResultCallback<PubSubEntity> listener);

    /**
     * Blocking form of the lookup above. It throws rather than returning an error, so callers must
     * catch both exception types.
     */
    PubSubEntity getPubSubInfo(String account, String operator, String nodeId) throws IOException, ServiceErrorException;

    /**
     * Delivers past messages as BaseChatMessage records chosen by parameter.
     */
    void getHistoryInfo(String account, String operator, String parameter, IResultCallback<List<BaseChatMessage>> listener);

    /**
     * 关注或取消关注，回调返回服务器给出的关注状态
     */
    void subscriptionModify(String account, String operator, String nodeId, boolean isAttention, IResultCallback<Integer> listener);

    /**
     * Sends a keyword or interaction trigger for one account and returns the interactive items the
     * server answers with.
     */
    List<RuixinInteractiveBean> keywordInteraction(String account, String operator, String nodeId, int keywordType, String keyword, String interactiveId, String interactiveParam) throws IOException, ServiceErrorException;

    /**
     * Blocking form of the menu interaction keyed by menuId alone, with no nodeId.
     */
    List<RuixinInteractiveBean> pubsubMenuInteraction(String account, String operator, String menuId) throws IOException, ServiceErrorException;

    /**
     * Callback form of the menu interaction above.
     */
    void pubsubMenuInteraction(String account, String operator, String menuId, IResultCallback<List<RuixinInteractiveBean>> listener);

    /**
     * Declares only ServiceErrorException and not IOException, so its callers need no IOException
     * handling.
     */
    List<RuixinInteractiveBean> pullDynamicMenu(String account, String operator, String menuId) throws ServiceErrorException;

    /**
     * 推送回执，返回原始应答
     */
    RuixinResponse pubsubReceipt(String account, String operator, String parameter) throws IOException, ServiceErrorException;

    /**
     * 菜单点击统计，返回原始应答
     */
    RuixinResponse clickStatistics(String account, String operator, String menuId, String nodeId) throws IOException, ServiceErrorException;
}
