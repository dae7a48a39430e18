/*
 * Fragment form of the database-driven list. Once the view exists, it registers with
 * DBEventBusManager under the entity class taken from its type argument, and it unregisters when
 * the view is destroyed, so updates keep arriving while the fragment is stopped but its view is
 * alive. Each change event deletes, appends or updates one item in the inherited listManager, or
 * reloads everything for INSERT and ALLDATA.
 */
package com.miveren.qixin.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miveren.qixin.module.eventbus.DBEventBusManager;
import com.miveren.rfutils.utils.LogUtils;

import java.lang.reflect.ParameterizedType;

import org.greenrobot.eventbus.Subscribe;

public abstract class RuixinDBListFragment<T> extends RuixinSimpleListFragment {
    public static final String TAG = "RuixinDBListFragment";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration follows super.onViewCreated, which binds listManager to the view, so events
        // never reach an unbound manager. The concrete class must directly extend
        // RuixinDBListFragment<SomeClass>, or a cast here throws.
        Class clazz = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        LogUtils.d("DataList","registEventBus");
        DBEventBusManager.getInstance().registEventBus(clazz, this);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resolves the same class as at registration so the matching subscription is removed.
        Class clazz = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        LogUtils.e("DataList","unregistEventBus");
        DBEventBusManager.getInstance().unregistEventBus(clazz, this);
    }

    @Subscribe
    public void onDBChanged(DBEventBusManager.DBChangeEvent<T> event) {
        // With no threadMode on @Subscribe, this runs on the thread that posted the event.
        switch (event.type){
            case DELETE:
                LogUtils.e("DataList","receive delete notify");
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
