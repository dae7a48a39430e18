/*
 * Debounces events of one type: sendEvent pushes into a serialized subject, and the subscription
 * made by bind passes on only the last event of each burst, on the given executor. Events sent
 * before any bind are dropped, since a PublishSubject keeps nothing.
 */
package com.miveren.qixin.utils.util;

import com.miveren.rfutils.utils.LogUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件合并处理：一段时间（interval 毫秒）内连续发送的事件只处理最后一个，在绑定的 executor 上执行
 */
public class RXHandler<T> {

    private final long interval;
    private final Subject<T> subject = PublishSubject.<T>create().toSerialized();
    private Disposable disposable;

    public RXHandler(int interval) {
        this.interval = interval;
    }

    /**
     * 绑定事件的处理，重复绑定时替换之前的处理
     */
    public synchronized void bind(Executor executor, Consumer<T> consumer) {
        if (disposable != null) {
            disposable.dispose();
        }
        // E.g. with interval 300 and events at 0, 100 and 200 ms, only the 200 ms event is
        // delivered, near 500 ms.
        disposable = subject.debounce(interval, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.from(executor))
                .subscribe(consumer, LogUtils::e);
    }

    public void sendEvent(T event) {
        subject.onNext(event);
    }
}
