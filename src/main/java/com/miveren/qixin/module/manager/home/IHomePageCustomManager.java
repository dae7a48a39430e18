/*
 * Declares the read operations that the home page and workbench use to get the current user's
 * layout type, custom page content, organization branding, apps and banners.
 */
package com.miveren.qixin.module.manager.home;

import com.miveren.qixin.storage.db.entity.CustomIconInfoEntity;
import com.miveren.qixin.storage.db.entity.CustomPageEntity;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.storage.db.entity.WorkBenchBannerEntity;

import java.util.List;

public interface IHomePageCustomManager {
    /**
     * 获取工作台、首页
     */
    int getFrameType();

    /**
     * 获取自定义首页内容
     */
    List<CustomPageEntity> getCustomFragmentContent();

    /**
     * 获取工作台是新的UI还是旧的UI
     */
    int getSubApplicationType();

    /**
     * 查询机构图标Icon名称链接等信息
     */
    CustomIconInfoEntity getOrgInfo();

    /**
     * 查询所有的自定义服务
     */
    List<SubApplication> queryAllCustomApp();

    /**
     * 查询用户常用的服务
     */
    List<SubApplication> queryFrequentApp();

    /**
     * Returns the workbench banners; the shown implementation reads them for the current user and
     * major company.
     */
    List<WorkBenchBannerEntity> queryBanner();
}
