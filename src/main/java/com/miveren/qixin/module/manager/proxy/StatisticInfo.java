/*
 * A method annotation kept at runtime, so it can be read by reflection. It carries a required key
 * and a level that defaults to 0.
 */
package com.miveren.qixin.module.manager.proxy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记需要统计的方法，StatisticProxy 在调用前输出级别和键值
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface StatisticInfo {

    String key();

    int level() default 0;
}
