/*
 * Lets a caller block until a task run on an executor reports its result through setResult, using
 * a latch with a count of one.
 */
package com.miveren.qixin.utils.util;

import com.miveren.rfutils.utils.LogUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

/**
 * 线程工具
 */
public class ThreadUtils {

    /**
     * 把异步执行的任务变成同步调用：任务在 executor 上执行，调用方一直等到任务里调用 setResult
     */
    public static class AsyncToSyncConverter<T> {

        /**
         * One-shot: once counted down, a later convertAsyncToSync on the same instance returns at
         * once with the stored result, so each call needs a new converter.
         */
        private final CountDownLatch latch = new CountDownLatch(1);
        private volatile T result;

        /**
         * 在 executor 上执行 task 并等待结果；task 抛出异常时不再等待，返回 null
         */
        public T convertAsyncToSync(Runnable task, Executor executor) {
            executor.execute(() -> {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    LogUtils.e(e);
                    latch.countDown();
                }
            });
            try {
                // If the thread is interrupted, the flag is restored and the current result,
                // possibly null, is returned without waiting further.
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return result;
        }

        public void setResult(T result) {
            this.result = result;
            latch.countDown();
        }
    }
}
