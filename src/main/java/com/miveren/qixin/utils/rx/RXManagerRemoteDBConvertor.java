/*
 * Adds a local database fallback to the remote convertor. When loadDataWithRemote is set,
 * fetchData tries the server and falls back to fetchFromDB on a parse exception or a server error.
 * Otherwise it reads only the database. Unlike the parent, these failures never reach onError:
 * they become a database emission, and exceptions thrown while starting the fetch are only logged.
 * When initDataWithLocal is set, the first subscription also starts a background thread that emits
 * the database contents once, so cached data can appear before the server replies.
 */
package com.miveren.qixin.utils.rx;

import android.content.Context;

import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 将RX本地数据库和远程数据合并起来处理
 *
 * @param <E> 在最底层转化的类 譬如 json
 * @param <T> 在应用层使用的类
 */
public abstract class RXManagerRemoteDBConvertor<E, T> extends RXManagerRemoteConvertor<E, T> {
    protected Context ctx;
    protected boolean initDataWithLocal = true;//默认首次订阅时加载本地数据
    protected boolean loadDataWithRemote = true;//默认使用远程数据
    /**
     * Cleared on the first subscription, so later rebinds of the same instance do not reload local
     * data.
     */
    private boolean isFirstLoad = true;

    protected RXManagerRemoteDBConvertor(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public void fetchData() {
        try {
            if (loadDataWithRemote) {
                fetchFromServer(new IResultCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        try {
                            apply(transformResponse(result));
                        } catch (Exception e) {
                            // Falling back to the database keeps the stream alive instead of
                            // ending it with an error as the parent does.
                            apply(fetchFromDB(ctx));
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        apply(fetchFromDB(ctx));
                    }
                });
            } else {
                apply(fetchFromDB(ctx));
            }
        } catch (Exception e) {
            // Catches exceptions from starting the server fetch or from the synchronous database
            // read; the subscriber receives nothing in that case.
            LogUtils.e(e);
        }
    }

    //首次订阅时在子线程读取本地数据
    @Override
    protected synchronized Observable<E> createObservable(Context ctx) {
        if (bindedObservable != null) unbindObservalbe(ctx);
        bindedObservable = Observable.create(new ObservableOnSubscribe<E>() {
            @Override
            public void subscribe(ObservableEmitter<E> e) throws Exception {
                synchronized (RXManagerRemoteDBConvertor.this) {
                    emitter = e;
                }
                if (initDataWithLocal && isFirstLoad) {
                    isFirstLoad = false;
                    // The database read runs on a new thread so it does not block the subscribing
                    // thread. The emitter is already stored above, so this emission reaches the
                    // new subscriber.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs off the subscribing thread. The returned value is emitted
                            // through apply.
                            apply(fetchFromDB(RXManagerRemoteDBConvertor.this.ctx));
                        }
                    }).start();
                }
            }
        });
        return bindedObservable;
    }

    public abstract E fetchFromDB(Context ctx);
}
