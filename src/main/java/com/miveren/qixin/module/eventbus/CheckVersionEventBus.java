/*
 * Event object carrying a VersionBean; the no-argument constructor leaves it null, so
 * getVersionBean then returns null.
 */
package com.miveren.qixin.module.eventbus;

import com.miveren.qixin.module.model.VersionBean;

/**
 * @describe 版本检测EventBus
 */
public class CheckVersionEventBus {
   private VersionBean bean;

    public CheckVersionEventBus() {
    }

    public CheckVersionEventBus(VersionBean bean) {
        this.bean = bean;
    }

    public VersionBean getVersionBean() {
        return bean;
    }
}
