/*
 * Receives public-account (pubsub) pushes from the IM layer and turns them into stored chat
 * messages, recent-conversation rows and system notifications. It also fronts the HTTP API for
 * account lists, details, subscriptions, receipts and menu or keyword interactions. init registers
 * one interceptor each for subscribe-state, revoke, node-delete and read-sync events, while item
 * pushes pass normalMessageFilter and reach MessageProcessor. Those paths share four database
 * tables (pubsub entity, attention, chat message, recent message), which the methods update
 * together for the same node id, plus an in-memory cache of PubSub objects and a pending push
 * item/node pair. Most entry points first check userId() and do nothing or report error code 1
 * when no user is logged in.
 */
package com.miveren.qixin.module.manager.pubsub;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.module.eventbus.ChatActionType;
import com.miveren.qixin.module.eventbus.ChatEvent;
import com.miveren.qixin.module.eventbus.EventType;
import com.miveren.qixin.module.eventbus.PubSubChatEventBus;
import com.miveren.qixin.module.interactive.bean.RuixinInteractiveBean;
import com.miveren.qixin.module.manager.TimeManager;
import com.miveren.qixin.module.manager.notification.NotificationManager;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.im.engine.interfaces.IRuixinIM;
import com.miveren.qixin.service.im.engine.interfaces.message.IMessageFilter;
import com.miveren.qixin.service.im.engine.interfaces.message.filter.IMessageInterceptor;
import com.miveren.qixin.service.listener.ClearCacheListener;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.service.network.httpapi.interfaces.IPubSubApi;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.service.impls.module.pubsub.entities.PubSubReqList;
import com.miveren.qixin.service.service.impls.module.pubsub.entities.PubSubReqListNew;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.PubSubAttention;
import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.qixin.storage.db.entity.PubSubItemContent;
import com.miveren.qixin.storage.db.entity.RecentMessage;
import com.miveren.qixin.storage.db.greendao.dao.RecentMessageDao;
import com.miveren.qixin.storage.db.manager.BaseChatMsgDBManager;
import com.miveren.qixin.storage.db.manager.PubSubAttListDBManager;
import com.miveren.qixin.storage.db.manager.PubSubEntityDBManager;
import com.miveren.qixin.storage.db.manager.RecentMsgDBManager;
import com.miveren.qixin.ui.activity.BrowserActivity;
import com.miveren.qixin.utils.FileUtils;
import com.miveren.qixin.utils.ImageUtils;
import com.miveren.qixin.utils.JSONUtils;
import com.miveren.qixin.utils.MessageUtils;
import com.miveren.qixin.utils.StorageConstantsUtils;
import com.miveren.qixin.utils.StorageUtils;
import com.miveren.qixin.utils.TimeUtils;
import com.miveren.qixin.utils.constant.Constants;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.qixin.utils.util.PinYinUtil;
import com.miveren.rfutils.utils.CacheUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.Observable;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.WhereCondition;

/**
 *  公众号模块对外接口
 */
public class PubSubManager extends RuixinBaseModuleManager implements IRuixinPubSubManager {

    /**
     * Domain that every interceptor filter registered in init and normalMessageFilter compares
     * against; sendSyncMessage also sends with it.
     */
    public static final String DOMAIN = "rx.pubsub";


    /**
     * 公众号模块消息监听接口
     */
    private static final String EVENT_SYNC = "ConversationQuitEvent@commonEvent";
    /**
     * Event names are matched by exact string equality in the filters, together with the domain,
     * so each interceptor sees only its own event.
     */
    private static final String EVENT_MESSSAGE = "pushPubsubItem@" + DOMAIN;
    private static final String EVENT_ADDPUBSUB = "subscribeStateEvent@" + DOMAIN;
    private static final String EVENT_REVERT = "deletePubsubItem@" + DOMAIN;
    private static final String EVENT_DELETE = "deletePubsubNode@" + DOMAIN;


    /**
     * 数据库管理
     */
    private BaseChatMsgDBManager mBaseChatMsgDBManager;
    private PubSubEntityDBManager pubSubEntityDBManager;
    private PubSubAttListDBManager pubSubAttListDBManager;


    /**
     * Every network call goes through this API object, which is set once in the constructor and
     * never replaced.
     */
    private IPubSubApi api;

    // 公众号缓存
    private Map<String, PubSub> pubSubCache;

    // 保存消息-推送(pushNodeId,指定该公众号保存消息,pushItemId保存该条消息
    private String pushNodeId;
    /**
     * Both fields are cleared together in MessageProcessor after the first matching item, so each
     * setPushRead call marks at most one incoming item as read.
     */
    private String pushItemId;


    // 创建一个单线程线程池
    private ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();


    /**
     * The pair is consumed by MessageProcessor: when a later push for pushNodeId contains
     * pushItemId, that message is saved as read instead of unread.
     */
    @Override
    public void setPushRead(String pushNodeId, String pushItemId) {
        this.pushItemId = pushItemId;
        this.pushNodeId = pushNodeId;
    }


    // 监听公众号订阅事件
    private IMessageInterceptor<RuixinMessage> followResultListener = new IMessageInterceptor<RuixinMessage>() {

        // Expects a JSON body with nodeId and state; "subscribed" maps to 1 and "unsubscribed" to
        // 0, and any other state, missing field or unparsable body is ignored without touching the
        // database.
        @Override
        public void onProcess(RuixinMessage message) {
            String data = message.getMsgBody().getData();
            if (EmptyUtils.isNotEmpty(data)) {
                JSONObject object = JSON.parseObject(data);
                if (object != null) {
                    String nodeId = object.getString("nodeId");
                    String state = object.getString("state");
                    if (nodeId != null && state != null) {
                        //subscribed 订阅成功 unsubscribed 取消订阅成功
                        if (state.equals("unsubscribed") || state.equals("subscribed")) {
                            // Example: state "unsubscribed" keeps stateInt at 0, so
                            // onSubscribeStateChange goes to pubSubUnfollow; "subscribed" gives 1
                            // and goes to attentionInDB.
                            int stateInt = 0;
                            if (state.equals("subscribed")) {
                                stateInt = 1;
                            }
                            onSubscribeStateChange(userId(), nodeId, stateInt);
                        }
                    }
                }
            }
        }
    };

    //TODO:收到消息撤回时间，精简
    private IMessageInterceptor revokeListener = (IMessageInterceptor<RuixinMessage>) message -> {
        // The build environment picks the revoke behaviour: the party-cloud build deletes the
        // stored message, every other build replaces its content with a placeholder notice.
        String data = message.getMsgBody().getData();
        if (EmptyUtils.isNotEmpty(data)) {
            if (AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD) {
                revokeMessageOnPartycloud(data);
            } else {
                revokeMessageNormal(data);
            }
        }
    };

    /**
     * Handles deletion of a whole node: removes its recent-conversation row, its attention row
     * and, when present, its entity row. Chat messages of the node are not touched here; nothing
     * happens without a nodeId or a logged-in user.
     */
    private IMessageInterceptor deleteListener = (IMessageInterceptor<RuixinMessage>) message -> {
        String data = message.getMsgBody().getData();
        String nodeId;
        if (EmptyUtils.isNotEmpty(data)) {
            JSONObject object = JSON.parseObject(data);
            if (object != null) {
                nodeId = object.getString("nodeId");
                if (EmptyUtils.isNotEmpty(nodeId) && userId() != null) {
                    RecentMsgDBManager.getInstance(mContext).deleteRecentMsgById(userId(), nodeId, false);
                    //4.取消订阅，订阅表也移除item
                    PubSubAttListDBManager.getInstance(mContext).deleteEntity(userId(), nodeId);
                    PubSubEntity entity = PubSubEntityDBManager.getInstance(mContext).queryEntityWithNodeID(userId(), nodeId);
                    if (entity != null) {
                        PubSubEntityDBManager.getInstance(mContext).deleteEntity(entity);
                    }
                }
            }
        }
    };

    /**
     * init must still run before use, since the cache and database managers are only set up there.
     */
    public PubSubManager(IPubSubApi api) {
        this.api = api;

    }

    /**
     * Runs on the module thread. Looks up the stored message by account, node and item id; when
     * found it is deleted through deleteSingleMessage, which also refreshes the recent row, and a
     * REMOVE event with the message's table id is posted so an open chat screen can drop it.
     */
    private void revokeMessageOnPartycloud(String messageBody) {
        asyncOnModuleThread(() -> {
            JSONObject object = JSON.parseObject(messageBody);
            String nodeId = object.getString("nodeId");
            String itemId = object.getString("itemId");
            if (EmptyUtils.isNotEmpty(nodeId) && EmptyUtils.isNotEmpty(itemId)) {
                BaseChatMessage baseMessage = mBaseChatMsgDBManager.queryMessage(userId(), nodeId, itemId);
                if (baseMessage != null) {
                    deleteSingleMessage(baseMessage);
                    ChatEvent changeEvent = new ChatEvent(ChatActionType.REMOVE, -1);
                    PubSubChatEventBus event = new PubSubChatEventBus(EventType.SUCCESS, changeEvent, baseMessage.getTableId());
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    /**
     * Runs on the module thread. Rather than deleting, the stored message keeps its row but its
     * content is replaced by one generated placeholder item carrying the revoke notice, typed as
     * TEXT and marked read.
     */
    private void revokeMessageNormal(String messageBody) {
        asyncOnModuleThread(() -> {
            JSONObject object = JSON.parseObject(messageBody);
            String nodeId = object.getString("nodeId");
            String itemId = object.getString("itemId");
            if (EmptyUtils.isNotEmpty(nodeId) && EmptyUtils.isNotEmpty(itemId)) {
                BaseChatMessage baseMessage = mBaseChatMsgDBManager.queryMessage(userId(), nodeId, itemId);
                if (baseMessage != null) {
                    List<PubSubItemContent> pubSubItems = new ArrayList<>();
                    PubSubItemContent itemContent = new PubSubItemContent();
                    // The placeholder uses the current server-adjusted time as its group id and
                    // fresh ids from MessageUtils.messageId, so it cannot collide with the item
                    // being revoked; index -1 keeps it distinct from real items, which start at 0.
                    Long currentTime = TimeManager.getInstance().getCurrentTimeMillis();
                    itemContent.setMessageId(MessageUtils.messageId(nodeId));
                    itemContent.setGroupId(currentTime);
                    itemContent.setItemId(MessageUtils.messageId(nodeId));
                    itemContent.setIndex(-1);
                    itemContent.setTitle("管理员撤回了一条消息!");
                    itemContent.setSummary("管理员撤回了一条消息!");
                    itemContent.setLink("");
                    itemContent.setImageUrl("");
                    itemContent.setPublished(TimeUtils.getPubSubTimeFormatFromMillis(new Date()));
                    pubSubItems.add(itemContent);
                    baseMessage.setPubsubMsgContents(pubSubItems);
                    baseMessage.setMsgType(RuixinMessage.MsgType.TEXT);
                    baseMessage.setMsgContentType(RuixinMessage.MsgContentType.PUBSUB);
                    baseMessage.setReadStatus(RuiXinEnum.ReadStatus.READ);
                    // Only a successful update posts the ADD event and may raise a notification;
                    // on failure the recent-conversation text below is still rewritten.
                    if (mBaseChatMsgDBManager.updateMessage(baseMessage)) {
                        sendNotification(baseMessage);
                        LogUtils.d("BaseChatMsgDBManager-insertOrUpdateMessage-更新或插入公众号消息——————");
                        ChatEvent changeEvent = new ChatEvent(ChatActionType.ADD, -1);
                        PubSubChatEventBus event = new PubSubChatEventBus(EventType.SUCCESS, changeEvent, baseMessage.getTableId());
                        EventBus.getDefault().post(event);
                    }

                    // Scans the recent rows of chat type 2 for this node and rewrites only the
                    // first match's last-message text; the Rx update is fired and not awaited.
                    List<RecentMessage> queryRecentMsg = RecentMsgDBManager.getInstance(mContext).queryRecentMessageByChatType(userId(), 2);
                    if (queryRecentMsg != null && queryRecentMsg.size() > 0) {
                        for (RecentMessage message : queryRecentMsg) {
                            if (message.getConversationId().equals(nodeId)) {
                                message.setLastMsgText("管理员撤回了一条消息!");
                                RecentMsgDBManager.getInstance(mContext).updateEntityRx(message).subscribe();
                                break;
                            }
                        }
                    }

                }
            }
        });
    }


    /**
     * Handles a normal item push. A push can carry several item groups under itemsData; the same
     * BaseChatMessage instance is refilled and saved once per group, so each group is stored
     * through savePubSubMessage in turn.
     */
    @Override
    protected void MessageProcessor(RuixinMessage message) {

        // 获取消息
        BaseChatMessage baseChatMessage = PubSubConvert.getInstance().parseRuiXinMsg2BaseChatMsg(message);
        // A message the converter cannot map is dropped before any JSON parsing.
        if (baseChatMessage == null) {
            return;
        }

        JSONArray itemArray = JSON.parseObject(message.getMsgBody().getData()).getJSONArray("itemsData");
        if (itemArray != null) {
            for (int j = 0; j < itemArray.size(); j++) {
                // item
                JSONObject itemObject = itemArray.getJSONObject(j);
                if (itemObject == null) {
                    continue;
                }
                // Each group yields one content entry per article, all sharing the group's id and
                // a single generated message id.
                List<PubSubItemContent> contents = toPubSubItemContent(itemObject);
                // 消息ID
                if (TextUtils.isEmpty(baseChatMessage.getMessageId())) {
                    // The message id is only filled while it is empty, so it comes from the first
                    // group: its groupId when present, otherwise its first item's itemId. Example:
                    // groupId 1700 gives "1700"; a null groupId with itemId "a9" gives "a9".
                    PubSubItemContent itemContent = contents.get(0);
                    String messageId = itemContent.getGroupId() == null ? null : String.valueOf(itemContent.getGroupId());
                    if (TextUtils.isEmpty(messageId)) {
                        messageId = String.valueOf(itemContent.getItemId());
                    }
                    baseChatMessage.setMessageId(messageId);
                }

                //消息类型
                String itemType = itemObject.getString("type");
                // A group without a type stops the loop, so it and every later group are skipped,
                // while groups before it are already saved.
                if (EmptyUtils.isEmpty(itemType)) {
                    break;
                }
                RuixinMessage.MsgType msgType = PubSubConvert.getInstance().parsePubsubType2MsgType(Integer.valueOf(itemType));
                baseChatMessage.setMsgType(msgType);
                baseChatMessage.setMsgContentType(RuixinMessage.MsgContentType.PUBSUB);
                baseChatMessage.setPubsubMsgContents(contents);
                // getPubSubInfo may make a blocking network call when the cached entity is missing
                // or older than two hours; when it returns null the message keeps the converter's
                // avatar, name and conversation id.
                PubSubEntity pubSubInfo = getPubSubInfo(baseChatMessage.getConversationId());
                if (pubSubInfo != null) {
                    baseChatMessage.setAvatarUrl(pubSubInfo.getAvatar());
                    baseChatMessage.setConversationName(pubSubInfo.getNodeName());
                    baseChatMessage.setConversationId(pubSubInfo.getNodeId());
                }

                // 消息回执
                pubsubReceipt(baseChatMessage.getPubsubMsgContents().get(0).getItemId(), 2);
                boolean isPushMsg = false;
                // When the pending push pair matches this node and any of its items, the pair is
                // cleared and the message saved as read; otherwise it is saved as unread.
                if (pushNodeId != null && pushItemId != null && baseChatMessage.getConversationId().equals(pushNodeId)) {
                    for (PubSubItemContent pubsubMsgContent : baseChatMessage.getPubsubMsgContents()) {
                        if (pubsubMsgContent.getItemId().equals(pushItemId)) {
                            pushItemId = null; //return后释放，方便下次
                            pushNodeId = null;
                            isPushMsg = true;
                            break;
                        }
                    }
                }

                savePubSubMessage(isPushMsg, baseChatMessage);
            }
        }
    }


    @Override
    protected IMessageFilter<RuixinMessage> normalMessageFilter() {
        // Only item-push events of this domain reach MessageProcessor; the other events are routed
        // to the interceptors registered in init.
        return rxMsg -> rxMsg.getMsgBody().getDomain().equals(DOMAIN) && rxMsg.getMsgBody().getEvent().equals(EVENT_MESSSAGE);
    }

    /**
     * The cache map is created here and not at construction, so getPubSub and
     * onSubscribeStateChange must not be called before init. Four listeners are added, each with a
     * domain-plus-event filter.
     */
    @Override
    public void init(Context context, IRuixinIM im) {
        super.init(context, im);
        pubSubCache = new ConcurrentHashMap<>();
        pubSubAttListDBManager = PubSubAttListDBManager.getInstance(context);
        pubSubEntityDBManager = PubSubEntityDBManager.getInstance(context);
        mBaseChatMsgDBManager = BaseChatMsgDBManager.getInstance(mContext);
        this.im.addMessageListener(followResultListener, message -> message.getMsgBody().getDomain().equals(DOMAIN) && message.getMsgBody().getEvent().equals(EVENT_ADDPUBSUB));

        this.im.addMessageListener(revokeListener, message -> message.getMsgBody().getDomain().equals(DOMAIN) && message.getMsgBody().getEvent().equals(EVENT_REVERT));
        this.im.addMessageListener(deleteListener, message -> message.getMsgBody().getDomain().equals(DOMAIN) && message.getMsgBody().getEvent().equals(EVENT_DELETE));

        // Sync handler: reads conversationId from the body and marks that conversation read in the
        // recent-message manager.
        this.im.addMessageListener(message -> {
            String data = message.getMsgBody().getData(); // {"chatType":50,"conversationId": "..."}
            JSONObject object = JSONObject.parseObject(data);
            String conversationId = object.getString("conversationId");
            RuixinInstance.getInstance().getRecentMsgManager().read(conversationId);
        }, message -> message.getMsgBody().getDomain().equals(DOMAIN) && message.getMsgBody().getEvent().equals(EVENT_SYNC));
    }


    /**
     * After login the attention list is fetched with no callback, so its only effect is refreshing
     * the entity and attention tables.
     */
    @Override
    public void onLogin(String userId, String token) {
        super.onLogin(userId, token);
        getAttentionListByHttps(-1, 0, null);
    }

    /**
     * 解析JSONObject成item content
     *
     * @param itemObject json对象
     * @return PubSubItemContent
     */

    private List<PubSubItemContent> toPubSubItemContent(JSONObject itemObject) {
        // Turns one item group into content entries. enableOuterShare arrives as a string and is
        // parsed to an int, defaulting to 0 when absent; groupId and enableOuterShare are copied
        // onto every entry.
        List<PubSubItemContent> pubSubContents;

        Long groupId = itemObject.getLong("groupId");
        int enableOuterShare = itemObject.getString("enableOuterShare") != null ? Integer.parseInt(itemObject.getString("enableOuterShare")) : 0;
        // items
        JSONArray itemsArray = itemObject.getJSONArray("items");
        // One id is generated per group, so every article in the group shares it. Example: a group
        // with three items yields three entries with equal messageId and groupId.
        String messageId = MessageUtils.messageId(userId());
        pubSubContents = new ArrayList<>(itemsArray.size());
        for (int i = 0; i < itemsArray.size(); i++) {
            PubSubItemContent content = JSON.parseObject(itemsArray.getString(i), PubSubItemContent.class);
            if (EmptyUtils.isEmpty(content.getSummary())) {
                content.setSummary("");
            }
            content.setItemJson(itemsArray.getJSONObject(i).toJSONString());
            // For groups of type 20 the title is replaced by extInfo.content from the item's JSON;
            // other types keep the parsed title.
            if (Integer.valueOf(20).equals(itemObject.getInteger("type"))) {
                content.setTitle(JSON.parseObject(itemsArray.getJSONObject(i).toJSONString()).getJSONObject("extInfo").getString("content"));
            }
            content.setEnableOuterShare(enableOuterShare);
            content.setGroupId(groupId);
            pubSubContents.add(content);
            content.setMessageId(messageId);
        }
        return pubSubContents;
    }

    /**
     * 获取已关注的公众号列表
     *
     * @param searchType
     * @param categoryId
     */
    @Override
    public void getAttentionListByHttps(int searchType, int categoryId, IResultCallback<List<PubSubAttention>> callback) {
        // searchType is not used. The request asks for subscribed nodes (substate 1) of node type
        // 4, page -1 with page size 10, under the given category, and is converted to the newer
        // request format before serialising.
        if (userId() == null) {
            if (callback != null) {
                callback.onError(1, "当前尚未登陆");
            }
            return;
        }

        long start = Calendar.getInstance().getTimeInMillis();
        PubSubReqList pubSubReq;
        pubSubReq = new PubSubReqList();
        pubSubReq.setSubstate(1);
        pubSubReq.setPage(-1);
        pubSubReq.setPagesize(10);
        pubSubReq.setCategoryid(categoryId);
        pubSubReq.setNodetype(4);
        // toString转json
        // 新老参数转化
        PubSubReqListNew pubSubReqListNew = PubSubReqListNew.converOldToNew(pubSubReq);
        String pubSubReqJSON = JSONUtils.parseBeanToJSONString(pubSubReqListNew);
        try {
            api.getPubSubAttentionList(userId(), RuixinInstance.getInstance().getRuixinAccount().token(), pubSubReqJSON, new IResultCallback<List<PubSubEntity>>() {
                @Override
                public void onResult(List<PubSubEntity> entities) {
                    // Each returned entity is upserted first so its table id can be linked into
                    // the attention row; an existing attention row for the node is reused,
                    // otherwise a new one is built, and its name, pinyin and initial letter are
                    // refreshed.
                    List<PubSubAttention> attentionList = new ArrayList<>();
                    // 获取已关注的公众号列表
                    if (entities != null && entities.size() > 0) {
                        PubSubAttention attention;
                        for (int i = 0; i < entities.size(); i++) {
                            PubSubEntity entity = entities.get(i);
                            if (EmptyUtils.isNotEmpty(entity) && EmptyUtils.isNotEmpty(pubSubAttListDBManager)) {
                                attention = pubSubAttListDBManager.queryAttentionWithNodeID(userId(), entity.getNodeId());
                                long entityId = pubSubEntityDBManager.insertOrUpdate(entity, 0);
                                if (EmptyUtils.isEmpty(attention)) {
                                    attention = new PubSubAttention();
                                }
                                attention.setAccount(userId());
                                attention.setAttentionNodeId(entity.getNodeId());
                                attention.setAttentionNodeName(entity.getNodeName());
                                String pinYin = PinYinUtil.getPinYin(entity.getNodeName());
                                attention.setAlpha(PinYinUtil.getAlpha(pinYin));
                                attention.setPinyin(pinYin);
                                attention.setPubSubEntityID(entityId);
                                pubSubAttListDBManager.insertOrUpdateEntity(attention);
                                attentionList.add(attention);
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onResult(attentionList);
                    }
                    // The elapsed time since start is logged in each outcome, including the catch
                    // below.
                    Log.e("time", "PubSubManager__Result" + (Calendar.getInstance().getTimeInMillis() - start));
                }

                @Override
                public void onError(int errorCode, String message) {
                    // On a network error the locally stored attention list is returned instead;
                    // the error reaches the callback only when that list is empty.
                    List<PubSubAttention> pubSubEntities = PubSubAttListDBManager.getInstance(mContext).querySelfPubsubs(userId());
                    if (callback != null) {
                        if (EmptyUtils.isNotEmpty(pubSubEntities)) {
                            callback.onResult(pubSubEntities);
                        } else {
                            callback.onError(errorCode, message);
                        }
                    }
                    Log.e("time", "PubSubManager__Error" + (Calendar.getInstance().getTimeInMillis() - start));
                }
            });
        } catch (Exception e) {
            // A synchronous exception from the API call is only logged and the callback is not
            // called.
            LogUtils.e(e);
            Log.e("time", "PubSubManager__Catch" + (Calendar.getInstance().getTimeInMillis() - start));
        }
    }

    /**
     * 从数据库获取已经关注的公众号(阻塞)
     *
     * @return
     */
    @Override
    public List<PubSubAttention> getAttentionList() {
        // Blocking database read of the current user's attention rows; no network access.
        return pubSubAttListDBManager.querySelfPubsubs(userId());
    }

    /**
     * 获取未关注的公众号列表
     *
     * @param searchType
     * @param categoryId
     */
    @Override
    public void getUnAttentionListByHttps(int searchType, int categoryId, IResultCallback<List<PubSubEntity>> callback) {
        // Same request shape as the attention list but with substate 0; the result is returned
        // through getPubSubList, which stores it.
        PubSubReqList pubSubReq = new PubSubReqList();
        pubSubReq.setSubstate(0);
        pubSubReq.setPage(-1);
        pubSubReq.setPagesize(10);
        pubSubReq.setCategoryid(categoryId);
        pubSubReq.setNodetype(4);
        PubSubReqListNew pubSubReqListNew = PubSubReqListNew.converOldToNew(pubSubReq);
        String pubSubReqJSON = JSONUtils.parseBeanToJSONString(pubSubReqListNew);
        getPubSubList(pubSubReqJSON, callback);
    }

    /**
     * 公众号搜索
     *
     * @param key        搜索关键字
     * @param categoryId
     */
    @Override
    public void getSearchListByHttps(String key, int categoryId, IResultCallback<List<PubSubEntity>> callback) {
        PubSubReqList pubSubReq = new PubSubReqList();
        pubSubReq.setPage(-1);
        pubSubReq.setPagesize(10);
        // categoryId -1 means no category filter and substate 0; any other value sets the category
        // with substate 100.
        if (categoryId != -1) {
            pubSubReq.setCategoryid(categoryId);
            pubSubReq.setSubstate(100);
        } else {
            pubSubReq.setSubstate(0);
        }
        pubSubReq.setKey(key);
        PubSubReqListNew pubSubReqListNew = PubSubReqListNew.converOldToNew(pubSubReq);
        String pubSubReqJSON = JSONUtils.parseBeanToJSONString(pubSubReqListNew);

        getPubSubList(pubSubReqJSON, callback);
    }


    /**
     * Non-empty results are written to the entity table before the callback sees them; a null or
     * empty list is passed through unchanged.
     */
    private void getPubSubList(String req, IResultCallback<List<PubSubEntity>> callback) {
        if (userId() == null) {
            if (callback != null) {
                callback.onError(1, "当前尚未登陆");
            }
            return;
        }
        api.getPubSubList(userId(), RuixinInstance.getInstance().getRuixinAccount().token(), req, new IResultCallback<List<PubSubEntity>>() {
            @Override
            public void onResult(List<PubSubEntity> pubsubEntityList) {
                if (pubsubEntityList != null && pubsubEntityList.size() > 0) {
                    pubSubEntityDBManager.insertorUpdateList(pubsubEntityList);
                }
                if (callback != null) {
                    callback.onResult(pubsubEntityList);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (callback != null) {
                    callback.onError(errorCode, message);
                }
            }
        });
    }


    //TODO:最后一条消息
    public LiveData<List<BaseChatMessage>> latestMessageOf(String pubsubId) {
        // Requests page 1 with three messages. The value is set with postValue, so the callback
        // may run on any thread; on error the LiveData simply stays unset.
        MutableLiveData<List<BaseChatMessage>> reply = new MutableLiveData<>();
        getHistoryInfoByHttps(pubsubId, 1, 3, new IResultCallback<List<BaseChatMessage>>() {
            @Override
            public void onResult(List<BaseChatMessage> result) {
                reply.postValue(result);
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
        return reply;
    }

    /**
     * 加载历史消息
     *
     * @param nodeId   公众号id
     * @param page     页数（第几页）
     * @param pageSize 最大消息条数
     * @param callback
     */
    @Override
    public void getHistoryInfoByHttps(String nodeId, int page, int pageSize, IResultCallback<List<BaseChatMessage>> callback) {
        if (userId() == null) {
            if (callback != null) {
                callback.onError(1, "当前尚未登陆");
            }
            return;
        }
        // Builds the request JSON by hand. Example: nodeId "n1", page 2, pageSize 20 gives
        // {"node_id":"n1","page":2,"page_size":20}.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"node_id\":");
        sb.append("\"");
        sb.append(nodeId);
        sb.append("\"");
        sb.append(",");
        sb.append("\"page\":");
        sb.append(page);
        sb.append(",");
        sb.append("\"page_size\":");
        sb.append(pageSize);
        sb.append("}");
        api.getHistoryInfo(userId(), RuixinInstance.getInstance().getRuixinAccount().token(), sb.toString(), new IResultCallback<List<BaseChatMessage>>() {
            @Override
            public void onResult(List<BaseChatMessage> associates) {
                if (callback != null) {
                    callback.onResult(associates);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (callback != null) {
                    callback.onError(errorCode, message);
                }
            }
        });
    }


    /**
     * 公众号详情
     *
     * @param nodeId 公众号id
     */
    public PubSubEntity getPubSubInfo(@NonNull String nodeId) {

        // Blocking lookup. The first stored entity for the node is returned when it has a menu, a
        // non-empty update time and an age under two hours; otherwise the server is queried
        // synchronously.
        if (userId() == null) {
            LogUtils.e(new ServiceErrorException(1, "当前尚未登陆"));
            return null;
        }

        List<PubSubEntity> pubSubEntitys = PubSubEntityDBManager.getInstance(mContext).queryListWithNodeID(userId(), nodeId);
        PubSubEntity dbContent = null;
        if (EmptyUtils.isNotEmpty(pubSubEntitys) && pubSubEntitys.size() > 0) {
            dbContent = pubSubEntitys.get(0);
        }

        if (EmptyUtils.isNotEmpty(dbContent) && dbContent.getMenu() != null && EmptyUtils.isNotEmpty(dbContent.getUpdateTime())) {
            // Two hours is 7,200,000 ms. Example: an update time 90 minutes old gives 5,400,000
            // and the stored row is returned; 3 hours gives 10,800,000 and the server is asked.
            long time = System.currentTimeMillis() - dbContent.getUpdateTime();
            if (time < 2 * 60 * 60 * 1000) {
                return dbContent;
            }
        }
        PubSubEntity content = dbContent;
        try {
            // On success the fetched entity is written through updatePubsubEntityInDB and read
            // back, so the caller gets the stored row with its table id. On failure or a null
            // reply the older stored row is returned, or null when there was none.
            content = api.getPubSubInfo(userId(), RuixinInstance.getInstance().getRuixinAccount().token(), nodeId);
            if (content != null) {
                updatePubsubEntityInDB(content);
                PubSubEntity dbEntity = PubSubEntityDBManager.getInstance(mContext).queryEntityWithNodeID(userId(), nodeId);
                if (dbEntity != null) {
                    return dbEntity;
                }
            }
        } catch (IOException | ServiceErrorException e) {
            LogUtils.e(e);
        }
        return content;
    }


    //TODO:优化表的结构

    /**
     * 公众号详情
     *
     * @param nodeId 公众号id
     */
    @Override
    public void getPubSubInfo(String nodeId, IResultCallback<PubSubEntity> callback) {

        // Callback version of the lookup above with the same two-hour cache rule; a null nodeId
        // reports error -1.
        if (userId() == null) {
            if (callback != null) {
                callback.onError(1, "当前尚未登陆");
            }
            return;
        }

        if (nodeId == null) {
            if (callback != null) {
                callback.onError(-1, "数据加载失败");
            }
            return;
        }

        List<PubSubEntity> pubSubEntitys = PubSubEntityDBManager.getInstance(mContext).queryListWithNodeID(userId(), nodeId);
        PubSubEntity dbContent = null;
        if (EmptyUtils.isNotEmpty(pubSubEntitys)) {
            dbContent = pubSubEntitys.get(0);
        }

        if (EmptyUtils.isNotEmpty(dbContent) && dbContent.getMenu() != null && EmptyUtils.isNotEmpty(dbContent.getUpdateTime())) {
            // The span comes from TimeUtils.getTimeSpanByNow with unit argument 1 and is compared
            // with the same 7,200,000 threshold used by the blocking version.
            long time = TimeUtils.getTimeSpanByNow(dbContent.getUpdateTime(), 1);
            if (time < 2 * 60 * 60 * 1000) {
                callback.onResult(dbContent);
                return;
            }
        }
        try {
            // Captured so that the error path can still answer with the older stored row.
            PubSubEntity finalDbContent = dbContent;
            api.getPubSubInfo(userId(), RuixinInstance.getInstance().getRuixinAccount().token(), nodeId, new IResultCallback<PubSubEntity>() {
                @Override
                public void onResult(PubSubEntity content) {
                    // A fresh entity is written to all tables before the caller is told.
                    updatePubsubEntityInDB(content);
                    if (callback != null) {
                        callback.onResult(content);
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    if (callback != null) {
                        // A failed request falls back to the stored entity, even one past the
                        // two-hour window, and only reports the error when nothing is stored.
                        if (finalDbContent != null) {
                            callback.onResult(finalDbContent);
                        } else {
                            callback.onError(errorCode, message);
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.e(e);
        }

    }


    /**
     * 添加（取消）公众号关注
     *
     * @param nodeId 公众号 id
     * @param state  1 订阅，0 取消订阅
     */
    @Override
    public void subscriptionModify(String nodeId, boolean state, IResultCallback<Integer> callback) {

        // Sends the subscribe or unsubscribe request; the state in the server's reply, not the
        // requested one, drives the local database update.
        if (userId() == null) {
            if (callback != null) {
                callback.onError(1, "当前尚未登陆");
            }
            return;
        }
        try {
            api.subscriptionModify(userId(), RuixinInstance.getInstance().getRuixinAccount().token(), nodeId, state, new IResultCallback<Integer>() {
                @Override
                public void onResult(Integer serverState) {
                    // Local tables are updated before the caller's callback runs, so the caller
                    // already sees the new state in the database.
                    onSubscribeStateChange(userId(), nodeId, serverState);
                    if (callback != null) {
                        callback.onResult(serverState);
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    if (callback != null) {
                        callback.onError(errorCode, message);
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.e("PubSubServiceEngine", "subscriptionByHttps ERROR,msg:" + e.getMessage());
        }
    }

    /**
     * State 1 adds the attention row and tip message, 0 removes the node's local data, 2 does
     * neither; for these three the entity's state is then stored and the cached PubSub evicted.
     * Any other value is logged and changes nothing.
     */
    private void onSubscribeStateChange(String account, String nodeId, int state) {
        if (state == 1) {
            attentionInDB(nodeId);
        } else if (state == 0) {
            pubSubUnfollow(nodeId);
        } else if (state == 2) {

        } else {
            LogUtils.e(state + "");
            return;
        }
        pubSubEntityDBManager.updateEntityState(userId(), nodeId, state);

        // Evicting the cached PubSub makes the next getPubSub call build a new one for this node.
        PubSub targetPubsub = pubSubCache.get(nodeId);
        if (targetPubsub != null) {
            pubSubCache.remove(nodeId);
        }
    }


    /**
     * 发送回执
     *
     * @param itemId      item id
     * @param deliverFlag 0 送达，1 已读
     */
    @Override
    public RuixinResponse pubsubReceipt(@NonNull String itemId, int deliverFlag) {
        // Returns null when no user is logged in or when the call throws; errors are logged, not
        // rethrown.
        if (userId() == null) {
            return null;
        }
        // Example: itemId "i7" with flag 1 gives {"id":"i7","type":1,"state":1}.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"id\":");
        sb.append("\"");
        sb.append(itemId);
        sb.append("\"");
        sb.append(",");
        sb.append("\"type\":");
        sb.append(1);
        sb.append(",");
        sb.append("\"state\":");
        sb.append(deliverFlag);
        sb.append("}");
        try {
            return api.pubsubReceipt(userId(), RuixinInstance.getInstance().getRuixinAccount().token(), sb.toString());
        } catch (IOException | ServiceErrorException e) {
            LogUtils.e(e);
        }
        return null;
    }

    /**
     * item 点击统计
     *
     * @param nodeId
     * @param itemId
     */
    @Override
    public RuixinResponse clickStatistics(@NonNull String nodeId, @NonNull String itemId) throws IOException, ServiceErrorException {
        // Unlike the callback methods, this and the following blocking calls report a missing
        // login by throwing ServiceErrorException with code 1.
        if (userId() == null) {
            throw new ServiceErrorException(1, "当前尚未登陆");
        }
        return api.clickStatistics(userId(), RuixinInstance.getInstance().getRuixinAccount().token(), nodeId, itemId);
    }

    /**
     * 公众号菜单交互服务
     *
     * @param menuId 菜单id
     * @return
     */
    public List<RuixinInteractiveBean> pubsubMenuInteraction(@NonNull String menuId) throws IOException, ServiceErrorException {
        // Blocking call; network and service errors are thrown to the caller.
        if (userId() == null) {
            throw new ServiceErrorException(1, "当前尚未登陆");
        }
        return api.pubsubMenuInteraction(userId(), RuixinInstance.getInstance().getRuixinAccount().token(), menuId);
    }

    /**
     * 公众号关键字交互服务
     *
     * @param nodeId      节点Id
     * @param keywordType 类型 0: 关注的时候的关键字交互    1: 消息的关键字交互
     * @param keywordId   关键字Id
     * @param extra       某个关键字下更多消息的拉取
     * @return
     */
    @Override
    public List<RuixinInteractiveBean> keywordInteraction(@NonNull String nodeId, int keywordType, @NonNull String keywordId, String extra1, String extra2) throws IOException, ServiceErrorException {
        // extra1 and extra2 are passed through unchanged to the API.
        if (userId() == null) {
            throw new ServiceErrorException(1, "当前尚未登陆");
        }
        return api.keywordInteraction(userId(), RuixinInstance.getInstance().getRuixinAccount().token(), nodeId, keywordType, keywordId, extra1, extra2);
    }

    /**
     * 公众号动态菜单
     */
    @Override
    public List<RuixinInteractiveBean> pullDynamicMenu(String nodeId) throws IOException, ServiceErrorException {
        // Blocking call that returns the server's dynamic menu for the node.
        if (userId() == null) {
            throw new ServiceErrorException(1, "当前尚未登陆");
        }
        return api.pullDynamicMenu(userId(), RuixinInstance.getInstance().getRuixinAccount().token(), nodeId);
    }

    /***
     * 获取PubSub
     * @param nodeId 公众号Id
     * @return
     */
    @Override
    public IPubSub getPubSub(String nodeId) {
        // Lazily creates one PubSub per node and keeps it in the cache until
        // onSubscribeStateChange evicts it.
        PubSub pubsub = pubSubCache.get(nodeId);
        if (pubsub == null) {
            pubsub = new PubSub(this, nodeId);
            pubSubCache.put(nodeId, pubsub);
        }
        return pubsub;
    }

    /**
     * 更新 Entity 到数据库
     *
     * @param entity
     */
    @Override
    public void updatePubsubEntityInDB(PubSubEntity entity) {
        // 1 表：pubsub 转台（entity）
        PubSubEntityDBManager pubSubEntityDBManager = PubSubEntityDBManager.getInstance(mContext);
        // The entity row is replaced by deleting and reinserting it rather than updating in place.
        pubSubEntityDBManager.deleteEntity(entity);
        pubSubEntityDBManager.insertEntityReturnBool(entity);

        // 2 表：recentMessage
        List<WhereCondition> conditions = new ArrayList<>();
        // The recent row is matched by account, node id and the pubsub chat type; only the first
        // match gets the new name, pinyin and avatar.
        conditions.add(RecentMessageDao.Properties.Account.eq(userId()));
        conditions.add(RecentMessageDao.Properties.ConversationId.eq(entity.getNodeId()));
        conditions.add(RecentMessageDao.Properties.ChatType.eq(RuixinMessage.ChatType.PUBSUB.getIndex()));
        List<RecentMessage> messages = RecentMsgDBManager.getInstance(mContext).queryWithCondition(conditions);
        if (EmptyUtils.isNotEmpty(messages)) {
            RecentMessage message = messages.get(0);
            message.setConversationName(entity.getNodeName());
            message.setPinyin(PinYinUtil.getPinYin(entity.getNodeName()));
            message.setAvatarUrl(entity.getAvatar());
            RecentMsgDBManager.getInstance(mContext).updateEntityRx(message).subscribe();
        }

        // 3 表：baseChatMessage
        try {
            // Skipped when the entity has no avatar. Messages are updated one by one until the
            // first one whose avatar already equals the new one; the loop stops there, so later
            // messages are left as they are.
            List<BaseChatMessage> pubsubMessages = BaseChatMsgDBManager.getInstance(mContext).queryMessagesByConversationId(userId(), entity.getNodeId());
            if (EmptyUtils.isNotEmpty(pubsubMessages) && EmptyUtils.isNotEmpty(entity.getAvatar())) {
                for (BaseChatMessage pubsubMessage : pubsubMessages) {
                    if (EmptyUtils.isNotEmpty(pubsubMessage.getAvatarUrl()) && pubsubMessage.getAvatarUrl().equals(entity.getAvatar())) {
                        break;
                    }
                    pubsubMessage.setAvatarUrl(entity.getAvatar());
                    BaseChatMsgDBManager.getInstance(mContext).updateMessage(pubsubMessage);
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

        // 4 表：pubsubAttention
        PubSubAttention pubSubAttention = PubSubAttListDBManager.getInstance(mContext).queryAttentionWithNodeID(userId(), entity.getNodeId());
        String pinYin = PinYinUtil.getPinYin(entity.getNodeName());
        if (EmptyUtils.isNotEmpty(pubSubAttention)) {
            pubSubAttention.setAttentionNodeName(entity.getNodeName());
            pubSubAttention.setPinyin(pinYin);
            pubSubAttention.setAlpha(PinYinUtil.getAlpha(pinYin));
            PubSubAttListDBManager.getInstance(mContext).insertOrUpdateEntity(pubSubAttention);
        } else {
            LogUtils.e("PubSubAttention is null");
        }
    }

    // 添加公众号到数据库
    private void attentionInDB(String nodeId) {
        // getPubSubInfo may block on the network. Nothing is written when no info is found or when
        // an attention row already exists, so a repeated subscribe event does not add a second row
        // or tip message.
        try {
            PubSubEntity pubSubInfo = getPubSubInfo(nodeId);
            PubSubAttention pubSubAttention = PubSubAttListDBManager.getInstance(mContext).queryAttentionWithNodeID(userId(), nodeId);
            if (pubSubInfo == null) {
                return;
            }
            if (EmptyUtils.isNotEmpty(pubSubAttention)) {
                return;
            }

            // 上面查询公众号数据接口，已经生成公众号记录
            Long tableId = pubSubInfo.getTableId();
            PubSubAttention attention = new PubSubAttention();
            attention.setAccount(userId());
            attention.setAttentionNodeId(nodeId);
            attention.setAttentionNodeName(pubSubInfo.getNodeName());
            String pinyin = PinYinUtil.getPinYin(pubSubInfo.getNodeName());
            attention.setPubSubEntityID(tableId);
            attention.setAlpha(PinYinUtil.getAlpha(pinyin));
            attention.setPinyin(pinyin);

            PubSubAttListDBManager.getInstance(RuixinApp.getContext()).insertEntity(attention);
            String tipMsg = mContext.getResources().getString(R.string.nhhygz) + pubSubInfo.getNodeName() + "。";
            IPubSub pubsub = getPubSub(nodeId);
            //这条消息借用pubsub 存消息和更新最近消息，所以带了nodeID,过滤会去除其他字段的判断。
            pubsub.insertTextToDB(nodeId, tipMsg, false);


            // A recent row carrying the tip text and the current time is inserted or updated, so
            // the node shows up in the conversation list right after subscribing.
            RecentMessage recentMessage = new RecentMessage();
            recentMessage.setAccount(userId());
            recentMessage.setConversationId(pubSubInfo.getNodeId());
            recentMessage.setConversationName(pubSubInfo.getNodeName());
            recentMessage.setPinyin(PinYinUtil.getPinYin(pubSubInfo.getNodeName()));
            recentMessage.setChatType(RuixinMessage.ChatType.PUBSUB.getIndex());
            recentMessage.setAvatarBlob("");
            recentMessage.setAvatarUrl(pubSubInfo.getAvatar());
            recentMessage.setDraftText("");
            recentMessage.setLastMsgText(tipMsg);
            long currentTimeMillis = TimeManager.getInstance().getCurrentTimeMillis();
            recentMessage.setLastMsgTime(currentTimeMillis);
            insertOrUpdateRecentMessage(recentMessage);


            // The entity is stored as subscribed last, after the attention, tip message and recent
            // rows.
            pubSubInfo.setSubState(1);
            PubSubEntityDBManager.getInstance(mContext).insertOrUpdateReturnBool(pubSubInfo, 1);
        } catch (Exception e) {
            // Any failure is only printed, so partially written rows from earlier steps stay.
            e.printStackTrace();
        }
    }

    // 取消公众号 删除数据库
    private void pubSubUnfollow(String nodeId) {
        // Removes the attention row, the recent row and all chat messages for the node; the entity
        // row is kept but marked state 0.
        PubSubAttListDBManager.getInstance(mContext).deleteEntityByNodeId(userId(), nodeId);
        RecentMsgDBManager.getInstance(mContext).deleteRecentMsgById(userId(), nodeId, false);
        BaseChatMsgDBManager.getInstance(mContext).deleteMessagesById(userId(), nodeId);
        PubSubEntity entity = PubSubEntityDBManager.getInstance(mContext).queryEntityWithNodeID(userId(), nodeId);
        // The unfollow broadcast is only sent when an entity row exists.
        if (entity != null) { // 3.更改公众号表的状态
            entity.setSubState(0);
            PubSubEntityDBManager.getInstance(mContext).updateEntity(entity);

            // 发送广播
            Intent intent = new Intent("com.miveren.ruixin.pubsub_unfollow");
            mContext.sendBroadcast(intent);
        }
    }

    // 清空所有的LastUpdateTime
    @Override
    public void clearLastUpdateTime() {
        // Resetting the update time to 0 and the menu to "" makes the next getPubSubInfo for these
        // nodes refetch, since the age from 0 is far beyond the two-hour window.
        List<PubSubEntity> pubsubentitys = pubSubEntityDBManager.querySelfPubsubs(userId());
        if (EmptyUtils.isNotEmpty(pubsubentitys)) {
            for (PubSubEntity entity : pubsubentitys) {
                entity.setUpdateTime(0L);
                entity.setMenu("");
                PubSubEntityDBManager.getInstance(mContext).updateEntity(entity);
            }
        }
    }

    // 清空 LastUpdateTime 根据nodeId
    public void clearLastUpdateTime(String nodeId) {
        // Single-node form of the reset above; nodes without an entity row are left alone.
        PubSubEntity entity = pubSubEntityDBManager.queryEntityWithNodeID(userId(), nodeId);
        if (EmptyUtils.isNotEmpty(entity)) {
            entity.setUpdateTime(0L);
            entity.setMenu("");
            PubSubEntityDBManager.getInstance(mContext).updateEntity(entity);
        }
    }


    //TODO:保存公众号消息
    @Override
    public synchronized void savePubSubMessage(boolean status, BaseChatMessage baseChatMessage) {
        // Synchronized so concurrent saves from different threads run one at a time. The server
        // time is overwritten with the current server-adjusted clock, and status true marks the
        // message read.
        baseChatMessage.setAccount(userId());
        baseChatMessage.setMsgServerTime(TimeManager.getInstance().getCurrentTimeMillis());
        if (status) {
            baseChatMessage.setMsgStatus(RuixinMessage.MsgStatus.READ);
            baseChatMessage.setReadStatus(RuiXinEnum.ReadStatus.READ);
        } else {
            baseChatMessage.setMsgStatus(RuixinMessage.MsgStatus.UNREAD);
            baseChatMessage.setReadStatus(RuiXinEnum.ReadStatus.UNREAD);
        }
        insertOrUpdateBaseMsg(baseChatMessage);
        // Messages of UNDEFINED type are stored but do not update the recent-conversation row.
        if (baseChatMessage.getMsgType() != RuixinMessage.MsgType.UNDEFINED) {
            insertOrUpdateRecentMsg(baseChatMessage);
        }
    }

    private void insertOrUpdateBaseMsg(BaseChatMessage chatMessage) {
        LogUtils.d("ChatPubsubContentDBManager-insertOrUpdateMessage-更新或插入公众号消息——————");
        long tableId = BaseChatMsgDBManager.getInstance(mContext).insertOrUpdateMessage(chatMessage);
        // -1 from the insert means nothing was written; only a real table id raises a notification
        // and posts the ADD event carrying that id.
        if (tableId != -1) {
            sendNotification(chatMessage);
            LogUtils.d("BaseChatMsgDBManager-insertOrUpdateMessage-更新或插入公众号消息——————");
            ChatEvent changeEvent = new ChatEvent(ChatActionType.ADD, -1);
            PubSubChatEventBus event = new PubSubChatEventBus(EventType.SUCCESS, changeEvent, tableId);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 根据 basechatMsg 插入或者更新 recentMessage
     *
     * @param chatMessage
     */
    @Override
    public void insertOrUpdateRecentMsg(BaseChatMessage chatMessage) {
        // Builds a fresh recent row from the message and hands it to insertOrUpdateRecentMessage;
        // any exception, such as an empty content list, is logged and the row is left unchanged.
        try {
            RecentMessage recentMessage = new RecentMessage();
            recentMessage.setAccount(userId());
            recentMessage.setConversationId(chatMessage.getConversationId());
            recentMessage.setConversationName(chatMessage.getConversationName());
            recentMessage.setPinyin(PinYinUtil.getPinYin(chatMessage.getConversationName()));
            recentMessage.setChatType(RuixinMessage.ChatType.PUBSUB.getIndex());
            recentMessage.setAvatarBlob("");
            recentMessage.setAvatarUrl(chatMessage.getAvatarUrl());
            recentMessage.setDraftText("");
            // Summary rules: SHARE uses a string resource, UNDEFINED a single space, several items
            // the title of the item with index 0 (left empty if none has index 0), and one item
            // its own title.
            String summary = "";
            if (chatMessage.getMsgType() == RuixinMessage.MsgType.SHARE) {
                summary = mContext.getResources().getString(R.string.fenxiang);
            } else {
                if (chatMessage.getMsgType() == RuixinMessage.MsgType.UNDEFINED) {
                    summary = " ";
                } else {
                    List<PubSubItemContent> contents = chatMessage.getPubsubMsgContents();
                    // Example: three items with indexes 0, 1 and 2 give the title of the index-0
                    // item, whatever their list order.
                    if (contents.size() > 1) {
                        for (PubSubItemContent content : contents) {
                            if (content.getIndex() == 0) {
                                summary = content.getTitle();
                                break;
                            }
                        }
                    } else {
                        summary = contents.get(0).getTitle();
                    }
                }
            }
            recentMessage.setLastMsgText(summary);
            // A message time of 0 falls back to the current server-adjusted time.
            long lastMsgTime = chatMessage.getMsgServerTime();
            if (lastMsgTime == 0) {
                lastMsgTime = TimeManager.getInstance().getCurrentTimeMillis();
            }
            recentMessage.setLastMsgTime(lastMsgTime);
            insertOrUpdateRecentMessage(recentMessage);
            LogUtils.d("RecentMsgDBManager-insertOrUpdateRecentMessage-插入或者更新数据——————");
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }


    /**
     * For UNDEFINED messages the type is derived from the first entry of itemData in the stored
     * remark JSON; a remark that parses to null is skipped. The derived type is set only on the
     * returned objects and not saved.
     */
    @Override
    public List<BaseChatMessage> queryAllMessageByNodeId(String account, String conversationId) {
        List<BaseChatMessage> baseChatMessages = BaseChatMsgDBManager.getInstance(mContext).queryAllMessagesById(account, conversationId);
        for (BaseChatMessage message : baseChatMessages) {
            if (message.getMsgType() == RuixinMessage.MsgType.UNDEFINED) {
                JSONObject jsonObject = JSON.parseObject(message.getRemark());
                if (jsonObject == null) {
                    continue;
                }
                String typeStr = jsonObject.getJSONArray("itemData").getJSONObject(0).getString("type");
                message.setMsgType(PubSubConvert.getInstance().parsePubsubType2MsgType(Integer.valueOf(typeStr)));
            }
        }
        return baseChatMessages;
    }

    @Override
    public void getPubSubAvatarUri(String pubSubId, IResultCallback<Uri> callback) {
        // The account id is read on the caller's thread; the lookup and the callback run on the
        // single-thread pool, so the callback arrives off the caller's thread.
        String accountID = RuixinInstance.getInstance().getRuixinAccountManager().userId();
        singleThreadPool.execute(() -> {
            PubSubEntity entity = pubSubEntityDBManager.queryEntityWithNodeID(accountID, pubSubId);
            if (entity != null && entity.getAvatar() != null) {
                callback.onResult(Uri.parse(entity.getAvatar()));
            } else {
                // Nodes without a stored avatar get the bundled default avatar's resource Uri.
                callback.onResult(FileUtils.getResourceUri(R.drawable.common_pubsub_avatar));
            }
        });
    }

    // TODO:删除Recent 集合里面一条消息
    @Override
    public boolean deleteSingleMessage(BaseChatMessage selectedMessage) {
        // Returns the delete result; the recent row for chat type 2 and this conversation is then
        // repointed at the newest remaining message, or set to a single space when none is left.
        boolean status = BaseChatMsgDBManager.getInstance(mContext).deleteMessage(selectedMessage);
        List<RecentMessage> recentMessages = RecentMsgDBManager.getInstance(mContext).queryRecentMessageByChatType(userId(), 2);
        if (recentMessages != null && recentMessages.size() > 0) {
            Iterator<RecentMessage> recentMessageIterator = recentMessages.iterator();
            while (recentMessageIterator.hasNext()) {
                RecentMessage recentMessage = recentMessageIterator.next();
                if (recentMessage.getConversationId().equals(selectedMessage.getConversationId())) {
                    // insertOrUpdateRecentMsg rebuilds the row from that message, including its
                    // time, so the list shows the new latest entry.
                    BaseChatMessage baseChatMessage = mBaseChatMsgDBManager.queryLastMesasgeSummary(userId(), selectedMessage.getConversationId());
                    if (baseChatMessage == null) {
                        recentMessage.setLastMsgText(" ");
                        RecentMsgDBManager.getInstance(mContext).updateEntity(recentMessage);
                    } else {
                        insertOrUpdateRecentMsg(baseChatMessage);
                    }
                    break;
                }
            }
        }

        return status;
    }


    /**
     * With a node id this returns the size of the conversation's message list from
     * queryMessagesByConversationId; without one it returns the unread pubsub count minus the
     * unread count of blocked nodes.
     */
    @Override
    public int getPubsubUnReadNum(String nodeId) {

        if (nodeId != null) {
            List<BaseChatMessage> baseChatMessages = BaseChatMsgDBManager.getInstance(mContext).queryMessagesByConversationId(userId(), nodeId);
            return baseChatMessages.size();
        } else {
            return (int) (BaseChatMsgDBManager.getInstance(mContext).queryPubsubUneadCount(userId()) - BaseChatMsgDBManager.getInstance(mContext).queryPubsubUnreadCountBlocked(userId()));
        }
    }

    @Override
    public int getPubsubUnReadNum() {
        // Total unread pubsub messages, blocked nodes included.
        return (int) BaseChatMsgDBManager.getInstance(mContext).queryPubsubUneadCount(userId());
    }

    /**
     * 清除PubSub时的回调
     */
    @Override
    public void clearPubSubMessage(ClearCacheListener clearListener) {
        // The listener is required; a missing account reports "account is empty", and any
        // exception during clearing is reported through onFailed with its text.
        if (EmptyUtils.isEmpty(userId())) {
            clearListener.onFailed("account is empty");
            return;
        }
        // Order: cover images, pubsub messages by domain, pubsub recent rows, blanked text on
        // pinned rows, then reset update times so details and menus are refetched.
        try {
            //noinspection deprecation
            StorageConstantsUtils.deleteDir(StorageUtils.getStorageDir(userId(), Constants.STORAGE_MODE_USER_ENCRYPT_DELETABLE, Constants.STORAGE_FUN_PUBSUB_COVER));
            BaseChatMsgDBManager.getInstance(mContext).deleteMessagesByDomain(userId(), RuixinMessage.ChatType.PUBSUB.getDomain());
            RecentMsgDBManager.getInstance(mContext).deleteRecentMsgByChatType(userId(), RuixinMessage.ChatType.PUBSUB.getIndex());
            clearRecentMsgTopPubSub();
            // 清除公众号对应的LastUpdateTime
            clearLastUpdateTime();
            clearListener.onSuccess();
        } catch (Exception e) {
            clearListener.onFailed(e.toString());
        }
    }

    /* * 清除某个公众号的聊天记录
     *
     * @param nodeId
     */
    @Override
    public void clearPubSubMessage(String nodeId, ClearCacheListener clearListener) {
        // Clears one node's messages and recent row and resets its update time.
        if (EmptyUtils.isEmpty(userId())) {
            clearListener.onFailed("account is empty");
            return;
        }
        try {
            //noinspection deprecation
            StorageConstantsUtils.deleteDir(StorageUtils.getStorageDir(userId(), Constants.STORAGE_MODE_USER_ENCRYPT_DELETABLE, Constants.STORAGE_FUN_PUBSUB_COVER));
            // The cover directory deleted just before is the same account-wide one as in the full
            // clear.
            BaseChatMsgDBManager.getInstance(mContext).deleteMessagesById(userId(), nodeId);
            RecentMsgDBManager.getInstance(mContext).deleteRecentMsgById(userId(), nodeId, true);

            // 清除公众号对应的LastUpdateTime
            clearLastUpdateTime(nodeId);
            clearListener.onSuccess();
        } catch (Exception e) {
            clearListener.onFailed(e.toString());
        }
    }

    /**
     * Finds pinned pubsub recent rows for the account and blanks their last-message text; the rows
     * themselves stay.
     */
    @SuppressLint("CheckResult")
    private void clearRecentMsgTopPubSub() {
        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(RecentMessageDao.Properties.Account.eq(userId()));
        conditions.add(RecentMessageDao.Properties.ChatType.eq(RuixinMessage.ChatType.PUBSUB.getIndex()));
        conditions.add(RecentMessageDao.Properties.TopState.eq(Constants.TOP_STATE_TRUE));
        List<RecentMessage> topPubsubs = RecentMsgDBManager.getInstance(mContext).queryWithCondition(conditions);

        // Each row is written through its own Rx update, subscribed without an error handler.
        Observable.fromIterable(topPubsubs).doOnNext(recentMessage -> {
            recentMessage.setLastMsgText("");
        }).flatMap(recentMessage -> RecentMsgDBManager.getInstance(mContext).updateEntityRx(recentMessage)).subscribe();
    }

    @Override
    public List<PubSubAttention> searchPubsubEntityByKey(String key) {
        // Local search over the user's attention rows; no network access.
        return PubSubAttListDBManager.getInstance(mContext).queryPubsubsWithKey(userId(), key);
    }

    @Override
    public BaseChatMessage queryChatMessageByTableId(long tableId) {
        // Direct database lookup by table id.
        return mBaseChatMsgDBManager.queryMessageByTableId(tableId);
    }

    @Override
    public void deleteMessageByJid(String chatWith) {
        // Deletes stored messages for the given jid under the current account.
        mBaseChatMsgDBManager.deleteMessageByJid(userId(), chatWith);
    }

    /**
     * 网络获取图片
     *
     * @param filePath
     * @param nodeId
     * @param callBack
     */
    @SuppressLint("ResourceType")
    private void parseRemote2Bitmap(String filePath, String nodeId, IResultCallback<Bitmap> callBack) {

        // Avatars are cached under the node id in the "pubsubavatar" cache; a cache hit or an
        // empty path answers at once on the caller's thread without a download.
        CacheUtils cacheUtils = CacheUtils.getInstance("pubsubavatar");
        Bitmap bitmap = cacheUtils.getBitmap(nodeId);
        if (bitmap != null) {
            callBack.onResult(bitmap);
            return;
        }
        if (EmptyUtils.isEmpty(filePath)) {
            callBack.onResult(ImageUtils.getBitmap(R.drawable.common_pubsub_avatar));
            return;
        }
        // 异步获取远程资源并通过回调返回图片
        AsyncTask<String, Void, Bitmap> task = new AsyncTask<String, Void, Bitmap>() {
            // Runs on a background thread. Connect timeout is 6 seconds; only an HTTP 200 reply is
            // decoded, other codes give a null bitmap.
            @Override
            protected Bitmap doInBackground(String... params) {
                Bitmap mBitmap = null;
                URL url;
                HttpURLConnection con = null;
                try {
                    url = new URL(params[0]);
                    con = (HttpURLConnection) url.openConnection();
                    con.setConnectTimeout(6 * 1000);
                    con.setDoInput(true);
                    con.setUseCaches(false);
                    con.connect();
                    int code = con.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        try (InputStream input = con.getInputStream()) {
                            mBitmap = BitmapFactory.decodeStream(input);
                        }
                    }
                } catch (MalformedURLException e) {
                    LogUtils.e(e);
                    return null;
                } catch (IOException e) {
                    LogUtils.e(e);
                    return null;
                } finally {
                    if (con != null) {
                        con.disconnect();
                    }
                }
                return mBitmap;
            }

            // Runs on the main thread as AsyncTask does; only a successfully downloaded bitmap is
            // cached, so a failed download is retried next time.
            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if (bitmap != null) {
                    cacheUtils.put(nodeId, bitmap);
                    callBack.onResult(bitmap);
                } else {
                    callBack.onResult(ImageUtils.getBitmap(R.drawable.common_pubsub_avatar));
                }
            }
        };
        task.execute(filePath);

    }

    /**
     * Notifications are only raised while the app is in the background; the rest runs on the
     * module thread.
     */
    private void sendNotification(BaseChatMessage baseChatMessage) {
        if (RuixinApp.getInstance().isAppOnForeground()) {
            return;
        }
        asyncOnModuleThread(() -> {
            // Requires message notifications to be enabled, the conversation to allow
            // notifications, and content to be present.
            if (RuixinInstance.getInstance().getNotificationSender().isMessage() &&
                    RuixinInstance.getInstance().getRecentMsgManager().isSendNotification(baseChatMessage.getConversationId()) &&
                    baseChatMessage.getPubsubMsgContents() != null) {
                try {
                    // No notification when the node's info cannot be loaded or it has no avatar
                    // path.
                    PubSubEntity pubSubInfo = getPubSubInfo(baseChatMessage.getConversationId());
                    if (pubSubInfo == null) {
                        return;
                    }
                    String title = pubSubInfo.getNodeName();
                    String filePath = pubSubInfo.getAvatar();
                    if (filePath == null || filePath.length() == 0) {
                        return;
                    }

                    parseRemote2Bitmap(filePath, pubSubInfo.getNodeId(), new IResultCallback<Bitmap>() {
                        @Override
                        public void onResult(Bitmap result) {
                            // A message with no content items gets no notification.
                            if (baseChatMessage.getPubsubMsgContents().size() == 0) {
                                return;
                            }
                            PubSubItemContent pubSubItemContent =
                                    baseChatMessage.getPubsubMsgContents().get(0);
                            Bitmap resultFinal;
                            if (result == null) {
                                resultFinal = ((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.common_pubsub_avatar)).getBitmap();
                            } else {
                                // The avatar is scaled to half width and height, for example
                                // 200x200 to 100x100.
                                Matrix matrix = new Matrix();
                                matrix.postScale(0.5f, 0.5f);
                                resultFinal = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
                            }
                            //跳转到详情界面
                            Intent intent = new Intent();

                            //单图文
                            if (baseChatMessage.getMsgType() == RuixinMessage.MsgType.SINGLE_PUBSUB_NO_PIC || baseChatMessage.getMsgType() == RuixinMessage.MsgType.SINGLE_PUBSUB_PIC || baseChatMessage.getMsgType() == RuixinMessage.MsgType.OA_APPROVAL_IMAGETEXT) {
                                // Single-article types open the first item's link in
                                // BrowserActivity; every other type opens the pubsub chat screen
                                // for this node.
                                intent.setClass(mContext, BrowserActivity.class);
                                List<PubSubItemContent> contentList = baseChatMessage.getPubsubMsgContents();
                                intent.putExtra("path", contentList.get(0).getLink());
                                intent.putExtra("subappTitle", contentList.get(0).getTitle());
                            } else {
                                intent.setAction("com.miveren.qixinservice.Intents.pubSub");
                                // The chat activity is addressed by class name, with
                                // FLAG_ACTIVITY_NEW_TASK so it can be started from a non-activity
                                // context.
                                intent.setClassName(mContext, "com.miveren.qixin.ui.activity.RuixinPubSubChatActivity");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                //会话ID
                                intent.putExtra("NODEID", baseChatMessage.getConversationId());
                                //是否在前台，就不往前台推送了
                                intent.putExtra("isAppOnForeground", RuixinApp.getInstance().isAppOnForeground());
                            }

                            // Request code is fixed at 1, so with FLAG_UPDATE_CURRENT an earlier
                            // matching pending intent has its extras replaced by this one.
                            PendingIntent contentIntent = PendingIntent.getActivity(mContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            Boolean alert = false;
                            NotificationManager notificationManager = NotificationManager.getInstance(mContext);
                            // alert takes the "pubsub" setting only when "all" is enabled. Otherwise
                            // it stays false.
                            if (notificationManager.isNotificationSender("all")) {
                                alert = notificationManager.isNotificationSender("pubsub");
                            }
                            int notificationKey;
                            RuixinMessage.MsgType msgType = baseChatMessage.getMsgType();
                            // Single-article messages key on their first item's message id hash,
                            // so each gets its own notification; other types key on the account
                            // hash, so they replace one another.
                            if (msgType == RuixinMessage.MsgType.SINGLE_PUBSUB_NO_PIC || msgType == RuixinMessage.MsgType.SINGLE_PUBSUB_PIC || msgType == RuixinMessage.MsgType.OA_APPROVAL_IMAGETEXT) {
                                notificationKey = pubSubItemContent.getMessageId().hashCode();
                            } else {
                                notificationKey = baseChatMessage.getAccount().hashCode();
                            }
                            RuixinInstance.getInstance().getNotificationSender().createNotification(notificationKey, alert, mContext,
                                    title, pubSubItemContent.getTitle(), resultFinal, R.drawable.ic_launcher_small, TimeManager.getInstance().
                                            getCurrentTimeMillis(), true, contentIntent);
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            LogUtils.e(message);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getPubsubTopState(String pubsubId) {
        // Returns the recent row's pinned state, or 2 when the node has no recent row.
        RecentMessage recentMessage = RuixinInstance.getInstance().getRecentMsgManager().queryRecentMessageById(userId(), pubsubId);
        return EmptyUtils.isNotEmpty(recentMessage) ? recentMessage.getTopState() : 2;
    }

    @Override
    public int getPubsubTopMode(String pubsubId) {
        RecentMessage recentMessage = RuixinInstance.getInstance().getRecentMsgManager().queryRecentMessageById(userId(), pubsubId);
        // Same fallback as getPubsubTopState: 2 when no recent row exists.
        return EmptyUtils.isNotEmpty(recentMessage) ? recentMessage.getTopMode() : 2;
    }

    @Override
    public boolean isPubsubAttentioned(String nodeId) {
        // True only when a local attention row exists; no network call.
        PubSubAttention pubSubAttention = pubSubAttListDBManager.queryAttentionWithNodeID(userId(), nodeId);
        return pubSubAttention != null;
    }

    protected void sendSyncMessage(String jid) {
        // Sends the read-sync event that the listener registered in init handles on receiving
        // devices.
        sendSYNCMessage(jid, DOMAIN, EVENT_SYNC);
    }
}
