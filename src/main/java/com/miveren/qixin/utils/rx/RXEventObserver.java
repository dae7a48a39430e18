/*
 * Captures the emitter handed over when an Observable built from this instance is subscribed, so
 * later nextEvent calls push values to that subscriber. Disposing it, a step MainThreadDisposable
 * runs on the main thread, completes the stream and drops the emitter.
 */
package com.miveren.qixin.utils.rx;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.MainThreadDisposable;
import io.reactivex.annotations.NonNull;

/**
 * 作用为事件通知器 (单纯的通知器订阅，以触发初始化加载等)
 **/
public class RXEventObserver<T> extends MainThreadDisposable implements
        ObservableOnSubscribe<T> {
    private ObservableEmitter<T> observableEmitter;

    @Override
    public void subscribe(@NonNull ObservableEmitter<T> e) throws Exception {
        if (e != null) {
            // Only one emitter is held, so a second subscription replaces the first and the
            // earlier subscriber stops receiving events.
            observableEmitter = e;
        }
    }

    @Override
    protected void onDispose() {
        if (observableEmitter != null) {
            observableEmitter.onComplete();
            observableEmitter = null;
        }
    }

    /**
     * Events sent before any subscription or after disposal are silently dropped.
     */
    public void nextEvent(T t) {
        if (observableEmitter != null) {
            observableEmitter.onNext(t);
        }
    }
}
