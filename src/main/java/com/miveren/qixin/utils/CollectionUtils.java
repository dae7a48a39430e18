/*
 * Runs a DoSomeThing callback on each element of a collection; a null collection or a null
 * callback does nothing.
 */
package com.miveren.qixin.utils;

import com.miveren.qixin.utils.interfaces.DoSomeThing;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 集合工具
 */
public class CollectionUtils {

    /**
     * 对集合中的每个元素执行 doSomeThing；遍历的是集合的副本，执行中修改原集合不影响遍历
     */
    public static <T> void iterateList(Collection<T> collection, DoSomeThing<T> doSomeThing) {
        if (collection == null || doSomeThing == null) {
            return;
        }
        // Copying first lets the callback add to or remove from the source collection without
        // causing a ConcurrentModificationException.
        for (T item : new ArrayList<>(collection)) {
            doSomeThing.doWith(item);
        }
    }
}
