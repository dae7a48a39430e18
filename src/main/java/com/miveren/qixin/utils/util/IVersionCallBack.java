/*
 * Single callback through which a version check hands back its VersionBean result.
 */
package com.miveren.qixin.utils.util;

import com.miveren.qixin.module.model.VersionBean;

/**
 * 版本检查结果回调
 */
public interface IVersionCallBack {

    void update(VersionBean versionBean);
}
