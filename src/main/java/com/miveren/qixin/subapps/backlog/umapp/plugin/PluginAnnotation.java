package com.miveren.qixin.subapps.backlog.umapp.plugin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记 JS 插件中可被页面调用的方法，RXJSManager 注册插件时按方法名收集
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PluginAnnotation {
}
