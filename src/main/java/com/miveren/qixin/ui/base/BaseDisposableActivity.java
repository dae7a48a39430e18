/*
 * Logs creation and destruction with the concrete class name. It owns one CompositeDisposable that
 * subclasses fill and that is disposed in onDestroy.
 */
package com.miveren.qixin.ui.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.miveren.rfutils.utils.LogUtils;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 持有 RxJava 订阅的 Activity 基类，界面销毁时统一取消订阅
 */
public class BaseDisposableActivity extends AppCompatActivity {

    private final String TAG = "Activity_Log";
    /**
     * 子类把订阅加入这里，onDestroy 时全部取消
     */
    protected CompositeDisposable disposableList = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i(TAG, "onCreate : " + getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, "onDestroy : " + getClass().getSimpleName());
        // Once disposed, RxJava's CompositeDisposable disposes anything added later at once, so
        // subscriptions added after onDestroy are cancelled immediately.
        disposableList.dispose();
    }
}
