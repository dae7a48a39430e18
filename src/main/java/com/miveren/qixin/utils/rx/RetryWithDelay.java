/*
 * Used with RxJava's retryWhen. Each upstream error maps either to a timer, whose emission
 * resubscribes the source, or to the same error, which ends the stream.
 */
package com.miveren.qixin.utils.rx;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * retryWhen 用：出错后隔 retryDelayMillis 毫秒重试，最多 maxRetries 次，之后把错误传下去
 */
public class RetryWithDelay implements Function<Observable<? extends Throwable>, ObservableSource<?>> {

    private final int maxRetries;
    private final int retryDelayMillis;
    /**
     * The count lives on the instance and is never reset, so all errors seen through one instance
     * share the budget. With maxRetries 3, the fourth error is passed on.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries, int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<? extends Throwable> attempts) {
        return attempts.flatMap((Function<Throwable, ObservableSource<?>>) throwable -> {
            if (++retryCount <= maxRetries) {
                return Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
            }
            return Observable.error(throwable);
        });
    }
}
