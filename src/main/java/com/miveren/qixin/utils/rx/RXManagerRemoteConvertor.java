/*
 * Turns a callback-based server fetch into an RxJava stream. bindObservable creates a source whose
 * subscribe stores the emitter, and the subclass's transform maps E to T. fetchData asks the
 * subclass for a JSON string, parses it with transformResponse and emits the result through apply;
 * parse exceptions and server error codes go to error instead. The emitter is shared state guarded
 * by the instance lock, and the returned Observable must be subscribed before fetchData, or the
 * result is dropped because the emitter is still null.
 */
package com.miveren.qixin.utils.rx;

import android.content.Context;

import com.miveren.qixin.utils.RuixinException.RuixinCommonException;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 将服务器返回的数据 E 转换为 T 数据
 *
 * @param <E> 解析服务器返回数据得到的类
 * @param <T> 转换后的类
 */
public abstract class RXManagerRemoteConvertor<E, T> {
    protected ObservableEmitter<E> emitter = null;
    protected Observable<E> bindedObservable = null;

    protected RXManagerRemoteConvertor() {

    }

    /**
     * Each call replaces the previous source; createObservable completes the old subscriber first.
     */
    public synchronized Observable<T> bindObservable(Context ctx) {
        Observable<E> observable = createObservable(ctx);
        return transform(ctx, observable);
    }

    /**
     * Completing here lets the current subscriber see the end of the stream before the emitter and
     * source are forgotten.
     */
    public synchronized void unbindObservalbe(Context ctx) {
        if (emitter != null) {
            emitter.onComplete();
            emitter = null;
        }
        if (bindedObservable != null) {
            bindedObservable = null;
        }
    }

    public void fetchData() {
        fetchFromServer(new IResultCallback<String>() {
            @Override
            public void onResult(String result) {
                try {
                    apply(transformResponse(result));
                } catch (Exception e) {
                    // An onError ends the stream, so later apply calls on the same emitter no
                    // longer reach the subscriber.
                    error(e);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Wraps the server's error code and message so subscribers can tell server
                // failures from parse failures.
                error(new RuixinCommonException(errorCode, errorMsg));
            }
        });
    }

    //转换
    protected abstract Observable<T> transform(Context ctx, Observable<E> bindedObservable);

    //通过回调返回json数据，在回调转换为E类型
    protected abstract void fetchFromServer(IResultCallback<String> callback);

    //解析服务器返回的json数据
    protected abstract E transformResponse(String result) throws Exception;

    protected synchronized Observable<E> createObservable(Context ctx) {
        if (bindedObservable != null) unbindObservalbe(ctx);
        bindedObservable = Observable.create(new ObservableOnSubscribe<E>() {
            @Override
            public void subscribe(ObservableEmitter<E> e) throws Exception {
                // Locked on the outer instance because subscription may run on another thread than
                // apply and error.
                synchronized (RXManagerRemoteConvertor.this) {
                    emitter = e;
                }
            }
        });
        return bindedObservable;
    }

    protected synchronized void apply(E data) {
        if (emitter != null) {
            emitter.onNext(data);
        }
    }

    protected synchronized void error(Throwable e) {
        if (emitter != null) {
            emitter.onError(e);
        }
    }
}
