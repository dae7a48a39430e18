/*
 * Base for IM engines that keeps the user info and fans incoming messages out to modules through a
 * shared MessageDispatcher. Subclasses pass converted messages to dispatcher.dispatch, which hands
 * each one to every interceptor whose filter accepts it, in registration order. Registration,
 * removal and dispatch may run on different threads, so the dispatcher guards its map with its own
 * lock. The sending-interceptor, V2 and upload methods do nothing here, while downloadFile runs on
 * a new thread and reports through its listener.
 */
package com.miveren.qixin.service.im;

import com.miveren.qixin.service.im.engine.interfaces.IRuixinIM;
import com.miveren.qixin.service.im.engine.interfaces.IRuixinUser;
import com.miveren.qixin.service.im.engine.interfaces.message.IMessageFilter;
import com.miveren.qixin.service.im.engine.interfaces.message.filter.IMessageInterceptor;
import com.miveren.qixin.service.im.engine.interfaces.message.intercepter.ISendingRuiXinMessageInterceptor;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.utils.FileTransfer;
import com.miveren.qixin.utils.StorageUtils;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.qixin.utils.interfaces.IProcessListener;
import com.miveren.rfutils.utils.LogUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * IM引擎的公共部分：用户信息和收到消息的分发。
 * 具体IM（例如融云）实现连接、发送等，收到的消息转换后交给 dispatcher 分发。
 */
public abstract class RuixinIM<T> implements IRuixinIM<T> {

    private static final String TAG = "IM_Log";

    /**
     * 收到的消息按注册的过滤器分发给各模块
     */
    protected final MessageDispatcher<T> dispatcher = new MessageDispatcher<>();

    protected IRuixinUser user;

    @Override
    public void setUserInfo(IRuixinUser user) {
        this.user = user;
    }

    @Override
    public void addMessageListener(IMessageInterceptor<T> interceptor, IMessageFilter<T> filter) {
        // Registering an interceptor that is already present replaces its filter but keeps its
        // first place in the dispatch order, because LinkedHashMap keeps the original insertion
        // position.
        dispatcher.add(interceptor, filter);
    }

    @Override
    public void removeMessageListener(IMessageInterceptor<T> interceptor) {
        dispatcher.remove(interceptor);
    }

    /**
     * 这个引擎不拦截发送的消息
     */
    @Override
    public void addRuiXinMessageInterceptor(ISendingRuiXinMessageInterceptor interceptor, IMessageFilter<RuixinMessage> filter) {
    }

    @Override
    public void removeRuiXinMessageInterceptor(ISendingRuiXinMessageInterceptor interceptor) {
    }

    /**
     * 这个引擎不传文件
     */
    @Override
    public void upLoadFileV2(String tag, String fileName, RuiXinEnum.FileReceiverType receiverType, String localPath, IProcessListener<String> listener) {
    }

    @Override
    public void upLoadFile(String ruixinSerializeKey, RuiXinEnum.FileType ruiXinFileType, RuiXinEnum.FileReceiverType receiverType, File file, String fileName, IProcessListener<String> listener) {
    }

    @Override
    public void downloadFileV2(String serializeKey, String accountName, String zgid, String sourceDownloadName, RuiXinEnum.FileType ruiXinFileType, String fileId, String md5, boolean autoCreateFolder, IProcessListener<File> listener) {
    }

    /**
     * 聊天文件（如大图）从文件服务器下载：按文件ID、带会话 token 请求 url，保存为账号数据目录下的 originFileName
     * （autoCreateFolder 时放在文件类型的子目录中）。在后台线程执行，结果由 listener 返回
     */
    @Override
    public void downloadFile(String ruixinSerializeKey, String accountName, String zgid, String url, RuiXinEnum.FileType fileType, String originFileName, String fileId, boolean autoCreateFolder, IProcessListener<File> listener) {
        // A new thread is started for each call, so the listener's callbacks arrive off the
        // caller's thread.
        new Thread(() -> {
            // With autoCreateFolder false the child name is empty, so the folder is the account
            // data directory itself. With it true and a file type value of 2, the file goes into a
            // subfolder named "2".
            File folder = new File(StorageUtils.getAndroidDataDir(accountName), autoCreateFolder ? String.valueOf(fileType.getValue()) : "");
            folder.mkdirs();
            // A null zgid is sent as an empty string, and the session token is read from the
            // current account when the thread runs.
            FileTransfer.download(url, zgid == null ? "" : zgid, accountName, fileId, originFileName, String.valueOf(fileType.getValue()),
                    RuixinInstance.getInstance().getRuixinAccount().token(), folder.getPath(), false, new FileTransfer.TransferCallback() {
                        @Override
                        public void onProgressChanged(int progress, String savePath) {
                            // Progress is reported against a fixed total of 100, and the last
                            // argument is true only when progress reaches exactly 100.
                            listener.onProgress(progress, 100, progress == 100);
                        }

                        @Override
                        public void onSuccess(String savePath, JSONObject result) {
                            listener.onResult(new File(savePath));
                        }

                        @Override
                        public void onUploadFailed(int errcode, String errstr, String tag) {
                        }

                        @Override
                        public void onDownloadFailed(int errcode, String errstr) {
                            listener.onError(errcode, errstr);
                        }
                    });
        }).start();
    }

    /**
     * 消息分发：每条消息交给所有过滤器接受它的拦截器，按注册顺序。
     * 一个拦截器出错只记日志，不影响其它拦截器。
     */
    protected static class MessageDispatcher<T> {

        /**
         * Insertion-ordered map keyed by interceptor, which fixes the dispatch order; remove must
         * pass an interceptor equal to the one that was added.
         */
        private final Map<IMessageInterceptor<T>, IMessageFilter<T>> listeners = new LinkedHashMap<>();

        /**
         * 同一个拦截器再次注册时替换它的过滤器
         */
        public synchronized void add(IMessageInterceptor<T> interceptor, IMessageFilter<T> filter) {
            listeners.put(interceptor, filter);
        }

        public synchronized void remove(IMessageInterceptor<T> interceptor) {
            listeners.remove(interceptor);
        }

        public void dispatch(T message) {
            List<Map.Entry<IMessageInterceptor<T>, IMessageFilter<T>>> entries;
            // The entries are copied under the lock and the callbacks run outside it. An
            // interceptor can therefore add or remove listeners during dispatch without a
            // ConcurrentModificationException, and a slow one does not block registration.
            synchronized (this) {
                entries = new ArrayList<>(listeners.entrySet());
            }
            for (Map.Entry<IMessageInterceptor<T>, IMessageFilter<T>> entry : entries) {
                try {
                    // A null filter accepts every message.
                    if (entry.getValue() == null || entry.getValue().accept(message)) {
                        entry.getKey().onProcess(message);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "dispatch message error : " + e.getMessage(), e);
                }
            }
        }
    }
}
