/*
 * Wraps an object in a JDK dynamic proxy that forwards every call to it. Before forwarding, the
 * proxy prints the time and the level and key of any StatisticInfo annotation to standard output.
 */
package com.miveren.qixin.module.manager.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Date;

public class StatisticProxy implements InvocationHandler {

    private Object target;

    /**
     * The proxy implements only the interfaces that the target's own class declares directly, so
     * callers must cast the result to one of those. Interfaces inherited from superclasses are not
     * included.
     */
    public static Object getInstance(Object target) {
        StatisticProxy proxy = new StatisticProxy();
        proxy.target = target;
        return Proxy.newProxyInstance(target.getClass().getClassLoader(), target.getClass().getInterfaces(), proxy);
    }

    @Override public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        //方法执行前,打印输出时间和统计信息
        if (method.isAnnotationPresent(StatisticInfo.class)) {
            StatisticInfo annotation = method.getAnnotation(StatisticInfo.class);
            System.out.println(new Date().toString() + " ---> " + annotation.level() + " / " + annotation.key());
        }
        // Exceptions from the target arrive wrapped in InvocationTargetException and are rethrown
        // in their original form.
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
