/*
 * A single-method callback that applies one action to a given object.
 */
package com.miveren.qixin.utils.interfaces;

/**
 * 对一个对象执行某个操作，例如对每个模块管理器调用同一个生命周期方法
 */
public interface DoSomeThing<T> {

    void doWith(T t);
}
