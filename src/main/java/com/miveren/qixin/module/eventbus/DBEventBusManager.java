/*
 * Process-wide singleton that keeps one separate EventBus per entity class, created lazily.
 * Subscribers register against a class, and changes are posted to the bus of the entity's runtime
 * class. Senders and listeners therefore never share one global bus.
 */
package com.miveren.qixin.module.eventbus;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据库变化通知。
 * 每个实体类有自己的 EventBus：界面按实体类注册，只收到这个实体类的 DBChangeEvent。
 */
public class DBEventBusManager {

    private static final DBEventBusManager INSTANCE = new DBEventBusManager();

    /**
     * Keyed by exact class; buses are never removed, so each class keeps its bus for the life of
     * the process.
     */
    private final Map<Class, EventBus> eventBusMap = new HashMap<>();

    private DBEventBusManager() {
    }

    public static DBEventBusManager getInstance() {
        return INSTANCE;
    }

    /**
     * 注册接收实体类 clazz 的变化，已经注册过的不再注册
     */
    public void registEventBus(Class clazz, Object subscriber) {
        EventBus eventBus = getEventBus(clazz);
        // EventBus throws if a subscriber registers twice, so repeated calls here are harmless.
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
    }

    public void unregistEventBus(Class clazz, Object subscriber) {
        EventBus eventBus = getEventBus(clazz);
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        }
    }

    /**
     * 通知实体已删除
     */
    public <T> void sendDeleteEntityEvent(T entity) {
        // Shorthand for sendEntityEvent with the DELETE change type.
        sendEntityEvent(DBChangeType.DELETE, entity);
    }

    /**
     * 通知实体的变化（插入、更新、删除）
     */
    public <T> void sendEntityEvent(DBChangeType type, T entity) {
        // Uses the entity's runtime class, so a subclass instance reaches only the subclass's
        // listeners, and a null entity throws NullPointerException.
        getEventBus(entity.getClass()).post(new DBChangeEvent<>(type, entity));
    }

    /**
     * Synchronized so that two threads asking for a new class at once get the same bus.
     */
    private synchronized EventBus getEventBus(Class clazz) {
        EventBus eventBus = eventBusMap.get(clazz);
        if (eventBus == null) {
            // A freshly built bus, separate from EventBus.getDefault().
            eventBus = EventBus.builder().build();
            eventBusMap.put(clazz, eventBus);
        }
        return eventBus;
    }

    public enum DBChangeType {
        ALLDATA,//全部数据变化
        APPEND,//追加一条
        DELETE,//删除一条
        INSERT,//插入
        UPDATE//更新一条
    }

    /**
     * 数据库变化事件：变化类型和变化的实体
     */
    public static class DBChangeEvent<T> {

        /**
         * Final fields, so an event cannot be altered after it is posted.
         */
        public final DBChangeType type;
        public final T item;

        public DBChangeEvent(DBChangeType type, T item) {
            this.type = type;
            this.item = item;
        }
    }
}
