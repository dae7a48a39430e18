/*
 * Extends the adapter library's multi-type list item with a settable group letter.
 */
package com.miveren.qixin.service.service.aidl;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 多类型列表项，附带分组字母（通讯录按字母分组显示）
 */
public interface RuixinMultiItemEntity extends MultiItemEntity {

    void setGlobalAlpha(String alpha);

    String getGlobalAlpha();
}
