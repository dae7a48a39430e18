/*
 * Keeps a list screen in step with database change events for the entity class given as the type
 * argument. While the activity is started, it is registered with DBEventBusManager under that
 * class, and each event is applied to the inherited listManager either item by item or as a full
 * reload.
 */
package com.miveren.qixin.ui.base;

import android.os.Bundle;

import com.miveren.qixin.module.eventbus.DBEventBusManager;

import java.lang.reflect.ParameterizedType;

import org.greenrobot.eventbus.Subscribe;

/**
 * Desc 列表页面，随数据库变更通知更新列表。
 *
 */

public abstract class RuixinDBListActivity<T> extends RuixinSimpleListActivity {
    public static final String TAG = "RuixinDBListActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // T is read from the concrete class's generic superclass, so that class must directly
        // extend RuixinDBListActivity<SomeClass>; otherwise one of the casts here throws.
        Class clazz = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        DBEventBusManager.getInstance().registEventBus(clazz, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resolves the same class as onStart so the matching registration is removed. Events
        // posted while the activity is stopped are not received.
        Class clazz = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        DBEventBusManager.getInstance().unregistEventBus(clazz, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void onDBChanged(DBEventBusManager.DBChangeEvent<T> event) {
        // INSERT and ALLDATA reload the whole list instead of placing the single item; any other
        // type is ignored.
        switch (event.type){
            case DELETE:
                listManager.deleteItem(event.item);
                break;
            case APPEND:
                listManager.addItem(event.item);
                break;
            case UPDATE:
                listManager.updateItem(event.item);
                break;
            case INSERT:
            case ALLDATA:
                listManager.refreshAllData();
                break;
            default:
                break;
        }
    }


}
