/*
 * Immutable pair handed to a plugin command method: RXCommandManager.execute builds it from the
 * bean's interactiveName and the bean itself.
 */
package com.miveren.qixin.module.interactive.bean;

import java.io.Serializable;

/**
 * 菜单指令：指令名（对应 RuixinCommandAPIPlugin 中同名的方法）和指令内容。可序列化，随 Intent 传递菜单列表
 */
public class RuixinCommandBean implements Serializable {

    private String name;

    private RuixinInteractiveBean bean;

    public RuixinCommandBean(String name, RuixinInteractiveBean bean) {
        this.name = name;
        this.bean = bean;
    }

    public String getName() {
        return name;
    }

    public RuixinInteractiveBean getBean() {
        return bean;
    }
}
