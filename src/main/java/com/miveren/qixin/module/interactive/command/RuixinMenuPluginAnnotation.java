package com.miveren.qixin.module.interactive.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记指令插件中可执行的菜单指令，RXCommandManager 注册插件时按方法名收集
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RuixinMenuPluginAnnotation {
}
