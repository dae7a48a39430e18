/*
 * Declares the IM engine contract the app talks to, extending IMessageListener<T> and leaving the
 * concrete message type as the generic T so each IM implementation supplies its own. The
 * documented lifecycle is setUserInfo and initial, both meant only for quick assignments, then
 * connect with a token and an extended token. disconnect keeps the login, and unInitial clears
 * data when the service is destroyed. Sending, unread counts and file transfers report
 * asynchronously through listeners or callbacks.
 */
package com.miveren.qixin.service.im.engine.interfaces;

import android.content.Context;

import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.im.engine.interfaces.group.IRuixinGroupApi;
import com.miveren.qixin.service.im.engine.interfaces.message.IMessageFilter;
import com.miveren.qixin.service.im.engine.interfaces.message.intercepter.ISendingRuiXinMessageInterceptor;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.qixin.utils.interfaces.IProcessListener;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.File;

/**
 * 把app和具体的IM解耦
 */

public interface IRuixinIM<T> extends IMessageListener<T> {

    /**
     * 设置用户信息与应用上下文
     * 注意，不要做耗时操作，比如发送网络请求，只做简单的赋值操作。
     * @param user 用户信息扩展类，在各个不同的项目下进行不同的实现
     */
    void setUserInfo(IRuixinUser user);

    /**
     * 初始化，注意，不要做耗时操作，比如发送网络请求，只做简单的赋值操作。
     */
    void initial(Context context,IRuixinIMInitialListener initialListener,IRuixinConnectionStatusListener connectionStatusListener);


    /**
     * 销毁，在服务销毁时执行，清除数据
     */
    void unInitial();

    /**
     * 连接服务器
     */
    void connect(String token,String extendToken);


    /**
     * 断开与服务器的连接，但不退出登陆
     */
    void disconnect();

    void logout();

    /**
     * 发送消息的方法，由各个IRuixinIM的实现类实现。由于各种IM的消息类型不一样，用泛型进行定义
     * @param message
     */
    void sendMessage(T message, String serialKey, String content, RuixinMessage.RuixinConversationType type, IProcessListener<T> listener);



    /**
     * Returns the group-operations API that this engine exposes.
     */
    IRuixinGroupApi getRuiXinGroupManager();


    /**
     * 获得未读消息数
     * @param callback
     */
    void getUnreadMessageCount(IResultCallback<Integer> callback);

    /**
     * Synchronous status checks, unlike the listener-based operations around them.
     */
    boolean isReady();
    boolean isAuthenticated();
    /**
     * Registration pairs an interceptor with a filter over RuixinMessage, while removal takes the
     * interceptor alone.
     */
    void addRuiXinMessageInterceptor(ISendingRuiXinMessageInterceptor interceptor, IMessageFilter<RuixinMessage> filter);
    void removeRuiXinMessageInterceptor(ISendingRuiXinMessageInterceptor interceptor);
    /**
     * The V2 upload takes a tag and a local path string, while upLoadFile takes a File, a
     * serialize key and a file-type enum; both report through IProcessListener<String>.
     */
    void upLoadFileV2(String tag, String fileName, RuiXinEnum.FileReceiverType receiverType, String localPath, IProcessListener<String> listener);
    void upLoadFile(String ruixinSerializeKey, RuiXinEnum.FileType ruiXinFileType, RuiXinEnum.FileReceiverType receiverType, File file, String fileName, IProcessListener<String> listener);
    /**
     * The V2 download identifies the file by source name, fileId and md5, while downloadFile takes
     * a url and the original file name; both deliver a File to the listener.
     */
    void downloadFileV2(String serializeKey, String accountName, String zgid, String sourceDownloadName, RuiXinEnum.FileType ruiXinFileType, String fileId, String md5, boolean autoCreateFolder, IProcessListener<File> listener);
    void downloadFile(String ruixinSerializeKey, String accountName, String zgid, String url, RuiXinEnum.FileType fileType, String originFileName, String fileId, boolean autoCreateFolder, IProcessListener<File> listener);
}
