/*
 * Wraps the common HTTP interface for per-conversation and global notification settings, upgrade
 * checks and plain GET requests, looking up the current user id for each settings call. Settings
 * calls come in a synchronous form and a callback form. The callback forms either run the
 * synchronous call on the module thread through asyncOnModuleThread or hand the callback straight
 * to the API. Values exchanged with the server are the negation of the callers' alarm flags, so
 * each read and write here flips them. Connection events from the base class are passed on to the
 * listeners held in listenerList.
 */
package com.miveren.qixin.module.manager;

import android.content.ContentValues;

import com.miveren.qixin.module.manager.partybuild.UpgradeEntity;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.engine.connection.IRuixinConnectionStateListener;
import com.miveren.qixin.service.manager.engine.connection.RuixinConnectionResult;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.httpapi.interfaces.ICommon;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.storage.db.entity.MsgNotificationEntity;
import com.miveren.qixin.storage.db.manager.MsgNotificationDBManager;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 用来处理通用的http请求，例如：通知设置、升级状态等
 */
public class RuixinCommonManager extends RuixinBaseModuleManager {

    /**
     * HTTP interface taken from the RestfulApi at construction; every request method below goes
     * through it.
     */
    private ICommon commonApi;
    /**
     * Listeners are notified in the order they were added. A listener added twice is kept twice
     * and called twice.
     */
    private List<IRuixinConnectionStateListener> listenerList = new ArrayList<>();

    public static final int ALARM_SWITCHER_CHAT = 1;
    public static final int ALARM_SWITCHER_GROUP = 2;
    public static final int ALARM_SWITCHER_PUBSUB = 3;
    public static final int ALARM_SWITCHER_SUBAPP = 4;

    /**
     * Source-retained marker with no members: it records that a parameter takes one of the
     * ALARM_SWITCHER values, but nothing checks the int at compile time or run time.
     */
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    public @interface AlarmSwitcher {
    }

    /**
     * The common API is fetched once here; later calls never read it from api again.
     */
    public RuixinCommonManager(RestfulApi api) {
        super();
        this.commonApi = api.getCommonApi();
    }

    public void addListener(IRuixinConnectionStateListener listener) {
        listenerList.add(listener);
    }

    public void removeListener(IRuixinConnectionStateListener listener) {
        listenerList.remove(listener);
    }


    /**
     * Passes a connection failure, with its result code and cause, to each registered listener.
     */
    @Override
    public void connectionClosedOnError(RuixinConnectionResult code, Exception e) {
        for (IRuixinConnectionStateListener listener : listenerList) {
            listener.connectionClosedOnError(code, e);
        }
    }

    @Override
    public void connected() {
        for (IRuixinConnectionStateListener listener : listenerList) {
            listener.connected();
        }
    }

    /**
     * Synchronous read of one conversation's setting. The server value is negated before
     * returning, so a server false yields true. Any IO or service failure is printed and also
     * yields true, which callers cannot tell apart from a server false.
     */
    public boolean onNotifyGet(int chat, String chatName) {
        boolean notyfy = false;
        try {
            notyfy = commonApi.getNotifySettings(RuixinInstance.getInstance().getRuixinAccount().userId(), chat, chatName);
        } catch (IOException | ServiceErrorException e) {
            e.printStackTrace();
            return true;
        }
        return !notyfy;
    }

    /**
     * Callback form of the read. The API delivers the result and this method only negates it (true
     * becomes false) before passing it on. Errors pass through unchanged, and a null callback
     * drops both.
     */
    public void onNotifyGet(int chat, String chatName, IResultCallback<Boolean> callback) {
        commonApi.getNotifySettings(RuixinInstance.getInstance().getRuixinAccount().userId(), chat, chatName, new IResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean notify) {
                if (callback != null) {
                    callback.onResult(!notify);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Runs the write on the module thread. notifyAlarm true is sent as 0 and false as 1: for
     * example, switcher ALARM_SWITCHER_GROUP with notifyAlarm false sends 1. Any exception,
     * including one from the account lookup, becomes onError(-1, message).
     */
    public void onNotifySet(@AlarmSwitcher int switcher, String chatName, boolean notifyAlarm, IResultCallback<Boolean> callback) {
        asyncOnModuleThread(() -> {
            try {
                boolean result = commonApi.setNotifySettings(RuixinInstance.getInstance().getRuixinAccount().userId(), switcher, chatName, !notifyAlarm ? 1 : 0);
                if (callback != null) {
                    callback.onResult(result);
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onError(-1, e.getMessage());
                }
            }
        });
    }


    /**
     * Synchronous write of the four global switches, each negated before sending, so (true, false,
     * true, true) goes out as (false, true, false, false). It declares no checked exceptions, so
     * whatever the API throws reaches the caller.
     */
    public boolean updateSettings(boolean singleChatAlarm, boolean groupAlarm, boolean goverAlarm, boolean appMessageAlarm) {
        return commonApi.setGlobalNotifySettings(RuixinInstance.getInstance().getRuixinAccount().userId(), !singleChatAlarm, !groupAlarm, !goverAlarm, !appMessageAlarm);
    }

    /**
     * Asynchronous wrapper over the synchronous overload, run on the module thread. Any exception
     * is printed and turned into onError(-1, message); a null callback just drops the outcome.
     */
    public void updateSettings(boolean singleChatAlarm, boolean groupAlarm, boolean goverAlarm, boolean appMessageAlarm, IResultCallback<Boolean> callback) {
        asyncOnModuleThread(() -> {
            try {
                boolean result = updateSettings(singleChatAlarm, groupAlarm, goverAlarm, appMessageAlarm);
                if (callback != null) {
                    callback.onResult(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(-1, e.getMessage());
                }
            }
        });
    }

    /**
     * 查询全局推送设置
     */
    public void fetchGlobalSettings(IResultCallback<ContentValues> callback) {
        // Callback form: on success it rebuilds this user's rows in the local notification table
        // before passing the raw values on.
        commonApi.getGlobalNotifySettings(RuixinInstance.getInstance().getRuixinAccount().userId(), new IResultCallback<ContentValues>() {
            @Override
            public void onResult(ContentValues value) {

                // Builds up to three rows, one per key present in the response; an absent key
                // produces no row. All rows share one timestamp.
                List<MsgNotificationEntity> entityList = new ArrayList<>();
                long updateTime = System.currentTimeMillis();
                if (value.containsKey("global")) {
                    MsgNotificationEntity allNotice = new MsgNotificationEntity();
                    allNotice.setAccount(userId());
                    allNotice.setConversationId("all");
                    allNotice.setConversationName("全部");
                    // A server true is stored as 0 and a false as 1, the same inversion the
                    // setters use.
                    allNotice.setNotificationEnabled(value.getAsBoolean("global") ? 0 : 1);
                    allNotice.setType(0);
                    allNotice.setUpdateTime(updateTime);
                    entityList.add(allNotice);
                }
                if (value.containsKey("normalChat")) {
                    MsgNotificationEntity normalChatNotice = new MsgNotificationEntity();
                    normalChatNotice.setAccount(userId());
                    normalChatNotice.setConversationId("offline");
                    normalChatNotice.setConversationName("消息");
                    normalChatNotice.setNotificationEnabled(value.getAsBoolean("normalChat") ? 0 : 1);
                    normalChatNotice.setType(0);
                    normalChatNotice.setUpdateTime(updateTime);
                    entityList.add(normalChatNotice);
                }
                if (value.containsKey("subscription")) {
                    MsgNotificationEntity subscriptionNotice = new MsgNotificationEntity();
                    subscriptionNotice.setAccount(userId());
                    subscriptionNotice.setConversationId("pubsub");
                    subscriptionNotice.setConversationName("公众号");
                    subscriptionNotice.setNotificationEnabled(value.getAsBoolean("subscription") ? 0 : 1);
                    subscriptionNotice.setType(0);
                    subscriptionNotice.setUpdateTime(updateTime);
                    entityList.add(subscriptionNotice);
                }
                // The user's rows are cleared before the insert, so a key missing from this
                // response loses its old row instead of keeping a stale one.
                MsgNotificationDBManager.getInstance(mContext).deleteByUserId(userId());
                MsgNotificationDBManager.getInstance(mContext).insertAll(entityList);
                // The callback receives the server's ContentValues, not the built entities, so its
                // booleans are not inverted.
                if (callback != null) {
                    callback.onResult(value);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Rx form of the same fetch. It emits one list of entities built exactly as in the callback
     * form and then completes, or fails with a ServiceErrorException carrying the server's code
     * and message. The request starts on an io scheduler thread when subscribed.
     */
    public Observable<List<MsgNotificationEntity>> fetchGlobalSettings() {
        return Observable.<List<MsgNotificationEntity>>create(emitter -> {
            // Skips the request if the subscriber has already disposed before the create block
            // runs.
            if (!emitter.isDisposed()) {
                commonApi.getGlobalNotifySettings(userId(), new IResultCallback<ContentValues>() {
                    @Override
                    public void onResult(ContentValues value) {
                        List<MsgNotificationEntity> entityList = new ArrayList<>();
                        long updateTime = System.currentTimeMillis();
                        if (value.containsKey("global")) {
                            MsgNotificationEntity allNotice = new MsgNotificationEntity();
                            allNotice.setAccount(userId());
                            allNotice.setConversationId("all");
                            allNotice.setConversationName("全部");
                            allNotice.setNotificationEnabled(value.getAsBoolean("global") ? 0 : 1);
                            allNotice.setType(0);
                            allNotice.setUpdateTime(updateTime);
                            entityList.add(allNotice);
                        }
                        if (value.containsKey("normalChat")) {
                            MsgNotificationEntity normalChatNotice = new MsgNotificationEntity();
                            normalChatNotice.setAccount(userId());
                            normalChatNotice.setConversationId("offline");
                            normalChatNotice.setConversationName("消息");
                            normalChatNotice.setNotificationEnabled(value.getAsBoolean("normalChat") ? 0 : 1);
                            normalChatNotice.setType(0);
                            normalChatNotice.setUpdateTime(updateTime);
                            entityList.add(normalChatNotice);
                        }
                        if (value.containsKey("subscription")) {
                            MsgNotificationEntity subscriptionNotice = new MsgNotificationEntity();
                            subscriptionNotice.setAccount(userId());
                            subscriptionNotice.setConversationId("pubsub");
                            subscriptionNotice.setConversationName("公众号");
                            subscriptionNotice.setNotificationEnabled(value.getAsBoolean("subscription") ? 0 : 1);
                            subscriptionNotice.setType(0);
                            subscriptionNotice.setUpdateTime(updateTime);
                            entityList.add(subscriptionNotice);
                        }
                        emitter.onNext(entityList);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        emitter.onError(new ServiceErrorException(errorCode, errorMsg));
                    }
                });
            }
        }).doOnNext(list -> {
            // Each entity is upserted one at a time, and the save finishes before the list reaches
            // the subscriber. Unlike the callback form nothing is deleted first, so rows for keys
            // the response lacks stay in the table.
            Observable.fromIterable(list).subscribe(entity -> {
                MsgNotificationDBManager.getInstance(mContext).insertOrUpdate(entity);
            });
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Plain delegation; the returned int comes straight from the API.
     */
    public int http_get(String url) {
        return commonApi.http_get(url);
    }

    /**
     *  判断是否可以升级
     *
     */
    public UpgradeEntity upgradeState(String upgradeUrl) throws ServiceErrorException, IOException {
        // Checked exceptions from the request are left to the caller.
        return commonApi.upgradeState(upgradeUrl);
    }

    /**
     * Same delegation as upgradeState, with the same exceptions passed to the caller.
     */
    public boolean upgradeIsOK(String url) throws ServiceErrorException, IOException {
       return commonApi.upgradeIsOK(url);
    }
}
