/*
 * Lazily created singleton over the system clock; every time read here goes through
 * getCurrentTimeMillis.
 */
package com.miveren.qixin.module.manager;

/**
 * 统一获取当前时间
 */
public class TimeManager {

    private static volatile TimeManager instance;

    private TimeManager() {
    }

    public static TimeManager getInstance() {
        // Double-checked locking; volatile on instance makes the second check see a fully built
        // object.
        if (instance == null) {
            synchronized (TimeManager.class) {
                if (instance == null) {
                    instance = new TimeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 当前时间，毫秒
     */
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 当前时间，秒
     */
    public long getCurrentTimeSeconds() {
        // Integer division truncates: 1999 ms gives 1.
        return getCurrentTimeMillis() / 1000;
    }
}
