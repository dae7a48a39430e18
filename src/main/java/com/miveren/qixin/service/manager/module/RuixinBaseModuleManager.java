/*
 * Common lifecycle for module managers. init stores the context and engine. When the subclass's
 * normalMessageFilter returns a filter, init also registers one shared interceptor that moves each
 * accepted message onto this module's single-thread executor and calls MessageProcessor there. A
 * module thus handles its messages one at a time, in arrival order. onLogin and onLogout flip
 * isLogin, onDestroy unregisters the interceptor and stops the executor, and connection events
 * default to doing nothing.
 */
package com.miveren.qixin.service.manager.module;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.im.engine.impl.RongMessageBody;
import com.miveren.qixin.service.im.engine.interfaces.IRuixinIM;
import com.miveren.qixin.service.im.engine.interfaces.message.IMessageFilter;
import com.miveren.qixin.service.im.engine.interfaces.message.filter.IMessageInterceptor;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.engine.connection.RuixinConnectionResult;
import com.miveren.qixin.service.manager.interfaces.IRuixinModuleManager;
import com.miveren.qixin.storage.db.entity.RecentMessage;
import com.miveren.qixin.storage.db.manager.RecentMsgDBManager;
import com.miveren.qixin.utils.MessageUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 模块管理器的基类。
 * 保存上下文和IM，记录登录状态，每个模块有自己的单线程 moduleExecutor；
 * 子类重写 normalMessageFilter 后，被它接受的IM消息在模块线程上交给 MessageProcessor 处理。
 */
public abstract class RuixinBaseModuleManager implements IRuixinModuleManager {

    protected Context mContext;
    protected IRuixinIM<RuixinMessage> im;

    /**
     * onLogin 后为 true，onLogout 后为 false
     */
    protected volatile boolean isLogin = false;

    /**
     * 模块线程，按提交顺序执行；守护线程，以模块类名命名
     */
    protected ExecutorService moduleExecutor = Executors.newSingleThreadExecutor(runnable -> {
        // getClass() runs when the thread is created, so the name is that of the concrete subclass
        // rather than this base class.
        Thread thread = new Thread(runnable, getClass().getSimpleName());
        // Daemon, so an idle module thread does not keep the process alive.
        thread.setDaemon(true);
        return thread;
    });

    /**
     * One final instance is used for both registering and unregistering, so removeMessageListener
     * matches what init added. It runs on the dispatching thread and only queues the work.
     */
    private final IMessageInterceptor<RuixinMessage> normalMessageInterceptor =
            message -> asyncOnModuleThread(() -> MessageProcessor(message));

    @Override
    public void init(Context context, IRuixinIM im) {
        this.mContext = context;
        this.im = im;
        // normalMessageFilter is a subclass hook called after construction, so subclass fields are
        // already set. A null result means nothing is registered.
        IMessageFilter<RuixinMessage> filter = normalMessageFilter();
        if (filter != null) {
            this.im.addMessageListener(normalMessageInterceptor, filter);
        }
    }

    @Override
    public void onLogin(String userId, String token) {
        isLogin = true;
    }

    @Override
    public void onLogout(String userId) {
        isLogin = false;
    }

    @Override
    public void onDestroy() {
        if (im != null) {
            // The interceptor is removed before shutdown so that no new message is queued on a
            // stopped executor, where execute would throw RejectedExecutionException.
            im.removeMessageListener(normalMessageInterceptor);
        }
        // shutdown lets already queued messages finish but accepts no new tasks.
        moduleExecutor.shutdown();
    }

    @Override
    public void connectionCreated() {
    }

    @Override
    public void connected() {
    }

    @Override
    public void connectionClosed() {
    }

    @Override
    public void connectionClosedOnError(RuixinConnectionResult result, Exception exception) {
    }

    /**
     * 本模块要处理的IM消息，null 表示不处理
     */
    protected IMessageFilter<RuixinMessage> normalMessageFilter() {
        return null;
    }

    /**
     * 处理 normalMessageFilter 接受的消息，在模块线程上执行
     */
    protected void MessageProcessor(RuixinMessage message) {
    }

    /**
     * 当前登录用户的ID
     */
    public String userId() {
        // Read from the global instance on each call, so it reflects whichever account is current.
        return RuixinInstance.getInstance().getRuixinAccount().userId();
    }

    /**
     * 在模块线程上执行
     */
    protected void asyncOnModuleThread(Runnable runnable) {
        // Throws RejectedExecutionException once onDestroy has shut the executor down.
        moduleExecutor.execute(runnable);
    }

    /**
     * 插入或者更新最近消息
     */
    protected void insertOrUpdateRecentMessage(RecentMessage recentMessage) {
        RecentMsgDBManager.getInstance(mContext).insertOrUpdateRecentMessage(recentMessage);
    }

    /**
     * 给自己发送同步消息，让自己的其他客户端同步会话 jid 的状态
     *
     * @param jid    会话ID
     * @param domain 消息域
     * @param event  事件
     */
    protected void sendSYNCMessage(String jid, String domain, String event) {
        // The payload is {"conversationId": jid}, carried as the data string of a RongMessageBody.
        JSONObject data = new JSONObject();
        data.put("conversationId", jid);
        String msgId = MessageUtils.messageId(jid);
        RuixinMessage message = new RuixinMessage();
        message.setMsgid(msgId);
        message.setFrom(userId());
        // Sender and recipient are both the current user, so the message goes to the user's own
        // other clients in a private conversation.
        message.setTo(userId());
        message.setmDirection(RuixinMessage.Direction.SEND);
        message.setmMsgStatus(RuixinMessage.MsgStatus.SENDING);
        message.setMsgBody(new RongMessageBody(msgId, domain, event, data.toJSONString()));
        im.sendMessage(message, null, null, RuixinMessage.RuixinConversationType.PRIVATE, null);
    }
}
